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

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class VoeRipper(context: Context) : WebView(context) {
    private val jsGetBodyString = Deobfuscator.getString(-36276023965457L)
    private val emptyBAIS = ByteArrayInputStream(Deobfuscator.getString(-35279591552785L).toByteArray())
    private val blocked = WebResourceResponse(Deobfuscator.getString(-35335426127633L), Deobfuscator.getString(-35382670767889L), emptyBAIS)

    // Publishes every new link, then unloads the page and drops the cache.
    private var xlink: String by Delegates.observable(Deobfuscator.getString(-37177967097617L)) { _, _, finalLink ->
        _xtLink.postValue(finalLink)
        loadUrl(Deobfuscator.getString(-36039800764177L))
        clearCache(true)
    }

    internal val _xtLink = MutableLiveData<String>()
    val xtLink: LiveData<String> = _xtLink

    // One handler, so full progress reported again replaces the pending reload instead of adding one.
    private val reloadHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.loadWithOverviewMode = true

        settings.userAgentString = settings.userAgentString.replace(
            Deobfuscator.getString(-37328290952977L),
            Deobfuscator.getString(-37332585920273L)
        )

        webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) { // Nothing at the moment.
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsGetBodyString) { body ->
                    if (body.contains(Deobfuscator.getString(-51712136427281L))) {
                        xlink = body
                            .split(Deobfuscator.getString(-51883935119121L))[1]
                            .split(Deobfuscator.getString(-51922589824785L))[0]
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return if (toBlock(request.url.toString())) {
                    blocked
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return if (toBlock(url)) {
                    blocked
                } else {
                    super.shouldInterceptRequest(view, url)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    reloadHandler.apply { removeCallbacksAndMessages(null) }.postDelayed({
                        if (xlink.isEmpty()) {
                            reload()
                        }
                    }, 1000 * 10L)
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
                message!!.message()
                return true
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean { //Required to avoid alert boxes.
                result?.confirm()
                return true
            }
        }

        (context as AppCompatActivity).lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    xlink = Deobfuscator.getString(-36087045404433L)
                    super.onDestroy(owner)
                }
            }
        )
    }

    fun rip(url: String) {
        loadUrl(url)
    }

    private fun toBlock(url: String): Boolean {
        return url.contains(Deobfuscator.getString(-37354060756753L))
                || url.contains(Deobfuscator.getString(-37306816116497L))
                || url.contains(Deobfuscator.getString(-36907384157969L))
                || url.contains(Deobfuscator.getString(-36941743896337L))
                || url.contains(Deobfuscator.getString(-36860139517713L))
                || url.contains(Deobfuscator.getString(-37049118078737L))
                || url.contains(Deobfuscator.getString(-36976103634705L))
                || url.contains(Deobfuscator.getString(-36632506251025L))
                || url.contains(Deobfuscator.getString(-36563786774289L))
    }
}
