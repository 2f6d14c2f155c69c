/*
 * Lists the receptionist's reception records in pages of up to ten, with pull-to-refresh and
 * load-more. Each onResume and each refresh fetch page 1 and replace mList, while a load-more
 * fetches mPage + 1 and appends. The adapter reads mList at bind time, so either path shows after
 * notifyDataSetChanged. A row not yet assigned opens ReceptionistAllocationActivity with the
 * record's ids, and returning from there fetches page 1 again.
 */
package com.dalvatra.skzc.myskzcapplication.ui.receptionist;

import android.os.Bundle;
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
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.TheatyReceptionRecordBean;
import com.dalvatra.skzc.myskzcapplication.model.receptionist.ReceptionistRecordModel;
import com.dalvatra.skzc.myskzcapplication.utils.CustomViewHolder;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 接待员的接待记录; a record not yet assigned opens the allocation to a salesman
 */
public class ReceptionistReceptionRecordActivity extends BaseActivity<ReceptionistRecordModel> implements OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.parlor_reception_record_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.parlor_reception_record_refresh)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.empty_image)
    ImageView mEmptyImg;

    /**
     * The last page fetched successfully; load-more asks for the one after it.
     */
    private int mPage = 1;
    private RecyclerView.Adapter<CustomViewHolder> mAdapter;
    /**
     * Replaced by page 1 results and extended by later pages; the adapter reads this field
     * directly, so it always shows the current list.
     */
    private List<TheatyReceptionRecordBean> mList;
    /**
     * False once a page comes back with fewer than ten rows; onLoadMore then sends no request.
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

        // The adapter holds no data of its own: the count and the rows come from mList on each
        // call.
        mAdapter = new RecyclerView.Adapter<CustomViewHolder>() {

            @NonNull
            @Override
            public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return CustomViewHolder.get(ReceptionistReceptionRecordActivity.this, parent, R.layout.holder_parlor_reception_record);
            }

            @Override
            public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
                TextView title = holder.getView(R.id.holder_reception_title);
                TextView time = holder.getView(R.id.holder_reception_time);
                TextView phone = holder.getView(R.id.holder_reception_phone);
                TextView state = holder.getView(R.id.holder_reception_state);
                TextView name = holder.getView(R.id.holder_salesman_record_name);

                // Holders are reused, so every text view is set on every bind.
                TheatyReceptionRecordBean bean = mList.get(position);
                title.setText(bean.location);
                time.setText(NumUtils.transferStringToDate("yyyy.MM.dd HH:mm", bean.start_time));
                phone.setText(NumUtils.formatIntervalPhone(bean.member_mobile));
                name.setText(bean.member_name);
                // assign_state "1": handed to a salesman. Holders are reused, so an assigned row
                // drops the click of the row it showed before.
                if ("1".equals(bean.assign_state)) {
                    state.setText("已分配");
                    holder.itemView.setOnClickListener(null);
                } else {
                    state.setText("未分配");
                    // The lambda captures this position's bean, so a click opens the allocation
                    // for the record the row showed when it was bound.
                    holder.itemView.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("receptId", bean.recept_id);
                        bundle.putString("userId", bean.member_id1);
                        bundle.putString("storeId", bean.store_id);
                        startActivity(ReceptionistAllocationActivity.class, bundle);
                    });
                }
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
        // Back from an allocation the first page shows the record assigned; scrolling loads the
        // later pages again.
        super.onResume();
        getReceptionRecord(1);
    }

    //获取接待纪录
    private void getReceptionRecord(int page) {
        mModel.getReceptionRecordList(page, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object data) {
                // mPage follows the pages shown, so a failed request leaves it unchanged.
                mPage = page;
                List<TheatyReceptionRecordBean> list = (ArrayList<TheatyReceptionRecordBean>) data;
                // Ten is the page size assumed here: with 25 records the pages come back as 10, 10
                // and 5, and the short third page ends paging. Exactly 20 records give two full
                // pages, so one more load-more returns 0 rows before paging stops.
                if (list.size() < 10) {
                    isNextPage = false;
                    mSmartRefresh.setNoMoreData(true);
                } else {
                    isNextPage = true;
                    mSmartRefresh.setNoMoreData(false);
                }
                // Only a gesture actually in progress is finished; a fetch started from onResume
                // may have none.
                if (mSmartRefresh.isRefreshing()) {
                    mSmartRefresh.finishRefresh();
                }
                // Whether rows are appended depends on the load-more state, not on the page
                // number: a load-more in progress appends, while a refresh or the onResume fetch
                // replaces mList with page 1.
                if (mSmartRefresh.isLoading()) {
                    mSmartRefresh.finishLoadMore();
                    mList.addAll(list);
                } else {
                    // The returned list itself becomes mList, so a later load-more appends into
                    // it.
                    mList = list;
                }
                // The empty image follows the combined list and is shown only when that list has
                // no rows.
                mEmptyImg.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());
                // Both finish calls with false end whichever gesture was running as failed; the
                // rows already shown remain.
                mSmartRefresh.finishRefresh(false);
                mSmartRefresh.finishLoadMore(false);
            }
        });
    }

    @Override
    protected ReceptionistRecordModel createModel() {
        return new ReceptionistRecordModel(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // mPage + 1 follows the last page shown: after pages 1 and 2, this asks for 3.
        if (isNextPage) {
            getReceptionRecord(mPage + 1);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1 and, through the replace branch, drops every later page
        // from the list.
        getReceptionRecord(1);
    }
}
