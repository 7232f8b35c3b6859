/*
 * Hosts the order workbench: a four-page ViewPager of order-list fragments kept in step with a
 * radio-button tab bar, plus scan, search and settings buttons. onCreate wires the views, gives
 * each fragment singleton the shared red-dot badge views, and starts the service-type request
 * whose names join the filter items. When the activity receives a new intent, onNewIntent can
 * switch to a requested page and reload it, and can turn a pushed order JSON into a launch of the
 * matching order-detail screen. The date-range helpers fill two text views with "yyyy-MM-dd"
 * strings and hand them to a DateRangeCallback.
 */
package com.talmerix.cloudproperty.workbench;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.orders.CompleteRepairTypeOrderActivity;
import com.talmerix.cloudproperty.orders.CompleteSalesTypeOrdersActivity;
import com.talmerix.cloudproperty.orders.CompleteSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.NotAssignRepairTypeOrderActivity;
import com.talmerix.cloudproperty.orders.NotAssignSalesTypeOrderActivity;
import com.talmerix.cloudproperty.orders.NotAssignSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.NotreceiveRepairTypeOrderActivity;
import com.talmerix.cloudproperty.orders.NotreceiveSalesTypeOrderActivity;
import com.talmerix.cloudproperty.orders.NotreceiveSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.ReceivedRepairTypeOrderActivity;
import com.talmerix.cloudproperty.orders.ReceivedSalesTypeOrdersActivity;
import com.talmerix.cloudproperty.orders.ReceivedSuggestTypeOrderActivity;
import com.talmerix.cloudproperty.orders.fragment.AllOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.CompleteOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.NotreceiveOrdersFragment;
import com.talmerix.cloudproperty.orders.fragment.ReceivedOrdersFragment;
import com.talmerix.cloudproperty.setting.SettingActivity;
import com.talmerix.cloudproperty.update.UpdateAppService;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.vo.OrderVo;
import com.talmerix.cloudproperty.vo.ServiceVo;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.talmerix.cloudproperty.zbar.scan.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkBenchActivity extends CloudPropertyBaseActivity implements View.OnClickListener {

    Bundle savedBundle;

    RadioButton allRadio;
    RadioButton notReceiveRadio;
    RadioButton receivedRadio;
    RadioButton completeRadio;
    /**
     * Replaced with a new list on each service-type response, one ServiceVo per ServiceList entry;
     * stays null until the first response arrives.
     */
    public List<ServiceVo> serviceList;

    private FrameLayout redDotLayout1;
    private FrameLayout redDotLayout2;
    private TextView redDotText1;
    private TextView redDotText2;
    private ImageView settingButton;
    private ImageView codeButton;
    private ViewPager orderPager;
    private List<Fragment> fragmentList;
    private RadioGroup orderRadioGroup;
    private ImageView searchButton;
    Notification notification;

    /**
     * Each entry is "code:name"; initServiceNameMap splits it at the colon, so a name must not
     * contain another colon.
     */
    String[] serviceEntries = {
            "0001:物业投诉",
            "0002:维修服务",
            "0003:家政服务",
            "0016:快送服务"
    };
    /**
     * The three fixed filter labels, added to filterItems at the end of onCreate ahead of any
     * service names.
     */
    String[] filterLabels = {"订单类型", "　时间　", "手机号码"};
    /**
     * Mixed list of filter entries: the three labels from filterLabels followed by the RequestName
     * of each service type returned by the server.
     */
    public List<Object> filterItems = new ArrayList<Object>();

    /**
     * Service code to display name, rebuilt from serviceEntries by initServiceNameMap.
     */
    Map<String, String> serviceNameMap = new HashMap<String, String>();

    private final int firstIndex = 3;
    private final int secondIndex = 4;
    private final int thirdIndex = 5;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; exposed through getHandler.
     */
    Handler handler = new Handler();

    /**
     * Asks for confirmation before leaving; only the positive button finishes the activity, the
     * negative button just lets the dialog close.
     */
    private void showExitDialog() {

        new AlertDialog.Builder(this).setTitle(R.string.str_tip)
                .setMessage(R.string.str_exit_tips).setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        WorkBenchActivity.this.finish();
                    }
                }).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * 根据推送订单的状态和服务类型打开对应的订单页面
     *
     * @param message
     */
    @SuppressWarnings("deprecation")
    public void handlePushMessage(JSONObject message) {

        // Any exception while building or starting the intent is printed and swallowed, so a
        // malformed push never crashes the workbench.
        try {
            if (message!=null){
                LogUtil.log("轮循通知:" + message.toString());
                Intent intent = new Intent();
                // The pager is reset to the first page before the detail screen opens, so
                // returning from it lands on the full order list.
                orderPager.setCurrentItem(0);
                // Status checks run in a fixed order: ServiceStatus "2" or "3" wins first, then
                // ServiceStatus "0", and only after that is AccepectStatus consulted. optString
                // returns "" for a missing key, so a missing field simply fails every comparison.
                if ("2".equals(message.optString("ServiceStatus"))
                        || "3".equals(message.optString("ServiceStatus"))
                        ) {
                    // Service codes pick the screen family: "0001" opens the suggest screens,
                    // "0002" the repair screens, and "0003", "0016" and "0032" share the sales
                    // screens, each with its own title.
                    if ("0001".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, CompleteSuggestTypeOrderActivity.class);
                        intent.putExtra("title", "联系物业");
                        intent.putExtra("type", "0001");

                    } else if ("0016".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, CompleteSalesTypeOrdersActivity.class);
                        intent.putExtra("title", "快送服务");
                        intent.putExtra("type", "0016");

                    } else if ("0003".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, CompleteSalesTypeOrdersActivity.class);
                        intent.putExtra("title", "家政服务");
                        intent.putExtra("type", "0003");

                    } else if ("0002".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, CompleteRepairTypeOrderActivity.class);
                        intent.putExtra("title", "维修服务");
                        intent.putExtra("type", "0002");

                    } else if ("0032".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, CompleteSalesTypeOrdersActivity.class);
                        intent.putExtra("title", "云上店服务");
                        intent.putExtra("type", "0032");

                    }
                    // Every branch attaches the same three extras; the order id comes from the
                    // lowercase "orderId" key while the form code comes from "FormCode".
                    intent.putExtra("status", "已完成");
                    intent.putExtra("forncode", message.optString("FormCode"));
                    intent.putExtra("orderid", message.optString("orderId"));

                } else if ("0".equals(message.optString("ServiceStatus"))) {
                    if ("0001".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotAssignSuggestTypeOrderActivity.class);
                        intent.putExtra("title", "联系物业");
                        intent.putExtra("type", "0001");

                    } else if ("0016".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotAssignSalesTypeOrderActivity.class);
                        intent.putExtra("title", "快送服务");
                        intent.putExtra("type", "0016");

                    } else if ("0003".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotAssignSalesTypeOrderActivity.class);
                        intent.putExtra("title", "家政服务");
                        intent.putExtra("type", "0003");

                    } else if ("0002".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotAssignRepairTypeOrderActivity.class);
                        intent.putExtra("title", "维修服务");
                        intent.putExtra("type", "0002");

                    } else if ("0032".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotAssignSalesTypeOrderActivity.class);
                        intent.putExtra("title", "云上店服务");
                        intent.putExtra("type", "0032");

                    }
                    intent.putExtra("status", "未派单");
                    intent.putExtra("forncode", message.optString("FormCode"));
                    intent.putExtra("orderid", message.optString("orderId"));

                } else if ("0".equals(message.optString("AccepectStatus"))) {
                    if ("0001".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotreceiveSuggestTypeOrderActivity.class);
                        intent.putExtra("title", "联系物业");
                        intent.putExtra("type", "0001");

                    } else if ("0016".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotreceiveSalesTypeOrderActivity.class);
                        intent.putExtra("title", "快送服务");
                        intent.putExtra("type", "0016");

                    } else if ("0003".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotreceiveSalesTypeOrderActivity.class);
                        intent.putExtra("title", "家政服务");
                        intent.putExtra("type", "0003");

                    } else if ("0002".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotreceiveRepairTypeOrderActivity.class);
                        intent.putExtra("title", "维修服务");
                        intent.putExtra("type", "0002");

                    } else if ("0032".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, NotreceiveSalesTypeOrderActivity.class);
                        intent.putExtra("title", "云上店服务");
                        intent.putExtra("type", "0032");

                    }
                    intent.putExtra("status", "未接单");
                    intent.putExtra("forncode", message.optString("FormCode"));
                    intent.putExtra("orderid", message.optString("orderId"));

                } else if ("1".equals(message.optString("AccepectStatus"))) {
                    if ("0001".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, ReceivedSuggestTypeOrderActivity.class);
                        intent.putExtra("title", "联系物业");
                        intent.putExtra("type", "0001");

                    } else if ("0016".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, ReceivedSalesTypeOrdersActivity.class);
                        intent.putExtra("title", "快送服务");
                        intent.putExtra("type", "0016");

                    } else if ("0003".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, ReceivedSalesTypeOrdersActivity.class);
                        intent.putExtra("title", "家政服务");
                        intent.putExtra("type", "0003");

                    } else if ("0002".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, ReceivedRepairTypeOrderActivity.class);
                        intent.putExtra("title", "维修服务");
                        intent.putExtra("type", "0002");
                    } else if ("0032".equals(message.optString("ServiceCode"))) {
                        intent.setClass(this, ReceivedSalesTypeOrdersActivity.class);
                        intent.putExtra("title", "云上店服务");
                        intent.putExtra("type", "0032");

                    }
                    intent.putExtra("status", "已接单");
                    intent.putExtra("forncode", message.optString("FormCode"));
                    intent.putExtra("orderid", message.optString("orderId"));
                }
                // The message is logged a second time after the launch call returns.
                startActivity(intent);
                LogUtil.log(message.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表中的订单对应的订单页面，页面和参数与推送的订单相同
     */
    public Intent orderIntent(OrderVo order) {
        // Rows follow the status order used by handlePushMessage (completed, not assigned, not
        // received, received); columns are suggest, repair and sales screens.
        Class<?>[][] screens = {
                {CompleteSuggestTypeOrderActivity.class, CompleteRepairTypeOrderActivity.class, CompleteSalesTypeOrdersActivity.class},
                {NotAssignSuggestTypeOrderActivity.class, NotAssignRepairTypeOrderActivity.class, NotAssignSalesTypeOrderActivity.class},
                {NotreceiveSuggestTypeOrderActivity.class, NotreceiveRepairTypeOrderActivity.class, NotreceiveSalesTypeOrderActivity.class},
                {ReceivedSuggestTypeOrderActivity.class, ReceivedRepairTypeOrderActivity.class, ReceivedSalesTypeOrdersActivity.class}};
        String[] statuses = {"已完成", "未派单", "未接单", "已接单"};
        String serviceStatus = order.getServiceStatus();
        // Unlike handlePushMessage, every status lands on a row: anything not matched earlier
        // falls to row 3. Example: ServiceStatus "1" with AccepectStatus "1" gives row 3; with
        // ServiceCode "0016" the column is 2, so ReceivedSalesTypeOrdersActivity opens with status
        // "已接单".
        int row = "2".equals(serviceStatus) || "3".equals(serviceStatus) ? 0
                : "0".equals(serviceStatus) ? 1 : "0".equals(order.getAccepectStatus()) ? 2 : 3;
        // Any code other than "0001" or "0002", including "0003", "0016" and "0032", selects the
        // sales column.
        int column = "0001".equals(order.getServiceCode()) ? 0 : "0002".equals(order.getServiceCode()) ? 1 : 2;
        Intent intent = new Intent(this, screens[row][column]);
        // The title comes from the order's own service name, not from a fixed string, and a
        // deliverStatus extra is added that push-launched screens do not receive.
        intent.putExtra("title", order.getServiceName());
        intent.putExtra("type", order.getServiceCode());
        intent.putExtra("status", statuses[row]);
        intent.putExtra("forncode", order.getFormCode());
        intent.putExtra("orderid", order.getOrderId());
        intent.putExtra("deliverStatus", order.getDeliverStatus());
        return intent;
    }

    /**
     * Reuses the existing map when present, so entries from a previous call are cleared before
     * reloading.
     */
    public void initServiceNameMap() {
        if (serviceNameMap == null) {
            serviceNameMap = new HashMap<String, String>();
        } else {
            serviceNameMap.clear();
        }
        for (int i = 0; i < serviceEntries.length; i++) {
            // codes[0] is the service code and codes[1] the display name, e.g. the first entry
            // gives key "0001".
            String codes[] = serviceEntries[i].split(":");
            serviceNameMap.put(codes[0], codes[1]);
        }
    }

    /**
     * 获取服务列表
     */
    public void requestServiceTypes() {

        // Posts an empty JSON body; the server returns the property's service types under the
        // "ServiceList" key.
        String url = AppConfig.getBaseUrl(this)
                + "/mobileInterface/serviceType/propertyList";
        JSONObject jsonData = new JSONObject();
        LogUtil.log("URL:" + url + ("," + "param:" + jsonData.toString()));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                JsonObjectRequest.Method.POST, url, jsonData,
                this.createResponseListener(), this.createErrorListener());
        // 5000 ms first timeout with one retry; Volley grows the timeout by timeout times the
        // multiplier, so with 1.0 the retry waits 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, 1.0F));
        // Queued through RequestManager with this activity passed alongside the request; the
        // response and error listeners above run when it completes.
        RequestManager.addRequest(jsonObjectRequest, this);
    }

    private Response.Listener<JSONObject> createResponseListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.log("请求服务列表:" + jsonObject);
                try {
                    // Rebuilds the code-to-name map from serviceEntries on every successful
                    // response.
                    initServiceNameMap();
                    JSONArray serviceArray = jsonObject
                            .optJSONArray("ServiceList");
                    serviceList = new ArrayList<ServiceVo>();
                    // optJSONArray returns null when "ServiceList" is absent or not an array;
                    // serviceList is then left as a new empty list.
                    if (serviceArray != null) {
                        for (int i = 0; i < serviceArray.length(); i++) {
                            JSONObject serviceObject = serviceArray
                                    .optJSONObject(i);
                            ServiceVo service = new ServiceVo(
                                    serviceObject.optString("RequestID"),
                                    serviceObject.optString("RequestName"));
                            serviceList.add(service);
                            // filterItems is appended to and never cleared here, so names follow
                            // the three labels added in onCreate. Volley delivers responses on the
                            // main thread, so this cannot run before onCreate's label loop has
                            // finished.
                            filterItems.add(serviceObject.optString("RequestName"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

    /**
     * Gives other components access to the main-thread handler owned by this activity.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 显示开始时间结束时间选择窗口
     */
    Dialog dialog = null;

    /**
     * @param startMode 开始时间的初始文字
     * @param endMode   结束时间的初始文字
     */
    public void showDateRangeDialog(final String startMode, final String endMode, final DateRangeCallback callback) {
        // Both text views start with caller-supplied placeholder text and are replaced with a
        // picked date only through showDatePickerDialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_search_for_time, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Calendar c;
        final TextView startTimeTV = (TextView) view.findViewById(R.id.tv_start_time);
        final TextView endTimeTV = (TextView) view.findViewById(R.id.tv_end_time);
        startTimeTV.setText(startMode);
        endTimeTV.setText(endMode);
        TextView sureBtn = (TextView) view.findViewById(R.id.btn_ok);

        // One Calendar, initialised to now, is shared by both fields, so opening one picker after
        // picking the other starts from whatever date was last parsed.
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder text is left unparsed; anything else must be the "yyyy-MM-dd" text
                // written by showDatePickerDialog. The month is decremented because Calendar
                // months count from 0, so "03" becomes 2.
                if (!TextUtils.equals(startMode, startTimeTV.getText().toString())) {
                    String[] dateString = startTimeTV.getText().toString().split("-");
                    c.set(Integer.parseInt(dateString[0]), Integer.parseInt(dateString[1]) - 1, Integer.parseInt(dateString[2]));
                }
                showDatePickerDialog(c, startTimeTV);
            }
        });

        endTimeTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same parsing as the start field, writing into the same shared Calendar.
                if (!TextUtils.equals(endMode, endTimeTV.getText().toString())) {
                    String[] dateString = endTimeTV.getText().toString().split("-");
                    c.set(Integer.parseInt(dateString[0]), Integer.parseInt(dateString[1]) - 1, Integer.parseInt(dateString[2]));
                }
                showDatePickerDialog(c, endTimeTV);
            }
        });

        // Passes the trimmed texts as they stand, so either value may still be the placeholder if
        // the user never picked a date.
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String startTime = startTimeTV.getText().toString().trim();
                String endTime = endTimeTV.getText().toString().trim();
                callback.onCallback(startTime, endTime);
                // dialog is the field assigned from builder.show() below; it is set before the
                // button can be clicked, and opening another range dialog overwrites it.
                dialog.dismiss();
            }
        });
        builder.setView(view);
        // show() both creates and displays the dialog and returns it, which is what lets the
        // confirm button dismiss it later.
        dialog = builder.show();
    }

    @SuppressLint("NewApi")
    public void showDatePickerDialog(Calendar calendar, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        // Caps the picker at the current time, so future dates cannot be chosen.
        datePicker.setMaxDate(new Date().getTime());

        // With a null calendar the picker keeps its own default date.
        if (calendar != null) {
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        }

        datePicker.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        builder.setTitle("选取日期");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int monthOfYear = datePicker.getMonth();
                int dayOfMonth = datePicker.getDayOfMonth();
                // DatePicker months count from 0, so one is added before formatting: a picked
                // month 2 and day 7 become "03" and "07".
                monthOfYear += 1;
                StringBuilder date = new StringBuilder();

                date.append(year).append("-");

                // 月
                if (monthOfYear <= 9) {
                    // Zero-padding keeps the text in the fixed "yyyy-MM-dd" form that the range
                    // dialog later splits on "-".
                    date.append("0").append(monthOfYear).append("-");
                } else {
                    date.append(monthOfYear).append("-");
                }

                // 日
                if (dayOfMonth <= 9) {
                    date.append("0").append(dayOfMonth);
                } else {
                    date.append(dayOfMonth);
                }
                // Writes the result back into the caller's text view; the range dialog reads it
                // from there on confirm.
                tv.setText(date.toString());

            }
        });

        builder.setView(view);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Tab buttons map to pager pages 0 to 3 in the same order as fragmentList; the page
        // listener in onCreate keeps the radio buttons checked in the other direction.
        switch (v.getId()) {
            case R.id.radio_all:
                orderPager.setCurrentItem(0);
                break;
            case R.id.radio_notorder:
                orderPager.setCurrentItem(1);
                break;
            case R.id.radio_order:
                orderPager.setCurrentItem(2);
                break;
            case R.id.radio_comlete:
                orderPager.setCurrentItem(3);
                break;
            case R.id.img_code:
                intent.setClass(this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.img_search:
                // The search toggle goes to the singleton fragment shown on the current page, so
                // each page keeps its own search state.
                switch (orderPager.getCurrentItem()) {
                    case 0:
                        AllOrdersFragment.getInstance().toggleSearch();
                        break;
                    case 1:
                        NotreceiveOrdersFragment.getInstance().toggleSearch();
                        break;
                    case 2:
                        ReceivedOrdersFragment.getInstance().toggleSearch();
                        break;
                    case 3:
                        CompleteOrdersFragment.getInstance().toggleSearch();
                        break;
                }

                break;
            case R.id.img_setting:
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Order matters: the service-name map and the views are set up before the fragments get their
     * badge views, and the adapter is set before the page listener. The service request is sent
     * before the filter labels are added, but its response runs only after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workbench);
        // Starts the update service check each time the workbench is created.
        UpdateAppService.startUpdate(WorkBenchActivity.this);
        initServiceNameMap();
        settingButton = (ImageView) findViewById(R.id.img_setting);
        settingButton.setOnClickListener(this);
        codeButton = (ImageView) findViewById(R.id.img_code);
        codeButton.setOnClickListener(this);
        orderPager = (ViewPager) findViewById(R.id.order_pager);
        orderRadioGroup = (RadioGroup) findViewById(R.id.rg_order);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        allRadio = (RadioButton) orderRadioGroup.findViewById(R.id.radio_all);
        notReceiveRadio = (RadioButton) orderRadioGroup.findViewById(R.id.radio_notorder);
        receivedRadio = (RadioButton) orderRadioGroup.findViewById(R.id.radio_order);
        completeRadio = (RadioButton) orderRadioGroup.findViewById(R.id.radio_comlete);


        // The fragments are shared singletons; the list order fixes the page index used by the
        // tabs, the search button and onNewIntent.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(AllOrdersFragment.getInstance());
        fragmentList.add(NotreceiveOrdersFragment.getInstance());
        fragmentList.add(ReceivedOrdersFragment.getInstance());
        fragmentList.add(CompleteOrdersFragment.getInstance());

        redDotLayout1 = (FrameLayout) findViewById(R.id.fl_red_1);
        redDotLayout2 = (FrameLayout) findViewById(R.id.fl_red_2);
        redDotText1 = (TextView) findViewById(R.id.tv_red1);
        redDotText2 = (TextView) findViewById(R.id.tv_red2);
        // All four fragments receive the same two red-dot containers and counters, so any of them
        // can update the shared badges.
        AllOrdersFragment.getInstance().setNoCountViews(redDotLayout1, redDotLayout2,
                redDotText1, redDotText2);
        NotreceiveOrdersFragment.getInstance().setBadgeViews(redDotLayout1, redDotLayout2,
                redDotText1, redDotText2);
        ReceivedOrdersFragment.getInstance().setBadgeViews(redDotLayout1, redDotLayout2,
                redDotText1, redDotText2);
        CompleteOrdersFragment.getInstance().setNoCountViews(redDotLayout1, redDotLayout2,
                redDotText1, redDotText2);

        FragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this,
                getSupportFragmentManager(), fragmentList);

        orderPager.setAdapter(adapter);
        // Keeps the radio group in step with swipes; a tap is handled in onClick, which moves the
        // pager instead.
        orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Looks the radio buttons up again by id instead of using the fields set above;
                // the ids match the ones handled in onClick.
                switch (position) {
                    case 0:
                        ((RadioButton) WorkBenchActivity.this.findViewById(R.id.radio_all))
                                .setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) WorkBenchActivity.this.findViewById(R.id.radio_notorder))
                                .setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) WorkBenchActivity.this.findViewById(R.id.radio_order))
                                .setChecked(true);
                        break;
                    case 3:
                        ((RadioButton) WorkBenchActivity.this.findViewById(R.id.radio_comlete))
                                .setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        RadioButton radio01 = (RadioButton) findViewById(R.id.radio_all);
        RadioButton radio02 = (RadioButton) findViewById(R.id.radio_notorder);
        RadioButton radio03 = (RadioButton) findViewById(R.id.radio_order);
        RadioButton radio04 = (RadioButton) findViewById(R.id.radio_comlete);

        radio01.setOnClickListener(this);
        radio02.setOnClickListener(this);
        radio03.setOnClickListener(this);
        radio04.setOnClickListener(this);

        // The request is asynchronous, so the labels below enter filterItems first and the service
        // names from the response follow them.
        requestServiceTypes();
        for (int i = 0; i < filterLabels.length; i++) {
            filterItems.add(filterLabels[i]);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key and shows the confirmation dialog instead of finishing at once;
        // every other key goes to the default handling.
        if (keyCode== KeyEvent.KEYCODE_BACK){

            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, which the reads below rely on.
        setIntent(intent);
        String strMsgObj;
        // -1 marks a missing "index" extra, and only indexes below the page count select a page.
        int index = getIntent().getIntExtra("index", -1);
        if (index < fragmentList.size() && index != -1) {
            orderPager.setCurrentItem(index);
            // Flags all four fragments to refresh, then explicitly reloads page 1 of the one now
            // shown, since the visible fragment is already on screen.
            AllOrdersFragment.getInstance().reloadOnShow = true;
            NotreceiveOrdersFragment.getInstance().refreshOnResume = true;
            ReceivedOrdersFragment.getInstance().refreshOnResume = true;
            CompleteOrdersFragment.getInstance().reloadOnShow = true;
            // Reads the page back from the pager rather than using index directly, so the reload
            // matches what is actually displayed.
            switch (orderPager.getCurrentItem()) {
                case 0:
                    AllOrdersFragment.getInstance().loadPage(1);
                    break;
                case 1:
                    NotreceiveOrdersFragment.getInstance().loadOrders(1);
                    break;
                case 2:
                    ReceivedOrdersFragment.getInstance().loadOrders(1);
                    break;
                case 3:
                    CompleteOrdersFragment.getInstance().loadPage(1);
                    break;
            }

        }

        // A pushed order arrives as a JSON string; it is handled independently of the index extra,
        // so one intent can both switch pages and open an order.
        strMsgObj = getIntent().getStringExtra("msgObj");// 得到推送的订单对象数据

        // An empty or missing string is skipped, and unparseable JSON is printed and ignored.
        if (!TextUtils.isEmpty(strMsgObj)) {
            try {
                JSONObject json = new JSONObject(strMsgObj);
                handlePushMessage(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getIntent().getIntExtra("index", -1);
    }

    /**
     * Serves the activity's fragment list by position; positions 0 to 3 must match the tab order
     * used elsewhere.
     */
    public static class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        final WorkBenchActivity activity;
        List<Fragment> fragments;

        /**
         * The list is held by reference, so it is the same list the activity built in onCreate.
         */
        public MyFragmentPagerAdapter(WorkBenchActivity activity, FragmentManager fm, List fragments) {
            super(fm);
            this.activity = activity;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

}
