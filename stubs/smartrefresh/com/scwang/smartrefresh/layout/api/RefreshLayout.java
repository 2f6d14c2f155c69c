// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout): what the
// listeners are handed and what the screens call.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /** Sets the listener for both the refresh and the load-more. */
    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** While true, reaching the end of the list starts no load-more. */
    void setNoMoreData(boolean noMoreData);

    boolean isRefreshing();

    boolean isLoading();

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);
}
