/*
 * Shows the image and url extras from FirstActivity in a WebView as one full-screen page: the
 * image fills the background, and a single link stretched over the whole body opens the url. close
 * hands over to SecondActivity.
 */
package `in`.ellefen.Delhi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView

class PopupActivity : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_popup)


        val web = findViewById<WebView>(R.id.web)

        // WebClient keeps the link's navigation inside this WebView.
        web.webViewClient = WebClient()

        val settings = web.settings

        settings.javaScriptEnabled = true


        // Full-screen background image covered by a single link
        val html = "<style>" +
                "body {" +
                "  background: url('" + intent.getStringExtra("image") + "') no-repeat center center fixed;" +
                "  -webkit-background-size: cover;" +
                "  background-size: cover;" +
                "}" +
                "</style>" +
                "<body>" +
                "<a href=\"" + intent.getStringExtra("url") + "\" style=\"display: inline-block;height: 100%;width: 100%;\"></a>" +
                "</body>"

        Log.d("html", html)

        // With a null base URL the page has no origin of its own, so the image and url extras must
        // be absolute URLs.
        web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

    }


    fun close(view: View) {

        startActivity(Intent(applicationContext, SecondActivity::class.java))

        finish()

    }


}
