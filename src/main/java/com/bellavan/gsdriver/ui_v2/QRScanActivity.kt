/*
 * Opens the camera inside a DecoratedBarcodeView and finishes with the first decoded QR text.
 * onCreate registers a one-shot decode callback and asks for the camera if it is not granted yet.
 * onResume starts the preview only once the permission is held, and onPause stops it. A refusal
 * ends the screen with a toast; the caller then gets the default cancelled result with no data.
 */
package com.bellavan.gsdriver.ui_v2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.utils.ToastUtils
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Scans one QR code with the camera and returns its text as RESULT_OK with the "data" extra.
 */
class QRScanActivity : BaseActivity() {
    private var barcodeView: DecoratedBarcodeView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrscan)
        barcodeView = findViewById(R.id.barcodeView)
        barcodeView!!.setStatusText("将二维码放入框内，即可自动扫描")
        // decodeSingle stops after one code, so the screen returns one result and closes.
        barcodeView!!.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                setResult(RESULT_OK, Intent().putExtra("data", result.text))
                finish()
            }

            // Candidate points are neither drawn nor kept.
            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            }
        })
        if (!cameraGranted()) {
            // Request code 1 is never compared later, because onRequestPermissionsResult only
            // re-reads the permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        }
    }

    // The permission dialog pauses this screen, so its answer is followed by onResume.
    override fun onResume() {
        super.onResume()
        if (cameraGranted()) {
            barcodeView!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // The preview is paused whenever the screen leaves the front, including while the
        // permission dialog is shown.
        barcodeView!!.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reads the current grant rather than grantResults, so a denial, or an empty result from a
        // cancelled dialog, both close the screen.
        if (!cameraGranted()) {
            ToastUtils.toast("未获得相机权限")
            finish()
        }
    }

    private fun cameraGranted() =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
