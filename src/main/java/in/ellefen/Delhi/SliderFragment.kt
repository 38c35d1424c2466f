/*
 * Builds one slider page from a layout resource. With a nonzero image, it fills the ImageView;
 * otherwise it keeps the layout's WebView in web. When a page with a WebView becomes visible, it
 * calls SecondActivity.stopViewPager, so the cast below requires this fragment to be hosted by
 * SecondActivity.
 */
package `in`.ellefen.Delhi

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

class SliderFragment : Fragment() {


    @LayoutRes
    var layout: Int = 0

    @DrawableRes
    var image: Int = 0

    var web: WebView? = null


    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = LayoutInflater.from(applicationContext).inflate(layout, null)


        // An image of 0 marks the web page, whose layout must contain a view with the id web.
        if (image != 0) view.findViewById<ImageView>(R.id.image).setImageResource(image)

        else web = view.findViewById(R.id.web)


        return view

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

        super.setUserVisibleHint(isVisibleToUser)

        // web is only set once onCreateView has run. This check therefore skips image pages and
        // any page whose view does not exist yet.
        if (isVisibleToUser && web != null) (activity as SecondActivity).stopViewPager()

    }

    private val applicationContext: Context
        get() = activity.applicationContext


    companion object {


        fun newInstance(@LayoutRes layout: Int, @DrawableRes image: Int): SliderFragment {

            val sliderFragment = SliderFragment()

            sliderFragment.layout = layout

            sliderFragment.image = image

            return sliderFragment

        }


    }


}
