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

class UpstrmRipper(context: Context) : WebView(context) {

    private val jsJwPlayerPlay = Deobfuscator.getString(-49311249708817L)

    val masterM3u8: String = Deobfuscator.getString(-48718544221969L)

    private var xlink: String by Delegates.observable(Deobfuscator.getString(-48628349908753L)) { prop, old, new ->
        _xtLink.postValue(new)
        loadUrl(Deobfuscator.getString(-47442938935057L))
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
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            loadWithOverviewMode = true
            userAgentString = userAgentString.replace(Deobfuscator.getString(-50393581467409L), Deobfuscator.getString(-50432236173073L))
        }

        webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) {
                if (url!!.contains(masterM3u8))
                    xlink = url
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsJwPlayerPlay) {}
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (request.url.toString().toBlock()) {
                    blocked
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (url.toBlock()) blocked else super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String) = false
        }

        webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {

                if (newProgress == 100) reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                    if (xlink.isNullOrEmpty()) reload()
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
                xlink = Deobfuscator.getString(-47335564752657L)
                super.onDestroy(owner)
            }
        })
    }

    fun rip(url: String) = loadUrl(url)

    private val emptyBAIS = Deobfuscator.getString(-48894637881105L).toByteArray().inputStream()
    private val blocked = WebResourceResponse(Deobfuscator.getString(-48400716642065L), Deobfuscator.getString(-48585400235793L), emptyBAIS)

    // Requests matching any of these are answered with the empty response.
    private fun String.toBlock(): Boolean = this.contains(Deobfuscator.getString(-50316272056081L)) ||
            this.contains(Deobfuscator.getString(-50509545584401L)) ||
            this.contains(Deobfuscator.getString(-50556790224657L)) ||
            this.contains(Deobfuscator.getString(-50453711009553L)) ||
            this.contains(Deobfuscator.getString(-50475185846033L)) ||
            this.contains(Deobfuscator.getString(-50114408593169L)) ||
            this.contains(Deobfuscator.getString(-50075753887505L)) ||
            this.contains(Deobfuscator.getString(-50281912317713L)) ||
            this.contains(Deobfuscator.getString(-50213192840977L))
}
