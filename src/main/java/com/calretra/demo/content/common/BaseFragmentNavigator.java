/*
 * Base for navigators owned by a BaseFragment, able to remove whatever child fragment sits in that
 * fragment's container with a slide animation. Each transaction first passes
 * canPerformTransaction, so nothing runs once the fragment is detached or its activity is
 * finishing.
 */
package com.calretra.demo.content.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calretra.common.R;
import com.calretra.demo.content.base.BaseFragment;

public abstract class BaseFragmentNavigator implements BaseFragmentRemover {

    protected final BaseFragment fragment;

    protected BaseFragmentNavigator(BaseFragment fragment) {
        this.fragment = fragment;
    }

    protected boolean canPerformTransaction() {
        return fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    @Override
    public void removeChildFragment() {
        if(canPerformTransaction()) {
            Fragment toRemove = fragment.getChildFragmentManager().findFragmentById(fragment.getContainerIdentifier());

            FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();
            // Custom animations apply only to operations added after this call, so it must come
            // before remove.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

            if (toRemove != null) {
                fragmentTransaction.remove(toRemove);
            }

            // Commits even when no child was found, which then runs an empty transaction.
            fragmentTransaction.commit();
        }
    }
}
