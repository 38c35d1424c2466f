/*
 * Runs the app under Robolectric the way the launcher would: it starts the package's launch
 * intent, waits for that activity's background answer, then keeps building whatever activity the
 * current one started, and prints the last one left on screen.
 */
package `in`.ellefen.Delhi

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// Starts the app as Android would: the manifest's launcher activity, then each activity that the app starts (README: Start)
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    private fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        var activity = afterAnswer { start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) }
        // The loop ends when nextStartedActivity is null, and each intent's component class name
        // chooses the activity class that is built.
        while (true) activity = start(shadowOf(activity).nextStartedActivity ?: break)
        println("On screen: " + activity.javaClass.simpleName)
    }
}
