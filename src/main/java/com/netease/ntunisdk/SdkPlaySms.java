/*
 * Payment adapter for the play_telecom channel, built on EgamePay. init proceeds only when
 * getChannelByImsi returns play_telecom; it then enables the exit-view and more-game props and
 * calls EgamePay.init, and otherwise reports finishInit(2). login is local: it stores fixed UIN
 * and session strings and reports success. checkOrder builds an SMS payment request from the
 * order. EgamePay's listener sets status 2 on success, or 3 with a reason on failure or cancel,
 * then calls checkOrderDone. Pause and resume are forwarded to EgameAgent, and openExitView routes
 * the exit dialog's confirm to exitDone.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class SdkPlaySms extends SdkBase {
	private final static String CHANNEL = "play_telecom";
	private final static String TAG = "UniSDK play_telecom sms";
	private final static String VERSION = "4.1.6";

	public SdkPlaySms(Context ctx) {
		super(ctx);
	}

	@Override
	public void init(OnFinishInitListener initListener) {
		UniSdkUtils.i(TAG, "begin init ... ");

		if (!SdkPlaySms.CHANNEL.equals(getChannelByImsi())) {
			UniSdkUtils.i(TAG, "miss " + SdkPlaySms.CHANNEL + " sms init");
			initListener.finishInit(2);
			return;
		}

		// These props are set only on the play_telecom path, so they stay unset when init is
		// skipped.
		setPropInt("FEATURE_EXIT_VIEW", 1);
		setPropInt("FEATURE_HAS_MOREGAME_BTN", 1);

		UniSdkUtils.i(TAG, "try " + SdkPlaySms.CHANNEL + " sms init");
		// The cast requires myCtx to be an Activity.
		EgamePay.init((Activity) myCtx);
		initListener.finishInit(0);
	}

	@Override
	public void login() {
		UniSdkUtils.i(TAG, "begin login ... ");
		setPropStr("UIN", "PlayTelecomUid");
		setPropStr("SESSION", "PlayTelecomSession");
		setPropInt("LOGIN_STAT", 1);

		loginDone(0);
	}

	@Override
	public String getLoginSession() {
		if (hasLogin()) {
			return getPropStr("SESSION");
		} else {
			return "not_login";
		}
	}

	@Override
	public String getLoginUid() {
		if (hasLogin()) {
			return getPropStr("UIN");
		} else {
			return "";
		}
	}

	@Override
	public void checkOrder(final OrderInfo order) {
		UniSdkUtils.i(TAG, "begin checkOrder ... ");

		// A pay code mapped for this channel wins over the product id. It is only logged, not put
		// into payParams.
		String payCode = order.getSdkPids().get(this.getChannel());

		if (TextUtils.isEmpty(payCode)) {
			payCode = order.getProductId();
		}

		// The total is cut to an int, e.g. price 1.5 and count 3 give 4.5, which is sent as 4.
		int price = (int) (order.getProductCurrentPrice() * order.getCount());

		UniSdkUtils.i(TAG, String.format("payCode=%s, orderId=%s, price=%d, productName=%s", payCode, order.getOrderId(), price, order.getProductName()));

		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsPrice", String.valueOf(price));
		// The order id travels as cpParams and comes back in the listener's params, which the
		// result logs read.
		payParams.put("cpParams", order.getOrderId());
		payParams.put("priority", "sms");

		//使用短信渠道进行支付
		EgamePay.pay((Activity) myCtx, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				UniSdkUtils.i(TAG, String.format("pay success, payCode=%s, OrderId=%s", params.get("toolsAlias"), params.get("cpParams")));

				order.setOrderStatus(2);

				checkOrderDone(order);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				UniSdkUtils.e(TAG, String.format("pay failed, payCode=%s, orderId=%s, errorInt=%d", params.get("toolsAlias"), params.get(
						"cpParams"), errorInt));

				order.setOrderStatus(3);
				order.setOrderErrReason("pay failed");

				checkOrderDone(order);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				UniSdkUtils.i(TAG, String.format("pay cancel, payCode=%s, orderId=%s", params.get("toolsAlias"),
													 params.get("cpParams")));

				order.setOrderStatus(3);
				order.setOrderErrReason("user cancel");

				checkOrderDone(order);
			}
		});
	}

	@Override
	public void logout() {
	}

	@Override
	public void openManager() {
	}

	@Override
	public String getChannel() {
		return CHANNEL;
	}

	@Override
	public void upLoadUserInfo() {
	}

	@Override
	public void sdkOnPause() {
		if (this.myCtx != null) {
			EgameAgent.onPause(myCtx);
		}
	}

	@Override
	public void sdkOnResume() {
		if (this.myCtx != null) {
			EgameAgent.onResume(myCtx);
		}
	}

	@Override
	public void moreGame() {
		UniSdkUtils.i(TAG, "begin moreGame ... ");

		if (this.myCtx != null && myCtx instanceof Activity) {
			EgamePay.moreGame((Activity) this.myCtx);
		}
	}

	@Override
	public boolean openExitView() {
		UniSdkUtils.i(TAG, "begin openExitView ... ");

		// When myCtx is not an Activity no dialog is shown, yet true is still returned.
		if (this.myCtx != null && myCtx instanceof Activity) {
			EgamePay.exit((Activity) this.myCtx, new EgameExitListener() {
				@Override
				public void exit() {
					exitDone();
				}

				@Override
				public void cancel() {
				}
			});
		}

		return true;
	}

	@Override
	public String getSDKVersion() {
		return VERSION;
	}

	@Override
	public String getUniSDKVersion() {
		return VERSION;
	}
}
