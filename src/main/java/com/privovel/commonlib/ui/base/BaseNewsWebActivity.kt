/*
 * Shows an HTML string passed through the launching intent in a WebView, under a toolbar titled
 * from a second intent extra. start packs both extras into the intent. onCreate wires up the
 * toolbar, and initView configures the WebView, installs a client and loads the content. onDestroy
 * tears the WebView down.
 */
package com.privovel.commonlib.ui.base

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.base.HtmlFormat
import com.app.ganggoubao.utils.WEB_CONTENT
import com.app.ganggoubao.utils.WEB_TITLE
import com.ttylc.lobby1.R

import kotlinx.android.synthetic.main.activity_news_web.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class BaseNewsWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun getLayoutRes(): Int = R.layout.activity_news_web
    override fun initView() {
        // A transparent background lets whatever lies behind the WebView show through around the
        // page content.
        webView.setBackgroundColor(resources.getColor(android.R.color.transparent))//设置背景颜色
        webView.webChromeClient = WebChromeClient()
        var webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true //设置可以访问文件
        webView.requestFocusFromTouch() //支持获取手势焦点

        webSettings.loadWithOverviewMode = true// 缩放至屏幕的大小
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true   //设置内置的缩放控件
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        webSettings.allowFileAccess = true //设置可以访问文件
        webView.requestFocusFromTouch() //支持获取手势焦点
        if (null != webView) {
            // Keeps every followed link inside this WebView and refuses pages that fail the
            // certificate check. Other callbacks keep their default behaviour.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)

                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                }

                // 证书错误时拒绝加载
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    handler?.cancel()
                }

                // Loads the requested URL in the same WebView and returns true, marking the
                // navigation as handled so it does not leave this screen.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.loadUrl(url)
                    return true
                }
            }
            if (null != webView) {
                // The content extra is rewritten by HtmlFormat.getNewContent and loaded as UTF-8
                // HTML with no base URL. Relative links in it therefore have no page address to
                // resolve against.
                webView.loadDataWithBaseURL(
                    null,
                  HtmlFormat.getNewContent(intent.getStringExtra(WEB_CONTENT)),
                    "text/html",
                    "utf-8",
                    null
                )
                webView.reload()
            }
        }
    }

    override fun initData() {
    }

    private fun init(){
        initToolbar()
    }
    private fun initToolbar(){
        // If the title extra is missing, the text is set to null, and the TextView shows it as
        // empty.
        toolbar_title.text=intent.getStringExtra(WEB_TITLE)
        toolbarBack.onClick {
           finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != webView) {
            // Child views are removed before destroy, so the WebView is released with nothing
            // still attached to it.
            webView.removeAllViews()
            webView.destroy()
        }
    }

    companion object {
        /**
         * The title feeds the toolbar, and the content is loaded as HTML markup, not fetched as a
         * URL.
         */
        fun start(activity: Activity, title: String, content: String) {
            val intent = Intent(activity,BaseNewsWebActivity::class.java)
            intent.putExtra(WEB_TITLE,title)
            intent.putExtra(WEB_CONTENT,content)
            activity.startActivity(intent)
        }
    }
}
