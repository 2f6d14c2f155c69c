/*
 * Lists staff page by page so that a receptionist can assign a reception to one of them, and sends
 * the assignment for the tapped row. initView reads the reception, user and store ids from the
 * intent and loads page 1, while initData creates mList and the adapter that draws each row from
 * it. getReceptionList either appends a page for load-more or replaces the list on refresh and
 * first load, and it uses the page size to decide whether another page may exist. Tapping an idle,
 * on-duty row calls postAllocation, which on success turns that row's views gray and unclickable.
 */
package com.dalvatra.skzc.myskzcapplication.ui.receptionist;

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
import com.dalvatra.skzc.commonlibrary.utils.navigationbar.NavigationBar;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.reception.TheatyReceptionAllocationBean;
import com.dalvatra.skzc.myskzcapplication.model.receptionist.ReceptionistAllocationModel;
import com.dalvatra.skzc.myskzcapplication.utils.CustomViewHolder;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 任务分配页面
 */
public class ReceptionistAllocationActivity extends BaseActivity<ReceptionistAllocationModel> implements OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.receptionist_allocation_recycler) RecyclerView mAllocationRecycler;
    @BindView(R.id.receptionist_allocation_refresh) SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.empty_image) ImageView mEmptyImg;
    /**
     * list
     */
    List<TheatyReceptionAllocationBean> mList;
    /**
     * adapter
     */
    private RecyclerView.Adapter<CustomViewHolder> mAdapter;
    /**
     * page
     */
    private int mPage = 1;
    /**
     * flag
     */
    private boolean isNextPage = true;
    /**
     * Ids taken from the starting intent and sent with every allocation; mSaleId is set from the
     * tapped row.
     */
    String mReceptId;
    /**
     * 销售人员id
     */
    String mSaleId;
    String mUserId;
    /**
     * 门店id
     */
    String mStoreId;

    @Override protected int getLayoutId() {
        return R.layout.activity_receptionist_allocation;
    }

    @Override protected void setTitleBar() {
        new NavigationBar.Builder(this)
                .setTitle(this.getResources().getString(R.string.receptionist_allocation_title))
                .builder();
        //设置系统栏颜色
        new CreateBar.Builder(this)
                .setStatusBgColor(R.color.app_main_color)
                .builder();
    }

    @Override protected void initView() {
        // This activity handles both pull-to-refresh and load-more.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setOnRefreshListener(this);
        // Each id falls back to a fixed default string when its key is absent from the extras.
        mReceptId = getIntent().getExtras().getString("receptId", "010101");
        mUserId = getIntent().getExtras().getString("userId", "010101");
        mStoreId = getIntent().getExtras().getString("storeId", "020202");
        getReceptionList(mPage);
    }

    @Override protected void initData() {
        // The adapter reads the mList field on every call, so replacing the list object later in
        // getReceptionList still reaches it.
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAllocationRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerView.Adapter<CustomViewHolder>() {
            @NonNull @Override public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return CustomViewHolder.get(ReceptionistAllocationActivity.this, parent, R.layout.holder_receptionist_allocation);
            }

            @Override public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
                TextView name = holder.getView(R.id.holder_receptionist_name);
                TextView state = holder.getView(R.id.holder_receptionist_state);
                TextView sort = holder.getView(R.id.holder_receptionist_sort);
                TextView allocation = holder.getView(R.id.holder_receptionist_allocation);
                TheatyReceptionAllocationBean bean = mList.get(position);
                name.setText(bean.member_name);
                String isBusy = bean.is_busy;
                // Only a row with on_work "1" and is_busy "0" is green and clickable; any other
                // value of either shows gray. For example, on_work "1" with is_busy "2" shows the
                // in-reception gray state.
                if ("1".equals(bean.on_work)) {
                    if ("0".equals(isBusy)) {
                        state.setText("空闲");
                        state.setBackgroundResource(R.drawable.shape_receptionist_allocation_state_green_bg);
                        allocation.setBackgroundResource(R.drawable.shape_receptionist_allocation_green_bg);
                        allocation.setOnClickListener(v -> {
                            // The lambda captures this row's bean, so the member id is the tapped
                            // one even after the holder is reused.
                            mSaleId = bean.member_id;
                            postAllocation(mReceptId, mSaleId, mUserId, mStoreId, state, allocation);
                        });
                    } else {
                        state.setText("接待中");
                        state.setBackgroundResource(R.drawable.shape_receptionist_allocation_state_gray_bg);
                        allocation.setBackgroundResource(R.drawable.shape_receptionist_allocation_gray_bg);
                        // Listeners are cleared because recycled holders would otherwise keep the
                        // click handler from an earlier idle row.
                        allocation.setOnClickListener(null);
                    }
                } else {
                    state.setText("已下班");
                    state.setBackgroundResource(R.drawable.shape_receptionist_allocation_state_gray_bg);
                    allocation.setBackgroundResource(R.drawable.shape_receptionist_allocation_gray_bg);
                    allocation.setOnClickListener(null);
                }

                sort.setText(bean.member_career);
            }

            @Override public int getItemCount() {
                return mList.size();
            }
        };
        mAllocationRecycler.setAdapter(mAdapter);

    }

    final void postAllocation(String receptId, String saleId, String userId, String storeId, TextView state, TextView allocation) {
        // Success changes only the two views passed in; the bean in mList keeps its values, and
        // the row is drawn from them when it is bound again.
        mModel.postAllocation(receptId, saleId, userId, storeId, new BaseModel.BaseModelIB() {
            @Override public void successful(Object object) {
                state.setText("接待中");
                state.setBackgroundResource(R.drawable.shape_receptionist_allocation_state_gray_bg);
                allocation.setOnClickListener(null);
                allocation.setBackgroundResource(R.drawable.shape_receptionist_allocation_gray_bg);
            }

            @Override public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());
            }
        });
    }

    private void getReceptionList(int page) {
        mModel.getReceptionList(page, new BaseModel.BaseModelIB() {
            @Override public void successful(Object object) {
                // mPage follows the pages shown, so a failed request leaves it unchanged.
                mPage = page;
                // The model returns the rows of the requested page as an ArrayList.
                List<TheatyReceptionAllocationBean> list = (ArrayList<TheatyReceptionAllocationBean>) object;
                // Fewer than 10 rows marks the last page: a page of 10 rows leaves load-more on,
                // while a page of 7 turns it off and sets no-more-data.
                if (list.size() < 10) {
                    isNextPage = false;
                    mSmartRefresh.setNoMoreData(true);
                } else {
                    isNextPage = true;
                    mSmartRefresh.setNoMoreData(false);
                }

                if (mSmartRefresh.isRefreshing()) {
                    mSmartRefresh.finishRefresh();
                }

                // Load-more appends the page; refresh and the first load replace the list with the
                // returned one.
                if (mSmartRefresh.isLoading()) {
                    mSmartRefresh.finishLoadMore();
                    mList.addAll(list);
                } else {
                    mList.clear();
                    mList = list;
                }

                // The empty image follows the whole list, not only the new page.
                if (mList.size() == 0) {
                    mEmptyImg.setVisibility(View.VISIBLE);
                } else {
                    mEmptyImg.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override public void failed(ResultsModel resultsModel) {
                ToastUtils.show(resultsModel.getErrorMsg());
                // Both are finished as failed, since either a refresh or a load-more may have
                // started this request.
                mSmartRefresh.finishRefresh(false);
                mSmartRefresh.finishLoadMore(false);
            }
        });
    }

    /**
     * Supplies the model that both requests call through mModel.
     */
    @Override protected ReceptionistAllocationModel createModel() {
        return new ReceptionistAllocationModel(this);
    }

    /**
     * Once the last page is reached, no request is made. The next page is asked; mPage follows
     * when it arrives.
     */
    @Override public void onLoadMore(RefreshLayout refreshlayout) {
        if (isNextPage) {
            getReceptionList(mPage + 1);
        }
    }

    /**
     * Always asks for page 1; on success the list is replaced and mPage becomes 1.
     */
    @Override public void onRefresh(RefreshLayout refreshlayout) {
        getReceptionList(1);
    }


}
