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

class GflRipper(context: Context) : WebView(context) {
    private val jsGetUrlFun = `Deobfuscator$app$Release`.getString(-68960725088017L)

    private val emptyBAIS = ByteArrayInputStream(`Deobfuscator$app$Release`.getString(-70111776323345L).toByteArray())
    private val blocked = WebResourceResponse(`Deobfuscator$app$Release`.getString(-69892732991249L), `Deobfuscator$app$Release`.getString(-69939977631505L), emptyBAIS)

    private var xlink by Delegates.observable(`Deobfuscator$app$Release`.getString(-69845488350993L)) { _, _, newValue ->
        _xtLink.postValue(newValue)
        loadUrl(`Deobfuscator$app$Release`.getString(-68724501886737L))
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
            userAgentString = userAgentString.replace(`Deobfuscator$app$Release`.getString(-69961452467985L),
                `Deobfuscator$app$Release`.getString(-70000107173649L))
        }

        webViewClient= object: WebViewClient(){
            override fun onLoadResource(view: WebView?, url: String?) {
                Log.d(`Deobfuscator$app$Release`.getString(-67113889150737L), url!!)
                super.onLoadResource(view, url)
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsGetUrlFun) {
                    if (it.contains(`Deobfuscator$app$Release`.getString(-69214128158481L))){
                        xlink = it.replace(`Deobfuscator$app$Release`.getString(-69218423125777L),`Deobfuscator$app$Release`.getString(-69244192929553L))
                            .replace(`Deobfuscator$app$Release`.getString(-69248487896849L),`Deobfuscator$app$Release`.getString(-69239897962257L))
                    }
                }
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
                return true
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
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
                consoleMessage!!.message()
                return true
            }
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean { result?.confirm(); return true }
        }
        //dispose of resources when they are not needed anymore.
        (context as AppCompatActivity).lifecycle.addObserver(object: DefaultLifecycleObserver{
            override fun onDestroy(owner: LifecycleOwner) {
                xlink = `Deobfuscator$app$Release`.getString(-69184063387409L)
                super.onDestroy(owner)
            }
        })
    }

    fun rip(url:String){
        this.loadUrl(url)
    }

    private fun toBlock(url:String):Boolean{
        return url.contains(`Deobfuscator$app$Release`.getString(-70021582010129L)) ||
                url.contains(`Deobfuscator$app$Release`.getString(-69677984626449L))
    }
}
