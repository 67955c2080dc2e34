/*
 * Shows a URL supplied through fragment arguments in a web view, with a close control. getInstance
 * stores the URL and a nested flag in the arguments. onCreateView reads both, loads the page and
 * hides the toolbar back button. On close, the fragment removes itself through the agreements
 * navigator when its parent is a BaseFragment, otherwise through the activity's content screen
 * navigator. It then shows the back button again for guests or when the nested flag is set. A back
 * press drops one pending entry from the login navigation queue held by LoginFragmentGetStarted
 * before the normal back handling runs.
 */
package com.calretra.demo.content.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calretra.base.R;
import com.calretra.common.dataprovider.UserState;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.helper.UserHelper;
import com.calretra.demo.views.CalretraWebView;

import java.util.HashMap;

public class CustomWebviewFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "CustomWebviewFragment";
    private static final String MERCHANT_URL_KEY = "merchant_url";
    private static final String IS_NESTED_KEY = "is_nested";

    /**
     * Copied from the arguments in onCreateView and read on close to decide whether the back
     * button comes back.
     */
    private boolean forceShowBackBtn = false;

    /**
     * This factory is the supported way to create the fragment, because onCreateView throws when
     * the arguments are missing.
     */
    public static CustomWebviewFragment getInstance(String withUrl, boolean isNested) {

        CustomWebviewFragment fragment = new CustomWebviewFragment();
        Bundle args = new Bundle();

        args.putString(MERCHANT_URL_KEY, withUrl);
        args.putBoolean(IS_NESTED_KEY, isNested);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_terms_conditions, container, false);

        root.setTag(TAG);

        CalretraWebView calretraWebView = root.findViewById(R.id.terms_conditions_webview);

        // A fragment built with the plain constructor has no arguments and fails here, when its
        // view is first created.
        if (getArguments() == null) {
            throw new IllegalArgumentException("Use TermsConditionsFragment.getInstance(String withUrl) to instantiate the class");
        }

        String merchantURL = getArguments().getString(MERCHANT_URL_KEY);
        // The flag defaults to false when the key is absent.
        forceShowBackBtn = getArguments().getBoolean(IS_NESTED_KEY, false);

        calretraWebView.loadUrl(merchantURL, new HashMap<>());

        root.findViewById(R.id.terms_conditions_close).setOnClickListener(this);

        setToolbarBackButtonVisible(false);
        switchToolbarAnimation(false);

        return root;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.terms_conditions_close) {

            Fragment parentFragment = getParentFragment();
            // The instanceof test alone would also reject null, so the agreements navigator is
            // used only for a non-null BaseFragment parent.
            boolean isParent = parentFragment != null;

            // Nested in a fragment: use the agreements navigator, otherwise the content screen one
            (isParent && parentFragment instanceof BaseFragment
                    ? DependencyProvider.getInstance().getAgreementsNavigator(((BaseFragment) parentFragment))
                    : DependencyProvider.getInstance().getContentScreenNavigator(getActivity()))
                    .removeCustomWebviewFragment();

            // A signed-in non-guest user who opened a non-nested page keeps a hidden back button
            // after closing.
            if (shouldShowBackButton()) {
                setToolbarBackButtonVisible(true);
            }
        }
    }

    private boolean shouldShowBackButton() {
        return UserHelper.isUser(UserState.GUEST) || forceShowBackBtn;
    }

    @Override
    public boolean onBackPressed() {
        // At most one entry is removed per back press, and an empty queue is left untouched.
        if (!LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller.getQueue().isEmpty()) {
            LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller.getQueue().poll();
        }
        return super.onBackPressed();
    }
}
