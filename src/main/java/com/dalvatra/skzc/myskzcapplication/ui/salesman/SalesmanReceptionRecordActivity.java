/*
 * Shows the salesman's reception records as a paged vertical list with pull-to-refresh and
 * load-more. Every request goes through getSaleReceptionRecord, which asks the model for one page.
 * Its success callback decides from the page size whether more pages exist. It then either appends
 * the page (load-more) or replaces the list (first load or refresh), toggles the empty image and
 * redraws. The adapter reads mList directly, so mList is the only source of the rows.
 */
package com.dalvatra.skzc.myskzcapplication.ui.salesman;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dalvatra.skzc.myskzcapplication.model.bean.sales.TheatySaleReceptionRecordBean;
import com.dalvatra.skzc.myskzcapplication.model.salesman.SalesReceptionRecordModel;
import com.dalvatra.skzc.myskzcapplication.utils.CustomViewHolder;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 接待记录
 */
public class SalesmanReceptionRecordActivity extends BaseActivity<SalesReceptionRecordModel> implements OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.parlor_reception_record_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.parlor_reception_record_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.empty_image)
    ImageView mEmptyImg;

    /**
     * Page numbers start at 1. onRefresh and onResume ask page 1 and onLoadMore the next one;
     * mPage follows the page that arrives.
     */
    private int mPage = 1;
    private RecyclerView.Adapter<CustomViewHolder> mAdapter;
    /**
     * Holds the rows shown, which onBindViewHolder reads by position. A refresh replaces it with
     * the page from the model and load-more grows it.
     */
    private List<TheatySaleReceptionRecordBean> mList;
    /**
     * Becomes false once a page arrives with fewer than 10 records; from then on onLoadMore sends
     * no request.
     */
    private boolean isNextPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salesman_reception_record;
    }

    @Override
    protected void setTitleBar() {
        new NavigationBar.Builder(this).setTitle(getResources().getString(R.string.parlor_reception_record_title)).builder();
        new CreateBar.Builder(this).setStatusBgColor(R.color.app_main_color).builder();
    }

    @Override
    protected void initView() {
        mSmartRefresh.setOnRefreshListener(this);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);

        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new RecyclerView.Adapter<CustomViewHolder>() {

            @NonNull
            @Override
            public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return CustomViewHolder.get(SalesmanReceptionRecordActivity.this, parent, R.layout.holder_parlor_reception_record);
            }

            @Override
            public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
                TextView title = holder.getView(R.id.holder_reception_title);
                TextView time = holder.getView(R.id.holder_reception_time);
                TextView phone = holder.getView(R.id.holder_reception_phone);
                TextView state = holder.getView(R.id.holder_reception_state);
                TextView name = holder.getView(R.id.holder_salesman_record_name);

                TheatySaleReceptionRecordBean bean = mList.get(position);
                title.setText(bean.location);
                // start_time is formatted with the pattern yyyy.MM.dd HH:mm, and the mobile number
                // goes through formatIntervalPhone before display.
                time.setText(NumUtils.transferStringToDate("yyyy.MM.dd HH:mm", bean.start_time));
                phone.setText(NumUtils.formatIntervalPhone(bean.member_mobile));
                name.setText(bean.member_name);
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        mRecycler.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Starts again from page 1, as a refresh does: coming back after paging shows the first
        // page, and scrolling loads the later ones again.
        super.onResume();
        //获取接待列表
        getSaleReceptionRecord(1);
    }

    //获取接待纪录
    private void getSaleReceptionRecord(int page) {
        mModel.getSaleReceptionRecord(page, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                // mPage follows the pages shown, so a failed request leaves it unchanged.
                mPage = page;
                List<TheatySaleReceptionRecordBean> list = (ArrayList<TheatySaleReceptionRecordBean>) data;
                // A page shorter than 10 is taken as the last one. For example, 10 rows keeps
                // load-more on so the next request asks for page mPage + 1, while 7 or 0 rows
                // turns it off. A last page of exactly 10 leads to one more request, which then
                // returns fewer.
                if (list.size() < 10) {
                    isNextPage = false;
                    mSmartRefresh.setNoMoreData(true);
                } else {
                    isNextPage = true;
                    mSmartRefresh.setNoMoreData(false);
                }
                // Closes whichever gesture started this request; a request sent from onResume has
                // neither gesture running.
                if (mSmartRefresh.isRefreshing()) {
                    mSmartRefresh.finishRefresh();
                }
                // The loading state, not the page number, decides whether to append. Only a
                // load-more gesture appends, and every other arrival replaces the list.
                if (mSmartRefresh.isLoading()) {
                    mSmartRefresh.finishLoadMore();
                    mList.addAll(list);
                } else {
                    mList.clear();
                    // mList now refers to the list from the model, so later load-more pages are
                    // added to that same object.
                    mList = list;
                }
                // The empty image shows only when the whole list is empty, for example a first
                // page with 0 rows. An empty load-more page leaves the existing rows visible.
                if (mList.size() == 0) {
                    mEmptyImg.setVisibility(View.VISIBLE);
                } else {
                    mEmptyImg.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());
                // Both gestures are finished as failed because either one may have sent the
                // request; isNextPage and mList stay as they were.
                mSmartRefresh.finishRefresh(false);
                mSmartRefresh.finishLoadMore(false);
            }
        });
    }

    @Override
    protected SalesReceptionRecordModel createModel() {
        return new SalesReceptionRecordModel(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests nothing once the last page is known. Otherwise it asks for the page after the
        // last one shown, for example page 4 when mPage is 3.
        if (isNextPage) {
            getSaleReceptionRecord(mPage + 1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getSaleReceptionRecord(1);
    }
}
