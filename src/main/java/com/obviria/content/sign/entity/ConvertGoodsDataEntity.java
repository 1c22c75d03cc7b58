package com.obviria.content.sign.entity;

/**
 * The points-mall exchange request, posted as JSON in the "date" field: the goods and the
 * delivery address. phonenumber is filled from the address's telphone.
 */
public class ConvertGoodsDataEntity {

    private String prono;
    private String proname;
    private int score;
    private String province;
    private String city;
    private String area;
    private String receivename;
    private String phonenumber;
    private String address;

    public void setProno(String prono) {
        this.prono = prono;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public void setScore(int score) {
        this.score = score;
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

    public void setReceivename(String receivename) {
        this.receivename = receivename;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
