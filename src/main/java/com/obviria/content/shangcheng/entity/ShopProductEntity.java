package com.obviria.content.shangcheng.entity;

/**
 * One product of a shop's product grid, the same keys as ProductListEntity without brand and store.
 */
public class ShopProductEntity {

    private String guid;
    private String productname;
    private String volume;
    private String lowprice;
    private String productimage;

    public String getGuid() {
        return guid;
    }

    public String getProductname() {
        return productname;
    }

    public String getVolume() {
        return volume;
    }

    public String getLowprice() {
        return lowprice;
    }

    public String getProductimage() {
        return productimage;
    }
}
