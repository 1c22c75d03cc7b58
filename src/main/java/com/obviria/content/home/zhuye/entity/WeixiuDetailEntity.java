/*
 * Holds the full details of one repair order: contact, device, repair items, money, deadline,
 * status and images. It has a getter and a setter for each field and no logic of its own. The
 * images reuse ZhuyeEntity.BannerEntity, so each one carries an image URL and a link URL.
 */
package com.obviria.content.home.zhuye.entity;

import java.math.BigDecimal;
import java.util.List;

public class WeixiuDetailEntity {

    private String orderuser;
    /**
     * marks and browsenum are ints, so a value that is never set reads 0 rather than null.
     */
    private int marks;
    private String linkman;
    private String pinpai_xinghao;
    /**
     * Each image is a BannerEntity, read through its getImgurl and getUrl methods.
     */
    private List<ZhuyeEntity.BannerEntity> imgurl;
    private String status2;
    private String releasetime;
    private List<String> repairitemname;
    private String workno;
    /**
     * BigDecimal keeps the money amount exact in decimal, without the rounding a double adds; for
     * example, 0.1 plus 0.2 stays exactly 0.3.
     */
    private BigDecimal repairmoney;
    private String address;
    /**
     * brandmodelname backs getDevbrand and setDevbrand. Code that reads or writes by field name
     * sees brandmodelname, while code that uses the accessors sees devbrand.
     */
    private String brandmodelname;
    private String devmodel;
    private String remarks;
    private String deadline;
    private String linktel;
    private int browsenum;
    private String status;
    /**
     * repairitem and repairitemname are separate lists, each with its own getter and setter;
     * nothing here keeps them the same length.
     */
    private List<String> repairitem;
    private String repairother;

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public List<ZhuyeEntity.BannerEntity> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<ZhuyeEntity.BannerEntity> imgurl) {
        this.imgurl = imgurl;
    }

    public String getPinpai_xinghao() {
        return pinpai_xinghao;
    }

    public void setPinpai_xinghao(String pinpai_xinghao) {
        this.pinpai_xinghao = pinpai_xinghao;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public String getOrderuser() {
        return orderuser;
    }

    public void setOrderuser(String orderuser) {
        this.orderuser = orderuser;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getWorkno() {
        return workno;
    }

    public void setWorkno(String workno) {
        this.workno = workno;
    }

    public String getRepairother() {
        return repairother;
    }

    public void setRepairother(String repairother) {
        this.repairother = repairother;
    }

    public BigDecimal getRepairmoney() {
        return repairmoney;
    }

    public void setRepairmoney(BigDecimal repairmoney) {
        this.repairmoney = repairmoney;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDevbrand() {
        return brandmodelname;
    }

    /**
     * Setting the brand overwrites brandmodelname, the only field behind both brand accessors.
     */
    public void setDevbrand(String devbrand) {
        this.brandmodelname = devbrand;
    }

    public String getDevmodel() {
        return devmodel;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public int getBrowsenum() {
        return browsenum;
    }

    public void setBrowsenum(int browsenum) {
        this.browsenum = browsenum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getRepairitem() {
        return repairitem;
    }

    public void setRepairitem(List<String> repairitem) {
        this.repairitem = repairitem;
    }

    public List<String> getRepairitemname() {
        return repairitemname;
    }

    public void setRepairitemname(List<String> repairitemname) {
        this.repairitemname = repairitemname;
    }
}
