/*
 * Fills the visit-record detail screen from the server reply. A code other than "1" only shows
 * msgInfo as a toast; otherwise returnData is parsed and each of twelve label and key pairs is
 * written into the matching text view. JSON errors are printed and leave the screen as it was.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通行记录详情（{"errorCode":"1","returnData":"{..}","msgInfo":".."}）：逐项显示"名称：值"，
 * 物品说明只在物品通行时显示
 */
public class DetailResponseListener implements Response.Listener<JSONObject> {

    /**
     * Order must match the text views in onResponse: entry i fills contentText(i+1), so both lists
     * change together.
     */
    private static final String[][] ITEMS = {{"所属小区", "orgName"}, {"来访人", "laifangren"}, {"被访人", "beifangren"},
            {"备用来访人", "beiyonglaifangren"}, {"电话号码", "phone"}, {"来访时间", "laifangtime"}, {"来访事由", "laifangshiyou"},
            {"放行时间", "fangxingtime"}, {"通行场所", "tongxingchangsuo"}, {"状态", "state"}, {"放行人", "releaseUser"},
            {"物品说明", "goodsDesc"}};

    private final VisitRecordDetailActivity activity;

    public DetailResponseListener(VisitRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            // getString throws when errorCode is absent; the catch below then leaves the screen
            // unchanged.
            if (!"1".equals(json.getString("errorCode"))) {
                ToastUtil.show(activity, json.optString("msgInfo"));
                return;
            }
            // returnData arrives as a string holding JSON, so it is parsed a second time.
            JSONObject data = new JSONObject(json.getString("returnData"));
            TextView[] texts = {activity.contentText1, activity.contentText2, activity.contentText3, activity.contentText4,
                    activity.contentText5, activity.contentText6, activity.contentText7, activity.contentText8,
                    activity.contentText9, activity.contentText10, activity.contentText11, activity.contentText12};
            for (int i = 0; i < ITEMS.length; i++) {
                String value = data.optString(ITEMS[i][1], "");
                // A missing key (empty default) and a JSON null (which optString gives as "null")
                // both show as "-", e.g. 状态：-.
                texts[i].setText(ITEMS[i][0] + "：" + (value.isEmpty() || "null".equals(value) ? "-" : value));
            }
            // Visibility follows key presence, not value: a goodsDesc of null still shows the
            // line, as 物品说明：-.
            int goods = data.has("goodsDesc") ? View.VISIBLE : View.GONE;
            activity.contentText12.setVisibility(goods);
            activity.dividerView.setVisibility(goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
