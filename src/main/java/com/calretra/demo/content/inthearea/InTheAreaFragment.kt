/*
 * Builds the area screen's view from a data-bound layout, gives the layout a pager adapter for the
 * nearby-engagement page, and calls setToolbarBackButtonVisible(false).
 */
package com.calretra.demo.content.inthearea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calretra.base.databinding.FragmentInTheAreaBinding
import com.calretra.demo.content.base.BaseFragment

class InTheAreaFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentInTheAreaBinding = FragmentInTheAreaBinding.inflate(inflater, container, false)
        // Using the view lifecycle owner, not the fragment, stops bound LiveData from updating
        // this view after it is destroyed.
        binding.lifecycleOwner = this.viewLifecycleOwner
        // The pages are nested fragments of this one, so the adapter needs childFragmentManager.
        binding.pagerAdapter = InTheAreaPagerAdapter(requireContext(), childFragmentManager)
        setToolbarBackButtonVisible(false)

        return binding.root
    }

    companion object {
        const val TAG = "InTheAreaFragment"

        @JvmStatic
        fun getInstance() = InTheAreaFragment()
    }
}
