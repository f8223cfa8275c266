package com.obvizo.v2.core.forms.indicators

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.forms.FormUIParameters
import com.obvizo.v2.core.forms.views.GBFormWebView

/**
 * The HTML text of a form.
 */
class GBFormWebViewIndicator(html: String, formUIParameters: FormUIParameters) :
    GBFormItemIndicator<GBFormWebView, String>(html, formUIParameters) {

    override fun getViewCell(context: Context, parent: ViewGroup?): GBFormWebView = GBFormWebView(context)

    override fun bindView(view: GBFormWebView, adapter: GBBaseRecyclerAdapter<*>?) {
        // Loaded once per view and text, so a rebind does not reload the page.
        if (view.tag != objectData) {
            // The tag is set before loading, so it always holds the HTML this view shows. A view
            // reused for other HTML fails the check and loads again.
            view.tag = objectData
            view.loadDataWithBaseURL(null, objectData, "text/html", "utf-8", null)
        }
    }
}
