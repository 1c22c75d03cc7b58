/*
 * A plain mutable bean: every field has a getter and a setter, and no method checks a value or
 * derives one field from another. The *name fields and their plainly named partners (province,
 * city, area) are set separately. Nothing here keeps a name in step with its partner, so whoever
 * changes a region must set both.
 */
package com.obviria.content.shangcheng.entity;

/**
 * A delivery address. It is also posted as JSON to saveAddress, so its field names are the request
 * keys too. guid "" means a new address. It keeps Object's identity equals: the screens find
 * shared instances in ShangController.list with remove and indexOf.
 */
public class AddressEntity {

    private String guid;
    private String receivename;
    private String telphone;
    private String address;
    private String provincename;
    private String cityname;
    private String areaname;
    private String province;
    private String city;
    private String area;
    /**
     * The field name is the JSON key, so it stays isdefault. Because the field name already starts
     * with "is", the accessor pair is isIsdefault and setIsdefault.
     */
    private boolean isdefault;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getReceivename() {
        return receivename;
    }

    public void setReceivename(String receivename) {
        this.receivename = receivename;
    }

    /**
     * Spelled telphone on purpose: the field name is the request key, so renaming it changes what
     * is posted.
     */
    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isIsdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }
}
