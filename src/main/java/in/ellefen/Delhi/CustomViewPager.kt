/*
 * A ViewPager whose page swiping can be switched on and off at runtime through enableSwipe.
 */
package `in`.ellefen.Delhi

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {


    // When false, touch events are ignored so the pages cannot be swiped
    var enableSwipe = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (enableSwipe) super.onTouchEvent(event) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false here also stops the pager from taking drags away from its child views,
        // such as a WebView.
        return if (enableSwipe) super.onInterceptTouchEvent(event) else false
    }
}
