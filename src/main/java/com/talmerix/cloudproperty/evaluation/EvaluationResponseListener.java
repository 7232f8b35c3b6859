/*
 * Fills the user evaluation screen from a JSON reply. On a non-success status it toasts the server
 * message and stops; otherwise it copies two ratings and two texts into the activity's views.
 */
package com.talmerix.cloudproperty.evaluation;

import com.android.volley.Response;
import com.talmerix.cloudproperty.util.ToastUtil;

import org.json.JSONObject;

/**
 * 用户评价（{"status":1,"data":{..},"msg":".."}）：满意度、服务效率、评价类型、意见
 */
public class EvaluationResponseListener implements Response.Listener<JSONObject> {

	private final UserEvaluationActivity activity;

	public EvaluationResponseListener(UserEvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (activity.getHttpResultStr(response) != 1) {
			ToastUtil.show(activity, activity.getHttpResultMsg(response));
			return;
		}
		JSONObject data = response.optJSONObject("data");
		// A missing or non-numeric rating shows as 0 stars, and optString turns a missing text
		// into an empty string.
		activity.ratingSatisfaction.setRating((float) data.optDouble("satisfaction", 0));
		activity.ratingServiceEfficiency.setRating((float) data.optDouble("serviceEfficiency", 0));
		activity.evaluateTypeText.setText(data.optString("evaluateType"));
		activity.opinionText.setText(data.optString("opinion"));
	}
}
