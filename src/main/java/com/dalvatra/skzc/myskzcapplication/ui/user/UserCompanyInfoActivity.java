/*
 * Shows the saved store's name, detail and service text, read through SPutils under the key
 * store_info, and closes the screen when the back button is tapped.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.UiActivity;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserCompanyListBean;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;

public class UserCompanyInfoActivity extends UiActivity {
    @BindView(R.id.user_company_name)
    TextView mCompanyName;
    @BindView(R.id.user_company_info)
    TextView mCompanyInfo;
    @BindView(R.id.user_company_service_type)
    TextView mCompanyServiceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_company_info;
    }

    /**
     * No title bar is built here; the layout supplies its own back button, bound to onViewClicked.
     */
    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void initView() {
        // A null result leaves the three text views with whatever text the layout gives them.
        UserCompanyListBean companyListBean = SPutils.get(this, "store_info", UserCompanyListBean.class);
        if (companyListBean != null) {
            mCompanyName.setText(companyListBean.store_name);
            mCompanyInfo.setText(companyListBean.store_detail);
            mCompanyServiceType.setText(companyListBean.store_service);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        finish();
    }
}
