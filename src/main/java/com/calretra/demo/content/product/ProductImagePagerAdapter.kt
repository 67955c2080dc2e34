/*
 * Pages product images in a ViewPager, inflating one thumbnail view per page and loading its URL
 * with Picasso. It starts with a single placeholder page. submitList swaps the list only when it
 * is non-empty, so an empty submission keeps the current pages. Each page's view is itself the key
 * object returned by instantiateItem, which is why isViewFromObject compares by identity and
 * destroyItem removes it directly.
 */
package com.calretra.demo.content.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter

import com.calretra.base.R
import com.calretra.demo.utilities.getPlaceholderUri
import com.squareup.picasso.Picasso

class ProductImagePagerAdapter(private val activity: FragmentActivity): PagerAdapter() {

    private var images: List<String> = listOf(getPlaceholderUri().toString())

    fun submitList(list: List<String>) {
        if (list.isNotEmpty()) {
            images = list
            notifyDataSetChanged()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(activity).inflate(R.layout.product_thumbnail, container, false)
        val imageView = view.findViewById<ImageView>(R.id.product_thumbnail)
        // The square placeholder drawable shows until the URL has loaded.
        Picasso.get()
            .load(images[position])
            .placeholder(R.drawable.square_placeholder)
            .into(imageView)
        container.addView(view)
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount() = images.size

    /**
     * Pages are rebuilt after submitList, so the placeholder page is replaced by the real images.
     */
    override fun getItemPosition(thing: Any) = PagerAdapter.POSITION_NONE

    override fun isViewFromObject(view: View, thing: Any) = thing === view

}
