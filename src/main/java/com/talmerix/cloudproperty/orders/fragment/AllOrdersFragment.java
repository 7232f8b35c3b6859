/*
 * Shows a pull-to-refresh list of property orders loaded from the server one page at a time, with
 * a search bar that filters by order type, date range or phone number. One shared instance keeps
 * its inflated view and order list between showings. loadPage and searchOrders both post a JSON
 * request, and createListener handles each response: it updates the two badge counts and passes
 * the parsed orders to setOrders, where currentPage_home decides whether they replace or extend
 * the list. isSearching is set by searchOrders and cleared by resetSearch, and it makes
 * pull-to-refresh repeat the last search instead of the plain listing.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.orders.adapter.OrderListAdapter;
import com.talmerix.cloudproperty.orders.adapter.SpinnerListAdapter;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.util.StringCheckUtil;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.talmerix.cloudproperty.vo.LoadInfoVo;
import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.workbench.DateRangeCallback;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrdersFragment extends Fragment implements View.OnClickListener {
	/**
	 * Backs getInstance and is cleared only by clearInstance, so until then every caller gets the
	 * same fragment with its cached view and orders.
	 */
	private static AllOrdersFragment instance;
	private View rootView;
	PullToRefreshListView listView;

	OrderListAdapter orderAdapter;
	/**
	 * Stays null until the first successful response; a page-1 response replaces it and later
	 * pages append to it.
	 */
	List<OrderVo> orders;

	/**
	 * Static, so every instance shares it; toggleSearch reads whether it is shown to decide
	 * between opening and closing the search bar.
	 */
	static LinearLayout searchLayout;
	TextView searchTypeView;
	EditText searchPhoneEdit;
	ImageButton searchPhoneButton;

	TextView orderTypeView;

	LinearLayout timeLayout;

	PopupWindow spinnerPopup;

	// 待分配，待接收数量
	private FrameLayout noDistributeLayout;
	private FrameLayout noReceiveLayout;
	private TextView noDistributeText;
	private TextView noReceiveText;

	/**
	 * The search criteria last applied. Pull-to-refresh sends them again while isSearching is
	 * true, and resetSearch sets all four back to empty strings.
	 */
	String phone = "";
	String endDate = "";
	String beginDate = "";
	String orderType = "";

	// 控制是哪一页刷新
	public int refreshMode_home;
	/**
	 * Pull-to-refresh reads this value: 1 and 2 both reload page 1 (2 is reset to 1 first), 99
	 * sends no request, and any other value returns without doing anything. setOrders replaces the
	 * list only when it is 1.
	 */
	public int currentPage_home;

	/**
	 * When true, every onCreateView and onResume reloads page 1 even if orders are already cached.
	 */
	public boolean reloadOnShow = false;

	/**
	 * Chooses whether a pull-to-refresh calls searchOrders or loadPage.
	 */
	boolean isSearching = false;

	/**
	 * Creates the shared fragment on the first call and returns the same one until clearInstance
	 * resets it.
	 */
	public static AllOrdersFragment getInstance() {
		if (null == instance) {
			instance = new AllOrdersFragment();
		}
		return instance;
	}

	/**
	 * 
	 * @param triggerView
	 *            弹出位置的视图，其宽度即下拉框宽度
	 * @param list
	 *            填充对象
	 * @param type
	 *            下拉框类型
	 */
	private void showSpinnerPopup(View triggerView, List<Object> list,
			String type) {

		// The popup is built once and reused, but its width is reset on every call so it matches
		// whichever trigger view opened it.
		int width = triggerView.getWidth();
		if (spinnerPopup == null) {

			View spinnerView = getActivity().getLayoutInflater().inflate(
					R.layout.select_spinner_list, null);
			spinnerPopup = new PopupWindow(spinnerView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// A transparent background drawable, together with focusable and outside-touchable,
			// lets a tap outside the popup dismiss it.
			spinnerPopup.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			spinnerPopup.setFocusable(true);
			spinnerPopup.setOutsideTouchable(true);
		}
		spinnerPopup.setWidth(width);
		// Tapping the trigger while the popup is open closes it, and the adapter below is still
		// updated either way.
		if (!spinnerPopup.isShowing()) {
			spinnerPopup.showAsDropDown(triggerView, 0, 0);
		} else {
			spinnerPopup.dismiss();
		}

		ListView listView = (ListView) spinnerPopup.getContentView()
				.findViewById(R.id.lv_spinner_list);
		SpinnerListAdapter adapter = (SpinnerListAdapter) listView.getAdapter();
		// The first call creates the adapter and attaches spinnerItemClickListener. Later calls
		// reuse it and swap in the new type and list, so one popup serves both the label list and
		// the service list.
		if (adapter == null) {
			adapter = new SpinnerListAdapter(list, getActivity(), type);
			adapter.setType(type);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(spinnerItemClickListener);
		} else {
			adapter.setType(type);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener spinnerItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			WorkBenchActivity activity = (WorkBenchActivity) getActivity();
			SpinnerListAdapter adapter = (SpinnerListAdapter) parent
					.getAdapter();
			// The adapter's type tells which list the tapped position indexes:
			// activity.filterItems for labels, activity.serviceList for services.
			if(adapter.type.equals("labelSearchTag")) {
				searchTypeView.setText(activity.filterItems.get(position).toString());
				// compareTo returns 0 only for an exact match. Picking the order-type label shows
				// the order-type picker and hides the phone field and the date range; any other
				// label hides the picker and shows both of those together.
				int i = activity.filterItems.get(position).toString().compareTo("订单类型");
				searchPhoneEdit.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
				timeLayout.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
				orderTypeView.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
			} else if(adapter.type.equals("serviceSearchTag")) {
				orderTypeView.setText(activity.serviceList.get(position).toString());
				orderType = activity.serviceList.get(position).getRequestId();
				// Runs a page-1 search as soon as a service is picked. The null dates are never
				// sent, because the date layout is hidden while the order-type picker is shown and
				// searchOrders leaves hidden inputs out.
				searchOrders(1, orderType, null, null, phone);
			}
			spinnerPopup.dismiss();
		}
	};

	/**
	 * Shows a badge only for a positive number and caps the text: "7" shows 7, "150" shows 99+,
	 * and "0" or a value isNumber rejects hides the layout. Does nothing until setNoCountViews has
	 * supplied the views.
	 */
	private void setCountView(String num, FrameLayout layout, TextView text) {
		if (null != layout) {
			if (!StringCheckUtil.isEmpty(num) && StringCheckUtil.isNumber(num) && Integer.valueOf(num).intValue() > 0) {
				layout.setVisibility(View.VISIBLE);
				if (Integer.valueOf(num).intValue() > 99 ){
					text.setText("99+");
				}else{
					text.setText(num);
				}
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	private void updateCounts(JSONObject jsonobj) {
		String num;
		num = jsonobj.optString("noDistributeNum");
		setCountView(num, noDistributeLayout, noDistributeText);

		num = jsonobj.optString("noReceiveNum");
		setCountView(num, noReceiveLayout, noReceiveText);

	}

	/**
	 * Builds the success callback used by loadPage and searchOrders. Only status 1 updates the
	 * counts and orders; any other status shows the server's msg. Every branch, including a
	 * JSONException, ends the refresh indicator.
	 */
	private Response.Listener<JSONObject> createListener(final int requestCode) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonobj) {
				LogUtil.log(jsonobj.toString());
				try {
					if (jsonobj.getInt("status") == 1) {
						JSONObject jobj = jsonobj.optJSONObject("data");
						if(null!=jobj){
							updateCounts(jobj);
							// getJSONArray throws when list is missing, and control then jumps to
							// the catch after the badges have already been updated, so the counts
							// can change while the list stays the same.
							JSONArray ja = jobj.getJSONArray("list");
							List<OrderVo> list = JSON.parseArray(ja.toString(), OrderVo.class);
							// Whether this batch replaces or extends the list depends on
							// currentPage_home when the response arrives, not when the request was
							// sent.
							setOrders(list);
						}
						listView.onRefreshComplete();
					} else {
						Toast.makeText(getActivity(), jsonobj.getString("msg"), Toast.LENGTH_SHORT).show();
						listView.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listView.onRefreshComplete();
				}
			}
		};
	}

	/**
	 * Needs rootView to be inflated already; onCreateView calls it once per inflation to find the
	 * widgets and attach their listeners.
	 */
	private void initViews() {
		//搜索框
		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
		searchTypeView = (TextView) rootView.findViewById(R.id.tv_search_type);
		searchPhoneEdit = (EditText) rootView
				.findViewById(R.id.et_search_phone);
		searchPhoneButton = (ImageButton) rootView.findViewById(R.id.ibtn_search_phone);

		orderTypeView = (TextView) rootView.findViewById(R.id.tv_order_type);

		timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_time);

		//设置监听
		searchTypeView.setOnClickListener(this);
		orderTypeView.setOnClickListener(this);
		searchPhoneButton.setOnClickListener(this);
		//订单列表
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_listview);
		orderAdapter = new OrderListAdapter(getActivity(), orders);
		listView.setAdapter(orderAdapter);
		//选择时间段
		timeLayout.setOnClickListener(this);
		// Modes 1 and 2 take the same action whether or not orders is empty: they request page 1,
		// through searchOrders while a search is active and through loadPage otherwise.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (orders != null && orders.size() != 0) {
					switch (currentPage_home) {
					case 1:
						refreshMode_home = 1;
						if (isSearching) {
							searchOrders(1, orderType, beginDate, endDate, phone);
						} else {
							loadPage(1);
						}
						break;
					case 2:
						refreshMode_home = 2;
						currentPage_home = 1;
						if (isSearching) {
							searchOrders(currentPage_home, orderType, beginDate,
									endDate, phone);
						} else {
							loadPage(currentPage_home);
						}
						break;
					// Mode 99 only records the mode and sends no request.
					case 99:
						refreshMode_home = 99;
						break;
					default:
						return;

					}
				} else {
					switch (currentPage_home) {
					case 1:
						refreshMode_home = 1;
						currentPage_home = 1;
						if (isSearching) {
							searchOrders(1, orderType, beginDate, endDate, phone);
						} else {
							loadPage(1);
						}
						break;
					case 2:
						refreshMode_home = 2;
						currentPage_home = 1;
						if (isSearching) {
							searchOrders(1, orderType, beginDate, endDate, phone);
						} else {
							loadPage(1);
						}
						break;
					case 99:
						refreshMode_home = 99;
						break;
					default:
						return;
					}
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped and position - 1 is passed as the adapter index, so row 0
				// of the list is treated as a header that comes before the orders.
				if (position > 0) {
					OrderVo order = (OrderVo) parent.getAdapter()
							.getItem(position);
					Intent i = ((WorkBenchActivity) getActivity()).orderIntent(order);
					// An order opens only when its service type is numeric or empty; any other
					// value does nothing.
					if (StringCheckUtil.isNumber(order.getServiceType())) {
						i.putExtra("order", order);
						i.putExtra("adapterPosition", position - 1);
						startActivity(i);
					} else if (StringCheckUtil.isEmpty(order.getServiceType())) {
						i.putExtra("order", order);
						i.putExtra("adapterPosition", position - 1);
						startActivity(i);
					}
				}
			}
		});
	}

	/**
	 * Requests one page of ten orders for the community and user held in LoadInfoVo, with no
	 * search filters.
	 */
	public void loadPage(int pageNo) {
		String orderURL = AppConfig.getServerUrl(getActivity())
				+ "/mobileInterface/property/management/propertyOrderList";
		JSONObject param = new JSONObject();
		try {
			param.put("curPage", String.valueOf(pageNo));
			param.put("pageSize", String.valueOf(10));
			param.put("communityCode", LoadInfoVo.getInstance().getCommunityCode());
			param.put("smallCommunityCode", LoadInfoVo.getInstance().getSmallCommunityCode());
			param.put("companyUserId", LoadInfoVo.getInstance().getCompanyUserId());
			param.put("userId", LoadInfoVo.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("URL:" + orderURL + ",param:" + param.toString());
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, orderURL, param, createListener(9999),
				createErrorListener());
		// Each attempt times out after 5000 ms; the retry count and backoff use Volley's defaults.
		request.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(request, this);
	}
	
public void searchOrders(int pageNo,  String orderTypeTag,String beginDateTag,String endDateTag,String phoneNumber) {
		
		String loadUrl = AppConfig.getServerUrl(getActivity())
		+ "/mobileInterface/property/management/searchPropertyOrderList";
		// Search mode is set before the request is sent, so a later pull-to-refresh repeats this
		// search even if the request fails.
		isSearching = true;
		JSONObject param = new JSONObject();
		try {
			param.put("curPage", String.valueOf(pageNo));
			param.put("pageSize", String.valueOf(10));
			param.put("communityCode",
					LoadInfoVo.getInstance().getCommunityCode());
			param.put("smallCommunityCode", LoadInfoVo.getInstance()
					.getSmallCommunityCode());
			param.put("companyUserId", LoadInfoVo.getInstance().getCompanyUserId());
			param.put("userId", LoadInfoVo.getInstance().getUserId());
			// Each filter is sent only while its input is shown on screen, so a hidden input is
			// left out even when its argument is non-null.
			if(searchPhoneEdit.isShown()) {
				param.put("phoneNumber", phoneNumber);
			}
			if(orderTypeView.isShown()) {
				param.put("orderType", orderTypeTag);
			}
			if(timeLayout.isShown()) {
				param.put("beginDate", beginDateTag);
				// The end value gets 23:59:59 appended so the range includes the whole last day;
				// an end date X is sent as "X 23:59:59".
				param.put("endDate", endDateTag + " 23:59:59");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("URL:" + loadUrl + ",param:" + param.toString());
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, loadUrl, param, createListener(8888),
				createErrorListener());
		request.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(request, this);
	}

	public void setNoCountViews(FrameLayout noDisF, FrameLayout noReceiveF,
			TextView noDisT, TextView noReceiveT) {
		this.noDistributeLayout = noDisF;
		this.noReceiveLayout = noReceiveF;
		this.noDistributeText = noDisT;
		this.noReceiveText = noReceiveT;
	}
	
	// 首页刷新触发加载
		public void setOrders(List<OrderVo> order_list) {
			// 第一页：替换列表
			if (currentPage_home == 1) {
				// Page 1 replaces the list and sets the adapter on the list view again.
				orders = order_list;
				orderAdapter.setList(orders);
				listView.setAdapter(orderAdapter); // Force the list to reload
			} else { // 其他情况：追加到已有列表
				// On any other page the list is created if it is null, a null batch is skipped,
				// and the adapter is notified.
				if (null == orders){
					orders = new ArrayList<OrderVo>();
				}
				if (order_list!=null){
					this.orders.addAll(order_list);
				}
				orderAdapter.notifyDataSetChanged();
			}
		}

	/**
	 * Drops the shared instance so the next getInstance builds a new fragment with fresh views and
	 * state.
	 */
	public void clearInstance() {
		instance = null;
	}

	/**
	 * 打开或关闭搜索框
	 */
	public void toggleSearch() {
		// Closing hides the bar, clears every criterion and reloads page 1 without filters.
		// Opening sets the label back to order type and shows the order-type picker empty.
		if(searchLayout.isShown()) {
			searchLayout.setVisibility(View.GONE);
			resetSearch();
			
			currentPage_home = 1;
			loadPage(currentPage_home);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			searchTypeView.setText("订单类型");
			orderTypeView.setVisibility(View.VISIBLE);
			orderTypeView.setText("");
		}
	}

	/**
	 * 重置搜索框
	 */
	public void resetSearch() {
		// Clears both the visible inputs and the stored criteria, and ends search mode so
		// pull-to-refresh goes back to loadPage.
		TextView start_time = (TextView) timeLayout.findViewById(R.id.tv_start_time);
		TextView end_time = (TextView) timeLayout.findViewById(R.id.tv_end_time);
		searchPhoneEdit.setText("");
		orderTypeView.setText("");
		start_time.setText("");
		end_time.setText("");
		
		orderType = "";
		beginDate = "";
		endDate = "";
		phone = "";
		isSearching = false;
	}

	/**
	 * 创建错误回调
	 * 
	 * @return
	 */
	protected Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				LogUtil.log(String.valueOf(error.getMessage()));
				// On failure, only refresh modes 1 and 2 end the refresh indicator; other modes
				// just log the error.
				if (refreshMode_home == 1 || refreshMode_home == 2) {
					listView.onRefreshComplete();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		WorkBenchActivity activity = (WorkBenchActivity) getActivity();
		
		switch (v.getId()) {
		// 显示标签（订单类型 ，时间，手机号码）
			case R.id.tv_search_type:
				showSpinnerPopup(v, activity.filterItems, "labelSearchTag");
				break;
			// 显示订单类型
			case R.id.tv_order_type:
				// The service popup gets activity.serviceList copied into a List<Object>, the
				// element type showSpinnerPopup takes.
				List<Object> list = new ArrayList<Object>();
				list.addAll(activity.serviceList);
				showSpinnerPopup(v, list, "serviceSearchTag");
				break;
			case R.id.ibtn_search_phone:
				 // Stores the entered number, restarts at page 1 and hides the keyboard. orderType
				 // is passed as null because the order-type picker is hidden whenever the phone
				 // field is shown.
				 phone = searchPhoneEdit.getText().toString();

				 currentPage_home = 1;
				 searchOrders(currentPage_home, null, beginDate, endDate, phone);
				 AppConfig.hideSoftInput(getActivity());
				break;
			// 时间段的选择，使用滚轮选择
			case R.id.ll_search_time:
				// The dialog opens with the dates currently shown; its callback stores the chosen
				// range and runs a page-1 search with it.
				final TextView startTimeView = (TextView) timeLayout.findViewById(R.id.tv_start_time);
				final TextView endTimeView = (TextView) timeLayout.findViewById(R.id.tv_end_time);
				activity.showDateRangeDialog(startTimeView.getText().toString(), endTimeView.getText()
						.toString(), new DateRangeCallback() {
					@Override
					public void onCallback(String beginTime, String endTime) {
						startTimeView.setText(beginTime);
						endTimeView.setText(endTime);
						beginDate = beginTime;
						endDate = endTime;

						// Mode 1 lets a failed search still end the refresh indicator.
						refreshMode_home = 1;
						currentPage_home = 1;
						searchOrders(currentPage_home, null, beginTime, endTime, phone);
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.log("第一个fragment");
		// The view is inflated only once, and later calls reuse the cached view and its widgets.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_allorders, null);
			initViews();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
		// 要不然会发生这个rootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// Loads page 1 when nothing is cached yet or when reloadOnShow asks for a refresh.
		if (orders == null || orders.size() == 0) {
			currentPage_home = 1;
			loadPage(currentPage_home);
		} else if (reloadOnShow) {
			currentPage_home = 1;
			loadPage(currentPage_home);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same check as onCreateView, so coming back to the screen also reloads an empty list or
		// honours reloadOnShow.
		if (orders == null || orders.size() == 0) {
			currentPage_home = 1;
			loadPage(currentPage_home);
		} else if (reloadOnShow) {
			currentPage_home = 1;
			loadPage(currentPage_home);
		}
	}
}
