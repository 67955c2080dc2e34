package com.calretra.demo.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the app's own pages (FAQ, terms, privacy): JavaScript and DOM storage on, and links
 * handled by CalretraWebViewClient, which opens PDF documents through an embedded viewer.
 */
public class CalretraWebView extends WebView {

    public CalretraWebView(Context context) {
        super(context);
        init(context);
    }

    public CalretraWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        Activity activity = findActivity(context);
        if (activity != null) {
            setWebViewClient(new CalretraWebViewClient(activity));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
