/*
 * Payment adapter for the g_10086 channel, built on GameInterface billing. init runs only when
 * getCCTypeByImsi reports CCTYPE_CMCC, and then sets mInit, which checkOrder needs before it
 * bills. login needs no account: it stores fixed UIN "0" and session "sid" and reports success at
 * once. checkOrder validates the order, picks the pay code and props type, and hands off to
 * performDoBilling. Its callback sets order status 2 on success or 3 through handleOrderDone
 * otherwise, and each branch ends in checkOrderDone.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.cmgame.billing.api.GameInterface;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

public class SdkChinaMobile extends SdkBase {
	final static String CHANNEL = "g_10086";
	private final static String TAG = "UniSDK g_10086 sms";
	private final static String VERSION = "V29150";
	private boolean mInit;
	
	public SdkChinaMobile(Context ctx) {
		super(ctx);
	}

	@Override
	public void init(OnFinishInitListener initListner) {
		UniSdkUtils.i(TAG, "begin init ... ");
		// The no-login feature is set before the carrier check, so it applies even when init is
		// skipped.
		setFeature("FEATURE_NO_LOGIN", true);
		
		if ( !"CCTYPE_CMCC".equals(getCCTypeByImsi()) ) {
			UniSdkUtils.i(TAG, "missed init...");
			// finishInit(2) reports the skipped init. mInit stays false, so later orders end with
			// status 3 and "not init".
			initListner.finishInit(2);
			return ;
		}
		mInit = true;

		GameInterface.initializeApp((Activity) myCtx);
		initListner.finishInit(0);
	}

	@Override
	public void login() {
		UniSdkUtils.i(TAG, "begin login ... ");
		setPropStr("UIN", "0");
		setPropStr("SESSION", "sid");
		setLoginStat(1);

		loginDone(0);
	}

	@Override
	public String getLoginSession() {
		if (hasLogin()) 
		    return getPropStr("SESSION");
		else
			return "not_login";
	}
		
	@Override
	public String getLoginUid() {
		if (hasLogin()) 
		    return getPropStr("UIN");
		else
			return "";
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
	public void checkOrder(OrderInfo order) {
		UniSdkUtils.i(TAG, "begin checkOrder... ");

		// A null order returns without calling checkOrderDone, so no result reaches the caller.
		if (order == null) {
			UniSdkUtils.e(TAG, "order is null");
			return ;
		}

		if ( !mInit ) {
			UniSdkUtils.e(TAG, "not init");
			order.setOrderStatus(3);
			checkOrderDone(order);
			return ;
		}

		String orderId = order.getOrderId();

		if (TextUtils.isEmpty(orderId)) {
			handleOrderDone(order, 3, "order id is empty");
			return ;
		}

		// The order id is passed to doBilling as cpparam, and only 16-character ids are accepted.
		if (orderId.length() != 16) {
			handleOrderDone(order, 3, "order id length is error,must be 16");
			return ;
		}

		// A pay code mapped for this channel in getSdkPids wins; otherwise the product id is used.
		String paycode = order.getSdkPids().get(getChannel());

		if (TextUtils.isEmpty(paycode))
			paycode = order.getProductId();

		UniSdkUtils.i(TAG, String.format("orderId = %s,paycode = %s,orderEtc = %s", orderId, paycode, order.getOrderEtc()));
		
		int propsType = 0;

		// orderEtc must parse as an integer, e.g. "3" gives 3. A null or "abc" leaves propsType at
		// 0, and billing still goes ahead.
		try {
			propsType = Integer.valueOf(order.getOrderEtc());
		} catch (Exception e) {
			UniSdkUtils.e(TAG, "error orderEtc");
		}

		performDoBilling(order, propsType, paycode, orderId);
	}

	private void handleOrderDone(final OrderInfo order, int status, String errReason) {
		order.setOrderStatus(status);
		if (!TextUtils.isEmpty(errReason)) {
			UniSdkUtils.e(TAG, errReason);
			order.setOrderErrReason(errReason);
		}
		checkOrderDone(order);
	}
	
	private void performDoBilling(final OrderInfo order, int propsType, String billingIndex, String cpparam) {
	    int payType = 1;
	    
		GameInterface.doBilling(myCtx, payType, propsType, billingIndex, cpparam, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				switch (resultCode) {
				
				case 1:
					// "10" reports an SMS send timeout
					if (obj != null && obj.toString().equals("10")) {
						handleOrderDone(order, 3, String.format("buy [%s] send sms timeout", billingIndex));
					} else {
						UniSdkUtils.i(TAG, String.format("buy [%s] success", billingIndex));
						order.setOrderStatus(2);
						checkOrderDone(order);
					}
				break;
				
				case 2:
					handleOrderDone(order, 3, String.format("buy [%s] failed", billingIndex));
				break;
				
				// Any result code other than 1 or 2 is reported as a cancel with status 3.
				default:
					handleOrderDone(order, 3, String.format("buy [%s] cancelled", billingIndex));
				break;
				}
			}
		});
	}

	@Override
	public void upLoadUserInfo() {
	
	}

	@Override
	public String getSDKVersion() {
		return VERSION;
	}

	@Override
	protected String getUniSDKVersion() {
		return VERSION;
	}
	
	@Override
	public void moreGame() {
		UniSdkUtils.i(TAG, "moreGame ... ");

		if (myCtx != null && myCtx instanceof Activity) {
			GameInterface.viewMoreGames(myCtx);
		}
	}
}
