/*
 * Lets the user pick a place on a Baidu map and returns it to the calling screen through
 * setResult. Once permissions are settled, initData wires the location client, geocoder, POI
 * search and map. It then either centres on the latitude and longitude passed in the Intent or
 * starts a location fix. Each fix and each finished map pan goes to reverseGeoCode, whose listener
 * fills the nearby POI list and the province, city and district held in locationVo; a keyword
 * search fills a second list, and picking a hit reverse geocodes it before finishing. The int
 * fields geoState, geoPoiState and poiSearchState are set to 0 when a request starts and to -1 in
 * onDestroy, and they decide what the asynchronous callbacks may do, while isSearchChoice tells
 * the reverse geocode listener whether to finish or refresh the list.
 */
package com.talmerix.cloudproperty.register.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.register.adapter.CurrentPoiAdapter;
import com.talmerix.cloudproperty.register.adapter.SearchPoiListAdapter;
import com.talmerix.cloudproperty.register.vo.LocationVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map area (llLocMain) and the search list (lvsearchList); showMapOrSearch keeps exactly
 * one of the two visible.
 */
public class BaiDuMapActivity extends BaseActivity {
    private static final int LOADING_MSG = 0; // 加载中Handler的标志
    /**
     * 30 * 1000 = 30000 ms; loadingHandler hides pbLoading after this delay even if no reverse
     * geocode answer ever arrives.
     */
    private static final int DELAY_DISMISS = 30 * 1000; // 加载中的最长时间,防止加载中界面卡死的情况
    private ImageView imgBack, imgClear, imgLocation, imgChoicePoi;
    private EditText etSearch;
    private MapView mapView;
    private ProgressBar pbLoading;
    private ListView lvCurrentList, lvsearchList;
    private LinearLayout llLocMain;
    private String intentCityName, locationCityName = "";
    private double intentLatitude, intentLongitude;
    private CommonLoadingDialog commonLoadingDialog;
    // 是否有可用的网络
    private boolean hasNetwork = false;
    /**
     * The three state fields use -1 for not started or torn down and 0 for a request issued;
     * SDK_PERMISSION_REQUEST (127) is the request code passed to requestPermissions, which
     * onRequestPermissionsResult does not check.
     */
    private int geoState = -1, geoPoiState = -1, poiSearchState = -1, SDK_PERMISSION_REQUEST = 127;
    private LocationClient locationClient;
    private LocationVo locationVo;
    private MyLocationListenner myLocationListenner;

    // 搜索结果列表
    private ArrayList<LocationVo> searchPoiList;
    private SearchPoiListAdapter searchPoiAdapter;

    // 当前位置周边POI列表
    private ArrayList<PoiInfo> currentPoiList;
    private CurrentPoiAdapter currentPoiAdapter;
    private GeoCoder geoCoder;
    private BitmapDescriptor bdView;
    private MarkerOptions markerOptions;
    private LocationClientOption option;
    private PoiSearch poiSearch;
    private NetworkReceiver connectionReceiver;
    private BaiduMap baiduMap;
    private TranslateAnimation animationUp;
    private TranslateAnimation animationDown;
    /**
     * Marker of the last location fix, kept so the next fix can remove just this overlay instead
     * of clearing the whole map.
     */
    private Marker marker = null;
    private View emptyView;
    /**
     * Search hit the user tapped, held until the reverse geocode of its coordinates returns; its
     * name, coordinates and address then go into the result Intent.
     */
    private LocationVo serlocationVo;
    private boolean isSearchChoice = false;// 搜索完成后选中一个地址点的标识
    private String permissionInfo;

    /**
     * Created on the main thread, so it runs there; a LOADING_MSG posted with DELAY_DISMISS hides
     * the spinner and acts as a timeout for a reverse geocode that never answers.
     */
    private Handler loadingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOADING_MSG:
                    if (pbLoading != null) {
                        pbLoading.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK has to be initialised before setContentView inflates the MapView in the
        // layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.register_activity_baidu);
        initView();
        // From Android 6.0 location access is granted at run time, so setup waits for
        // getPersimmions; on earlier versions it is granted at install and setup runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPersimmions();
        } else {
            // 默认拥有定位权限
            initData();
            locateOrShowCurrent();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        ArrayList<String> permissions = new ArrayList<String>();
        /**
         * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
         */
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Storage and phone state are queued only when not granted and no rationale is due; when
        // addPermission returns true (already granted, or rationale due) a line is appended to
        // permissionInfo instead.
        if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
        }
        if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
            permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
        }

        // With nothing to ask for, setup runs at once; otherwise it runs when the answer arrives
        // in onRequestPermissionsResult.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
        } else {
            initData();
            locateOrShowCurrent();
        }
    }

    /**
     * 未授予且无需说明理由的权限加入申请列表
     *
     * @return 未加入申请列表时返回true
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // For a permission the user denied once, shouldShowRequestPermissionRationale is true, so
        // it is not queued and the method returns true; a granted permission also returns true.
        if ((checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                && !(shouldShowRequestPermissionRationale(permission))) {
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs setup whatever the user answered and whatever the request code, so the screen opens
     * even with location denied.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        initData();
        locateOrShowCurrent();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // MapView needs the activity lifecycle forwarded to it, paired with onResume here and
        // mapView.onDestroy in onDestroy.
        mapView.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the on-screen back arrow, so it first leaves the search list
        // before leaving the screen.
        imgBackClick(); // 点击返回键的判断方法
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(onClickListener);
        etSearch = (EditText) findViewById(R.id.et_search);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(onClickListener);
        mapView = (MapView) findViewById(R.id.map_view);
        imgChoicePoi = (ImageView) findViewById(R.id.img_choice_poi);
        imgLocation = (ImageView) findViewById(R.id.img_location);
        imgLocation.setOnClickListener(onClickListener);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        lvCurrentList = (ListView) findViewById(R.id.lv_current_list);
        lvsearchList = (ListView) findViewById(R.id.lv_search_list);
        llLocMain = (LinearLayout) findViewById(R.id.ll_loc_main);
        commonLoadingDialog = new CommonLoadingDialog(this);
        emptyView = View.inflate(this, R.layout.common_no_data, null);
        // registListener only attaches listeners to views; the lists and adapters those listeners
        // read are created later in initData.
        registListener();
        goneMapViewChild();
    }

    @Override
    public void initData() {
        // The caller supplies cityName and optional coordinates; a missing latitude or longitude
        // reads as 0, which locateOrShowCurrent treats as absent.
        intentCityName = getIntent().getStringExtra("cityName");
        intentLatitude = getIntent().getDoubleExtra("latitude", 0);
        intentLongitude = getIntent().getDoubleExtra("longitude", 0);

        searchPoiList = new ArrayList<LocationVo>();
        searchPoiAdapter = new SearchPoiListAdapter(BaiDuMapActivity.this, searchPoiList);
        lvsearchList.setAdapter(searchPoiAdapter);
        // The no-data view shows whenever the search adapter reports no rows.
        lvsearchList.setEmptyView(emptyView);

        currentPoiList = new ArrayList<PoiInfo>();
        currentPoiAdapter = new CurrentPoiAdapter(BaiDuMapActivity.this, currentPoiList);
        lvCurrentList.setAdapter(currentPoiAdapter);

        locationVo = new LocationVo();
        locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        myLocationListenner = new MyLocationListenner();
        locationClient.registerLocationListener(myLocationListenner); // 注册监听函数

        bdView = BitmapDescriptorFactory.fromResource(R.mipmap.my_address_current_poi);
        // One MarkerOptions is reused for every fix; onReceiveLocation only changes its position
        // before adding it.
        markerOptions = new MarkerOptions().icon(bdView).zIndex(0).draggable(true).flat(true);

        poiSearch = PoiSearch.newInstance();

        option = new LocationClientOption(); // 创建locationOption对象
        option.setOpenGps(true); // 打开GPS
        // bd09ll is the coordinate type the Baidu map and geocoder work in, so fixes are placed on
        // the map without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型为bd09ll
        option.setIsNeedAddress(true); // 设置是否返回地址信息
        option.setTimeOut(10 * 1000); // 设置定位超时时间为10000ms
        option.setAddrType("all");
        option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
        locationClient.setLocOption(option); // 设置定位参数

        baiduMap = mapView.getMap();
        // Zoom level 16 is set once here; later moves change only the centre, not the zoom.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        baiduMap.setOnMapClickListener(mapOnClickListener);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        baiduMap.setMyLocationEnabled(true); // 开启定位图层

        connectionReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Keeps hasNetwork in step with connectivity broadcasts until onDestroy unregisters the
        // receiver.
        registerReceiver(connectionReceiver, intentFilter);

        // Pin bounce: up 40 px over 230 ms, then the listener below starts animationDown to move
        // it back, about 460 ms in all.
        animationUp = new TranslateAnimation(0, 0, 0, -40);
        animationUp.setDuration(230);
        animationUp.setRepeatCount(0);
        animationDown = new TranslateAnimation(0, 0, -40, 0);
        animationDown.setDuration(230);
        animationDown.setRepeatCount(0);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgChoicePoi.startAnimation(animationDown);
            }
        });
    }

    /**
     * 跳转时传入经纬度时定位到该经纬度方法 不传入经纬度执行当前定位方法
     */
    private void locateOrShowCurrent() {
        // Both coordinates must be non-zero: latitude 0 with longitude 116.4 still falls through
        // to locate().
        if (intentLatitude != 0 && intentLongitude != 0) {
            locateCurrent();
        } else {
            locate();
        }
    }

    /**
     * 定位到传入经纬度方法
     */
    private void locateCurrent() {
        LatLng latLng = new LatLng(intentLatitude, intentLongitude);
        // Centres on the supplied point without placing a marker and reverse geocodes it to fill
        // the nearby POI list.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        reverseGeoCode(latLng);
    }

    /**
     * 注册事件监听器
     */
    private void registListener() {
        etSearch.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Handles the keyboard's send action and a hardware Enter; returning true consumes
                // the event, any other key returns false and is handled normally.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Whitespace-only input counts as empty and only shows a hint toast.
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtils.showToast(BaiDuMapActivity.this, R.string.str_input_search_keyword);
                    } else {
                        hideSoftinput();
                        // The dialog is dismissed either by the fallback branch in
                        // getPoiByPoiSearch or by MyPoiSearchListener.onGetPoiResult.
                        commonLoadingDialog.show();
                        getPoiByPoiSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                // The clear button appears only for non-blank text; three spaces keep it hidden.
                if (cs.toString().trim().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });

        lvCurrentList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped nearby POI at once; province, city and district come from
                // locationVo, which the latest successful reverse geocode or fix filled, not from
                // the POI itself.
                PoiInfo poiInfo = currentPoiList.get(position);
                Intent useintent = new Intent();
                useintent.putExtra("province", locationVo.getProvince());
                useintent.putExtra("city", locationVo.getCity());
                useintent.putExtra("district", locationVo.getDistrict());
                useintent.putExtra("locname", poiInfo.name);
                useintent.putExtra("latitude", poiInfo.location.latitude);
                useintent.putExtra("longitude", poiInfo.location.longitude);
                useintent.putExtra("address", poiInfo.address);
                setResult(RESULT_OK, useintent);
                finish();
            }
        });

        lvsearchList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search hit carries no province or district, so it is reverse geocoded first;
                // onGetReverseGeoCodeResult sees isSearchChoice and finishes with the result.
                serlocationVo = searchPoiList.get(position);
                isSearchChoice = true; // 改为true
                LatLng latLng = new LatLng(serlocationVo.getLatitude(), serlocationVo.getLongitude());
                reverseGeoCode(latLng); // 解析经纬度
            }
        });
    }

    /**
     * 隐藏缩放控件
     */
    private void goneMapViewChild() {
        // Hides the SDK's built-in zoom buttons found among MapView's direct children; pinch zoom
        // stays enabled in initData.
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换显示地图和搜索列表
     */
    private void showMapOrSearch(int index) {
        // 1 shows the search list; any other value shows the map area and empties searchPoiList,
        // whose null check covers calls before initData created it.
        if (index == 1) {
            llLocMain.setVisibility(View.GONE);
            lvsearchList.setVisibility(View.VISIBLE);
        } else {
            lvsearchList.setVisibility(View.GONE);
            llLocMain.setVisibility(View.VISIBLE);
            if (searchPoiList != null) {
                searchPoiList.clear();
            }
        }
    }

    /**
     * 定位当前位置
     */
    public void locate() {
        // Marks a fix as requested, then restarts the client so a new fix is requested even when
        // it was already running.
        geoState = 0;
        if (locationClient.isStarted()) {
            locationClient.stop(); // 停止定位
        }
        locationClient.start();
    }

    /**
     * 逆地址解析方法
     */
    public void reverseGeoCode(LatLng ll) {
        // geoPoiState stays 0 after the first call, so onReceiveLocation triggers its own reverse
        // geocode only before any other one has been issued.
        geoPoiState = 0;
        // One GeoCoder is created lazily and reused; each call replaces the listener with a new
        // one, and onDestroy destroys the GeoCoder.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        geoCoder.setOnGetGeoCodeResultListener(new MyGeoCodeListener());
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(ll);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    private void updatePoiListAdapter() {
        // Swaps the spinner for the list and scrolls to the first entry, so a new centre's POIs
        // start from the top.
        pbLoading.setVisibility(View.GONE);
        lvCurrentList.setVisibility(View.VISIBLE);
        currentPoiAdapter.setList(currentPoiList);
        lvCurrentList.setSelection(0);
    }

    /**
     * 进行POI检索
     */
    public void getPoiByPoiSearch() {
        poiSearchState = 0;
        // cityName only gates the search and stays null until a fix or reverse geocode sets a
        // city; the query itself uses intentCityName from the caller.
        String cityName = locationVo.getCity();
        String keyName = etSearch.getText().toString().trim();
        // keyName comes from trim() and is never null, so this branch depends on cityName alone.
        if (cityName != null && keyName != null) {
            poiSearch.setOnGetPoiSearchResultListener(new MyPoiSearchListener());
            poiSearch.searchInCity(new PoiCitySearchOption().city(intentCityName) // 此城市为要搜索的城市地址
                    .keyword(keyName) // 要搜索的关键字
                    .pageNum(0)); // 查询第几页
        } else if (poiSearchState != -1) {
            commonLoadingDialog.dismiss();
            showMapOrSearch(1);
            searchPoiList.clear();
            locate();
        }
    }

    private void updateCityPoiListAdapter() {
        showMapOrSearch(1);
        // Reattaches the adapter before handing it the list, then switches the view to the search
        // results.
        lvsearchList.setAdapter(searchPoiAdapter);
        searchPoiAdapter.setList(searchPoiList);
    }

    // 软键盘的隐藏
    private void hideSoftinput() {
        // Both hide calls use the EditText's window token; isActive only checks that the input
        // method is serving some view.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromInputMethod(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            manager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void imgBackClick() {
        // locationCityName starts as an empty string, which every String contains, so before a fix
        // arrives back behaves as if the cities match; with "Beijing" passed in and a fix in
        // "Shanghai", back finishes at once even over the search list.
        if (intentCityName.contains(locationCityName)) { // 判断定位城市是否为传入的城市
            // llLocMain gone means the search list is showing, so back returns to the map with an
            // empty search box instead of closing.
            if (llLocMain.getVisibility() == View.GONE) {
                hideSoftinput();
                etSearch.setText("");
                showMapOrSearch(0);
            } else {
                hideSoftinput();
                finish();
            }
        } else {
            finish();
        }
    }

    protected void imgClearClick() {
        etSearch.setText("");
    }

    protected void imgLocClick() {
        try {
            // Recentres on the last stored fix; if building the target throws, the error is logged
            // and a new fix is requested instead.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(locationVo.getLatitude(), locationVo.getLongitude())));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(e.toString());
            locate();
        }
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches the three clickable images registered in initView; other ids fall through
            // without action.
            switch (view.getId()) {
                case R.id.img_back:
                    imgBackClick();
                    break;
                case R.id.img_clear:
                    imgClearClick();
                    break;
                case R.id.img_location:
                    imgLocClick();
                    break;
            }
        }
    };

    protected void onDestroy() {
        // connectionReceiver and locationClient are null when initData never ran, as when the
        // activity closes while the permission dialog is showing.
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        // Releases the location client, POI search and geocoder before forwarding onDestroy to the
        // map view; the state fields go back to -1 so late callbacks skip their UI work.
        if (locationClient != null) {
            if (myLocationListenner != null) {
                // 移除监听函数
                locationClient.unRegisterLocationListener(myLocationListenner);
            }
            locationClient.stop(); // 停止定位
        }
        myLocationListenner = null;
        geoState = -1;
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        poiSearchState = -1;
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        geoState = -1;
        locationClient = null;
        option = null;
        locationVo = null;
        imgLocation.setImageBitmap(null);
        imgLocation.setImageResource(0);
        imgLocation = null;
        if (currentPoiList != null) {
            currentPoiList.clear();
            currentPoiList = null;
        }
        currentPoiAdapter = null;
        if (searchPoiList != null) {
            searchPoiList.clear();
            searchPoiList = null;
        }
        searchPoiAdapter = null;
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false); // 关闭定位图层
            baiduMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (etSearch != null) {
            etSearch.setBackgroundResource(0);
            etSearch = null;
        }
        marker = null;
        super.onDestroy();
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device counts as online when either the mobile or the Wi-Fi network reports
            // connected; both absent or disconnected set hasNetwork to false.
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 无移动网络模块的设备上mobNetInfo为null
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                hasNetwork = false; // 没有可用的网络
            } else {
                hasNetwork = true; // 当前网络正常
                if (locationVo != null) {
                    if (TextUtils.isEmpty(locationVo.getCity())) {

                    }
                }
            }
        }
    }

    // 地图移动时触发此监听
    private OnMapStatusChangeListener mapStatusChangeListener = new OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus status) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // Runs after every pan or zoom ends: hides the keyboard, bounces the pin and reverse
            // geocodes the new map centre.
            hideSoftinput();
            imgChoicePoi.startAnimation(animationUp);
            LatLng ptCenter = new LatLng(status.target.latitude, status.target.longitude);
            reverseGeoCode(ptCenter);
            if (pbLoading != null) {
                // The spinner is shown and the 30 s timeout posted only when the spinner is
                // hidden, so a pan during loading does not queue another timeout.
                if (pbLoading.getVisibility() == View.GONE) {
                    lvCurrentList.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                    loadingHandler.sendEmptyMessageDelayed(LOADING_MSG, DELAY_DISMISS);
                }
            }
        }
    };


    private OnMapClickListener mapOnClickListener = new OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping the map only hides the keyboard; onMapPoiClick returns false, so a tap on a
            // map POI is not handled here.
            hideSoftinput(); // 让软键盘隐藏起来
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

    /**
     * POI检索监听类
     */
    public class MyPoiSearchListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult res) {
            // A null result, a not-found error or a missing POI list all count as no hits.
            if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || res.getAllPoi() == null) {
                // poiSearchState is -1 only after onDestroy, so late callbacks skip the view
                // changes.
                if (poiSearchState != -1) {
                    String keyName = etSearch.getText().toString();
                    // If the box was emptied while the search ran, the map comes back instead of
                    // an empty list.
                    if (!TextUtils.isEmpty(keyName)) {
                        showMapOrSearch(1);
                        searchPoiList.clear();
                    } else {
                        showMapOrSearch(0);
                    }
                }
                lvsearchList.setEmptyView(emptyView);
                commonLoadingDialog.dismiss();
                return;
            }

            if (poiSearchState != -1) {
                String keyName = etSearch.getText().toString().trim();
                // Results are shown only while the box still holds a keyword; otherwise they are
                // dropped and only the dialog closes.
                if (keyName.length() > 0) {
                    searchPoiList.clear();
                    if (res.getAllPoi() != null) {
                        for (PoiInfo info : res.getAllPoi()) {
                            LocationVo cityPoi = new LocationVo();
                            cityPoi.setAddStr(info.address);
                            cityPoi.setCity(info.city);
                            cityPoi.setUid(info.uid);
                            cityPoi.setLocName(info.name);
                            // POIs without coordinates are skipped, since tapping a search hit
                            // reverse geocodes its latitude and longitude.
                            if (info.location != null) {
                                cityPoi.setLatitude(info.location.latitude);
                                cityPoi.setLongitude(info.location.longitude);
                                searchPoiList.add(cityPoi);
                            }
                        }
                    } else {
                        LocationVo cityPoi = new LocationVo();
                        cityPoi.setAddStr("未知地址");
                        searchPoiList.add(cityPoi);
                    }
                    updateCityPoiListAdapter();
                }
            }
            commonLoadingDialog.dismiss();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix that arrives while geoState is -1 is treated as requested; from here on
            // geoState is 0, so the -1 checks below pass.
            if (geoState == -1) {
                geoState = 0;
            }

            // Fixes missing province or city are dropped; only the spinner is hidden, and
            // locationVo keeps its earlier values.
            if (location == null || location.getProvince() == null || location.getCity() == null || geoState == -1) {
                if (geoState != -1) {
                    pbLoading.setVisibility(View.GONE);
                }
                return;
            }

            // locationCityName feeds the city comparison in imgBackClick.
            locationCityName = location.getCity();
            locationVo.setProvince(location.getProvince()); // 获取省
            locationVo.setCity(locationCityName); // 获取市
            locationVo.setDistrict(location.getDistrict()); // 获取区
            locationVo.setStreet(location.getStreet()); // 获取街道信息
            locationVo.setLatitude(location.getLatitude()); // 获取纬度信息
            locationVo.setLongitude(location.getLongitude()); // 获取经度信息
            locationVo.setTime(location.getTime());
            locationVo.setLocType(location.getLocType());
            locationVo.setRadius(location.getRadius());
            // Speed, satellite count and direction are stored only for GPS fixes; network fixes
            // store street and operators instead.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                locationVo.setSpeed(location.getSpeed()); // velocity
                locationVo.setSatellite(location.getSatelliteNumber());
                locationVo.setDirection(location.getDirection());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                locationVo.setLocName(location.getStreet());
                locationVo.setOperationers(location.getOperators());
            }

            if (geoState != -1) {

                // When a marker exists only that overlay is removed; the first fix clears every
                // overlay instead.
                if (marker != null) {
                    marker.remove();
                } else {
                    baiduMap.clear();
                }
                Double latitude = locationVo.getLatitude();
                Double longitude = locationVo.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);

                // position() sets the point on the shared markerOptions and returns it, so the new
                // marker sits at this fix.
                OverlayOptions ooView = markerOptions.position(latLng);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                marker = (Marker) baiduMap.addOverlay(ooView);
                if (geoPoiState != 0) { // 尚未发起逆地址解析时，解析当前位置的周边POI
                    reverseGeoCode(latLng);
                    // Same spinner and 30 s timeout handling as onMapStatusChangeFinish.
                    if (pbLoading != null) {
                        if (pbLoading.getVisibility() == View.GONE) {
                            lvCurrentList.setVisibility(View.GONE);
                            pbLoading.setVisibility(View.VISIBLE);
                            loadingHandler.sendEmptyMessageDelayed(LOADING_MSG, DELAY_DISMISS);
                        }
                    }
                }
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 逆地址解析监听类
     */
    public class MyGeoCodeListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Handles forward geocoding results; reverseGeoCode requests report to
            // onGetReverseGeoCodeResult instead.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (geoState != -1) {

                }
                if (geoPoiState != -1) {
                    ToastUtils.showToast(BaiDuMapActivity.this, "抱歉，未能搜索到结果");
                }
                pbLoading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Shared by every reverse geocode: location fixes, map pans, the caller's coordinates
            // and tapped search hits.
            List<PoiInfo> poiList = result.getPoiList();
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Each successful reverse geocode overwrites locationVo's province, city and
                // district, so a pick from the nearby list returns the area of the last decoded
                // point.
                locationVo.setProvince(result.getAddressDetail().province); // 获取省
                locationVo.setCity(result.getAddressDetail().city); // 获取市
                locationVo.setDistrict(result.getAddressDetail().district); // 获取区

                if (isSearchChoice) { // 如果是从搜索列表中点击的一个地址那么直接返回选中的地址
                    // Reset before finishing so that, should a later reverse geocode arrive, it
                    // refreshes the list rather than finishing again.
                    isSearchChoice = false;
                    Intent useintent = new Intent();
                    useintent.putExtra("province", locationVo.getProvince());
                    useintent.putExtra("city", locationVo.getCity());
                    useintent.putExtra("district", locationVo.getDistrict());
                    useintent.putExtra("locname", serlocationVo.getLocName());
                    useintent.putExtra("latitude", serlocationVo.getLatitude());
                    useintent.putExtra("longitude", serlocationVo.getLongitude());
                    useintent.putExtra("address", serlocationVo.getAddStr());
                    setResult(RESULT_OK, useintent);
                    finish();
                } else { // 非搜索结果点击 返回的地址列表
                    // With both states at -1, as after onDestroy, the list is left alone.
                    if (geoState != -1 || geoPoiState != -1) {

                        currentPoiList.clear();
                        if (poiList != null) {
                            currentPoiList.addAll(poiList);
                        } else {
                            // With no nearby POIs, a single placeholder named by
                            // adr_unkonw_address at the decoded point keeps the list non-empty and
                            // tappable.
                            PoiInfo cityPoi = new PoiInfo();
                            cityPoi.name = getString(R.string.adr_unkonw_address);
                            cityPoi.location = result.getLocation();
                            currentPoiList.add(cityPoi);
                        }

                        updatePoiListAdapter();
                    }
                }
            } else {
                // A failed decode of a search hit leaves the screen open, so the user can tap
                // again.
                isSearchChoice = false;
                // Only network failures hide the spinner here; other errors leave it to the 30 s
                // timeout in loadingHandler.
                if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT ||
                        result.error == SearchResult.ERRORNO.NETWORK_ERROR) { // 超时或网络错误
                    pbLoading.setVisibility(View.GONE);
                }

            }
        }
    }

}
