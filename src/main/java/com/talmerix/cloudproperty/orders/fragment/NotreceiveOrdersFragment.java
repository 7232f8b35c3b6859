/*
 * Lists orders the server returns for accepectStatus 0 and serviceStatus 1, ten per page, and lets
 * the user narrow them by order type, date range or phone number. loadOrders and searchOrders each
 * POST a JSON body and pass the reply to listener objects built around this fragment. setOrders
 * then uses currentPage and isLoadingMore to decide whether a page replaces the list or extends
 * it. The fragment is cached in a static field and keeps its inflated view, so its widgets are
 * found once and reused. Its host must be a WorkBenchActivity.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.util.StringCheckUtil;
import com.talmerix.cloudproperty.orders.adapter.OrderListAdapter;
import com.talmerix.cloudproperty.orders.adapter.SpinnerListAdapter;
import com.talmerix.cloudproperty.vo.LoadInfoVo;
import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotreceiveOrdersFragment extends Fragment implements
		View.OnClickListener {

	// 选择器布局
	PopupWindow spinnerPopup;
	public int totalPages;
	/**
	 * Page last requested. The code here sets it to 1 before every reload or search, because
	 * setOrders only replaces the list when it is 1.
	 */
	public int currentPage;
	/**
	 * When true, onCreateView and onResume reload page 1 even though orders are already shown.
	 */
	public boolean refreshOnResume = false;
	/**
	 * While true, setOrders appends results even when currentPage is 1.
	 */
	boolean isLoadingMore = false;
	List<OrderVo> orders;
	OrderListAdapter adapter;
	PullToRefreshListView listView;

	String searchPhone = "";
	String searchType = "";
	String beginDate = "";
	String endDate = "";

	// 通知badge
	private FrameLayout distributeBadgeLayout;
	private FrameLayout receiveBadgeLayout;
	private TextView distributeBadgeText;
	private TextView receiveBadgeText;

	/**
	 * Shared through getInstance, so the same fragment comes back with its view and orders until
	 * clearInstance runs.
	 */
	private static NotreceiveOrdersFragment instance;
	private View rootView;
	static LinearLayout searchLayout;
	LinearLayout timeLayout;
	TextView searchTypeView;
	EditText phoneEditText;
	TextView orderTypeView;

	String[] filterTitles = { "订单类型", "时间", "手机号码" };

	public NotreceiveOrdersFragment() {
		super();
	}

	public static NotreceiveOrdersFragment getInstance() {

		if (instance == null) {
			instance = new NotreceiveOrdersFragment();
		}
		return instance;
	}

	// 显示下来列表

	private void showSpinner(View spinnerLayout, List<Object> filterItems,
			String tag) {

		// Builds the popup and its list adapter once and reuses them, resizing the popup to the
		// anchor's width on each call. A call made while the popup is showing dismisses it
		// instead, so one method both opens and closes it. On later calls only the adapter's items
		// and tag change, which lets one popup serve both the search type list and the service
		// list.
		int width = spinnerLayout.getWidth();

		if (spinnerPopup == null) {

			View popupVeiw = getActivity().getLayoutInflater().inflate(
					R.layout.select_spinner_list, null);

			spinnerPopup = new PopupWindow(popupVeiw, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			spinnerPopup.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));

			spinnerPopup.setFocusable(true);
			spinnerPopup.setOutsideTouchable(true);

		}

		spinnerPopup.setWidth(width);

		if (!spinnerPopup.isShowing()) {
			spinnerPopup.showAsDropDown(spinnerLayout, 0, 0);
		} else {
			spinnerPopup.dismiss();
		}

		ListView listView = (ListView) spinnerPopup.getContentView()
				.findViewById(R.id.lv_spinner_list);

		SpinnerListAdapter adapter = (SpinnerListAdapter) listView.getAdapter();

		if (adapter == null) {

			adapter = new SpinnerListAdapter(filterItems, getActivity(), tag);
			adapter.setType(tag);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(itemClickListener);

		} else {
			adapter.setType(tag);
			adapter.setList(filterItems);
			adapter.notifyDataSetChanged();
		}

	}

	// 设置Badge
	private void updateBadge(String count, FrameLayout badgeLayout,
			TextView badgeText) {
		// Nothing happens before setBadgeViews. A count shows only if it is a number above zero:
		// "7" shows 7 and "150" shows 99+, while "0" or non-numeric text hides the badge.
		if (badgeLayout != null) {
			if (!StringCheckUtil.isEmpty(count)
					&& StringCheckUtil.isNumber(count)
					&& Integer.valueOf(count) > 0) {

				badgeLayout.setVisibility(View.VISIBLE);

				if (Integer.valueOf(count) > 99) {
					badgeText.setText("99+");
				} else {
					badgeText.setText(count);
				}

			} else {
				badgeLayout.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * optString gives an empty string for a missing key, so an absent counter hides its badge.
	 */
	void updateBadges(JSONObject response) {

		updateBadge(response.optString("noDistributeNum"),
				distributeBadgeLayout, distributeBadgeText);

		updateBadge(response.optString("noReceiveNum"), receiveBadgeLayout,
				receiveBadgeText);

	}

	private Response.Listener<JSONObject> createSuccessListener(final int pageFrom) {
		return new NotreceiveOrdersResponseListener(this);
	}

	/**
	 * Runs once per instance from onCreateView, after rootView is inflated. It finds the search
	 * widgets and the list, attaches their listeners and also queues the first page.
	 */
	private void initViews() {

		// 搜索
		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);

		searchTypeView = (TextView) rootView
				.findViewById(R.id.tv_search_type);

		// 电话
		phoneEditText = (EditText) rootView
				.findViewById(R.id.et_search_phone);
		// 类型
		orderTypeView = (TextView) rootView
				.findViewById(R.id.tv_order_type);
		// 时间
		timeLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_search_time);

		phoneEditText.setOnEditorActionListener(editorActionListener);
		// 单击监听
		searchTypeView.setOnClickListener(this);
		orderTypeView.setOnClickListener(this);
		rootView.findViewById(R.id.ibtn_search_phone).setOnClickListener(this);

		// 列表
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_listview);

		adapter = new OrderListAdapter(getActivity(), orders);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new NotreceiveOrderItemClickListener(
				this));

		timeLayout.setOnClickListener(this);

		// 搜索键盘监听
		phoneEditText.setOnEditorActionListener(editorActionListener);

		// 初次加载
		loadOrders(1);

		listView.setOnRefreshListener(new NotreceiveRefreshListener(this));

	}

	// 加载订单
	public void loadOrders(int pageFrom) {

		// Every body value is sent as a string: page number, page size 10, the status filters, and
		// the community and user ids from LoadInfoVo. Each attempt times out after 5000 ms and
		// uses Volley's default retry count and backoff.
		String url = AppConfig.getServerUrl(getActivity())
				+ "/mobileInterface/property/management/propertyOrderList";
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("curPage", String.valueOf(pageFrom));
			jsonObject.put("pageSize", String.valueOf(10));
			jsonObject.put("accepectStatus", String.valueOf(0));
			jsonObject.put("serviceStatus", String.valueOf(1));
			jsonObject.put("communityCode", LoadInfoVo.getInstance()
					.getCommunityCode());
			jsonObject.put("smallCommunityCode", LoadInfoVo.getInstance()
					.getSmallCommunityCode());
			jsonObject.put("companyUserId", LoadInfoVo.getInstance()
					.getCompanyUserId());
			jsonObject.put("userId", LoadInfoVo.getInstance().getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("URL:" + url + ",param:" + jsonObject.toString());
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonObject,
				createSuccessListener(9999), createErrorListener());

		objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.addRequest(objectRequest, this);
	}

	// 搜索订单
	public void searchOrders(int pageFrom, String orderType, String beginTime,
			String endTime, String telphone) {

		// Sends the same base body to the search endpoint. Each filter is added only while its
		// input is shown, and isShown is false when the view or any ancestor is hidden, so a
		// closed search bar sends no filters.
		String url = AppConfig.getServerUrl(getActivity())
				+ "/mobileInterface/property/management/searchPropertyOrderList";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("curPage", String.valueOf(pageFrom));
			jsonObject.put("pageSize", String.valueOf(10));
			jsonObject.put("communityCode", LoadInfoVo.getInstance()
					.getCommunityCode());
			jsonObject.put("smallCommunityCode", LoadInfoVo.getInstance()
					.getSmallCommunityCode());
			jsonObject.put("companyUserId", LoadInfoVo.getInstance()
					.getCompanyUserId());
			jsonObject.put("userId", LoadInfoVo.getInstance().getUserId());
			jsonObject.put("accepectStatus", "0");
			jsonObject.put("serviceStatus", "1");

			if (phoneEditText.isShown()) {
				jsonObject.put("phoneNumber", telphone);
			}
			// The phone search passes null here, and org.json removes a key put with a null value,
			// so orderType is then left out.
			if (orderTypeView.isShown()) {
				jsonObject.put("orderType", orderType);
			}
			if (timeLayout.isShown()) {
				jsonObject.put("beginDate", beginTime);
				// Appending 23:59:59 keeps orders from the whole last day inside the range.
				jsonObject.put("endDate", endTime + " 23:59:59");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("URL:" + url + ",param:" + jsonObject.toString());
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				Request.Method.POST, url, jsonObject,
				createSuccessListener(8888), createErrorListener());

		objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.addRequest(objectRequest, this);

	}

	public void setBadgeViews(FrameLayout distributeLayout, FrameLayout receiveLayout,
			TextView distributeText, TextView receiveText) {

		distributeBadgeLayout = distributeLayout;
		receiveBadgeLayout = receiveLayout;

		distributeBadgeText = distributeText;
		receiveBadgeText = receiveText;

	}

	/**
	 * A page 1 result outside a load-more replaces the list and sets the adapter on the list view
	 * again. Any other page is appended, creating the list if needed and skipping a null page. For
	 * example, 10 shown orders plus a second page of 10 leave 20.
	 */
	public void setOrders(List<OrderVo> orders) {
		if (currentPage == 1 && !isLoadingMore) {
			this.orders = orders;
			adapter.setList(this.orders);
			listView.setAdapter(adapter);
		} else {
			if (this.orders == null) {
				this.orders = new ArrayList<OrderVo>();
				adapter.setList(this.orders);
			}
			if (orders != null) {
				this.orders.addAll(orders);
			}

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The next getInstance call then builds a new fragment with a fresh view.
	 */
	public void clearInstance() {
		instance = null;
	}

	/**
	 * Closing the bar clears every criterion and reloads page 1 without filters. Opening it shows
	 * the first filter title and an empty order type field.
	 */
	public void toggleSearch() {

		if (searchLayout.isShown()) {
			searchLayout.setVisibility(View.GONE);
			resetSearch();
			currentPage = 1;
			loadOrders(1);
			// 加载全部
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			searchTypeView.setText(filterTitles[0]);
			orderTypeView.setVisibility(LinearLayout.VISIBLE);
			orderTypeView.setText("");
		}

	}

	public void resetSearch() {
		TextView startTime = (TextView) timeLayout
				.findViewById(R.id.tv_start_time);
		TextView endTime = (TextView) timeLayout.findViewById(R.id.tv_end_time);

		phoneEditText.setText("");
		orderTypeView.setText("");
		startTime.setText("");
		endTime.setText("");

		beginDate = "";
		endDate = "";
		searchType = "";
		searchPhone = "";

	}

	// errorListener
	protected Response.ErrorListener createErrorListener() {
		return new NotreceiveOrdersErrorListener(this);
	}

	// 单击事件处理
	@Override
	public void onClick(View v) {

		// The cast needs a WorkBenchActivity host, which supplies filterItems, serviceList and the
		// date range dialog.
		final WorkBenchActivity context = (WorkBenchActivity) getActivity();

		switch (v.getId()) {
		case R.id.tv_search_type:
			showSpinner(v, context.filterItems, "labelSearchTag");
			break;

		case R.id.tv_order_type:
			// 加入工单类型
			List<Object> tempList = new ArrayList<Object>();
			tempList.addAll(context.serviceList);
			showSpinner(v, tempList, "serviceSearchTag");
			break;

		case R.id.ibtn_search_phone:
			searchPhone = phoneEditText.getText().toString();
			currentPage = 1;
			// The phone search starts at page 1, with the other criteria passed as null.
			searchOrders(1, null, null, null, searchPhone);
			// 隐藏键盘
			AppConfig.hideKeyboard(getActivity());
			break;

		case R.id.ll_search_time:
			final TextView startTime = (TextView) timeLayout
					.findViewById(R.id.tv_start_time);
			final TextView endTime = (TextView) timeLayout
					.findViewById(R.id.tv_end_time);
				context.showDateRangeDialog(startTime.getText().toString(), endTime.getText()
                        .toString(), new NotreceiveTimeSelectListener(this));
			break;

		default:
			break;
		}

	}

	// spinner单击监听
	AdapterView.OnItemClickListener itemClickListener = new NotreceiveSpinnerItemClickListener(
			this);

	// 搜索软键盘监听
	TextView.OnEditorActionListener editorActionListener = new NotreceiveSearchEditorListener(
			this);

	/**
	 * Inflation and initViews happen only on the first call; later calls return the same rootView
	 * with its widgets and list as they were. Before it is returned, removeAllViewsInLayout
	 * empties its old parent entirely, not just this view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_notorders, null);

			initViews();

		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 否则会发生这个rootView已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		// 依据条件刷新(当订单内容为空，不管"refresh on resume"就刷一下好了)
		if (orders == null || orders.size() == 0) {
			currentPage = 1;
			loadOrders(1);
		} else if (refreshOnResume) {
			// 有内容时需要判断refresh on Resume
			currentPage = 1;

			loadOrders(1);
		}

		return rootView;

	}

	/**
	 * Applies the same reload rule as onCreateView each time the fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (orders == null || orders.size() == 0) {
			// 首次加载和服务器无返回时需要加载
			currentPage = 1;
			loadOrders(1);
		} else if (refreshOnResume) {
			// 有内容时需要判断refresh on Resume
			currentPage = 1;

			loadOrders(1);
		}

	}

}
