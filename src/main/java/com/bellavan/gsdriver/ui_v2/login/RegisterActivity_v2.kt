/*
 * Walks a new driver through a five-step registration form on one screen, then posts the collected
 * answers to the server and opens the main screen. Each stepN method reconfigures the same shared
 * views (step image, title, edit_Text, the plate keyboard's input_view, the cap button, the
 * carType radio group) and replaces the _next click handler, so only the latest step's handler
 * runs. The order is step1, step2, step3, step4, step5, confirm, and confirm's negative button
 * loops back to step1. Answers build up in the activity's fields, which Register sends. In step 4,
 * vinCode can fill edit_Text from a photo: a worker thread posts the image, stores the raw reply
 * in vin and signals handler, which parses it on the main thread using the token getToken fetched
 * in onCreate.
 */
package com.bellavan.gsdriver.ui_v2.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import androidx.core.net.toFile

import cn.jpush.android.api.JPushInterface

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.Access
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.bean.VINCODE
import com.bellavan.gsdriver.bean.VinResult
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.ui_v2.MainActivity_V2
import com.bellavan.gsdriver.ui_v2.QRScanActivity
import com.bellavan.gsdriver.utils.Base64Util
import com.bellavan.gsdriver.utils.Dic
import com.bellavan.gsdriver.utils.FileUtil
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.HttpUtil
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.bellavan.gsdriver.views.BottomMenu
import com.google.gson.Gson
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.sl.utakephoto.compress.CompressConfig
import com.sl.utakephoto.crop.CropOptions
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import com.sl.utakephoto.manager.UTakePhoto
import com.xq.fasterdialog.dialog.LoadingDialog
import com.xq.fasterdialog.dialog.NormalDialog
import com.xq.fasterdialog.dialog.base.BaseDialog

import kotlinx.android.synthetic.main.layout_register_v2.*

import java.net.URLEncoder

class RegisterActivity_v2 : BaseActivity() {

    /**
     * Kept as a field so the photo callbacks can dismiss the menu that launched them.
     */
    var bottomMenu: BottomMenu? = null
    /**
     * Created anew for each recognition in vinCode and dismissed by handler on both success and
     * failure.
     */
    var loading: LoadingDialog? = null
    /**
     * Empty until getToken's reply arrives; vinCode sends whatever value it holds at that moment.
     */
    private var access_Token: String = ""
    var mobile: String = ""
    var carNo: String = ""
    /**
     * Stays empty until a radio button is checked, and step3 will not advance while it is empty.
     */
    var cartype: String = ""
    var cartypeName: String = ""
    var deviceId: String = ""
    var realName: String = ""
    /**
     * Fixed at "1" and sent unchanged with the registration request.
     */
    var userFrom: String = "1" //来源
    /**
     * Does double duty: between vinCode and handler it holds the raw recognition reply as JSON,
     * after parsing it holds the recognized code, and step4 overwrites it with the field's text.
     */
    var vin: String = ""
    var referrerGarageNo: String = ""//推荐人工号

    /**
     * Built with the constructing thread's Looper, which for an activity field is the main thread,
     * so the worker thread in vinCode reaches the UI through here. Any message triggers the same
     * parsing; its what value is not read.
     */
    var handler: android.os.Handler = object : android.os.Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loading?.dismiss()
            LogUtils.printf(vin)
            if (!TextUtils.isEmpty(vin)) {
                // Takes only the first words_result entry; for example, a reply with two entries
                // fills edit_Text with the first entry's words.
                val vinobj = Gson().fromJson(vin, VINCODE::class.java)
                if (!vinobj.words_result.isEmpty() && vinobj.words_result.size >= 1) {
                    vin = vinobj.words_result.get(0).words
                    edit_Text.setText(vin)
                } else {
                    ToastUtils.toast("未能识别您的VIN码,请重试")
                }
            } else {
                ToastUtils.toast("未能识别您的VIN码,请重试")
            }
        }
    }


    /**
     * setContentView must run before the synthetic view references below are touched, and step1
     * installs the first _next handler. getToken runs last and finishes asynchronously.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_register_v2)
        mobile = intent.getStringExtra("mobile")
        // The push registration ID is what gets sent as deviceId on registration.
        deviceId = JPushInterface.getRegistrationID(applicationContext)
        step1()
        // carNo changes only in onCompleted, so a half-typed plate leaves carNo at its earlier
        // value.
        val mPopupKeyboard = PopupKeyboard(context)
        mPopupKeyboard.attach(input_view, activity)
        mPopupKeyboard.controller.useDefaultMessageHandler()
        //设置特殊键可用
        mPopupKeyboard.keyboardEngine.setHideOKKey(false)
        mPopupKeyboard.controller.setSwitchVerify(false)

        // 输入变化监听接口
        mPopupKeyboard.controller
                .addOnInputChangedListener(object : OnInputChangedListener {
                    override fun onChanged(number: String, isCompleted: Boolean) {
                    }

                    override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                        carNo = number
                        if (isAutoCompleted) {
                            // The keyboard closes only when completion was automatic; a manual
                            // completion leaves it open.
                            mPopupKeyboard.dismiss(activity)
                        }
                    }
                })


        // Maps the checked radio button to a code and a label: checking cartype_3 gives cartype
        // "3", which is sent to the server, and a label that only the confirm dialog shows.
        carType.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.cartype_1 -> {
                    cartype = "1"
                    cartypeName = "重型货车"
                }
                R.id.cartype_2 -> {
                    cartype = "2"
                    cartypeName = "小型货车"
                }
                R.id.cartype_3 -> {
                    cartype = "3"
                    cartypeName = "工程机械车"
                }
                R.id.cartype_4 -> {
                    cartype = "4"
                    cartypeName = "农业车"
                }
            }
        }
        getToken()
    }


    /**
     * GET request whose reply is parsed as Access; only access_token is kept. A photo recognized
     * before this reply arrives is sent with an empty token.
     */
    fun getToken() {
        API.mInstance.requestGet(
                context!!,
                "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY",
                object : ResultListenner {
                    override fun onFinish(body: Any?) {
                        val access = Gson().fromJson(body.toString(), Access::class.java)
                        access_Token = access.access_token
                    }
                }
        )
    }

    /**
     * Clears edit_Text because the same field is reused by steps 1, 4 and 5, and confirm can send
     * the user back here.
     */
    fun step1() {
        edit_Text.setText("")
        step.setImageResource(R.mipmap.step_1)
        text1.setText("第一步·填写姓名")
        edit_Text.visibility = View.VISIBLE
        input_view.visibility = View.GONE
        cap.visibility = View.GONE
        carType.visibility = View.GONE
        edit_Text.hint = "请输入您的姓名"
        _next.setOnClickListener {
            if (TextUtils.isEmpty(edit_Text.text.toString())) {
                ToastUtils.toast("请填写您的真实姓名")
                return@setOnClickListener
            }
            realName = edit_Text.text.toString()
            hideKeyboard()
            step2()
        }
    }


    /**
     * The check uses carNo from the keyboard's completion callback, not the field. A 4-character
     * plate is rejected, and a 7-character one passes.
     */
    fun step2() {
        step.setImageResource(R.mipmap.step_2)
        text1.setText("第二步·录入车牌")
        edit_Text.visibility = View.GONE
        input_view.visibility = View.VISIBLE
        cap.visibility = View.GONE
        carType.visibility = View.GONE
        _next.setOnClickListener {
            if (TextUtils.isEmpty(carNo) || carNo.length < 5) {
                ToastUtils.toast("请填写车牌号码")
                return@setOnClickListener
            }
            hideKeyboard()
            step3()
        }
    }

    /**
     * Advancing needs only a checked car type; the radio group's listener has already set cartype.
     */
    fun step3() {
        step.setImageResource(R.mipmap.step_3)
        text1.setText("第三步·选择车型")
        edit_Text.visibility = View.GONE
        input_view.visibility = View.GONE
        cap.visibility = View.GONE
        carType.visibility = View.VISIBLE
        _next.setOnClickListener {
            if (TextUtils.isEmpty(cartype)) {
                ToastUtils.toast("请选择车辆类型")
                return@setOnClickListener
            }
            hideKeyboard()
            step4()
        }
    }

    /**
     * The VIN is optional. Empty text goes straight to step5. Non-empty text goes through
     * getVinCode, which reaches step5 only after the server returns a match and the user accepts
     * it.
     */
    fun step4() {
        step.setImageResource(R.mipmap.step_4)
        text1.setText("第四步·录入VIN(选填)")
        edit_Text.visibility = View.VISIBLE
        input_view.visibility = View.GONE
        cap.visibility = View.VISIBLE
        carType.visibility = View.GONE
        edit_Text.setText("")
        edit_Text.hint = "请输入或扫描VIN"
        cap.setOnClickListener {
            // Menu position 0 opens the camera with compression, and any other position opens the
            // album with cropping. Both routes pass the first returned image to vinCode.
            bottomMenu = BottomMenu(context!!, Dic.camera, AdapterView.OnItemClickListener { parent, view, position, id ->
                if (position == 0) {
                    UTakePhoto.with(activity!!)
                            .openCamera()
                            .setCompressConfig(CompressConfig.Builder().create())
                            .build(object : ITakePhotoResult {
                                override fun takeSuccess(uriList: List<Uri>?) {
                                    bottomMenu?.dismiss()
                                    // Camera results are turned into a file path through toFile,
                                    // while album results use the Uri's path string directly.
                                    vinCode(uriList?.get(0)?.toFile()?.path.toString())
                                }

                                override fun takeCancel() {
                                    bottomMenu?.dismiss()
                                }

                                override fun takeFailure(ex: TakeException?) {
                                    bottomMenu?.dismiss()
                                }
                            })
                } else {
                    UTakePhoto.with(activity!!)
                            .openAlbum()
                            .setCrop(CropOptions.Builder().create())
                            .build(object : ITakePhotoResult {
                                override fun takeSuccess(uriList: List<Uri>?) {
                                    bottomMenu?.dismiss()
                                    vinCode(uriList?.get(0)?.path.toString())
                                }

                                override fun takeCancel() {
                                    bottomMenu?.dismiss()
                                }

                                override fun takeFailure(ex: TakeException?) {
                                    bottomMenu?.dismiss()
                                }
                            })
                }
            })
            bottomMenu?.show()
        }

        _next.setOnClickListener {
            vin = edit_Text.text.toString()
            if (TextUtils.isEmpty(vin)) {
                step5()
            } else {
                getVinCode(vin)
            }
        }
    }


    /**
     * The referrer number is optional. Any text, including none, moves on to confirm.
     */
    fun step5() {
        step.setImageResource(R.mipmap.step_4)
        text1.setText("第五步·选择推荐人(选填)")
        edit_Text.visibility = View.VISIBLE
        input_view.visibility = View.GONE
        cap.visibility = View.VISIBLE
        carType.visibility = View.GONE
        edit_Text.setText("")
        edit_Text.hint = "请输入或扫描推荐人编号"
        cap.setOnClickListener {
            // Request code 2000 is the one onActivityResult matches to fill in the scanned
            // referrer number.
            startActivityForResult(Intent(context, QRScanActivity::class.java), 2000)
        }


        _next.setOnClickListener {
            referrerGarageNo = edit_Text.text.toString()
            confirm()
        }
    }


    /**
     * Only request 2000 with RESULT_OK copies the scanner's "data" extra into edit_Text; a
     * cancelled scan leaves the field as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2000 -> if (resultCode == RESULT_OK) {
                //扫描结果回调
                edit_Text.setText(data!!.getStringExtra("data"))
            }
        }
    }


    /**
     * referrerGarageNo is read from the field rather than passed in. On success it sets the push
     * alias to the mobile number, saves the whole reply as user info, saves the token only when
     * one is present, opens the main screen and finishes this one, so Back does not return to the
     * form.
     */
    fun Register(mobile: String, carNo: String, carType: String, deviceId: String, realName: String, vinCode: String, userFrom: String) {
        val params = mapOf(
                "mobile" to mobile,
                "carNo" to carNo,
                "carType" to carType,
                "deviceId" to deviceId,
                "realName" to realName,
                "userFrom" to userFrom,
                "vinCode" to vinCode,
                "referrerGarageNo" to referrerGarageNo
        )
        API.mInstance.request(context!!, "gsDriver/register", params, object : ResultListenner {
            override fun onFinish(body: Any?) {
                JPushInterface.setAlias(applicationContext, 20200514, mobile);
                val res: LoginRes = GsonUtil.GsonToBean(
                        GsonUtil.BeanToJson(body),
                        LoginRes::class.java
                )
                PreferencesUtil.saveUserInfo(GsonUtil.BeanToJson(body))
                res.token?.let { PreferencesUtil.saveValue("token", it) }
                this@RegisterActivity_v2.startActivity(Intent(context, MainActivity_V2::class.java))
                activity?.finish()
            }
        })
    }

    /**
     * Summarises every answer in a dialog the user cannot cancel, so one of the two buttons must
     * be chosen. The negative path resets the plate and car type and restarts at step1. Name, VIN
     * and referrer are not cleared here; they are overwritten as the steps are gone through again.
     */
    private fun confirm() {
        NormalDialog(context!!)
                .setTitle("确认信息")
                .setContent("亲爱的${realName}:\n请确认以下信息以便我们更快的帮助您!\n车牌号:${carNo}\n联系电话:${mobile}\nVIN编号:${vin}\n车辆类型:${cartypeName}\n推荐人工号:${referrerGarageNo}")
                .setPositiveText("确认无误")
                .setPositiveListener(object : BaseDialog.OnDialogClickListener() {
                    override fun onClick(dialog: BaseDialog<*>) {
                        Register(mobile, carNo, cartype, deviceId, realName, vin, userFrom)
                    }
                })
                .setCancelable(false)
                .setNegativeText("我要修改")
                .setNegativeListener(object : BaseDialog.OnDialogClickListener() {
                    override fun onClick(dialog: BaseDialog<*>) {
                        // clearCheck reports an ID that matches no branch of the carType listener,
                        // so cartype is reset explicitly on the next lines.
                        carType.clearCheck()
                        carNo = ""
                        cartype = ""
                        // A fresh keyboard is attached to input_view with the same listener as in
                        // onCreate. Its number is then emptied so the displayed plate starts
                        // blank, and carNo is already "" for step2's check.
                        val mPopupKeyboard = PopupKeyboard(context)
                        mPopupKeyboard.attach(input_view, activity)
                        mPopupKeyboard.controller.useDefaultMessageHandler()
                        //设置特殊键可用
                        mPopupKeyboard.keyboardEngine.setHideOKKey(false)
                        mPopupKeyboard.controller.setSwitchVerify(false)

                        // 输入变化监听接口
                        mPopupKeyboard.controller
                                .addOnInputChangedListener(object : OnInputChangedListener {
                                    override fun onChanged(number: String, isCompleted: Boolean) {
                                    }

                                    override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                                        carNo = number
                                        if (isAutoCompleted) {
                                            mPopupKeyboard.dismiss(activity)
                                        }
                                    }
                                })
                        //清空已输入的车牌
                        mPopupKeyboard.controller.updateNumber("")
                        mPopupKeyboard.dismiss(activity)
                        step1()
                    }
                })
                .show()
    }

    /**
     * Reads the image file on a new thread, Base64-encodes it, URL-encodes that as the form field
     * image and posts it with access_Token. The reply goes into vin. Message 1 is sent in both
     * outcomes, so the loading dialog is always dismissed.
     */
    fun vinCode(filePath: String) {
        ToastUtils.toast("识别中,请稍后...")
        loading = LoadingDialog(context!!)
                .setLoadingText("识别中,请稍后...")
        loading?.show()
        //  传输的内容
        Thread(Runnable {
            try {
                val imgData: ByteArray = FileUtil.readFileByBytes(filePath)
                val imgStr: String = Base64Util.encode(imgData)
                val imgParam: String = URLEncoder.encode(imgStr, "UTF-8")
                val param = "image=$imgParam"
                vin = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/vin_code", access_Token, param)
                handler.sendEmptyMessage(1)
            } catch (e: Exception) {
                e.printStackTrace()
                // Nothing was read: the handler closes the dialog and says so.
                vin = ""
                handler.sendEmptyMessage(1)
            }
        }).start()
    }


    //校验VIN码
    fun getVinCode(vinCode: String) {
        // Asks the server to check the typed VIN. Only a parsed result with a non-empty vin opens
        // the dialog, and its text comes from the result's toString.
        val params = mapOf("vinCode" to vinCode)
        API.mInstance.request(context!!, "web/gsRescue/vinCode", params, object : ResultListenner {
            override fun onFinish(body: Any?) {
                val res: VinResult? = GsonUtil.GsonToBean(
                        GsonUtil.BeanToJson(body),
                        VinResult::class.java
                )
                if (res != null && !TextUtils.isEmpty(res.vin)) {
                    NormalDialog(context!!)
                            .setMeterailLayoutStyle()
                            .setTitle("确认信息")
                            .setContent(res.toString())
                            .setPositiveText("确认无误")
                            .setPositiveListener(object : BaseDialog.OnDialogClickListener() {
                                override fun onClick(dialog: BaseDialog<*>) {
                                    // Accepting the server's VIN details is the only way out of
                                    // step 4 once a VIN has been typed.
                                    step5()
                                }
                            })
                            .setCancelable(false)
                            .setNegativeText("我要修改")
                            .setNegativeListener(object : BaseDialog.OnDialogClickListener() {
                                override fun onClick(dialog: BaseDialog<*>) {
                                    // Declining empties the field but stays on step 4, so the user
                                    // can type again or leave it blank to skip.
                                    edit_Text.setText("")
                                }
                            })
                            .show()
                } else {
                    // Nothing matched, so the user stays on step 4 with the typed text still in
                    // the field.
                    ToastUtils.toast("未能查询到您的VIN信息,请重新填写")
                }
            }
        })
    }


}
