package com.android.movies.rippers

import android.annotation.SuppressLint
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

import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

import java.io.ByteArrayInputStream

import kotlin.properties.Delegates

@SuppressLint("SetJavaScriptEnabled")
class ByflRipper(context: Context): WebView(context) {
    private val jsGetUrlFun: String = Deobfuscator.getString(-64571268511505L)

    private val emptyBAIS = ByteArrayInputStream(Deobfuscator.getString(-65722319746833L).toByteArray())
    private val blocked = WebResourceResponse(Deobfuscator.getString(-65503276414737L), Deobfuscator.getString(-65550521054993L), emptyBAIS)

    private var xlink: String by Delegates.observable(Deobfuscator.getString(-65421672036113L), {_, _, v ->
        _xtLink.postValue(v)

        // Post cleanup.
        loadUrl(Deobfuscator.getString(-64335045310225L))
        clearCache(true)
    })
    private val _xtLink = MutableLiveData<String>()
    val xtLink: LiveData<String> = _xtLink

    // One handler, so full progress reported again replaces the pending reload instead of adding one.
    private val reloadHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.blockNetworkImage = true
        settings.loadsImagesAutomatically = false
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.databaseEnabled = false
        settings.loadWithOverviewMode = true
        settings.userAgentString=settings.userAgentString.replace(Deobfuscator.getString(-65571995891473L), Deobfuscator.getString(-65576290858769L), false)

        webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsGetUrlFun) {
                    if (Deobfuscator.getString(-64652872890129L) in it) {
                        xlink = it.replace(Deobfuscator.getString(-64828966549265L), Deobfuscator.getString(-64820376614673L))
                            .replace(Deobfuscator.getString(-64824671581969L), Deobfuscator.getString(-64850441385745L))
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                Log.d(Deobfuscator.getString(-62690072835857L), url!!)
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
                // Reload if no link was found shortly after the page finished.
                if (newProgress == 100)
                    reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                        if (xlink.isEmpty()) reload()
                    }, 5 * 1000) // Milliseconds.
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
                xlink = Deobfuscator.getString(-64794606810897L)
                super.onDestroy(owner)
            }
        })
    }

    fun rip(url: String) {
        loadUrl(url)
    }

    private fun toBlock(url: String) = Deobfuscator.getString(-65597765695249L) in url || Deobfuscator.getString(-65254168311569L) in url
}
