/*
 * Shows a web page in an embedded web view, with a close control. The page address comes from a
 * string resource. onCreateView loads that page and hides the toolbar back button. onClick on the
 * close control turns toolbar animation off and asks the activity's navigator to go back. Each
 * toolbar or navigator step runs only when the host activity implements the matching interface, so
 * in other hosts it is skipped without error.
 */
package com.calretra.demo.content.faq;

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
import com.calretra.demo.views.CalretraWebView;

import java.util.HashMap;

import timber.log.Timber;

public class FaqFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FaqFragment";

    private CalretraWebView calretraWebView;

    public FaqFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_faq, container, false);

        // The root view carries the same string as the public TAG constant, so code that looks the
        // view up by tag can match this screen.
        root.setTag(TAG);

        calretraWebView = root.findViewById(R.id.faq_webview);

        String faqUrl = getString(R.string.faq_url);

        Timber.d("faqUrl: %s", faqUrl);

        // The map stays empty, so the page is requested with no extra headers.
        HashMap<String, String> header = new HashMap<>();

        calretraWebView.loadUrl(faqUrl, header);

        root.findViewById(R.id.faq_close).setOnClickListener(this);

        // Both toolbar calls are skipped when the activity is not a ToolbarController, and the
        // toolbar is then left as it was.
        if (getActivity() instanceof ToolbarController) {
            ToolbarController toolbarController = ((ToolbarController) getActivity());

            toolbarController.setToolbarBackButtonVisible(false);
            toolbarController.switchToolbarAnimation(false);
        }

        return root;
    }

    @Override
    public void onClick(View view) {
        // Only the close control registers this listener, but the id check keeps other views from
        // triggering navigation.
        if (view.getId() == R.id.faq_close) {
            if (getActivity() instanceof ToolbarController) {
                ToolbarController toolbarController = ((ToolbarController) getActivity());

                toolbarController.switchToolbarAnimation(false);
            }
            if (getActivity() instanceof HasNavigator) {
                // The navigator goes back only when it is a ContentScreenNavigator. With any other
                // navigator type the screen stays open, though toolbar animation has already been
                // switched off.
                Navigator navigator = ((HasNavigator) getActivity()).getLoginNavigator();
                if (navigator instanceof ContentScreenNavigator) {
                    ContentScreenNavigator screenNavigator = ((ContentScreenNavigator) navigator);
                    screenNavigator.onBackPressed();
                }
            }
        }
    }
}
