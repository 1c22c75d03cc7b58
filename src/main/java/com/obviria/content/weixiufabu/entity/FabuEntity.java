/*
 * Gathers the form values of one repair request through its setters. Only some of them can be read
 * back: repairitem, remarks, province, city, area, lng, lat and status have setters but no
 * getters. They go out with the request, while the other fields can also be read back through
 * getters.
 */
package com.obviria.content.weixiufabu.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * A repair request to publish, posted as JSON in the "data" field; FabuContentDialog shows it for
 * confirmation first. The keys mirror WeixiuDetailEntity. devicetype "1" is a tower crane, "2" a
 * construction lift; status is the pay type the pay dialog returns.
 */
public class FabuEntity {

    private String devicetype;
    private String address;
    private List<String> repairitem;
    private List<String> repairitemname;
    /**
     * "" when there is no free-text repair item, as the server expects; the dialog calls
     * equals on it.
     */
    private String repairother = "";
    private String linktel;
    private String linkman;
    /**
     * BigDecimal keeps the amount exact: 0.1 plus 0.2 stays 0.3, where doubles would give
     * 0.30000000000000004.
     */
    private BigDecimal repairmoney;
    private String deadline;
    private String devbrand;
    private String devmodel;
    private String remarks;
    private String province;
    private String city;
    private String area;
    /**
     * Primitive, so there is no unset state: until setLng and setLat run, both hold 0.0.
     */
    private double lng;
    private double lat;
    /**
     * Also 0 until setStatus is called, so a request built without the pay dialog's answer holds
     * 0.
     */
    private int status;

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show in this
     * request.
     */
    public void setRepairitem(List<String> repairitem) {
        this.repairitem = repairitem;
    }

    public List<String> getRepairitemname() {
        return repairitemname;
    }

    public void setRepairitemname(List<String> repairitemname) {
        this.repairitemname = repairitemname;
    }

    public String getRepairother() {
        return repairother;
    }

    /**
     * There is no null check here: the "" convention above holds only while callers pass "" for an
     * empty item.
     */
    public void setRepairother(String repairother) {
        this.repairother = repairother;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    /**
     * May be null until setRepairmoney runs, since it has no default, unlike repairother.
     */
    public BigDecimal getRepairmoney() {
        return repairmoney;
    }

    public void setRepairmoney(BigDecimal repairmoney) {
        this.repairmoney = repairmoney;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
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

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
