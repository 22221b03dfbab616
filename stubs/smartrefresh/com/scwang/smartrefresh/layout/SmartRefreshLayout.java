// Small stand-in for SmartRefreshLayout (com.scwang.smartrefresh), written from this app's calls.
// It wraps one content view: pulling down while the content is at its top refreshes, and scrolling
// a RecyclerView content to its end loads more while load-more is enabled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final int mHeaderHeight;
    private final int mTouchSlop;
    private View mHeader;
    private View mContent;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
            mHeader.setVisibility(GONE);
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
            applyPrimaryColors();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == mHeader || mContent != null) return;
        mContent = child;
        // Load-more is wired only when the content is a RecyclerView, and it fires when a downward
        // scroll reaches the end; the library also loads more by pulling up a footer, and it works
        // with other scrollable content views.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        applyPrimaryColors();
    }

    private void applyPrimaryColors() {
        if (mHeader == null || mPrimaryColors == null) return;
        if (mPrimaryColors.length > 0) mHeader.setBackgroundColor(mPrimaryColors[0]);
        if (mPrimaryColors.length > 1 && mHeader instanceof ProgressBar) {
            ((ProgressBar) mHeader).setIndeterminateTintList(ColorStateList.valueOf(mPrimaryColors[1]));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** Shows the header and calls the refresh listener, as a pull would. */
    public void autoRefresh() {
        // The listener runs at once, inside this call, and the header appears without animation;
        // the library animates the header open before it refreshes.
        if (mEnableRefresh && !mRefreshing) startRefresh();
    }

    public void finishRefresh() {
        mRefreshing = false;
        // The header is hidden at once here, while the library animates it closed.
        setPull(0);
    }

    public void finishLoadMore() {
        mLoading = false;
    }

    /** A failed load ends the same way; the next scroll to the end asks again. */
    public void finishLoadMore(boolean success) {
        // The success flag is ignored here; in the library, false lets the footer show a failed
        // state.
        mLoading = false;
    }

    private void startRefresh() {
        mRefreshing = true;
        setPull(mHeaderHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void loadMore() {
        if (!mEnableLoadMore || mLoadMoreListener == null || mLoading || mRefreshing) return;
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    /** Moves the content down by offset px, uncovering the header behind it. */
    private void setPull(float offset) {
        if (mContent != null) mContent.setTranslationY(offset);
        if (mHeader != null) mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
    }

    private boolean canPull() {
        return mEnableRefresh && !mRefreshing && mContent != null && !mContent.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) mDragging = true;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && canPull() && dy > mTouchSlop) mDragging = true;
                // Half the finger distance, at most twice the header height.
                if (mDragging) setPull(Math.max(0, Math.min(dy / 2, mHeaderHeight * 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean farEnough = mContent.getTranslationY() >= mHeaderHeight;
                    if (farEnough && ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                    else setPull(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
