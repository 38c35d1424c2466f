// Stand-in for android.support.v13.app.FragmentStatePagerAdapter, which no registry here serves:
// shows each page's fragment in the pager through the framework FragmentManager, with the members the app uses.
package android.support.v13.app

import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

abstract class FragmentStatePagerAdapter(private val fragmentManager: FragmentManager) : PagerAdapter() {


    private var transaction: FragmentTransaction? = null

    private var primary: Fragment? = null


    abstract fun getItem(position: Int): Fragment


    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val fragment = getItem(position)

        pending().add(container.id, fragment)

        return fragment

    }


    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {

        // Removes the fragment without saving its state, unlike the support library, whose
        // destroyItem keeps the fragment's saved state to restore when the page comes back.
        pending().remove(item as Fragment)

    }


    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {

        if (item === primary) return

        primary?.userVisibleHint = false

        primary = item as Fragment

        item.userVisibleHint = true

    }


    override fun finishUpdate(container: ViewGroup) {

        transaction?.commitNowAllowingStateLoss()

        transaction = null

    }


    override fun isViewFromObject(view: View, item: Any): Boolean {

        return (item as Fragment).view === view

    }


    private fun pending(): FragmentTransaction {

        return transaction ?: fragmentManager.beginTransaction().also { transaction = it }

    }


}
