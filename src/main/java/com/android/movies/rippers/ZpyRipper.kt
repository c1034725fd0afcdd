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
class ZpyRipper(context: Context) : WebView(context) {
    private val jsClickDownloadFun = Deobfuscator.getString(-38054140426001L)

    private val jsGetUrlFun = Deobfuscator.getString(-37530154415889L)

    private val emptyBAIS = ByteArrayInputStream(Deobfuscator.getString(-38883069114129L).toByteArray())
    private val blocked = WebResourceResponse(Deobfuscator.getString(-38956083558161L), Deobfuscator.getString(-38573831468817L), emptyBAIS)

    // Publishes every new link, then unloads the page and drops the cache.
    private var xlink: String by Delegates.observable(Deobfuscator.getString(-38616781141777L)) { _, _, finalLink ->
        _xtLink.postValue(finalLink)
        loadUrl(Deobfuscator.getString(-38367673038609L))
        clearCache(true)
    }

    internal val _xtLink = MutableLiveData<String>()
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
        settings.userAgentString = settings.userAgentString.replace(
            Deobfuscator.getString(-38749925127953L),
            Deobfuscator.getString(-38633961010961L)
        )

        webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView?, url: String?) { // Nothing at the moment.
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view!!.evaluateJavascript(jsGetUrlFun) { link ->
                    if (link.contains(Deobfuscator.getString(-38320428398353L))) {
                        xlink = link.replace(Deobfuscator.getString(-38341903234833L), Deobfuscator.getString(-38333313300241L))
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
                return if (toBlock(url)) blocked else super.shouldInterceptRequest(view, url)
            }

            // Returning true cancels every navigation away from the loaded page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true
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
                    xlink = Deobfuscator.getString(-38414917678865L)
                    super.onDestroy(owner)
                }
            }
        )
    }

    fun rip(url: String) {
        loadUrl(url)
    }

    private fun toBlock(url: String): Boolean {
        return url.contains(Deobfuscator.getString(-38638255978257L))
                || url.contains(Deobfuscator.getString(-38685500618513L))
                || url.contains(Deobfuscator.getString(-40480796948241L))
                || url.contains(Deobfuscator.getString(-40515156686609L))
                || url.contains(Deobfuscator.getString(-40540926490385L))
                || url.contains(Deobfuscator.getString(-40455027144465L))
                || url.contains(Deobfuscator.getString(-40674070476561L))
                || url.contains(Deobfuscator.getString(-40605350999825L))
                || url.contains(Deobfuscator.getString(-40261753616145L))
    }
}
