/*
 * Screen shown for an empty cart, with a close control that asks the host's navigator to go back.
 * It reaches its activity only through optional interfaces: ToolbarController to show the toolbar
 * back button, and HasNavigator to get a ContentScreenNavigator. A host that implements neither
 * gets no toolbar change and no navigation.
 */
package com.calretra.demo.content.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calretra.base.R;
import com.calretra.demo.content.ContentScreenNavigator;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.HasNavigator;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.content.toolbar.ToolbarController;

public class EmptyCartFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "EmptyCartFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty_cart, container, false);
        rootView.setTag(TAG);

        rootView.findViewById(R.id.tag_close).setOnClickListener(this);
        if(getActivity() instanceof ToolbarController) {
            ToolbarController toolbarController = (ToolbarController) getActivity();
            toolbarController.setToolbarBackButtonVisible(true);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close and back share one action, which delegates the back press to the navigator.
        if (id == R.id.tag_close || id == R.id.btn_back) {
            Activity activity = getActivity();
            if (activity instanceof HasNavigator) {
                Navigator navigator = ((HasNavigator) activity).getLoginNavigator();
                // Any other Navigator type is ignored, and the click does nothing.
                if (navigator instanceof ContentScreenNavigator) {
                    ((ContentScreenNavigator) navigator).onBackPressed();
                }
            }
        }
    }
}
