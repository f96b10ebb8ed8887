package me.cx.xandroid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底加载更多的ListView。It adds no header or footer of its own, so click positions index
 * the caller's data directly. When the list stops (or flings) with its last item visible it calls
 * OnRefreshListener.onLoadingMore() once, until hideFooterView() ends that loading state.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private OnRefreshListener mOnRefreshListener;
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore = false;

    public RefreshListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 加载更多结束，下次滑到底时可再次触发
     */
    public void hideFooterView() {
        isLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            if (!isLoadingMore && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
                isLoadingMore = true;
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onLoadingMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
