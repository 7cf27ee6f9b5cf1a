package com.netease.ntunisdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.ntunisdk.base.utils.HTTPQueue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the channel SDKs. Features, login state and channel values share one property store;
 * every result goes on to the listener that the game set for it.
 */
public abstract class SdkBase {
	private final static String TAG = "UniSDK Base";

	protected Context myCtx;
	/** Other SDK instances, by slot, whose FAQs are shown before this one's. */
	public final Map<String, SdkBase> sdkInstMap = new LinkedHashMap<String, SdkBase>();
	private final Map<String, String> props = new HashMap<String, String>();
	private OnLoginDoneListener loginListener;
	private OnOrderCheckListener orderListener;
	private OnExitListener exitListener;

	public interface OnLoginDoneListener {
		void loginDone(int code);
	}

	public interface OnOrderCheckListener {
		void orderCheckDone(OrderInfo order);
	}

	public interface OnExitListener {
		void onExit();
	}

	public SdkBase(Context ctx) {
		myCtx = ctx;
		setPropStr("DEVICE_ID", telephony(ctx).getDeviceId());
	}

	public abstract void init(OnFinishInitListener initListener);

	public abstract void login();

	public abstract void logout();

	public abstract void openManager();

	public abstract String getChannel();

	public abstract void checkOrder(OrderInfo order);

	public abstract void upLoadUserInfo();

	public abstract String getSDKVersion();

	protected abstract String getUniSDKVersion();

	public abstract String getLoginSession();

	public abstract String getLoginUid();

	public abstract void moreGame();

	public String getDeviceId() {
		return getPropStr("DEVICE_ID");
	}

	/** For channels whose SDK has a debug switch. */
	public void setDebugMode(boolean debug) {
	}

	/** For channels whose SDK follows the activity's pause and resume. */
	public void sdkOnPause() {
	}

	public void sdkOnResume() {
	}

	/** True when the channel shows its own exit dialog; otherwise the game shows one and calls exit(). */
	public boolean openExitView() {
		return false;
	}

	public void exit() {
		exitDone();
	}

	public void showFAQs() {
		UniSdkUtils.i(TAG, getChannel() + " has no FAQ page");
	}

	/** Shows, on the UI thread, the FAQs of each SDK in sdkInstMap, then this one's. */
	public void showAllFAQs() {
		new Handler(Looper.getMainLooper()).post(new ShowFaqsTask(this));
	}

	/** Asks the server at prop CMCC_PAYTYPE_URL for the CMCC pay type, which lands in prop CMCC_PAYTYPE. */
	public void queryCmccPaytype() {
		HTTPQueue.getInstance().addItem(getPropStr("CMCC_PAYTYPE_URL"),
				new CmccPaytypeCallback(this, myCtx.getSharedPreferences("UniSDK", Context.MODE_PRIVATE)));
	}

	void setCmccPaytype(String paytype) {
		setPropStr("CMCC_PAYTYPE", paytype);
	}

	String getCmccPaytype() {
		return getPropStr("CMCC_PAYTYPE");
	}

	public void setPropStr(String key, String value) {
		props.put(key, value);
	}

	public String getPropStr(String key) {
		return props.get(key);
	}

	public void setPropInt(String key, int value) {
		setPropStr(key, String.valueOf(value));
	}

	public int getPropInt(String key, int defValue) {
		try {
			return Integer.parseInt(props.get(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public void setFeature(String feature, boolean on) {
		setPropInt(feature, on ? 1 : 0);
	}

	public boolean hasFeature(String feature) {
		return getPropInt(feature, 0) == 1;
	}

	public void setLoginStat(int stat) {
		setPropInt("LOGIN_STAT", stat);
	}

	public boolean hasLogin() {
		return getPropInt("LOGIN_STAT", 0) == 1;
	}

	public void setLoginListener(OnLoginDoneListener listener) {
		loginListener = listener;
	}

	public void setOrderListener(OnOrderCheckListener listener) {
		orderListener = listener;
	}

	public void setExitListener(OnExitListener listener) {
		exitListener = listener;
	}

	protected void loginDone(int code) {
		UniSdkUtils.i(TAG, getChannel() + " loginDone: " + code);
		if (loginListener != null)
			loginListener.loginDone(code);
	}

	protected void checkOrderDone(OrderInfo order) {
		UniSdkUtils.i(TAG, String.format("%s checkOrderDone: status=%d, reason=%s", getChannel(), order.getOrderStatus(), order.getOrderErrReason()));
		if (orderListener != null)
			orderListener.orderCheckDone(order);
	}

	protected void exitDone() {
		UniSdkUtils.i(TAG, getChannel() + " exitDone");
		if (exitListener != null)
			exitListener.onExit();
	}

	/** CCTYPE_CMCC, CCTYPE_CUCC or CCTYPE_CTCC by the SIM's IMSI; null for another carrier or no SIM. */
	public String getCCTypeByImsi() {
		return getCCTypeByImsi(myCtx);
	}

	/** The channel that handles the SIM's carrier, or null. */
	public String getChannelByImsi() {
		String ccType = getCCTypeByImsi();
		if ("CCTYPE_CMCC".equals(ccType))
			return "g_10086";
		if ("CCTYPE_CUCC".equals(ccType))
			return "wo_app";
		if ("CCTYPE_CTCC".equals(ccType))
			return "play_telecom";
		return null;
	}

	static String getCCTypeByImsi(Context ctx) {
		String imsi = telephony(ctx).getSubscriberId();
		switch (imsi == null || imsi.length() < 5 ? "" : imsi.substring(0, 5)) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return "CCTYPE_CMCC";
		case "46001": case "46006": case "46009":
			return "CCTYPE_CUCC";
		case "46003": case "46005": case "46011":
			return "CCTYPE_CTCC";
		default:
			return null;
		}
	}

	private static TelephonyManager telephony(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
