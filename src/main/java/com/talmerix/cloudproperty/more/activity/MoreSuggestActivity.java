/*
 * Collects a phone number and a suggestion and submits them as feedback through the Umeng feedback
 * SDK. Setup creates the FeedbackAgent, syncs it and takes its default conversation. On submit,
 * the inputs are checked, the phone is stored as contact info, and updateUserInfo runs on a pool
 * thread. If that returns true, a message goes to myHandler. The handler then adds the stored
 * suggestion as a user reply, clears the fields, syncs and closes the screen. If updateUserInfo
 * returns false, no message is sent and the screen stays open.
 */
package com.talmerix.cloudproperty.more.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.StringUtils;
import com.talmerix.cloudproperty.common.utils.ThreadPoolUtil;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.more.message.MoreMessage;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MoreSuggestActivity 
 * @Description:提建议
 */
public class MoreSuggestActivity extends BaseActivity{

	/**
	 * @Fields imgBack : 返回
	 */
	private ImageView imgBack;
	
	/**
	 * @Fields tvTitle : 界面标题
	 */
	private  TextView tvTitle;
	
	/**
	 * @Fields tvRight : 右侧按钮
	 */
	private TextView tvRight;

	/**
	 * @Fields mobileEdt : 手机号
	 */
	private EditText mobileEdt;
	/**
	 * @Fields contentEdt : 建议内容
	 */
	private EditText contentEdt;
	
	private FeedbackAgent fb;
	/**
	 * Default conversation of fb; sendFeedBack adds replies to it.
	 */
	private Conversation myComversation;
	/**
	 * Set on submit and read later by sendFeedBack when the handler message arrives, so the text
	 * is taken at tap time.
	 */
	private String suggestionContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_suggest);
		initView();
		initListener();
		initData();
		
	}

	@Override
	public void initView() {
		tvRight = (TextView) this.findViewById(R.id.tvRight);
		tvRight.setText(getResources().getString(R.string.more_submit));
		imgBack = (ImageView) this.findViewById(R.id.imgBack);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.more_suggest));
		mobileEdt = (EditText) this.findViewById(R.id.et_mobile);
		contentEdt = (EditText) this.findViewById(R.id.et_content);
		fb = new FeedbackAgent(this);
		// Runs before getDefaultConversation on the same agent.
		fb.sync();
		myComversation = fb.getDefaultConversation();
	}
	
	private void initListener(){
		imgBack.setOnClickListener(myClickListener);
		tvRight.setOnClickListener(myClickListener);
	}

	@Override
	public void initData() {

	}

	private View.OnClickListener myClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBack:
				MoreSuggestActivity.this.finish();
				break;
			case R.id.tvRight:
				checkContextAndSendFeedback();
				break;
			default:
				break;
			}
		}
	};
	
	private void checkContextAndSendFeedback(){
		String phonenum = mobileEdt.getText().toString();
		// Kept untrimmed; trim is used only to test for blank content, so surrounding spaces are
		// sent as typed.
		suggestionContent = contentEdt.getText().toString();
		// Checks run in order and show only the first failure: empty phone, then blank content,
		// then a phone that is neither a mobile nor a landline number.
		if(TextUtils.isEmpty(phonenum)){
			ToastUtils.showToast(this, R.string.str_please_input_phonenum);
		}else if(TextUtils.isEmpty(suggestionContent.trim())){
			ToastUtils.showToast(this, R.string.str_please_input_content);
		} else if(!StringUtils.isMobile(phonenum) && !StringUtils.isPhone(phonenum)){
			ToastUtils.showToast(this, R.string.str_please_input_right_phone);
		} else if(!TextUtils.isEmpty(suggestionContent) && (StringUtils.isMobile(phonenum) || StringUtils.isPhone(phonenum))){
			UserInfo userInfo = new UserInfo();
			Map<String, String> info = new HashMap<String, String>();
			// The contact map is keyed by the localized phone_number string, so its text depends
			// on the device language.
			info.put(getResources().getString(R.string.phone_number), phonenum);
			userInfo.setContact(info);
			fb.setUserInfo(userInfo);
			// updateUserInfo runs off the main thread; its result comes back only through
			// myHandler.
			ThreadPoolUtil.getInstant().execute(
					new Runnable() {
						@Override
						public void run() {
							if (fb.updateUserInfo()) {
								// user info updated, send the feedback
								myHandler.sendEmptyMessage(MoreMessage.UPDATEUSERINFO_SUCCESS);
							}
						}
					}
			);
		} else
			ToastUtils.showToast(this, R.string.str_handle_failed);
	}
	
	/**
	 * Both listener callbacks are empty, so replies returned by the sync are not shown.
	 */
	private void sync() {
		myComversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replyList) {
			}

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
			}
		});
	}

	/**
	 * Runs on the main thread via myHandler, after the user info update succeeded.
	 */
	private void sendFeedBack(){
		myComversation.addUserReply(suggestionContent);
		mobileEdt.setText("");
		contentEdt.setText("");
		ToastUtils.showToast(this, getString(R.string.submitted_successfully));
		sync();
		MoreSuggestActivity.this.finish();
	}

	/**
	 * Anonymous handler; only UPDATEUSERINFO_SUCCESS triggers work, and other codes only reach the
	 * super call.
	 */
	MyHandlerUtils myHandler = new MyHandlerUtils(MoreSuggestActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// user info updated
				case MoreMessage.UPDATEUSERINFO_SUCCESS:
					sendFeedBack();
			}
		}
	};
}
