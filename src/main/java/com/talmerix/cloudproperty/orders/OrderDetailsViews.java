/*
 * Fills an activity's detail layout from a details JSON object for repair, sales and suggestion
 * orders. Each show method parses the object into its bean through JsonUtils, writes fields into
 * TextViews by id and sets up the voice and picture grids. It returns the bean, or null when
 * parsing yields nothing. The current layout must hold every id the chosen method touches. Numeric
 * status codes become text through one shared table.
 */
package com.talmerix.cloudproperty.orders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.orders.bean.NotreceiveRepairTypeOrderBean;
import com.talmerix.cloudproperty.orders.bean.NotreceiveSalesTypeOrderBean;
import com.talmerix.cloudproperty.orders.bean.NotreceiveSuggestTypeOrderBean;
import com.talmerix.cloudproperty.orders.bean.ProductBean;

import org.json.JSONObject;

import java.util.List;

/**
 * 把详情接口的 results 填入三种工单的详情布局（与 NotAssign*TypeOrderActivity 的显示相同）
 */
final class OrderDetailsViews {

	/**
	 * Indexed by numeric status code, from code 0 (first entry) to code 10 (last). Reordering
	 * entries changes which text each code shows.
	 */
	private static final int[] STATUS_TEXTS = {R.string.orders_order_status_evaluate, R.string.orders_order_status_robbingorder,
			R.string.orders_order_status_processing, R.string.orders_order_status_repairfinish, R.string.orders_order_status_deduction,
			R.string.orders_order_status_cancel, R.string.orders_order_status_leave, R.string.orders_order_status_good,
			R.string.orders_order_status_delivery, R.string.orders_order_status_obligation, R.string.orders_order_status_obligationsucced};

	static NotreceiveRepairTypeOrderBean showRepair(Activity activity, JSONObject results) {
		// Parsing goes through the JSON text of results; a null bean leaves every view unchanged.
		NotreceiveRepairTypeOrderBean order = JsonUtils.fromJson(results.toString(), NotreceiveRepairTypeOrderBean.class);
		if (order != null) {
			text(activity, R.id.tx_type, order.getServiceTypeStr());
			text(activity, R.id.tx_content, order.getServiceContent());
			text(activity, R.id.order_number, order.getServiceOrderNo());
			text(activity, R.id.creat_time, DateTimeUtil.formatTimeString(order.getServiceTimeStr()));
			text(activity, R.id.time, DateTimeUtil.formatDate(order.getAppointmentStartTime()));
			// The status text comes from statusText, so an unknown code shows as an empty label.
			text(activity, R.id.order_statios, statusText(activity, order.getServiceStatus()));
			text(activity, R.id.tx_name, order.getServiceUserId());
			text(activity, R.id.tx_phone, order.getMobile());
			text(activity, R.id.tx_department, order.getOrgName());
			text(activity, R.id.tx_personnel, order.getAccountName());
			// Joins the small-community code, community code and property area with single spaces.
			text(activity, R.id.tx_address, order.getSmallCommunityCode() + " " + order.getbCommunityCode() + " " + order.getPropertyArea());
			text(activity, R.id.tx_completetime, DateTimeUtil.formatDateTimeString(order.getCustomerOverTime()));
			grids(activity, order.getVoiceUrlList(), order.getPicUrlList());
		}
		return order;
	}

	static NotreceiveSalesTypeOrderBean showSales(Activity activity, JSONObject results) {
		NotreceiveSalesTypeOrderBean order = JsonUtils.fromJson(results.toString(), NotreceiveSalesTypeOrderBean.class);
		if (order == null) {
			return null;
		}
		text(activity, R.id.tx_type, order.getServiceTypeStr());
		text(activity, R.id.tx_status, statusText(activity, order.getServiceStatus()));
		// An empty attribute status leaves tx_order_status as the layout had it; "0" hides it and
		// any other value shows it.
		if (!TextUtils.isEmpty(order.getAttributeStatus())) {
			activity.findViewById(R.id.tx_order_status).setVisibility("0".equals(order.getAttributeStatus()) ? View.GONE : View.VISIBLE);
		}
		text(activity, R.id.tx_order_payment_type, order.getPayMeansMannerStr());
		text(activity, R.id.tx_ordernum, order.getServiceOrderNo());
		text(activity, R.id.tx_ordertime, order.getServiceTimeStr());
		text(activity, R.id.tx_servertime, order.getServerDateStr());
		text(activity, R.id.tx_confirmTime, order.getServiceSuree());
		text(activity, R.id.tx_gooddesc, order.getServiceContent());
		text(activity, R.id.tx_username, order.getDisplayName());
		text(activity, R.id.tx_userphone, order.getMobile());
		text(activity, R.id.tx_userroom, order.getSmallCommunityCode());
		text(activity, R.id.tx_department, order.getOrgName());
		text(activity, R.id.tx_personnel, order.getServiceUserId());
		text(activity, R.id.tx_completetime, DateTimeUtil.formatDateTimeString(order.getCustomerOverTime()));
		grids(activity, order.getVoiceUrlList(), order.getPicUrlList());
		// Section headings follow the lists: an empty or missing list hides its heading, and grids
		// leaves its grid without a new adapter.
		activity.findViewById(R.id.tx_ordersounds).setVisibility(isEmpty(order.getVoiceUrlList()) ? View.GONE : View.VISIBLE);
		activity.findViewById(R.id.tx_orderimages).setVisibility(isEmpty(order.getPicUrlList()) ? View.GONE : View.VISIBLE);
		LinearLayout goodsLayout = (LinearLayout) activity.findViewById(R.id.ll_goodsparent);
		// Cleared first so loading details again does not stack a second set of goods rows.
		goodsLayout.removeAllViews();
		if (order.getGoodsServiceDTOList() != null) {
			for (ProductBean goods : order.getGoodsServiceDTOList()) {
				// Inflated against goodsLayout to get its layout params, but attached only by
				// addView below.
				View item = LayoutInflater.from(activity).inflate(R.layout.items_goods, goodsLayout, false);
				((TextView) item.findViewById(R.id.tx_goods_name)).setText(goods.getCommodityName());
				((TextView) item.findViewById(R.id.txt_goods_count)).setText(goods.getServiceNum());
				((TextView) item.findViewById(R.id.tx_goods_price)).setText(goods.getCommodityPrices());
				// Each goods image loads asynchronously. It shows the default drawable until the
				// image arrives and the error drawable if loading fails.
				LoadImgUtils.instance().getiImageLoader().get(goods.getMainImgUrl(), ImageLoader.getImageListener(
						(ImageView) item.findViewById(R.id.img_goods_image), R.drawable.background_img_default, R.drawable.background_img_error));
				goodsLayout.addView(item);
			}
		}
		return order;
	}

	static NotreceiveSuggestTypeOrderBean showSuggest(Activity activity, JSONObject results) {
		NotreceiveSuggestTypeOrderBean order = JsonUtils.fromJson(results.toString(), NotreceiveSuggestTypeOrderBean.class);
		if (order != null) {
			text(activity, R.id.tx_type, order.getServiceTypeStr());
			text(activity, R.id.tx_content, order.getServiceContent());
			text(activity, R.id.order_number, order.getServiceOrderNo());
			text(activity, R.id.time, DateTimeUtil.formatTimeString(order.getServiceTimeStr()));
			text(activity, R.id.tx_name, order.getDisplayName());
			text(activity, R.id.tx_phone, order.getMobile());
			text(activity, R.id.tx_roomname, order.getSmallCommunityCode());
			text(activity, R.id.tx_department, order.getOrgName());
			text(activity, R.id.tx_personnel, order.getServiceUserId());
			text(activity, R.id.tx_completetime, DateTimeUtil.formatDateTimeString(order.getCustomerOverTime()));
			// "0"-处理中, "1"-已处理
			TextView progress = (TextView) activity.findViewById(R.id.tx_treatmentprogress);
			// Status "1" gets the green background; every other value, including null, gets red.
			progress.setBackgroundResource("1".equals(order.getServiceStatus()) ? R.color.complete_green : R.color.red);
			progress.setText(order.getServiceStatusStr());
			grids(activity, order.getVoiceUrlList(), order.getPicUrlList());
		}
		return order;
	}

	static String statusText(Activity activity, String status) {
		// Only non-empty, all-digit strings are parsed; anything else becomes -1. For example, "3"
		// gives index 3, while "12" is past the 11 entries and "a" is not digits, so both of those
		// return an empty string.
		int i = !TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status) ? Integer.parseInt(status) : -1;
		return i >= 0 && i < STATUS_TEXTS.length ? activity.getString(STATUS_TEXTS[i]) : "";
	}

	private static void grids(Activity activity, List<String> voiceUrls, List<String> picUrls) {
		// Adapters are set only for non-empty lists; otherwise the grid keeps whatever adapter it
		// already had, possibly none.
		if (!isEmpty(voiceUrls)) {
			((GridView) activity.findViewById(R.id.gv_radio)).setAdapter(new ServiceOrderVoiceAdapter(activity, voiceUrls));
		}
		if (!isEmpty(picUrls)) {
			((GridView) activity.findViewById(R.id.gv_img)).setAdapter(new ServiceOrderPictureAdapter(activity, picUrls));
		}
	}

	private static boolean isEmpty(List<String> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Fails if the layout has no view with this id or the view is not a TextView; a null value
	 * shows empty text.
	 */
	private static void text(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}
}
