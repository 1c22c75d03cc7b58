package com.obviria.content.transaction.entity;

/**
 * A second-hand or lease listing to publish, posted as JSON in request_data. The keys match
 * JiaoYiEntity and JiaoyiDetailEntity; province and city are codes, absent until a place is picked.
 */
public class JiaoyiFabuEntity {

    private String devsubtype;
    private String province;
    private String city;
    private String devbrand;
    private String devmodel;
    private String totalmoney;
    private String outyear;
    private String useexp;
    private String linkman;
    private String telephone;

    public void setDevsubtype(String devsubtype) {
        this.devsubtype = devsubtype;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDevbrand(String devbrand) {
        this.devbrand = devbrand;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public void setOutyear(String outyear) {
        this.outyear = outyear;
    }

    public void setUseexp(String useexp) {
        this.useexp = useexp;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
