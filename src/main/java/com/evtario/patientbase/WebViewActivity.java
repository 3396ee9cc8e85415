/*
 * Hosts a web page and turns navigation to a custom URL scheme into native actions: launching
 * screens, dialing, texting, showing dialogs, or answering the page with stored values through
 * callBackToJs. mergeTargetUrl builds the address that is loaded by appending hospital, token,
 * version and app query parameters, and it records that address's host. isTrustedPage later
 * compares the current page's host with it before the token is returned. selectVisit and
 * addPatient set isNeedCallBack and pass the page's callback id onward. onEventMainThread later
 * receives a SelectVisitCardEvent and, while that flag is set, sends the chosen card back as JSON.
 */
package com.evtario.patientbase;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.BaseWebViewActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.garbenor.im.ui.ActivityType;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

public class WebViewActivity extends BaseWebViewActivity {

	private static final String TAG = WebViewActivity.class.getSimpleName();
	
	/**
	 * Set by selectVisit and addPatient and never cleared here, so once either has run, every
	 * later SelectVisitCardEvent that carries a callback id is forwarded to the page.
	 */
	private boolean isNeedCallBack = false;              // 是否需要回调H5
	private String titleContent;
	private Dialog devTipDialog;
	private TextView mTipTextView;
	/**
	 * Host of the URL passed to mergeTargetUrl. It stays null until that method runs, and while it
	 * is null isTrustedPage returns false.
	 */
	private String mTrustedHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected boolean initTitleBar() {
		// The title bar is shown only when the "title" extra is non-empty, but decodeSystemTitle
		// still receives the value even when it is null or empty.
		titleContent = getIntent().getStringExtra("title");
		boolean isShowTitleBar = !TextUtils.isEmpty(titleContent);
		if(isShowTitleBar) {
			setTitle(titleContent);
		}
		decodeSystemTitle(titleContent, backClickListener);
		return isShowTitleBar;
	}

	/**
	 * Returns true for the four custom prefixes, meaning the URL was handled here. Any other URL
	 * shows the content and returns false.
	 */
	@Override
	protected boolean parseShouldOverrideUrlLoading(WebView view, String url, Uri uri) {
		boolean isParse;
		if (url.startsWith("taogu://view")) {
			isParse = true;
			// The whole URL is sent out as a browsable view intent for whichever activity claims
			// it.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivityBase(intent);
		} else if (url.startsWith("taogu://logic")) {
			isParse = true;
			JSONObject obj = JSonUtils.parseObjectWithoutException(uri.getQuery());
			if (obj != null) {
				String handler = obj.getString("handler");
				// Callback id naming the page function that callBackToJs answers. It is null when
				// absent.
				String funcId = obj.getString("callback");
				if ("select_patient".equals(handler)) {
					String params = obj.getString("params");
					// Empty params still opens the picker with no card preselected. Params that
					// are not valid JSON open nothing.
					if (!TextUtils.isEmpty(params)) {
						JSONObject obj1 = JSonUtils.parseObjectWithoutException(params);
						if (obj1 != null) {
							String mID = obj1.getString("card_id");
							// 选择就诊人
							selectVisit(funcId, mID);
						}
					} else {
						// 选择就诊人
						selectVisit(funcId, null);
					}

				} else if ("add_patient".equals(handler)) {
					// 添加就诊人
					addPatient(funcId);

				} else if ("contact_service".equals(handler)) {
					// 联系在线客服
					String userGuid = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
					ActivityType.launchChatActivity(this, 1, userGuid,
                            AppSharedPreferencesHelper.getKnownNickName(userGuid));
				} else if ("fetch_user_token".equals(handler)) {
					// The token is sent only when the WebView's current host matches the host
					// recorded in mergeTargetUrl, ignoring case. Otherwise the page's callback is
					// never called.
					if (isTrustedPage(view)) {
						callBackToJs(funcId, AppSharedPreferencesHelper.getCurrentUserToken());
					}
				} else if ("fetch_user_guid".equals(handler)) {
					callBackToJs(funcId, AppSharedPreferencesHelper.getCurrentUid());
				} else if ("fetch_hospital_guid".equals(handler)) {
					callBackToJs(funcId, AppSharedPreferencesHelper.getCurrentHospitalGuid());
				} else if("gohome".equals(handler)) {
					Intent intent = PatientBaseApplication.getInstance().getMainActivityIntent();
					startActivityBase(intent);
				} else if("goback".equals(handler)) {
					finish();
				} else if("showLoading".equals(handler)) {
					showLoadingView();
				} else if("closeLoading".equals(handler)) {
					dismissLoadingView();
				}

			} else {
				showMsg("UNKNOWN H5 url = " + url);
			}

		} else if (url.startsWith("taogu://functional")) {
			isParse = true;
			JSONObject obj = JSonUtils.parseObjectWithoutException(uri.getQuery());
			// A missing or unparsable query gives a null action, which skips every branch below
			// without a message.
			String action = obj != null ? obj.getString("handler") : null;
			Log.d(TAG,"taogu://functional: handler: " + action);
			if(!TextUtils.isEmpty(action)) {
				if (TextUtils.equals("phoneMsg", action)) {
					//发送短信
					String params = obj.getString("params");
					if(!TextUtils.isEmpty(params)) {
						JSONObject jobj = JSonUtils.parseObjectWithoutException(params);
						if(jobj != null) {
							String number = jobj.getString("number");
							String message = jobj.getString("message");
							Log.d(TAG,"Send messages: number: " + number + ", message: " + message);
							// Opens the messaging app with the body prefilled through the sms_body
							// extra.
							Uri smsToUri = Uri.parse("smsto:" + number);
							Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
							intent.putExtra("sms_body", message);
							startActivity(intent);
						}
					}
				} else if (TextUtils.equals("phoneCall", action)) {
					//拨打电话
					String number = obj.getString("params");
					Log.d(TAG,"Make a phone call: number: " + number);
					if(!TextUtils.isEmpty(number)) {
						// ACTION_VIEW on a tel: URI opens the dialer with the number filled in
						// rather than placing the call.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+number));
						startActivity(intent);
					}
				} else if ("gohome".equals(action)) {
					Intent intent = PatientBaseApplication.getInstance().getMainActivityIntent();
					startActivityBase(intent);
				} else if ("goback".equals(action)) {
					finish();
				} else if ("showLoading".equals(action)) {
					showLoadingView();
				} else if ("closeLoading".equals(action)) {
					dismissLoadingView();
				} else if ("alert".equals(action)) {
					String funcId = obj.getString("callback");
					String params = obj.getString("params");
					if(!TextUtils.isEmpty(params)){
						// The params text becomes the dialog body. With empty params no dialog
						// appears and the callback id goes unused.
						showAlertDialog(params,funcId);
					}
				} else if ("toast".equals(action)) {
					String params = obj.getString("params");
					if(!TextUtils.isEmpty(params)){
						ToastUtil.getInstance(mContext).makeText(params);
					}
				} else {
					Log.d(TAG,"Unknown action: " + action);
				}
			}

		} else if (url.startsWith("taogu://bussiness")) {
			isParse = true;
			JSONObject obj = JSonUtils.parseObjectWithoutException(uri.getQuery());
			String action = obj != null ? obj.getString("handler") : null;
			// This branch accepts both the English handler names and the alternative names for the
			// same patient and service actions.
			String funcId = obj != null ? obj.getString("callback") : null;
			if (TextUtils.equals("yj_hecijiancha", action)) {
				// These four handlers only show the in-development tip, passing an empty string
				// into the format resource.
				showDevingTipDialog("");
			} else if (TextUtils.equals("yj_chaoshengjiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("yj_CTjiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("yj_neijingjiancha", action)) {
				showDevingTipDialog("");
			} else if (TextUtils.equals("select_patient", action) || TextUtils.equals("wodejiuzhenren", action)) {
				String params = obj.getString("params");
				if (!TextUtils.isEmpty(params)) {
					JSONObject obj1 = JSonUtils.parseObjectWithoutException(params);
					if (obj1 != null) {
						String mID = obj1.getString("card_id");
						// 选择就诊人
						selectVisit(funcId, mID);
					}
				} else {
					// 选择就诊人
					selectVisit(funcId, null);
				}

			} else if (TextUtils.equals("add_patient", action) || TextUtils.equals("tianjiajiuzhenren", action)) {
				// 添加就诊人
				addPatient(funcId);

			} else if (TextUtils.equals("contact_service", action) || TextUtils.equals("zaixianbangzhu", action)) {
				// 联系在线客服
				String userGuid = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
				ActivityType.launchChatActivity(this, 1, userGuid,
						AppSharedPreferencesHelper.getKnownNickName(userGuid));
			} else if ("fetch_user_token".equals(action)) {
				if (isTrustedPage(view)) {
					callBackToJs(funcId, AppSharedPreferencesHelper.getCurrentUserToken());
				}
			} else if ("fetch_user_guid".equals(action)) {
				callBackToJs(funcId, AppSharedPreferencesHelper.getCurrentUid());
			} else if ("fetch_hospital_guid".equals(action)) {
				callBackToJs(funcId, AppSharedPreferencesHelper.getCurrentHospitalGuid());
			} else if ("commonlist".equals(action)) {
				// params must be a JSON object with title and idPath, which are handed as they are
				// to the article list screen.
				String params = obj.getString("params");
				if (!TextUtils.isEmpty(params)) {
					JSONObject jobj = JSonUtils.parseObjectWithoutException(params);
					if (jobj != null) {
						String title = jobj.getString("title");
						String idPath = jobj.getString("idPath");
						PatientUiUtils.gotoArticleListActivity(this, title, idPath);
					}
				}
			} else if ("doctorDetail".equals(action)) {
				String doctor_guid = null;
				String params = obj.getString("params");
				if (!TextUtils.isEmpty(params)) {
					JSONObject jobj = JSonUtils.parseObjectWithoutException(params);
					if (jobj != null) {
						doctor_guid = jobj.getString("doctor_guid");
					}
				}
				// The detail screen opens only when a doctor_guid was parsed; otherwise the action
				// is dropped.
				if (doctor_guid != null) {
					gotoDoctorDetail(doctor_guid);
				}
			} else {
				Log.d(TAG,"Unknown action: " + action);
			}
		}  else {
			showContent(true);
			isParse = false;
		}
		return isParse;
	}

	private void gotoDoctorDetail(String doctor_guid) {
		// Only the guid is set, so the detail screen receives a DoctorInfo with no other fields
		// filled.
		DoctorInfo item = new DoctorInfo();
		item.setDoctor_guid(doctor_guid);
		Bundle bd = new Bundle();
		bd.putParcelable("doctor_info", item);
		Intent intent = new Intent("taogu.intent.doctor_detail");
		intent.putExtras(bd);
		startActivityBase(intent);
	}

	/**
	 * 选择就诊人
	 *
	 * @param funcId 回调函数
	 * @param card_id 就诊人ID
	 */
	private void selectVisit(String funcId, String card_id) {
		isNeedCallBack = true;
		// Opens the picker by intent action. The callback id travels in the extras so that it can
		// come back inside the SelectVisitCardEvent.
		Intent intent3 = new Intent("taogu.intent.patient_select");
		Bundle bd = new Bundle();
		bd.putString("from_type", "selectvisittype");
		bd.putBoolean("is_start_from_appoint", true);
		bd.putString("callback", funcId);
		// A card is preselected only when card_id is non-empty, as a RegistrationCard holding just
		// that id.
		if (!TextUtils.isEmpty(card_id)) {
			RegistrationCard card = new RegistrationCard();
			card.setCard_id(card_id);
			bd.putParcelable("registerCard_info", card);
		}
		intent3.putExtras(bd);
		startActivityBase(intent3);
	}

	/**
	 * 添加就诊人
	 * @param funcId 回调函数
	 */
	private void addPatient(String funcId) {
		isNeedCallBack = true;
		// Carries the same extras as selectVisit apart from from_type and the preselected card.
		Intent intent2 = new Intent("taogu.intent.patient_add");
		Bundle bd = new Bundle();
		bd.putString("from_type", "addpatienttype");
		bd.putBoolean("is_start_from_appoint", true);
		bd.putString("callback", funcId);
		intent2.putExtras(bd);
		startActivityBase(intent2);
	}

	@Override
	public void onEventMainThread(Object object) {
		if (object instanceof SelectVisitCardEvent) {
			if (isNeedCallBack) {
				SelectVisitCardEvent cardevent = (SelectVisitCardEvent)object;
				// Events with no callback id are dropped, since there is no page function to
				// answer.
				if (StringUtil.isEmpty(cardevent.mFuncId)) {
					return;
				}

				RegistrationCard dataModel = ((SelectVisitCardEvent) object).mCard;
				// A null card sends nothing, leaving the page's callback unanswered.
				if (dataModel != null && dataModel instanceof RegistrationCard) {
					RegistrationCard card = dataModel;
					String cardStr = generationRegistrationCardJson(card);
					callBackToJs(cardevent.mFuncId, cardStr);
				}
			}
		} else {
			// Other event types go to the base class handler.
			super.onEventMainThread(object);
		}
	}

	@Override
	protected String mergeTargetUrl(String intentUrl) {
		// The host is read before the parameters are appended, so the later host check compares
		// against the page originally requested.
		mTrustedHost = Uri.parse(intentUrl).getHost();
		StringBuilder stringBuilder = new StringBuilder(intentUrl);
		if (intentUrl.contains("?")) {
			stringBuilder.append("&hospitalguid=");
		} else {
			stringBuilder.append("?hospitalguid=");
		}
		// The values are appended as they are, without URL encoding. version is the double
		// literal, so it is written as "2.0".
		stringBuilder.append(AppSharedPreferencesHelper.getCurrentHospitalGuid())
				.append("&token=")
				.append(AppSharedPreferencesHelper.getCurrentUserToken())
				.append("&version=")
				.append(2.0)
				.append("&appid=")
				.append(SystemFunction.parseAppIdentifier(this, "app"));
		String targetUrl = stringBuilder.toString();
		stringBuilder.setLength(0);

		return targetUrl;
	}

	private boolean isTrustedPage(WebView view) {
		String pageUrl = view.getUrl();
		// A page with no URL, or with a URL that has no host, yields false.
		String host = pageUrl != null ? Uri.parse(pageUrl).getHost() : null;
		return host != null && host.equalsIgnoreCase(mTrustedHost);
	}

	private String generationRegistrationCardJson(RegistrationCard card) {
		String treatmentCardId = card.getCard_no();
		JSONObject object = new JSONObject();
		object.put("card_id", card.getCard_id());
		object.put("name", card.getName());
		object.put("identityCard", card.getId_card());
		object.put("telephone", card.getTelephone());
		object.put("treatmentCardId", treatmentCardId);

		// Gender 1 maps to "1"; any other value, including 0, is reported as "2".
		if (card.getGender() == 1) {
			object.put("gender", String.valueOf(1));
		} else {
			object.put("gender", String.valueOf(2));
		}

		return object.toJSONString();
	}

	protected void showDevingTipDialog(String str) {
		// Builds the message from the dialog_msg_deving format, with str as its argument.
		String tipText = getString(R.string.dialog_msg_deving, str);
		if(mTipTextView != null){
			mTipTextView.setText(tipText);
		}

		// The dialog is created once and then reused. Later calls update its message view and show
		// it again. On the first call mTipTextView is still null, so the text goes in through the
		// factory instead.
		if (devTipDialog != null) {
			devTipDialog.show();
		} else {
			devTipDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext,
					tipText, null, getString(R.string.dialog_i_know),
					null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismissing only hides the dialog, so devTipDialog stays available
							// for reuse.
							devTipDialog.dismiss();
						}
					}, 0, 0);
			mTipTextView = (TextView) devTipDialog.findViewById(R.id.tv_msg);
		}
	}
}
