/*
 * Test screen for building a protocol or http URI by hand and opening it through RabbitLauncher.
 * The two sample buttons fill the edit fields with example values, and GO checks the input,
 * assembles a URI in go and passes the parsed result on. The back button in the title bar closes
 * the screen.
 */
package com.renrorio.basic

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrorio.mainact.webactive.basic.RabbitLauncher
import com.renrorio.mainact.webactive.basic.UrlParseUtil
import com.renrorio.mesportstore.R
import com.renrorio.util.other.ToastUtil

class RequestTestActivity : BaseActivity(), View.OnClickListener {

    private var rabbitTv : TextView? = null
    private var httpTv : TextView? = null
    private var loginTv : TextView? = null
    private var responeseTv : TextView? = null

    private var rabbitEdit : EditText? = null
    private var httpEdit : EditText? = null
    private var usernamEdit : EditText? = null
    private var passwordEdit : EditText? = null
    private var provinceEdit : EditText? = null

    private fun go(){
        val uri : String
        if (!TextUtils.isEmpty(httpEdit!!.text)){
            // The trim predicate removes spaces and all control characters at both ends, not just
            // whitespace.
            uri = httpEdit!!.text.toString().trim { it <= ' ' }
        } else if (!TextUtils.isEmpty(usernamEdit!!.text) || !TextUtils.isEmpty(passwordEdit!!.text)){
            // If only one of lat and lng is filled, the other side of the underscore stays empty.
            uri = "${rabbitEdit!!.text.toString().trim { it <= ' ' }}?location=${usernamEdit!!.text.toString().trim { it <= ' ' }}_${passwordEdit!!.text.toString().trim { it <= ' ' }}"
        } else if (!TextUtils.isEmpty(provinceEdit!!.text)){
             uri = "${rabbitEdit!!.text.toString().trim { it <= ' ' }}?province=${provinceEdit!!.text.toString().trim { it <= ' ' }}"
        } else {
             uri = rabbitEdit!!.text.toString().trim { it <= ' ' }
        }

        RabbitLauncher.openProtocol(this, UrlParseUtil.parseRabbitPTInfo(uri))
    }

    @SuppressLint("SetTextI18n")
    private fun initView(){
        titleBar.mTitleText?.text = "兼容mesport请求测试页"
        titleBar.mBack?.setOnClickListener(this)
        rabbitTv = findViewById(R.id.btn_rabbit)
        httpTv = findViewById(R.id.btn_http)
        loginTv = findViewById(R.id.text_login)
        responeseTv = findViewById(R.id.text_request)
        rabbitTv!!.setOnClickListener(this)
        httpTv!!.setOnClickListener(this)
        loginTv!!.setOnClickListener(this)
        responeseTv!!.setOnClickListener(this)

        rabbitEdit = findViewById(R.id.edit_rabbit)
        httpEdit = findViewById(R.id.edit_http)
        usernamEdit = findViewById(R.id.edit_username)
        passwordEdit = findViewById(R.id.edit_password)
        provinceEdit = findViewById(R.id.edit_province)

        // The username and password fields are relabelled here and feed the location pair in go as
        // lat and lng.
        usernamEdit!!.hint = "lat"
        passwordEdit!!.hint = "lng"
        loginTv!!.text = "GO"
    }



    private fun login(){
        // At least one protocol field must be filled before go runs, so the rabbit-based branches
        // in go only run when the rabbit field holds text.
        if (TextUtils.isEmpty(rabbitEdit!!.text) && TextUtils.isEmpty(httpEdit!!.text) ){
            ToastUtil.showToast("请输入相关协议")
            return
        }
        go()
    }

    @SuppressLint("SetTextI18n")
    private fun setHttpData(){
        httpEdit!!.setText("http://wx.example/elecbetdetail/map_v2.php")
        rabbitEdit!!.setText("")
    }

    @SuppressLint("SetTextI18n")
    private fun setRabbitData(){
        rabbitEdit!!.setText("mesport://lotMachinesMap")
        usernamEdit!!.setText("23.143415")
        passwordEdit!!.setText("113.30273")
        // The http field has to be cleared because go uses it ahead of everything else whenever it
        // is non-empty.
        httpEdit!!.setText("")
    }

    override fun onClick(v: View) {
        when(v.id){
            // The title bar back button shares this listener; it was registered in initView.
            R.id.head_back_iv -> finish()
            R.id.text_login -> login()
            R.id.btn_http -> setHttpData()
            R.id.btn_rabbit -> setRabbitData()
            else ->{
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.request_test_activity)
        initView()
    }
}
