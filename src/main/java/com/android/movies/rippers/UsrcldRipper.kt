package com.android.movies.rippers

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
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
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import kotlin.properties.Delegates

class UsrcldRipper(context: Context) : WebView(context) {

    private val jsGetUrlFun = Deobfuscator.getString(-51561812571921L)

    private var xlink: String by Delegates.observable(Deobfuscator.getString(-52747223545617L)) { prop, old, new ->
        _xtLink.postValue(new)
        loadUrl(Deobfuscator.getString(-51617647146769L))
        clearCache(true)
    }
    internal val _xtLink = MutableLiveData<String>()
    val xtLink: LiveData<String> = _xtLink

    // One handler, so full progress reported again replaces the pending reload instead of adding one.
    private val reloadHandler = Handler(Looper.getMainLooper())

    init {

        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        getSettings().apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            blockNetworkImage = true
            loadsImagesAutomatically = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = false
            loadWithOverviewMode = true
            userAgentString = userAgentString.replace(Deobfuscator.getString(-52330611717905L), Deobfuscator.getString(-52352086554385L))
        }

        webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsGetUrlFun) {
                    if (it.contains(Deobfuscator.getString(-49736451471121L))) xlink = it
                            .replace(Deobfuscator.getString(-49620487354129L), Deobfuscator.getString(-49646257157905L))
                            .replace(Deobfuscator.getString(-49633372256017L), Deobfuscator.getString(-49659142059793L))
                }
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (request.url.toString().toBlock()) blocked else super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (url.toBlock()) blocked else super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String) = true
        }

        webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {

                if (newProgress == 100) reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                    if (xlink.isEmpty()) reload()
                }, 10000)

                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage!!.message()
                return true
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean { result?.confirm(); return true }
        }

        (context as AppCompatActivity).lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                xlink = Deobfuscator.getString(-51510272964369L)
                super.onDestroy(owner)
            }
        })
    }

    fun rip(url: String) = loadUrl(url)


    private val emptyBAIS = Deobfuscator.getString(-50848848000785L).toByteArray().inputStream()
    private val blocked = WebResourceResponse(Deobfuscator.getString(-52536770148113L), Deobfuscator.getString(-52738633611025L), emptyBAIS)

    // Requests matching any of these are answered with the empty response.
    private fun String.toBlock(): Boolean = this.contains(Deobfuscator.getString(-52253302306577L)) ||
            this.contains(Deobfuscator.getString(-52459460736785L))
}
