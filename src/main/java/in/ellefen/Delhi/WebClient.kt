/*
 * Used by PopupActivity and SecondActivity. Returning true, even for a null url, stops the system
 * from handling links itself.
 */
package `in`.ellefen.Delhi

import android.webkit.WebView
import android.webkit.WebViewClient

class WebClient : WebViewClient() {


    // Keeps every navigation inside the same WebView
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

        if (url != null) view.loadUrl(url)

        return true

    }


}
