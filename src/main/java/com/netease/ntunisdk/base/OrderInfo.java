package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * One order as the game fills it and the channel answers it: status 2 when paid, 3 when not, with
 * the error reason.
 */
public class OrderInfo {
	private String orderId;
	private String productId;
	private final Map<String, String> sdkPids = new HashMap<String, String>();
	private String orderEtc;
	private float productCurrentPrice;
	private int count = 1;
	private String productName;
	private int orderStatus;
	private String orderErrReason;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/** Pay codes by channel name; a channel without one pays with the product id. */
	public Map<String, String> getSdkPids() {
		return sdkPids;
	}

	public String getOrderEtc() {
		return orderEtc;
	}

	public void setOrderEtc(String orderEtc) {
		this.orderEtc = orderEtc;
	}

	public float getProductCurrentPrice() {
		return productCurrentPrice;
	}

	public void setProductCurrentPrice(float productCurrentPrice) {
		this.productCurrentPrice = productCurrentPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderErrReason() {
		return orderErrReason;
	}

	public void setOrderErrReason(String orderErrReason) {
		this.orderErrReason = orderErrReason;
	}
}
