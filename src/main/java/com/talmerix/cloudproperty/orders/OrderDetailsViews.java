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

	private static final int[] STATUS_TEXTS = {R.string.orders_order_status_evaluate, R.string.orders_order_status_robbingorder,
			R.string.orders_order_status_processing, R.string.orders_order_status_repairfinish, R.string.orders_order_status_deduction,
			R.string.orders_order_status_cancel, R.string.orders_order_status_leave, R.string.orders_order_status_good,
			R.string.orders_order_status_delivery, R.string.orders_order_status_obligation, R.string.orders_order_status_obligationsucced};

	static NotreceiveRepairTypeOrderBean showRepair(Activity a, JSONObject results) {
		NotreceiveRepairTypeOrderBean b = JsonUtils.fromJson(results.toString(), NotreceiveRepairTypeOrderBean.class);
		if (b != null) {
			text(a, R.id.tx_type, b.getServiceTypeStr());
			text(a, R.id.tx_content, b.getServiceContent());
			text(a, R.id.order_number, b.getServiceOrderNo());
			text(a, R.id.creat_time, DateTimeUtil.formatTimeString(b.getServiceTimeStr()));
			text(a, R.id.time, DateTimeUtil.formatDate(b.getAppointmentStartTime()));
			text(a, R.id.order_statios, statusText(a, b.getServiceStatus()));
			text(a, R.id.tx_name, b.getServiceUserId());
			text(a, R.id.tx_phone, b.getMobile());
			text(a, R.id.tx_department, b.getOrgName());
			text(a, R.id.tx_personnel, b.getAccountName());
			text(a, R.id.tx_address, b.getSmallCommunityCode() + " " + b.getbCommunityCode() + " " + b.getPropertyArea());
			text(a, R.id.tx_completetime, DateTimeUtil.formatDateTimeString(b.getCustomerOverTime()));
			grids(a, b.getVoiceUrlList(), b.getPicUrlList());
		}
		return b;
	}

	static NotreceiveSalesTypeOrderBean showSales(Activity a, JSONObject results) {
		NotreceiveSalesTypeOrderBean b = JsonUtils.fromJson(results.toString(), NotreceiveSalesTypeOrderBean.class);
		if (b == null) {
			return null;
		}
		text(a, R.id.tx_type, b.getServiceTypeStr());
		text(a, R.id.tx_status, statusText(a, b.getServiceStatus()));
		if (!TextUtils.isEmpty(b.getAttributeStatus())) {
			a.findViewById(R.id.tx_order_status).setVisibility("0".equals(b.getAttributeStatus()) ? View.GONE : View.VISIBLE);
		}
		text(a, R.id.tx_order_payment_type, b.getPayMeansMannerStr());
		text(a, R.id.tx_ordernum, b.getServiceOrderNo());
		text(a, R.id.tx_ordertime, b.getServiceTimeStr());
		text(a, R.id.tx_servertime, b.getServerDateStr());
		text(a, R.id.tx_confirmTime, b.getServiceSuree());
		text(a, R.id.tx_gooddesc, b.getServiceContent());
		text(a, R.id.tx_username, b.getDisplayName());
		text(a, R.id.tx_userphone, b.getMobile());
		text(a, R.id.tx_userroom, b.getSmallCommunityCode());
		text(a, R.id.tx_department, b.getOrgName());
		text(a, R.id.tx_personnel, b.getServiceUserId());
		text(a, R.id.tx_completetime, DateTimeUtil.formatDateTimeString(b.getCustomerOverTime()));
		grids(a, b.getVoiceUrlList(), b.getPicUrlList());
		a.findViewById(R.id.tx_ordersounds).setVisibility(isEmpty(b.getVoiceUrlList()) ? View.GONE : View.VISIBLE);
		a.findViewById(R.id.tx_orderimages).setVisibility(isEmpty(b.getPicUrlList()) ? View.GONE : View.VISIBLE);
		LinearLayout goodsLayout = (LinearLayout) a.findViewById(R.id.ll_goodsparent);
		goodsLayout.removeAllViews();
		if (b.getGoodsServiceDTOList() != null) {
			for (ProductBean goods : b.getGoodsServiceDTOList()) {
				View item = LayoutInflater.from(a).inflate(R.layout.items_goods, goodsLayout, false);
				((TextView) item.findViewById(R.id.tx_goods_name)).setText(goods.getCommodityName());
				((TextView) item.findViewById(R.id.txt_goods_count)).setText(goods.getServiceNum());
				((TextView) item.findViewById(R.id.tx_goods_price)).setText(goods.getCommodityPrices());
				LoadImgUtils.instance().getiImageLoader().get(goods.getMainImgUrl(), ImageLoader.getImageListener(
						(ImageView) item.findViewById(R.id.img_goods_image), R.drawable.background_img_default, R.drawable.background_img_error));
				goodsLayout.addView(item);
			}
		}
		return b;
	}

	static NotreceiveSuggestTypeOrderBean showSuggest(Activity a, JSONObject results) {
		NotreceiveSuggestTypeOrderBean b = JsonUtils.fromJson(results.toString(), NotreceiveSuggestTypeOrderBean.class);
		if (b != null) {
			text(a, R.id.tx_type, b.getServiceTypeStr());
			text(a, R.id.tx_content, b.getServiceContent());
			text(a, R.id.order_number, b.getServiceOrderNo());
			text(a, R.id.time, DateTimeUtil.formatTimeString(b.getServiceTimeStr()));
			text(a, R.id.tx_name, b.getDisplayName());
			text(a, R.id.tx_phone, b.getMobile());
			text(a, R.id.tx_roomname, b.getSmallCommunityCode());
			text(a, R.id.tx_department, b.getOrgName());
			text(a, R.id.tx_personnel, b.getServiceUserId());
			text(a, R.id.tx_completetime, DateTimeUtil.formatDateTimeString(b.getCustomerOverTime()));
			// "0"-处理中, "1"-已处理
			TextView progress = (TextView) a.findViewById(R.id.tx_treatmentprogress);
			progress.setBackgroundResource("1".equals(b.getServiceStatus()) ? R.color.complete_green : R.color.red);
			progress.setText(b.getServiceStatusStr());
			grids(a, b.getVoiceUrlList(), b.getPicUrlList());
		}
		return b;
	}

	static String statusText(Activity a, String status) {
		int i = !TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status) ? Integer.parseInt(status) : -1;
		return i >= 0 && i < STATUS_TEXTS.length ? a.getString(STATUS_TEXTS[i]) : "";
	}

	private static void grids(Activity a, List<String> voiceUrls, List<String> picUrls) {
		if (!isEmpty(voiceUrls)) {
			((GridView) a.findViewById(R.id.gv_radio)).setAdapter(new ServiceOrderVoiceAdapter(a, voiceUrls));
		}
		if (!isEmpty(picUrls)) {
			((GridView) a.findViewById(R.id.gv_img)).setAdapter(new ServiceOrderPictureAdapter(a, picUrls));
		}
	}

	private static boolean isEmpty(List<String> list) {
		return list == null || list.isEmpty();
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}
}
