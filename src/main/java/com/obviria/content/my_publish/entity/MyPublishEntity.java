/*
 * Holds one published task as decoded from JSON by Gson, with plain getters and setters over its
 * fields. objectFromData parses a whole JSON object into a new instance, and callers then read it
 * through the getters.
 */
package com.obviria.content.my_publish.entity;

import com.google.gson.Gson;

import java.math.BigDecimal;

/**
 * Gson matches JSON keys to these field names as written, underscores included, so renaming a
 * field changes which key fills it.
 */
public class MyPublishEntity {

    private String guid;
    private String pub_name;
    private String provincename;
    private String cityname;
    /**
     * BigDecimal keeps the amount as an exact decimal, so a value such as 0.10 is not rounded the
     * way a double would be.
     */
    private BigDecimal totalmoney;
    private String releasetime;
    private String image_url;
    private int outyear;
    private int pb_type;
    private int uer_years;

    /**
     * Builds a fresh default Gson on each call; keys absent from the JSON leave their field null
     * or 0, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static MyPublishEntity objectFromData(String str) {

        return new Gson().fromJson(str, MyPublishEntity.class);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPub_name() {
        return pub_name;
    }

    public void setPub_name(String pub_name) {
        this.pub_name = pub_name;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public BigDecimal getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(BigDecimal totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getOutyear() {
        return outyear;
    }

    public void setOutyear(int outyear) {
        this.outyear = outyear;
    }

    public int getPb_type() {
        return pb_type;
    }

    public void setPb_type(int pb_type) {
        this.pb_type = pb_type;
    }

    public int getUer_years() {
        return uer_years;
    }

    public void setUer_years(int uer_years) {
        this.uer_years = uer_years;
    }
}
