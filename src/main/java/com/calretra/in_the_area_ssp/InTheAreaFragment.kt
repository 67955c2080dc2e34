/*
 * Shows the In-the-area screen: it inflates a data-bound layout and hands the layout a pager
 * adapter that holds the page fragments.
 */
package com.calretra.in_the_area_ssp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calretra.base.databinding.FragmentInTheAreaBinding
import com.calretra.demo.content.base.BaseFragment

class InTheAreaFragment : BaseFragment() {

    companion object {

        const val TAG = "InTheArea"

        @JvmStatic
        fun getInstance() = InTheAreaFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val binding = FragmentInTheAreaBinding.inflate(inflater, container, false)
        // This lets LiveData expressions in the layout observe changes while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        // childFragmentManager nests the pager's page fragments inside this fragment's lifecycle.
        binding.pagerAdapter = InTheAreaPagerAdapter(requireContext(), childFragmentManager)
        setToolbarBackButtonVisible(false)
        return binding.root
    }

}
