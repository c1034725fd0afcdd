package com.android.movies.rippers

import android.annotation.SuppressLint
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

import java.io.ByteArrayInputStream

import kotlin.properties.Delegates

@SuppressLint("SetJavaScriptEnabled")
class FlmnRipper(context: Context): WebView(context) {
    private val jsJwPlayerPlay: String = Deobfuscator.getString(-66963565295377L)
    val masterM3u8: String = Deobfuscator.getString(-66061622163217L)

    private val emptyBAIS = ByteArrayInputStream(Deobfuscator.getString(-65997197653777L).toByteArray())
    private val blocked = WebResourceResponse(Deobfuscator.getString(-67977177577233L), Deobfuscator.getString(-68024422217489L), emptyBAIS)

    private var xlink: String by Delegates.observable(Deobfuscator.getString(-67895573198609L), {_, _, v ->
        _xtLink.postValue(v)

        // Post cleanup.
        loadUrl(Deobfuscator.getString(-66847601178385L))
        clearCache(true)
    })
    private val _xtLink = MutableLiveData<String>()
    val xtLink: LiveData<String> = _xtLink

    // One handler, so full progress reported again replaces the pending reload instead of adding one.
    private val reloadHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.loadWithOverviewMode = true
        settings.userAgentString=settings.userAgentString.replace(Deobfuscator.getString(-68045897053969L), Deobfuscator.getString(-68050192021265L), false)

        webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsJwPlayerPlay) {}
                super.onPageFinished(view, url)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                if (masterM3u8 in url!!)
                    xlink = url
                super.onLoadResource(view, url)
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (toBlock(request.url.toString())) blocked else super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (toBlock(url)) blocked else super.shouldInterceptRequest(view, url)
            }
        }

        webChromeClient = object: WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100)
                    reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                        if (xlink.isEmpty()) reload()
                    }, 10 * 1000) // Milliseconds.
                super.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                result?.confirm()
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage!!.message()
                return true
            }
        }

        (context as AppCompatActivity).lifecycle.addObserver(object: DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                xlink = Deobfuscator.getString(-66912025687825L)
                super.onDestroy(owner)
            }
        })
    }

    fun rip(url: String) {
        loadUrl(url)
    }

    private fun toBlock(url: String) = Deobfuscator.getString(-68071666857745L) in url
                                                || Deobfuscator.getString(-67749544310545L) in url
                                                || Deobfuscator.getString(-67624990258961L) in url
                                                || Deobfuscator.getString(-67659349997329L) in url
                                                || Deobfuscator.getString(-67852623525649L) in url
                                                || Deobfuscator.getString(-67766724179729L) in url
                                                || Deobfuscator.getString(-67418831828753L) in url
                                                || Deobfuscator.getString(-67350112352017L) in url
                                                || Deobfuscator.getString(-67556270782225L) in url
}
