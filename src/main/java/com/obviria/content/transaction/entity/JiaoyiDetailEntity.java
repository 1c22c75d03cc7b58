/*
 * Holds a listing's detail fields. It has the same fields as the list entity, except that
 * image_url is a list of strings, and it adds useexp. Every accessor stores or returns the field
 * exactly as given.
 */
package com.obviria.content.transaction.entity;

import java.util.ArrayList;

public class JiaoyiDetailEntity {
    private String guid;
    private String pub_name;
    /**
     * Null until set. Unlike the list entity's single string, this may hold several images.
     */
    private ArrayList<String> image_url;
    private String linkman;
    private String outyear;
    private String provincename;
    private String cityname;
    private String releasetime;
    private String telephone;
    private String uer_years;
    private String totalmoney;
    /**
     * Present only in the detail entity.
     */
    private String useexp;

    public String getUseexp() {
        return useexp;
    }

    public void setUseexp(String useexp) {
        this.useexp = useexp;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getUer_years() {
        return uer_years;
    }

    public void setUer_years(String uer_years) {
        this.uer_years = uer_years;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getOutyear() {
        return outyear;
    }

    public void setOutyear(String outyear) {
        this.outyear = outyear;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this entity.
     */
    public ArrayList<String> getImage_url() {
        return image_url;
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public void setImage_url(ArrayList<String> image_url) {
        this.image_url = image_url;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }
}
