package com.obviria.content.myorder.entity;

/**
 * One product order: a row of the order list and the header of the order detail. status is the
 * display text (待支付, 支付失败, 已支付, 已发货, 交易完成); num and price are strings, as in
 * OrderProductEntity.OrderProductProduct.
 */
public class OrderEntity {
	private String guid;
	private String productorderno;
	private String status;
	private String producticon;
	private String productname;
	private String confirmtime;
	private String productsubtypename;
	private String num;
	private String price;
	/**
	 * Null when the order was not cancelled; the detail then hides the reason row.
	 */
	private String cancelreason;
	private String username;
	private String telephone;
	private String provincename;
	private String cityname;
	private String address;
	private String ordertime;

	public String getGuid() {
		return guid;
	}

	public String getProductorderno() {
		return productorderno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProducticon() {
		return producticon;
	}

	public String getProductname() {
		return productname;
	}

	public String getConfirmtime() {
		return confirmtime;
	}

	public String getProductsubtypename() {
		return productsubtypename;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getCancelreason() {
		return cancelreason;
	}

	public String getUsername() {
		return username;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getCityname() {
		return cityname;
	}

	public String getAddress() {
		return address;
	}

	public String getOrdertime() {
		return ordertime;
	}
}
