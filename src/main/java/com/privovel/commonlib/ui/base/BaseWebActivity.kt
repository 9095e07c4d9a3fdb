/*
 * Hosts a WebView. initView sets the toolbar title and back button, enables JavaScript, installs a
 * client and then loads the URL. onDestroy tears the WebView down once the activity ends.
 */
package com.privovel.commonlib.ui.base

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.utils.WEB_CONTENT
import com.app.ganggoubao.utils.WEB_TITLE

import kotlinx.android.synthetic.main.activity_news_web.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Shows the web page at the URL passed as the "web_content" extra, titled by "web_title". Open it
 * through start() so both extras are set. BaseNewsWebActivity is its sibling for HTML strings.
 */
class BaseWebActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_news_web

    override fun initView() {
        // A missing title extra leaves the toolbar title empty.
        toolbar_title.text = intent.getStringExtra(WEB_TITLE)
        toolbarBack.onClick {
            finish()
        }
        webView.webChromeClient = WebChromeClient()
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadWithOverviewMode = true
        webView.webViewClient = object : WebViewClient() {
            // 证书错误时拒绝加载
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            // Followed links stay in this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                // Returning true tells the WebView the app handled the URL, and the loadUrl above
                // does the actual navigation.
                return true
            }
        }
        // A missing URL extra loads an empty string instead of passing null.
        webView.loadUrl(intent.getStringExtra(WEB_CONTENT) ?: "")
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy, and the WebView must not be touched after this.
        webView.removeAllViews()
        webView.destroy()
    }

    companion object {
        /**
         * Does nothing without a context.
         */
        fun start(context: Context?, title: String?, url: String?) {
            // Returns without starting anything.
            if (context == null) return
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtra(WEB_TITLE, title)
            intent.putExtra(WEB_CONTENT, url)
            context.startActivity(intent)
        }
    }
}
