/*
 * Stand-in for the expandable layout library (net.cachapa.expandablelayout), which no registry
 * serves. Only the members the app calls: a vertical container that shows its children scaled by
 * an expansion fraction (0 collapsed, 1 expanded), animates between the two, and reports each step
 * with its state. It starts collapsed.
 */
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    /** The states reported to an OnExpansionUpdateListener. */
    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    /** Called on each change of the expansion fraction, with the state it leads to. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int DURATION = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /** True while expanded or expanding. */
    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /** Animates to the expanded or collapsed end; nothing happens if already heading there. */
    public void setExpanded(boolean expand) {
        if (expand == isExpanded()) {
            return;
        }
        final float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                state = target == 0f ? State.COLLAPSING : State.EXPANDING;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setExpansion(target);
                }
            }
        });
        animator.start();
    }

    /** Sets the fraction shown (0 to 1), updates the state and tells the listener. */
    public void setExpansion(float expansion) {
        if (this.expansion == expansion) {
            return;
        }
        float delta = expansion - this.expansion;
        if (expansion == 0f) {
            state = State.COLLAPSED;
        } else if (expansion == 1f) {
            state = State.EXPANDED;
        } else if (delta < 0) {
            state = State.COLLAPSING;
        } else {
            state = State.EXPANDING;
        }
        setVisibility(state == State.COLLAPSED ? View.GONE : View.VISIBLE);
        this.expansion = expansion;
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
