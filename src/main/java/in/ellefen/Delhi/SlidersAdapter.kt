/*
 * A fixed list of five SliderFragment pages for SecondActivity: four image pages followed by one
 * web page.
 */
package `in`.ellefen.Delhi

import android.app.FragmentManager
import android.support.v13.app.FragmentStatePagerAdapter

class SlidersAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {


    private val fragments = ArrayList<SliderFragment>()


    init {

        fragments.add(SliderFragment.newInstance(R.layout.fragment_image, R.drawable.img2))

        fragments.add(SliderFragment.newInstance(R.layout.fragment_image, R.drawable.img3))

        fragments.add(SliderFragment.newInstance(R.layout.fragment_image, R.drawable.img4))

        fragments.add(SliderFragment.newInstance(R.layout.fragment_image, R.drawable.img5))

        // This page must stay last, because SecondActivity reaches its WebView through
        // getItem(count - 1).
        fragments.add(SliderFragment.newInstance(R.layout.fragment_web, 0))

    }


    override fun getItem(position: Int): SliderFragment {

        // Returns the same stored instance every time, which lets SecondActivity read the
        // fragment's web field. Positions outside 0 to 4 throw.
        return fragments[position]

    }


    override fun getCount(): Int {

        return fragments.size

    }


    override fun getPageTitle(position: Int): CharSequence {

        return ""

    }


}
