/*
 * Lets the user search property companies by name and pick one, returning its name and id to the
 * calling screen. A keyboard search stores the keyword, resets to page 1 and calls
 * getPropertyCompanyList, which shows a loading dialog, writes the keyword and paging values into
 * the shared request object base and hands it to the register business layer with two message
 * codes. The reply arrives in myHandlerUtils, which either merges the page into companys and the
 * adapter or rolls the page counter back. Pull-down and pull-up rerun the request with the stored
 * keyword, and tapping a row finishes the activity with that company.
 */
package com.talmerix.cloudproperty.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.register.adapter.ChoosePropertyCompanyAdapter;
import com.talmerix.cloudproperty.register.biz.RegisterBiz;
import com.talmerix.cloudproperty.register.bizimpl.RegisterBizImpl;
import com.talmerix.cloudproperty.register.vo.PropertyCompanyVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchPropertyCompanyActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;

    private EditText etSearchPropertyCompany;
    private PullToRefreshListView listCompany;

    // 数据
    private RegisterBiz registerBiz;
    /**
     * Holds the last parsed reply; replaced each time a page comes back.
     */
    private PropertyCompanyVo propertyCompanyVo;
    /**
     * Request wrapper reused for every call; getPropertyCompanyListParams adds the current keyword
     * and paging values to it before each send.
     */
    private RequestDataBase base;
    /**
     * Backing list shared with the adapter: page 1 clears it, later pages append to it, and item
     * clicks index into it.
     */
    private List<PropertyCompanyVo.DataBean.ListBean> companys;
    private ChoosePropertyCompanyAdapter adapter;
    private CommonLoadingDialog commonLoadingDialog;

    // 分页
    private int page = 1;
    /**
     * Last page whose reply was merged. The second message code restores page to it: if page 2
     * loaded and a pull-up for page 3 fails, page drops back to 2 and the next pull-up asks for 3
     * again.
     */
    private int cachePage = 1;
    private int pageSize = 10;
    /**
     * Total page count from the latest reply; compared with page to decide whether pull-up stays
     * enabled.
     */
    private long totalPage = 0;
    // 列表为空显示的view
    private View emptyView;
    /**
     * Last accepted search term, reused by both pull directions so paging stays on the same query.
     */
    private String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_searchpropertycompany);
        initView();
        initData();
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(onClickListener);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.str_search_property_company);

        etSearchPropertyCompany = (EditText) findViewById(R.id.etSearchPropertyCompany);
        etSearchPropertyCompany.setOnEditorActionListener(onEditorActionListener);
        listCompany = (PullToRefreshListView) findViewById(R.id.listCompany);
        // Only pull-down is allowed until a reply reports more pages than the one loaded.
        listCompany.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listCompany.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新，从第一页重新加载
                page = 1;
                getPropertyCompanyList(keyWord);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载，page++
                page++;
                getPropertyCompanyList(keyWord);
            }
        });
        // Inflated once and attached as the list's empty view only when companys ends up empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.common_no_data, null);
    }

    @Override
    public void initData() {
        commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setLoadingText("");

        companys = new ArrayList<PropertyCompanyVo.DataBean.ListBean>();
        // The adapter gets the same list instance that later pages are added to.
        adapter = new ChoosePropertyCompanyAdapter(this, companys);
        listCompany.setAdapter(adapter);
        listCompany.setOnItemClickListener(onItemClickListener);
        registerBiz = RegisterBizImpl.getInstance();
        base = new RequestDataBase();
        propertyCompanyVo = new PropertyCompanyVo();
    }

    /**
     * 获取物业公司列表
     */
    private void getPropertyCompanyList(String searchWord) {
        // The dialog is dismissed by both handler branches.
        commonLoadingDialog.show();
        getPropertyCompanyListParams(searchWord);
        // The reply reaches myHandlerUtils with what set to one of the two codes passed here; the
        // first leads to disposeGetPropertyCompanyList, the second to the rollback branch.
        registerBiz.getPropertyCompanyList(myHandlerUtils, 65537, 65538, base, PropertyCompanyVo.class);
    }

    /**
     * 获取物业公司列表参数
     */
    private void getPropertyCompanyListParams(String searchWord) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fullName", searchWord);
            // page is read at send time, so callers must set it before calling.
            obj.put("pageNumber", page);
            obj.put("pageSize", pageSize);
            base.addData(obj);
            LogUtil.info(SearchPropertyCompanyActivity.class.getSimpleName(), base.toString());

        } catch (Exception ex) {
            LogUtil.error(ChoosePropertyCompanyActivity.class.getSimpleName(), ex.getMessage());
        }
    }

    /**
     * 封装返回物业公司列表数据
     */
    private void disposeGetPropertyCompanyList(Message msg) {
        // Nothing is merged if the message or its payload is null; the empty-view check and dialog
        // dismissal below still run.
        if (null != msg && null != msg.obj) {
            listCompany.onRefreshComplete();
            propertyCompanyVo = (PropertyCompanyVo) msg.obj;
            if (null != propertyCompanyVo.getData() && null != propertyCompanyVo.getData().getList()) {
                totalPage = propertyCompanyVo.getData().getTotalPage();
                // On page 1 the old results are dropped, so a new search or pull-down replaces the
                // list instead of adding to it.
                if (1 == page) {
                    companys.clear();
                }
                cachePage = page;
                companys.addAll(propertyCompanyVo.getData().getList());
                adapter.updateData(companys);
                // With totalPage 3, page 1 or 2 switches to BOTH to allow pull-up, while page 3
                // goes back to pull-down only.
                if (totalPage <= page) {
                    listCompany.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listCompany.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        }
        if (null == companys || companys.size() == 0) {
            listCompany.setEmptyView(emptyView);
        }
        commonLoadingDialog.dismiss();
    }

    private MyHandlerUtils myHandlerUtils = new MyHandlerUtils(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the reply if the handler's activity reference no longer resolves or the
            // activity is finishing, so late replies don't touch views of a closed screen.
            if (null != myHandlerUtils && null != myHandlerUtils.mactivity && null != myHandlerUtils.mactivity.get() && !isFinishing()) {
                switch (msg.what) {
                    case 65537:
                        disposeGetPropertyCompanyList(msg);
                        break;
                    case 65538:
                        // Undoes the increment made by a pull-up, so the failed page is requested
                        // again next time.
                        page = cachePage;
                        listCompany.onRefreshComplete();
                        // Pull-up stays disabled after a failed request until a later reply shows
                        // more pages.
                        listCompany.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        emptyView.setVisibility(View.VISIBLE);
                        if (null == companys || companys.size() == 0) {
                            listCompany.setEmptyView(emptyView);
                        }
                        commonLoadingDialog.dismiss();
                        break;
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    break;
            }
        }
    };
    /**
     * 搜索框搜索动作
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isFinish = false;
            // Only the keyboard's search action is handled; other actions return false and keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etSearchPropertyCompany.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Accepts 2 to 30 characters inclusive: one character or 31 shows a toast and
                // sends nothing.
                if (etSearchPropertyCompany.getText().toString().length() <= 30 && etSearchPropertyCompany.getText().toString().length() >= 2) {
                    keyWord = etSearchPropertyCompany.getText().toString();
                    page = 1;
                    getPropertyCompanyList(keyWord);
                } else {
                    ToastUtils.showToast(SearchPropertyCompanyActivity.this, R.string.str_community_name_error);
                }
                // Returning true marks the search action as consumed even when the input was
                // rejected.
                isFinish = true;
            }
            return isFinish;
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            // The click position counts the list's leading header row, so position - 1 is the
            // index into companys.
            intent.putExtra("companyName", companys.get(position - 1).getFullName());
            intent.putExtra("companyId", companys.get(position - 1).getId());
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };
}
