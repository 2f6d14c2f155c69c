/*
 * Shows the user's messages as a paged vertical list with pull-to-refresh and load-more, and marks
 * each unread row. getMessageList fetches a page through mModel. Its success callback updates
 * mPage, isNextPage and mList, then notifies the adapter. The adapter reads the mList field on
 * every call, so mList is the state shared by fetching and display. Tapping an unread row goes
 * through readMessage, which opens the detail screen only after the server accepts the read mark.
 * Tapping a read row opens the detail screen at once.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalvatra.skzc.commonlibrary.utils.NumUtils;
import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.TheatyMessageBean;
import com.dalvatra.skzc.myskzcapplication.model.user.UserMessageModel;
import com.dalvatra.skzc.myskzcapplication.utils.CustomViewHolder;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表
 */

public class UserMessageActivity extends BaseActivity<UserMessageModel>
        implements OnRefreshListener, OnRefreshLoadMoreListener {

    /**
     * Filled by UserMessageActivity_ViewBinding from the view with the matching id; each of the
     * three bound fields is null after unbind.
     */
    @BindView(R.id.message_recycler)
    RecyclerView mMessageRecycle;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.empty_image)
    ImageView mEmptyImg;
    /**
     * Both fetch callbacks and the adapter read this list, so initData has to create it before any
     * of them runs.
     */
    List<TheatyMessageBean> mList;
    /**
     * Anonymous adapter built in initData; successful() calls notifyDataSetChanged on it after
     * each page arrives.
     */
    private RecyclerView.Adapter<CustomViewHolder> mAdapter;
    //分页加载页数信息
    private int mPage = 1;
    //是否有下一页数据
    private boolean isNextPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void setTitleBar() {
        new NavigationBar.Builder(this)
                .setTitle(getResources().getString(R.string.message_title))
                .builder();
        new CreateBar.Builder(this)
                .setStatusBgColor(R.color.app_main_color)
                .builder();

    }

    /**
     * Routes pull-down to onRefresh and pull-up to onLoadMore.
     */
    @Override
    protected void initView() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);

    }

    /**
     * 防止从详情返回列表时还是未读状态，所以在resume中各种状态以服务器端为准来显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page so read flags follow the server after returning from the detail
        // screen; the later pages load again on load-more.
        getMessageList(1);
    }

    /**
     * Requests one page and merges it into mList. The caller passes the page to load: 1 for a
     * refresh or resume, and mPage + 1 for load-more. The callback chooses between appending and
     * replacing by the layout's loading state, not by the page number.
     */
    private void getMessageList(int page) {
        mModel.getMessageList(page, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object response) {
                // mPage follows the pages shown, so a failed request leaves it unchanged.
                mPage = page;
                // The model's success response must be a list of TheatyMessageBean, or this cast
                // throws.
                List<TheatyMessageBean> list = (ArrayList<TheatyMessageBean>) response;
                // A page shorter than 10 counts as the last one. For example, 7 items set
                // isNextPage to false and show the no-more-data footer. Exactly 10 items leave
                // paging open, so the next load-more decides.
                if (list.size()< 10){
                    isNextPage=false;
                    mSmartRefresh.setNoMoreData(true);
                }else {
                    isNextPage=true;
                    mSmartRefresh.setNoMoreData(false);
                }
                // Ends whichever animation started this request; the other one is not running and
                // is left alone.
                if (mSmartRefresh.isRefreshing()) {
                    mSmartRefresh.finishRefresh();
                }
                // While load-more is running, the page is appended: page 1 with 10 rows plus page
                // 2 with 4 rows gives 14. Otherwise the new list replaces mList, so a refresh or
                // resume drops every page loaded before it.
                if(mSmartRefresh.isLoading()){
                    mSmartRefresh.finishLoadMore();
                    mList.addAll(list);
                }else {
                    mList.clear();
                    mList=list;
                }
                //如果整个list都没有消息的话，显示空界面
                if (mList.size()==0){
                    mEmptyImg.setVisibility(View.VISIBLE);
                }else {
                    mEmptyImg.setVisibility(View.GONE);
                }
                // Rebinds every row, because both the append and the replace paths can change any
                // position.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(ResultsModel model) {
                // Only this exact message counts as "no messages": paging stops, the empty image
                // shows if the list holds none, and both animations end as successful. Any other
                // failure ends them as failed and shows the server's message.
                if ("获取失败407".equals(model.getErrorMsg())){
                    //如果整个list都没有消息的话，显示空界面
                    if (mList.size()==0){
                        mEmptyImg.setVisibility(View.VISIBLE);
                    }
                    isNextPage=false;
                    mSmartRefresh.setNoMoreData(true);
                    mSmartRefresh.finishRefresh();
                    mSmartRefresh.finishLoadMore();
                }else {
                    // Passing false ends the animations as failed; mList and the shown rows stay
                    // as they were.
                    mSmartRefresh.finishRefresh(false);
                    mSmartRefresh.finishLoadMore(false);
                    ToastUtils.show(model.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageRecycle.setLayoutManager(linearLayoutManager);
        // The adapter reads the mList field on each call rather than holding its own copy, so it
        // sees the list that successful() puts in place.
        mAdapter = new RecyclerView.Adapter<CustomViewHolder>() {
            @NonNull
            @Override
            public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return CustomViewHolder.get(
                        UserMessageActivity.this, parent, R.layout.holder_user_message);
            }


            @Override
            public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
                TextView titleHolder = holder.getView(R.id.holder_message_title);
                TextView timeHolder = holder.getView(R.id.holder_message_time);
                ImageView stateHolder = holder.getView(R.id.holder_message_state);
                LinearLayout linearHolder = holder.getView(R.id.linear_item);
                //消息标题
                String messageTitle = mList.get(position).message_title;
                titleHolder.setText(messageTitle);
                //消息时间
                String messageTime = NumUtils.transferStringToDate(
                        "yyyy.MM.dd HH:mm", mList.get(position).message_time);
                timeHolder.setText(messageTime);
                //消息状态is_read:1表示已读，隐藏未读标记，否则显示
                int isRead = mList.get(position).is_read;
                if (isRead == 1) {
                    stateHolder.setVisibility(View.INVISIBLE);
                } else {
                    stateHolder.setVisibility(View.VISIBLE);
                }
                //消息正文
                String messageBody = mList.get(position).message_body;
                //跳转要传的参数，包括消息标题，消息内容，消息时间用于消息详情界面的展示
                Bundle bundle = new Bundle();
                bundle.putString("contentStr",messageBody);
                bundle.putString("timeStr",messageTime);
                bundle.putString("titleStr",messageTitle);
                //点击即显示消息的具体内容界面
                linearHolder.setOnClickListener(v -> {
                    if (isRead == 1) {
                        startActivity(UserMessageDetailActivity.class,bundle);
                    } else {
                        //该条不是已读消息，则本次点击的时候将消息状态设为已读，再跳转详情
                        readMessage(mList.get(position).message_id,bundle);
                    }

                });

            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        mMessageRecycle.setAdapter(mAdapter);

    }

    /**
     * 要跳转消息详情界面，需要先将未读消息标记为已读消息，再跳转界面
     * @param messageId 消息id
     */
    final void readMessage(int messageId,Bundle bundle){
        // The id is sent as a string. The same bundle built in onBindViewHolder is passed to the
        // detail screen. On failure a toast appears and no screen opens.
        mModel.readMessage(String.valueOf(messageId), new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object response) {
                startActivity(UserMessageDetailActivity.class,bundle);
            }

            @Override
            public void failed(ResultsModel model) {
                ToastUtils.show(model.getErrorMsg());
            }
        });
    }


    @Override
    protected UserMessageModel createModel() {
        return new UserMessageModel(this);
    }

    //分页获取下一页数据时，页数自增，如果没有下一页数据，则不进行请求
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page is requested; mPage advances when it arrives. When isNextPage is false, no
        // request is sent.
        if (isNextPage) {
            // For example, with mPage at 2 this requests page 3. mPage becomes 3 only if that
            // request succeeds.
            getMessageList(mPage + 1);
        }
    }

    /**
     * 刷新时，只请求第一页的数据，并重设分页信息
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Paging restarts from the first page, which is 1; mPage follows when it arrives.
        getMessageList(1);

    }


}
