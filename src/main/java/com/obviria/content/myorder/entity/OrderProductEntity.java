/*
 * Holds one store record and a list of product records as plain getter and setter beans with no
 * logic. OrderProductProduct is the item type that OrderProductAdapter renders.
 */
package com.obviria.content.myorder.entity;

import java.util.ArrayList;

public class OrderProductEntity {
	/**
	 * Store name and status, held apart from the product list.
	 */
	private OrderProductStore storeid_info;
	
	/**
	 * Product rows. This is null until setPub_info is called, and it is returned without being
	 * copied, so changes made by callers reach this object.
	 */
	private ArrayList<OrderProductProduct> pub_info;

	public OrderProductStore getStoreid_info() {
		return storeid_info;
	}

	public void setStoreid_info(OrderProductStore storeid_info) {
		this.storeid_info = storeid_info;
	}

	public ArrayList<OrderProductProduct> getPub_info() {
		return pub_info;
	}

	public void setPub_info(ArrayList<OrderProductProduct> pub_info) {
		this.pub_info = pub_info;
	}

	/**
	 * This is an inner class that is not static, so building one in code needs an enclosing
	 * instance, as in outer.new OrderProductStore().
	 */
	public class OrderProductStore {
		private String storename;
		private String storestatus;

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getStorestatus() {
			return storestatus;
		}

		public void setStorestatus(String storestatus) {
			this.storestatus = storestatus;
		}
	}

	/**
	 * Every field is a String, including num and price, and the adapter puts them straight into
	 * text views with no parsing. It also declares storename again, which the adapter uses to
	 * group rows into store blocks.
	 */
	public class OrderProductProduct {
		private String storename;
		private String producticon;
		private String productname;
		private String num;
		private String productsubtypename;
		private String productbt;
		private String price;
		private String confirmtime;

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getProducticon() {
			return producticon;
		}

		public void setProducticon(String producticon) {
			this.producticon = producticon;
		}

		public String getConfirmtime() {
			return confirmtime;
		}

		public void setConfirmtime(String confirmtime) {
			this.confirmtime = confirmtime;
		}

		public String getProductname() {
			return productname;
		}

		public void setProductname(String productname) {
			this.productname = productname;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getProductsubtypename() {
			return productsubtypename;
		}

		public void setProductsubtypename(String productsubtypename) {
			this.productsubtypename = productsubtypename;
		}

		public String getProductbt() {
			return productbt;
		}

		public void setProductbt(String productbt) {
			this.productbt = productbt;
		}

	}
}
