/*
 * Image slider whose last page holds a WebView. When SliderFragment reports that this page is
 * visible, it calls stopViewPager. That method locks swiping and asks a second remote script
 * whether to load a url there. If the response is not enabled, swiping is unlocked and the pager
 * jumps back to the first page.
 */
package `in`.ellefen.Delhi

import android.app.Activity
import android.os.Bundle
import android.util.Log

class SecondActivity : Activity() {


    lateinit var viewPager: CustomViewPager

    lateinit var adapter: SlidersAdapter


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_second)

        viewPager = findViewById(R.id.pager)

        adapter = SlidersAdapter(fragmentManager)

        viewPager.adapter = adapter

    }


    // Called when the last (web) page becomes visible
    fun stopViewPager() {

        viewPager.enableSwipe = false

        KnockKnock(object : KnockKnock.Listener {

            override fun onResponse(response: Response) {

                if (!isFinishing) {

                    Log.d("SecondActivity response", response.toString())

                    if (response.enabled) {

                        // getItem returns the adapter's stored fragment, so web is the WebView of
                        // the page on screen, or null if that view was never created.
                        adapter.getItem(adapter.count - 1).web?.webViewClient = WebClient()

                        adapter.getItem(adapter.count - 1).web?.settings?.javaScriptEnabled = true

                        adapter.getItem(adapter.count - 1).web?.loadUrl(response.url)

                    } else {

                        viewPager.enableSwipe = true

                        viewPager.currentItem = 0

                    }

                }

            }

        }).execute(getString(R.string.url_script_web))

    }


}
