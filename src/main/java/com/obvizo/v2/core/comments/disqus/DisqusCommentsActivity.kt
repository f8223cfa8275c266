package com.obvizo.v2.core.comments.disqus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * Shows the Disqus thread of a page (forum short name, page URL and identifier) in a web view.
 */
class DisqusCommentsActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shortName = intent.getStringExtra(EXTRA_SHORT_NAME) ?: ""
        val url = intent.getStringExtra(EXTRA_URL)
        val pageTitle = intent.getStringExtra(EXTRA_TITLE)
        val identifier = intent.getStringExtra(EXTRA_IDENTIFIER)
        pageTitle?.let { title = it }

        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)

        // The thread is embedded in a page of the forum's origin when the URL cannot serve as base.
        val baseUrl = url?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?: "https://$shortName.disqus.com/"
        webView.loadDataWithBaseURL(baseUrl, buildThreadHtml(shortName, url, identifier, pageTitle), "text/html", "UTF-8", null)
    }

    companion object {
        const val EXTRA_SECTION_ID = "sectionId"
        const val EXTRA_SHORT_NAME = "shortName"
        const val EXTRA_URL = "disqusUrl"
        const val EXTRA_TITLE = "title"
        const val EXTRA_IDENTIFIER = "identifier"

        @JvmStatic
        fun startActivity(
            activity: Activity,
            sectionId: String,
            shortName: String,
            disqusUrl: String?,
            title: String?,
            identifier: String?
        ) {
            activity.startActivity(
                Intent(activity, DisqusCommentsActivity::class.java)
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .putExtra(EXTRA_SHORT_NAME, shortName)
                    .putExtra(EXTRA_URL, disqusUrl)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_IDENTIFIER, identifier)
            )
        }

        /** The Disqus embed page: the thread div and the forum's embed script, configured for the page. */
        fun buildThreadHtml(shortName: String, url: String?, identifier: String?, title: String?): String {
            fun js(value: String?): String = if (value == null) "null" else JSONObject.quote(value)
            return """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width, initial-scale=1"></head>
<body><div id="disqus_thread"></div>
<script>
var disqus_config = function () {
  this.page.url = ${js(url)};
  this.page.identifier = ${js(identifier)};
  this.page.title = ${js(title)};
};
(function () {
  var d = document, s = d.createElement('script');
  s.src = 'https://' + ${js(shortName)} + '.disqus.com/embed.js';
  s.setAttribute('data-timestamp', +new Date());
  (d.head || d.body).appendChild(s);
})();
</script></body></html>"""
        }
    }
}
