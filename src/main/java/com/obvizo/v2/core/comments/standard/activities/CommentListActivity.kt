package com.obvizo.v2.core.comments.standard.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.gbuikit.utils.Utils
import com.obvizo.v2.R
import com.obvizo.v2.core.data.content.DataManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lists the comments of an item, read from its comments URL off the main thread. The comments document is
 * {"comments": [{"author": "...", "date": "...", "content": "..."}]} (or that array alone).
 */
class CommentListActivity : AppCompatActivity() {

    private lateinit var mListView: ListView
    private lateinit var mEmptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_list_activity)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        findViewById<TextView>(R.id.comment_list_title).text = intent.getStringExtra(EXTRA_TITLE)
        mListView = findViewById(R.id.comment_list)
        mEmptyView = findViewById(R.id.comment_list_empty)
        mEmptyView.text = getString(R.string.comments_loading)
        loadComments(intent.getStringExtra(EXTRA_COMMENTS_URL))
    }

    private fun loadComments(url: String?) {
        Thread {
            val comments = try {
                if (Utils.isStringValid(url)) parseComments(String(DataManager.readUrl(url), Charsets.UTF_8)) else emptyList()
            } catch (e: Exception) {
                emptyList<String>()
            }
            runOnUiThread { showComments(comments) }
        }.start()
    }

    private fun showComments(comments: List<String>) {
        if (isFinishing) {
            return
        }
        mListView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, comments)
        mEmptyView.text = getString(R.string.comments_empty)
        mEmptyView.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val EXTRA_SECTION_ID = "sectionId"
        const val EXTRA_COMMENTS_URL = "commentsUrl"
        const val EXTRA_COMMENTS_POST_URL = "commentsPostUrl"
        const val EXTRA_ITEM_ID = "itemId"
        const val EXTRA_TITLE = "title"

        @JvmStatic
        fun startActivity(
            activity: Activity,
            sectionId: String,
            commentsUrl: String?,
            commentsPostUrl: String?,
            itemId: String?,
            title: String?
        ) {
            activity.startActivity(
                Intent(activity, CommentListActivity::class.java)
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .putExtra(EXTRA_COMMENTS_URL, commentsUrl)
                    .putExtra(EXTRA_COMMENTS_POST_URL, commentsPostUrl)
                    .putExtra(EXTRA_ITEM_ID, itemId)
                    .putExtra(EXTRA_TITLE, title)
            )
        }

        /** One line per comment: "author · date" then its text (HTML reduced to text). */
        fun parseComments(json: String): List<String> {
            val text = json.trim()
            val array = if (text.startsWith("[")) JSONArray(text) else JSONObject(text).optJSONArray("comments") ?: JSONArray()
            return (0 until array.length()).mapNotNull { index ->
                array.optJSONObject(index)?.let { comment ->
                    val header = listOf(comment.optString("author"), comment.optString("date"))
                        .filter { it.isNotBlank() }
                        .joinToString(" · ")
                    val content = Html.fromHtml(comment.optString("content"), Html.FROM_HTML_MODE_COMPACT).toString().trim()
                    if (header.isEmpty()) content else "$header\n$content"
                }
            }
        }
    }
}
