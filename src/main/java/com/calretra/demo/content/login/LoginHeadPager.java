package com.calretra.demo.content.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Body pager of the login screen (get started and password reset). Paging by swipe can be turned
 * off, so pages change only through setCurrentItem.
 */
public class LoginHeadPager extends ViewPager {

    private boolean pagingEnabled = true;

    public LoginHeadPager(Context context) {
        super(context);
    }

    public LoginHeadPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
