/*
 * Payment adapter for the wo_app channel, using the Utils payment SDK. init only marks the channel
 * as needing no login and reports success. The SDK itself is initialized in ApplicationWoApp, so
 * checkOrder first asks Utils whether it is initialized. checkOrder validates the pay code and
 * order id and splits the pay code into a number and month type for payOnline. PayResultListener
 * turns the result flag into an order status before calling checkOrderDone. Each failed check
 * after the null test goes through handleOrderError, which sets status 3 and the reason.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.unicom.dcLoader.Utils;

public class SdkUniPay extends SdkBase {
	final static String CHANNEL = "wo_app";
	final static String TAG = "UniSDK wo_app sms";
	private final static String VERSION = "3.2.1";
    
	public SdkUniPay(Context ctx) {
		super(ctx);
	}

	@Override
	public void init(OnFinishInitListener initListener) {
		UniSdkUtils.i(TAG, "begin init ... ");
		setFeature("FEATURE_NO_LOGIN", true);
		initListener.finishInit(0);
	}

    @Override
    public void setDebugMode(boolean debug) {
    }

	@Override
	public String getLoginSession() {
		if (hasLogin()) 
		    return getPropStr("SESSION");
		else
			return "not_login";
	}

	@Override
	public String getDeviceId() {
		// Returns the DEVICE_ID prop only after login, otherwise an empty string.
		if (hasLogin())
			return getPropStr("DEVICE_ID");
		return "";
	}
		
	@Override
	public String getLoginUid() {
		if (hasLogin()) 
		    return getPropStr("UIN");
		else
			return "";
	}
		
	@Override
	public void checkOrder(final OrderInfo order) {
		UniSdkUtils.i(TAG, "begin checkOrder ... ");
		// A null order returns silently, with no checkOrderDone call.
		if (order == null)
			return ;

		if ( !Utils.getInstances().isInit() ) {
			handleOrderError(order, "not init");
			return ;
		}

		String paycode = order.getSdkPids().get(CHANNEL);	
		
		if (TextUtils.isEmpty(paycode)) 
			paycode = order.getProductId();

		if (TextUtils.isEmpty(paycode)) {
			handleOrderError(order, "paycode is empty");
			return ;
		}

		// The pay code needs a comma between the number and the month type.
		if (!paycode.contains(",")) {
			handleOrderError(order, "paycode must like : 001,1");
			return ;
		}

		String orderid = order.getOrderId();
		if (TextUtils.isEmpty(orderid)) {
			handleOrderError(order, "orderid is empty");
			return ;
		}

		// Only 24-character order ids pass, and the id is sent to payOnline unchanged.
		if (orderid.length() != 24) {
			handleOrderError(order, "orderid length must be 24");
			return ;
		}
		// For example, "001,1" gives number "001" and monthType "1"; anything after a second comma
		// is ignored.
		String[] strs = paycode.split(",");
		final String number = strs[0];
		String monthType = strs[1];

		UniSdkUtils.i(TAG, String.format("number=%s, monthType=%s,orderid=%s", number, monthType, orderid));
		// A new listener per call holds this order, so each result updates the right one.
		Utils.getInstances().payOnline(myCtx, number, monthType, orderid, new PayResultListener(order));
	}

  	private void handleOrderError(OrderInfo order, String errReason) {
		UniSdkUtils.e(TAG, errReason);
		order.setOrderStatus(3);
		order.setOrderErrReason(errReason);
		checkOrderDone(order);
	}

	@Override
    public void moreGame() {
		UniSdkUtils.i(TAG, "begin moreGame ... ");
        Utils.getInstances().MoreGame(myCtx);
    }

	@Override
    public void exit() {
		UniSdkUtils.i(TAG, "begin exit ... ");
		super .exit();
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
	public void openManager() {
	}

	@Override
	public void logout() {
	}

	@Override
	public String getChannel() {
		return CHANNEL;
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
	public void upLoadUserInfo() {

	}
	
	@Override
	public void sdkOnResume() {
		// Lifecycle calls are forwarded to Utils only when myCtx is set.
		if (myCtx != null)
			Utils.getInstances().onResume(myCtx);
	}
	
	@Override
	public void sdkOnPause() {
		if (myCtx != null)
			Utils.getInstances().onPause(myCtx);
	}
	

    class PayResultListener implements Utils.UnipayPayResultListener {
        private OrderInfo mOrder;

        PayResultListener(OrderInfo order) {
            mOrder = order;
        }
        
        @Override
        public void PayResult(String paycode, int flag, int flag2, String error) {
        	UniSdkUtils.i(TAG, "pay result : code=" + paycode + "|error=" + error + "|flag=" + flag + "|flag2=" + flag2);

            switch (flag) {

            case 1://付费成功
            	mOrder.setOrderStatus(2);
			break;

            case 2://付费失败
            	mOrder.setOrderStatus(3);
            	mOrder.setOrderErrReason("pay fail");
			break;

            case 3://付费取消
            	mOrder.setOrderStatus(3);
            	mOrder.setOrderErrReason("pay cancel");
			break;

			// Any other flag leaves the order status untouched, but checkOrderDone below still
			// runs.
			default:
			break;
            
            }

			checkOrderDone(mOrder);
        }
    }
}
