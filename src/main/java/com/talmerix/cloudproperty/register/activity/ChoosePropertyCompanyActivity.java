/*
 * Shows a pull-to-refresh, page-by-page list of property companies fetched through RegisterBiz and
 * returns the one the user picks to the caller. The company passed in as companyId is shown
 * checked, and the passed-in companyName is shown as the current choice. The handler routes the
 * async result to a success or failure method. Those methods share page, cachePage and totalPage
 * to grow or reset the list and to decide whether pulling up is allowed. The search icon opens
 * SearchPropertyCompanyActivity, and its pick is forwarded back the same way.
 */
package com.talmerix.cloudproperty.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.register.adapter.ChoosePropertyCompanyAdapter;
import com.talmerix.cloudproperty.register.biz.RegisterBiz;
import com.talmerix.cloudproperty.register.bizimpl.RegisterBizImpl;
import com.talmerix.cloudproperty.register.vo.PropertyCompanyVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择物业公司
 */
public class ChoosePropertyCompanyActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView imgRight;
    private PullToRefreshListView listCompany;
    private TextView tvNowChoosePropertyCompanyName;
    /**
     * Inflated without a parent and attached as the list's empty view only when no companies are
     * loaded.
     */
    private View emptyView;
    /**
     * Shown before the first request and dismissed by both the success and failure handlers.
     */
    private CommonLoadingDialog commonLoadingDialog;

    /**
     * A single request object reused for every page request; each call adds fresh parameters to
     * it.
     */
    private RequestDataBase base;
    private RegisterBiz registerBiz;
    /**
     * Replaced by each response object. The instance created in initData is only a placeholder.
     */
    private PropertyCompanyVo propertyCompanyVo;
    /**
     * The same list instance is given to the adapter and passed again to updateData after each
     * change.
     */
    private List<PropertyCompanyVo.DataBean.ListBean> companys; //列表
    private ChoosePropertyCompanyAdapter adapter; //适配器
    /**
     * Starts as "" so the equals check against each item's id never runs on null. It is replaced
     * only by a non-empty extra.
     */
    private String companyId = ""; //公司id
    /**
     * Set before each request: 1 on pull-down, incremented on pull-up.
     */
    private int page = 1; //页码
    /**
     * Last page that loaded successfully. Both failure paths roll page back to it, so a failed
     * pull-up can be retried on the same page number.
     */
    private int cachePage = 1; //缓存页码
    private int pageSize = 10; //每页显示多少条信息
    /**
     * Taken from each successful response. It decides whether pull-up stays enabled.
     */
    private long totalPage = 0; //总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_choosepropertycompany);

        initView();
        initData();
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(onClickListener);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.str_choose_property_company);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setVisibility(View.GONE);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        imgRight.setImageResource(R.mipmap.img_search);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(onClickListener);
        listCompany = (PullToRefreshListView) findViewById(R.id.listCompany);
        listCompany.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the success handler clear the list before adding
                // results, so a refresh replaces the data instead of appending.
                page = 1;
                getPropertyCompanyList("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. A failure restores it from cachePage.
                page++;
                getPropertyCompanyList("");
            }

        });
        emptyView = LayoutInflater.from(this).inflate(R.layout.common_no_data, null);
        tvNowChoosePropertyCompanyName = (TextView) findViewById(R.id.tvNowChoosePropertyCompanyName);
    }

    @Override
    public void initData() {
        commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setLoadingText("");
        commonLoadingDialog.show();

        String companyName = getIntent().getStringExtra("companyName");
        if (!TextUtils.isEmpty(companyName)) {
            tvNowChoosePropertyCompanyName.setText(companyName);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("companyId"))) {
            companyId = getIntent().getStringExtra("companyId");
        }

        companys = new ArrayList<>();
        adapter = new ChoosePropertyCompanyAdapter(this, companys);
        listCompany.setAdapter(adapter);
        listCompany.setOnItemClickListener(onItemClickListener);

        this.registerBiz = RegisterBizImpl.getInstance();
        base = new RequestDataBase();
        propertyCompanyVo = new PropertyCompanyVo();
        // The first load uses an empty search word and page 1.
        getPropertyCompanyList("");
    }

    /**
     * 获取物业公司列表
     */
    private void getPropertyCompanyList(String searchWord) {
        getPropertyCompanyListParams(searchWord);
        // The result arrives on myHandlerUtils: 65537 goes to disposeGetPropertyCompanyList and
        // 65538 goes to getPropertyCompanyFail.
        this.registerBiz.getPropertyCompanyList(myHandlerUtils, 65537, 65538, this.base, PropertyCompanyVo.class);
    }

    /**
     * 获取物业公司列表请求参数
     */
    private void getPropertyCompanyListParams(String searchWord) {
        // The request parameters are fullName, pageNumber and pageSize. If building them throws,
        // the error is only logged and getPropertyCompanyList still sends the request.
        try {
            JSONObject obj = new JSONObject();
            obj.put("fullName", searchWord);
            obj.put("pageNumber", page);
            obj.put("pageSize", pageSize);
            this.base.addData(obj);
        } catch (Exception ex) {
            LogUtil.error(ChoosePropertyCompanyActivity.class.getSimpleName(), ex.getMessage());
        }
    }

    /**
     * 处理获取物业公司列表信息
     *
     * @param msg
     */
    private void disposeGetPropertyCompanyList(Message msg) {
        // A response with a null obj changes nothing except the empty-view check and dismissing
        // the dialog.
        if (msg != null && msg.obj != null) {
            listCompany.onRefreshComplete();
            propertyCompanyVo = (PropertyCompanyVo) msg.obj;
            // Success requires the string code "0" and a non-null data block. Any other response
            // only rolls page back.
            if ("0".equals(propertyCompanyVo.getCode()) && propertyCompanyVo.getData() != null) {
                totalPage = propertyCompanyVo.getData().getTotalPage();
                //清空页面显示数据
                if (1 == page) {
                    companys.clear();
                }
                cachePage = page;
                companys.addAll(propertyCompanyVo.getData().getList());
                // Scans the whole accumulated list, earlier pages included, so the preselected
                // company stays checked wherever it appears.
                for (PropertyCompanyVo.DataBean.ListBean vo : companys) {
                    if (this.companyId.equals(vo.getId())) {
                        vo.setChecked(true);
                    }
                }
                this.adapter.updateData(companys);
                // Example: totalPage 3. After page 2 the mode is BOTH; after page 3 it is
                // PULL_FROM_START, so pulling up stops.
                if (totalPage <= page) { //当前页与总页数相同 取消上拉
                    listCompany.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    //可以上拉,也可以下拉
                    listCompany.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                page = cachePage;
            }
        }
        // Runs on both branches, so an empty first page or a failed first response shows the
        // no-data view.
        if (companys == null || companys.size() == 0) {
            listCompany.setEmptyView(emptyView);
        }
        commonLoadingDialog.dismiss();
    }

    /**
     * 获取物业公司列表失败
     */
    private void getPropertyCompanyFail() {
        // Besides restoring the page, this disables pull-up, so the user retries by pulling down
        // from the start.
        page = cachePage;
        listCompany.onRefreshComplete();
        listCompany.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        emptyView.setVisibility(View.VISIBLE);
        if (companys == null || companys.size() == 0) {
            listCompany.setEmptyView(emptyView);
        }
        commonLoadingDialog.dismiss();
    }

    private MyHandlerUtils myHandlerUtils = new MyHandlerUtils(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped when the activity held by the handler is gone or the activity
            // is finishing, so views are not touched after leaving the screen.
            if (ChoosePropertyCompanyActivity.this.myHandlerUtils != null && ChoosePropertyCompanyActivity.this.myHandlerUtils.mactivity != null && ChoosePropertyCompanyActivity.this.myHandlerUtils.mactivity.get() != null && !isFinishing()) {
                switch (msg.what) {
                    case 65537:
                        disposeGetPropertyCompanyList(msg);
                        break;
                    case 65538:
                        getPropertyCompanyFail();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    break;
                case R.id.imgRight:
                    Intent intent = new Intent(ChoosePropertyCompanyActivity.this, SearchPropertyCompanyActivity.class);
                    // Request code 4097 ties the search result to the handling in
                    // onActivityResult.
                    startActivityForResult(intent, 4097);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 列表点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            // Positions are offset by one for the list's header row, so position - 1 indexes
            // companys.
            intent.putExtra("companyName", companys.get(position - 1).getFullName());
            intent.putExtra("companyId", companys.get(position - 1).getId());
            // The caller reads the companyName and companyId extras from this result.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                // Null data, e.g. the search screen closed without a pick, leaves this screen
                // open. Otherwise the search pick is passed straight back to this screen's caller.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("companyName", data.getStringExtra("companyName"));
                    intent.putExtra("companyId", data.getStringExtra("companyId"));
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
