/*
 * Holds one order record parsed from JSON, with plain getters and setters over its fields.
 * objectFromData builds an instance with Gson, which fills each field from the JSON key of the
 * same name. Keys with no matching field are ignored, and fields missing from the JSON stay null.
 * Nothing else happens beyond storing and returning values.
 */
package com.obviria.content.my_receiveorder.entity;

import com.google.gson.Gson;

import java.math.BigDecimal;

public class ReceiveOrderEntity {

    private String repairitem;
    private String repairitemname;
    private String repairother;
    private String address;
    private String devbrand;
    private String devmodel;
    /**
     * Gson parses a JSON number into a BigDecimal, so deposit amounts keep their exact decimal
     * digits rather than passing through a double.
     */
    private BigDecimal orderdepositmoney;
    private String deadline;
    private String linkman;
    private String linktel;
    private String orderno;
    private String orderstatus;
    private String workno;

    private String imgurl;

    public String getOrderpaystatus() {
        return orderpaystatus;
    }

    public void setOrderpaystatus(String orderpaystatus) {
        this.orderpaystatus = orderpaystatus;
    }

    public String getOrderstatus2() {
        return orderstatus2;
    }

    public void setOrderstatus2(String orderstatus2) {
        this.orderstatus2 = orderstatus2;
    }

    /**
     * These two fields are declared after their accessors. Gson still maps them by name, just like
     * the fields above.
     */
    private String orderpaystatus;
    private String orderstatus2;
    /**
     * A new Gson instance is built on each call. Malformed JSON makes Gson throw instead of
     * returning a partly filled object.
     */
    public static ReceiveOrderEntity objectFromData(String str) {

        return new Gson().fromJson(str, ReceiveOrderEntity.class);
    }

    /**
     * The return type is Object although the field is a String. Callers need a cast to use it as
     * text.
     */
    public Object getRepairitem() {
        return repairitem;
    }

    public void setRepairitem(String repairitem) {
        this.repairitem = repairitem;
    }

    public String getRepairitemname() {
        return repairitemname;
    }

    public void setRepairitemname(String repairitemname) {
        this.repairitemname = repairitemname;
    }

    public String getRepairother() {
        return repairother;
    }

    public void setRepairother(String repairother) {
        this.repairother = repairother;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDevbrand() {
        return devbrand;
    }

    public void setDevbrand(String devbrand) {
        this.devbrand = devbrand;
    }

    public String getDevmodel() {
        return devmodel;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public BigDecimal getOrderdepositmoney() {
        return orderdepositmoney;
    }

    public void setOrderdepositmoney(BigDecimal orderdepositmoney) {
        this.orderdepositmoney = orderdepositmoney;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getWorkno() {
        return workno;
    }

    public void setWorkno(String workno) {
        this.workno = workno;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
