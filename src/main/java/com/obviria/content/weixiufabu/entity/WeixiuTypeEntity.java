/*
 * Holds one repair item under a repair type: names and codes for both, a price kept as text, and a
 * flag marking whether the user selected it.
 */
package com.obviria.content.weixiufabu.entity;

public class WeixiuTypeEntity {
	
	/**
	 * WeixiuTypeAdapter groups items into rows by comparing this name with equals.
	 */
	private String repairtypename;
	private String repairtype;
	private String repairitem;
	private String repairitemname;
	private String price;
	/**
	 * Selection flag written by chip taps in WeixiuTypeAdapter and read by its getReturnData;
	 * starts false.
	 */
	private boolean click = false;

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public String getRepairitemname() {
		return repairitemname;
	}

	public void setRepairitemname(String repairitemname) {
		this.repairitemname = repairitemname;
	}

	public String getRepairitem() {
		return repairitem;
	}

	public void setRepairitem(String repairitem) {
		this.repairitem = repairitem;
	}

	public String getRepairtypename() {
		return repairtypename;
	}

	public void setRepairtypename(String repairtypename) {
		this.repairtypename = repairtypename;
	}

	public String getRepairtype() {
		return repairtype;
	}

	public void setRepairtype(String repairtype) {
		this.repairtype = repairtype;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
