/*
 * Shows the second onboarding page: a fixed list of three items, each a message and an image, in a
 * RecyclerView inside the page layout. onCreateView inflates the layout and attaches the nested
 * Adapter with a linear layout manager. onViewCreated then sends clicks on the next button to the
 * parent TutorialFragment's tutorialButtonHandler. The adapter inflates rows from item_on_boarding
 * and binds each by position, loading the image through Picasso.
 */
package com.calretra.demo.content.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calretra.base.R
import com.squareup.picasso.Picasso

class OnBoardingFragment2 : Fragment() {

    companion object {
        const val TAG: String = "OnBoardingFragment2"
    }

    /**
     * Built from string and drawable resource ids. The adapter reads this list by index, so its
     * order is the order on screen.
     */
    val items = listOf(
        TutorialItem(R.string.onboarding_2_item_1, R.drawable.onboarding_image_2),
        TutorialItem(R.string.onboarding_2_item_2, R.drawable.onboarding_image_3),
        TutorialItem(R.string.onboarding_2_item_3, R.drawable.onboarding_image_4),
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_on_boarding_2, container, false)

        val subItems: RecyclerView = view.findViewById(R.id.sub_items)
        subItems.adapter = Adapter(items)
        // LinearLayoutManager lays items out vertically by default, one per row.
        subItems.layoutManager = LinearLayoutManager(requireContext())

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireParentFragment() as TutorialFragment?)?.let { parent ->
            val nextButton: Button = view.findViewById(R.id.tutorial_btn_next)
            nextButton.setOnClickListener {
                parent.tutorialButtonHandler.onNext()
            }
        }
    }


    class Adapter(val items: List<TutorialItem>) : RecyclerView.Adapter<Adapter.ViewHolder>(){

        class ViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
            val messageTextView: TextView = parent.findViewById(R.id.message)
            val imageView: ImageView = parent.findViewById(R.id.image)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_on_boarding, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val item = items[position]

            // Each bind starts a new Picasso load into the holder's ImageView, so a recycled row
            // gets the image for its current position.
            Picasso.get().load(item.image).into(holder.imageView)

            // When message is null, setText is skipped and the TextView keeps the text it last
            // held.
            item.message?.let { message ->
                holder.messageTextView.setText(message)
            }

        }
    }
}
