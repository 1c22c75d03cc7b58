/*
 * Holds one store's name, logo, image, type and volume as five strings, each read and written
 * through a plain getter and setter with no checks or conversion.
 */
package com.obviria.content.shangcheng.entity;

public class ShopEntity {
    /**
     * Every field starts null, and each getter returns whatever its setter last stored, including
     * null.
     */
    private  String storename;
    private  String storelogo;
    private  String storeimage;
    private  String storetype;
    private  String volume;

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStorelogo() {
        return storelogo;
    }

    public void setStorelogo(String storelogo) {
        this.storelogo = storelogo;
    }

    public String getStoreimage() {
        return storeimage;
    }

    public void setStoreimage(String storeimage) {
        this.storeimage = storeimage;
    }

    public String getStoretype() {
        return storetype;
    }

    public void setStoretype(String storetype) {
        this.storetype = storetype;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
