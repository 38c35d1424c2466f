/*
 * Drives the app's activities under Robolectric against a local SwitchServer and checks each
 * screen change: the first activity asks the server and goes on to the popup or the slider, the
 * popup draws its image and link in a WebView, and the slider's last page loads a web page only
 * when the server agrees. Network answers are awaited with afterAnswer before checking, and the
 * server is closed after each test.
 */
package `in`.ellefen.Delhi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * Kept so that stopServer can close the server made by serve; tests that open their own server
     * with use close it themselves.
     */
    private var server: SwitchServer? = null

    @After
    fun stopServer() {
        server?.close()
    }

    /**
     * Each answer maps a string resource id, whose URL path the server answers, to a pair of
     * status and body.
     */
    private fun serve(vararg answers: Pair<Int, Pair<Int, String>>) = SwitchServer(*answers).also { server = it }

    /**
     * afterAnswer waits for the AsyncTask that setup starts, so the server's answer is handled
     * before the test checks anything.
     */
    private fun launch() = afterAnswer { Robolectric.buildActivity(FirstActivity::class.java).setup().get() }

    private fun popup() = Robolectric.buildActivity(PopupActivity::class.java,
            Intent().putExtra("image", "http://img/a.png").putExtra("url", "http://site/#a%20")).setup().get()

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun slider() = Robolectric.buildActivity(SecondActivity::class.java).setup().get()

    /**
     * Moves one page at a time from 1 up to page and idles the main looper a second after each
     * move so the pager settles; swipeTo(activity, 4) visits pages 1, 2, 3 and 4.
     */
    private fun swipeTo(activity: SecondActivity, page: Int) {
        for (i in 1..page) {
            activity.viewPager.currentItem = i
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    @Test
    fun launchShowsItsLayoutAndAsksTheSwitchServer() {
        val server = serve()
        val activity = launch()
        assertNotNull(shadowOf(activity).contentView)
        assertEquals(listOf(path(R.string.url_script)), server.asked)
    }

    @Test
    fun switchOnStartsThePopupWithImageAndUrl() {
        serve(R.string.url_script to (200 to """{"enabled": true, "url": "http://site/", "image": "http://img/a.png"}"""))
        val activity = launch()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PopupActivity::class.java.name, started.component!!.className)
        assertEquals("http://img/a.png", started.getStringExtra("image"))
        assertEquals("http://site/", started.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun popupShowsTheImageCoveredByOneLinkThatOpensInPlace() {
        val web = popup().findViewById<WebView>(R.id.web)
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // The link keeps the URL exactly as given, with #a%20 unchanged.
        assertTrue(html, html.contains("url('http://img/a.png')") && html.contains("<a href=\"http://site/#a%20\""))
        // A true return means the client handled the link itself, by loading it in the same
        // WebView, as the next assertion checks.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, "http://site/next"))
        assertEquals("http://site/next", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun popupCloseGoesToTheSlider() {
        val activity = popup()
        val buttons = ArrayList<View>()
        // Finds the close button by its text; single() fails if there are none or several.
        activity.window.decorView.findViewsWithText(buttons, activity.getString(R.string.close), View.FIND_VIEWS_WITH_TEXT)
        buttons.single().performClick()
        assertEquals(SecondActivity::class.java.name, started(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun switchOffStartsTheSlider() {
        serve(R.string.url_script to (200 to """{"enabled": false, "url": ""}"""))
        val activity = launch()
        assertEquals(SecondActivity::class.java.name, started(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sliderShowsFourImagesThenAWebPage() {
        val activity = slider()
        val image = activity.viewPager.getChildAt(0).findViewById<ImageView>(R.id.image)
        assertEquals(R.drawable.img2, shadowOf(image.drawable).createdFromResId)
        // Four image pages plus the web page make five.
        assertEquals(5, activity.adapter.count)
        swipeTo(activity, 4)
        assertNotNull(activity.adapter.getItem(4).web)
    }

    @Test
    fun lastPageLoadsTheWebPageWhenTheServerSaysSo() {
        val server = serve(R.string.url_script_web to (200 to """{"enabled": true, "url": "http://site/web"}"""))
        val activity = slider()
        afterAnswer { swipeTo(activity, 4) }
        val web = activity.adapter.getItem(4).web!!
        assertEquals(listOf(path(R.string.url_script_web)), server.asked)
        assertEquals("http://site/web", shadowOf(web).lastLoadedUrl)
        assertTrue(web.webViewClient is WebClient && web.settings.javaScriptEnabled)
        // Swiping is turned off once the server allows the web page.
        assertFalse(activity.viewPager.enableSwipe)
    }

    @Test
    fun lastPageSendsTheSliderBackWhenTheServerSaysNoOrFails() {
        // Both a refusal and a 500 error must leave the web page unloaded, swiping on and the
        // pager back at page 0.
        for (answer in listOf(200 to """{"enabled": false, "url": ""}""", 500 to "")) {
            SwitchServer(R.string.url_script_web to answer).use {
                val activity = slider()
                afterAnswer { swipeTo(activity, 4) }
                assertNull(shadowOf(activity.adapter.getItem(4).web).lastLoadedUrl)
                assertTrue(activity.viewPager.enableSwipe)
                assertEquals(0, activity.viewPager.currentItem)
            }
        }
    }

    @Test
    fun wrongAnswersStartTheSlider() {
        // A 202 status, a missing enabled field and a missing url each count as a wrong answer.
        for (answer in listOf(202 to """{"enabled": true, "url": "http://site/"}""",
                200 to """{"url": "http://site/"}""", 200 to """{"enabled": true}""")) {
            SwitchServer(R.string.url_script to answer).use {
                val activity = launch()
                // The answer is the failure message, so a failing case names itself.
                assertEquals(answer.toString(), SecondActivity::class.java.name, started(activity))
                assertTrue(activity.isFinishing)
            }
        }
    }
}
