/*
 * Plain data holder for a payment result: an integer code, an order string and a message, each
 * read and written through its own getter and setter.
 */
package com.obviria.common;

public class PayEntity {

	public int getPaycode() {
		return paycode;
	}

	public void setPaycode(int paycode) {
		this.paycode = paycode;
	}

	public String getOrder_string() {
		return order_string;
	}

	public void setOrder_string(String order_string) {
		this.order_string = order_string;
	}

	public String getPaymsg() {
		return paymsg;
	}

	public void setPaymsg(String paymsg) {
		this.paymsg = paymsg;
	}
	private int paycode;
	private String order_string;
	private String paymsg;
}
