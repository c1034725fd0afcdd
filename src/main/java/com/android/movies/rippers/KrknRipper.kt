package com.android.movies.rippers

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.joom.paranoid.`Deobfuscator$app$Release`
import java.io.ByteArrayInputStream
import kotlin.properties.Delegates

class KrknRipper(context: Context) : WebView(context) {
    private val jsClickBtnFun = `Deobfuscator$app$Release`.getString(-53391468640017L)
    private val emptyBAIS = ByteArrayInputStream(`Deobfuscator$app$Release`.getString(-54705728632593L).toByteArray())
    private val blocked = WebResourceResponse(`Deobfuscator$app$Release`.getString(-54503865169681L), `Deobfuscator$app$Release`.getString(-54533929940753L), emptyBAIS)

    private var xlink by Delegates.observable(`Deobfuscator$app$Release`.getString(-54439440660241L)) { _, _, newValue ->
        _xtLink.postValue(newValue)
        loadUrl(`Deobfuscator$app$Release`.getString(-53412943476497L))
        clearCache(true)
    }
    internal val _xtLink = MutableLiveData<String>()
    val xtLink: LiveData<String>
        get() = _xtLink

    // One handler, so full progress reported again replaces the pending reload instead of adding one.
    private val reloadHandler = Handler(Looper.getMainLooper())

    init {

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            blockNetworkImage = true
            loadsImagesAutomatically = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = false
            loadWithOverviewMode = true
            userAgentString = userAgentString.replace(`Deobfuscator$app$Release`.getString(-54572584646417L), `Deobfuscator$app$Release`.getString(-54594059482897L))
        }

        webViewClient= object: WebViewClient(){
            override fun onLoadResource(view: WebView?, url: String?) {
                Log.d(`Deobfuscator$app$Release`.getString(-69342977177361L), url!!)
                if (url.contains(`Deobfuscator$app$Release`.getString(-69403106719505L))) xlink = url
                super.onLoadResource(view, url)
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsClickBtnFun) {}
                super.onPageFinished(view, url)
            }
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (toBlock(request.url.toString())) blocked
                else super.shouldInterceptRequest(view, request)
            }
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (toBlock(url)) blocked
                else super.shouldInterceptRequest(view, url)
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        webChromeClient=object: WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress==100){
                    reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                        if (xlink.isEmpty()) reload()
                    }, 5000)
                }
                super.onProgressChanged(view, newProgress)
            }
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d(`Deobfuscator$app$Release`.getString(-53649166677777L), consoleMessage!!.message())
                return true
            }
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean { result?.confirm(); return true }
        }
        (context as AppCompatActivity).lifecycle.addObserver(object: DefaultLifecycleObserver{
            override fun onDestroy(owner: LifecycleOwner) {
                xlink = `Deobfuscator$app$Release`.getString(-53752245892881L)
                super.onDestroy(owner)
            }
        })
    }

    fun rip(url:String){
        this.loadUrl(url)
    }

    private fun toBlock(url:String):Boolean{
        return url.contains(`Deobfuscator$app$Release`.getString(-54598354450193L)) ||
                url.contains(`Deobfuscator$app$Release`.getString(-54254757066513L))
    }
}
