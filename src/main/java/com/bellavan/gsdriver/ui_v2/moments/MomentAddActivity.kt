/*
 * Lets the user write a moment and attach up to nine photos, then posts it to the
 * "web/gsMoment/add" endpoint. On confirm, each photo is compressed with Luban and uploaded to
 * Qiniu on its own thread, using the token that getToken stored under "qnyToken" in preferences.
 * Each successful upload appends a URL to resultImagePath, and the upload that brings the count up
 * to the photo count sends message 1 to mHandler. mHandler then builds the request from those
 * URLs, the saved content and the "location" JSON in preferences. With no photos, confirm sends
 * message 1 directly.
 */
package com.bellavan.gsdriver.ui_v2.moments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.momentListBean
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager

import demo.shugui.com.fueldemo.other.LoadingDialog

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_moment_add.*

import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MomentAddActivity : BaseActivity() {
    /**
     * Request codes let onActivityResult tell the preview screen's result from the chooser's.
     */
    private val RC_CHOOSE_PHOTO = 1
    private val RC_PHOTO_PREVIEW = 2


    /**
     * Holds the uploaded photo URLs for the current submission; its size, compared with the photo
     * count, decides when to post.
     */
    var resultImagePath: ArrayList<String> = ArrayList()
    /**
     * The trimmed text captured at confirm, read later by mHandler when it builds the request.
     */
    var content: String = ""

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * handleMessage runs there. Only what == 1 is acted on.
     */
    var mHandler = object: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val resultData = msg.data
                // The upload path always attaches a Bundle; the check does not read it, and the
                // URLs come from resultImagePath itself.
                if (resultData != null) {
                    // Every image entry gets the fixed height "800" and width "400", whatever the
                    // photo's real size.
                    var listBean = mutableListOf<momentListBean.imageList>()
                    // The stored location must be a JSON object with address, adcode, citycode,
                    // city, lat, lon, province and district; org.json's getString throws if a key
                    // is missing.
                    var locationJson = PreferencesUtil.getString("location")
                    resultImagePath.forEach {
                        val bean = momentListBean.imageList()
                        bean.momentImageHeight = "800"
                        bean.momentImageUrl= it
                        bean.momentImageWidth = "400"
                        listBean.add(bean)
                    }

                    // The location JSON is parsed again for each field; "lng" takes the "lon" key,
                    // and both cityAreaCode and provinceCode take "adcode".
                    API.mInstance.requestAny(this@MomentAddActivity.getContext()!!, "web/gsMoment/add", mapOf("list" to listBean,
                            "address" to JSONObject(locationJson).getString("address"),
                            "cityAreaCode" to JSONObject(locationJson).getString("adcode"),
                            "cityCode" to JSONObject(locationJson).getString("citycode"),
                            "cityName" to JSONObject(locationJson).getString("city"),
                            "content" to content,
                            "lat" to JSONObject(locationJson).getString("lat"),
                            "lng" to JSONObject(locationJson).getString("lon"),
                            "provinceCode" to JSONObject(locationJson).getString("adcode"),
                            "provinceName" to JSONObject(locationJson).getString("province"),
                            "townName" to JSONObject(locationJson).getString("district"),
                            "userId" to PreferencesUtil.getUserInfo().mobile
                    ),object : ResultListenner {
                        // Closes the screen once the post's listener reports back, after showing
                        // the success toast.
                        override fun onFinish(o: Any?) {
                                ToastUtils.toast("发布成功")
                            this@MomentAddActivity.finish()
                        }

                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_moment_add)

        _back.setOnClickListener {
            this.finish()
        }

        // Caps the grid at nine; choicePhotoWrapper passes the remaining room to the picker.
        snpl_moment_add_photos.setMaxItemCount(9)
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                // Tapping a thumbnail previews every current photo with all of them selected; the
                // returned selection replaces the grid in onActivityResult.
                val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this@MomentAddActivity.getContext())
                        .previewPhotos(models) // 当前预览的图片路径集合
                        .selectedPhotos(models) // 当前已选中的图片路径集合
                        .maxChooseCount(snpl_moment_add_photos.getMaxItemCount()) // 图片选择张数的最大值
                        .currentPosition(position) // 当前预览图片的索引
                        .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                        .build()
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                choicePhotoWrapper()
            }

            // Removes the photo only from the grid, since nothing is uploaded before confirm.
            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                snpl_moment_add_photos.removeItem(position)
            }

            override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, fromPosition: Int, toPosition: Int, models: ArrayList<String>?) {

            }
        })


        conform.setOnClickListener {

            val str = et_moment_add_content.text.toString()
            // 去掉首尾的空白字符
            var startIndex = 0
            // Characters up to ' ' (space and control characters) are dropped from both ends; "
            // hi \n" gives startIndex 2, endIndex 3 and s = "hi". Empty or all-blank input
            // gives "".
            var endIndex = str.length - 1
            while (startIndex <= endIndex && str[startIndex] <= ' ') {
                startIndex++
            }
            while (endIndex >= startIndex && str[endIndex] <= ' ') {
                endIndex--
            }
            val s = str.subSequence(startIndex, endIndex + 1).toString()

            // The mobile number is sent as userId, so it is checked before anything else.
            if (TextUtils.isEmpty(PreferencesUtil.getUserInfo().mobile)) {
                Toast.makeText(this@MomentAddActivity, "无法获取您的用户信息，请重新登录", Toast.LENGTH_SHORT).show()
            } else
                if (s.length == 0 && snpl_moment_add_photos.itemCount == 0) {
                    Toast.makeText(this@MomentAddActivity, "必须填写这一刻的想法或选择照片！", Toast.LENGTH_SHORT).show()
                } else {
                    content = s
                    // A new try collects its own URLs.
                    resultImagePath.clear()
                    // Starts one independent upload per photo and passes the total, so each
                    // callback can tell when it is the last. With 3 photos, the callback that adds
                    // the third URL sends the message.
                    if (snpl_moment_add_photos.data.size > 0) {
                        var size = snpl_moment_add_photos.data.size
                        for (i in 0..(size - 1)) {
                            var path = snpl_moment_add_photos.data[i]
                            uploadImage(path, size, mHandler)
                        }
                    } else mHandler.sendEmptyMessage(1)
                }

        }

        // The token is only saved here; each upload reads it from preferences when it starts.
        getToken()
    }

    private fun getToken() {
        // The full address bypasses the usual server base; whatever onFinish receives is stored as
        // a string.
        API.mInstance.requestWithNoServer(this@MomentAddActivity.getContext()!!, "http://203.0.113.10:5909/gsGarage/getQiNiuYunToken", emptyMap(), object : ResultListenner {
            override fun onFinish(o: Any?) {
                PreferencesUtil.saveValue("qnyToken", o.toString())
            }

        });
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or preview leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_PHOTO_PREVIEW) {
                // Preview returns the whole selection, so it replaces the grid; the chooser
                // returns only new picks, so they are appended.
                snpl_moment_add_photos.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data))
            } else if (requestCode == RC_CHOOSE_PHOTO) {
                snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data))
            }
        }
    }

    private fun choicePhotoWrapper() {
        // 拍照目录未传给选择器，因此不提供拍照功能
        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
        // The picker starts with nothing selected and allows only the free slots; with 4 photos in
        // the grid it allows 5 more.
        startActivityForResult(BGAPhotoPickerActivity.IntentBuilder(this).maxChooseCount(snpl_moment_add_photos.getMaxItemCount() - snpl_moment_add_photos.getItemCount()).selectedPhotos(null).pauseOnScroll(false).build(), RC_CHOOSE_PHOTO)
    }


    /**
     * Compresses the photo, then uploads the compressed file, or the original path if compression
     * fails. Each successful upload adds one URL, and the upload that makes the count equal
     * picSize sends message 1 to handler.
     */
    fun uploadImage(imagePath: String, picSize: Int, handler: Handler) {
        Luban.with(this)
                .load(imagePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File?) {
                        LogUtils.printf("file compress success ${file?.absoluteFile}")
                        // Created once per successfully compressed photo, and not cancellable by
                        // back; its upload's answer closes it.
                        val dialog = this@MomentAddActivity.createLoadingDialog("图片上传中")
                        object : Thread() {
                            // A new formatter per thread, so no SimpleDateFormat instance is
                            // shared between uploads.
                            private var sdf: SimpleDateFormat? = null

                            override fun run() {
                                val uploadManager = UploadManager()
                                sdf = SimpleDateFormat("yyyyMMddHHmmss")
                                // The key is "icon_" plus the full local path plus a 14-digit
                                // yyyyMMddHHmmss stamp.
                                var filekey = "icon_" + imagePath + "" + sdf!!.format(Date())

                                uploadManager.put(file, filekey, PreferencesUtil.getString("qnyToken"), UpCompletionHandler { key, info, res ->
                                    dialog.stopLoadingDialog()
                                    // A failed upload posts nothing; confirm tries again.
                                    if (!info.isOK) {
                                        runOnUiThread { ToastUtils.toast("图片上传失败，请重试") }
                                        return@UpCompletionHandler
                                    }
                                    // The public URL is built from the key that Qiniu reports, not
                                    // from filekey.
                                    resultImagePath.add("http://static.photos.example/" + key!!)
                                    // Only the callback that completes the set sends; earlier ones
                                    // only append.
                                    if (picSize == resultImagePath.size){
                                        val resultData = Bundle()
                                        resultData.putStringArrayList("resultImagePath", resultImagePath)
                                        val resultMsg = Message()
                                        resultMsg.what = 1
                                        resultMsg.data = resultData
                                        handler.sendMessage(resultMsg)
                                    }

                                }, null)
                            }

                        }.start()
                    }

                    override fun onError(e: Throwable?) {
                        // 压缩失败时上传原图
                        object : Thread() {
                            /**
                             * Same upload as the success branch, but it sends the original file
                             * and shows no loading dialog.
                             */
                            private var sdf: SimpleDateFormat? = null

                            override fun run() {
                                val uploadManager = UploadManager()
                                sdf = SimpleDateFormat("yyyyMMddHHmmss")
                                var filekey = "icon_" + imagePath + "" + sdf!!.format(Date())
                                uploadManager.put(imagePath, filekey, PreferencesUtil.getString("qnyToken"), UpCompletionHandler { key, info, res ->
                                    if (!info.isOK) {
                                        runOnUiThread { ToastUtils.toast("图片上传失败，请重试") }
                                        return@UpCompletionHandler
                                    }
                                    resultImagePath.add("http://static.photos.example/" + key!!)
                                    if (picSize == resultImagePath.size){
                                        val resultData = Bundle()
                                        resultData.putStringArrayList("resultImagePath", resultImagePath)
                                        val resultMsg = Message()
                                        resultMsg.what = 1
                                        resultMsg.data = resultData
                                        handler.sendMessage(resultMsg)
                                    }

                                }, null)
                            }

                        }.start()

                    }

                }).launch()
    }


    /**
     * Shows the dialog before setting its message, and returns it so the caller can close it
     * later.
     */
    fun Context.createLoadingDialog(msg: String? = null): LoadingDialog {

        //使用自定义的Dialog
        val loadingDialog = LoadingDialog(this, R.style.loadingdialog)
        // 设置返回键无效
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        if (msg != null) {
            loadingDialog.setLoadMsg(msg)
        }
        return loadingDialog

    }

    /**
     * The receiver is nullable and the dialog is dismissed only while showing, so calling it on
     * null or on a closed dialog does nothing.
     */
    fun LoadingDialog?.stopLoadingDialog() {

        if (this != null && this.isShowing) {
            this.dismiss()
        }

    }
}
