/*
 * Read-only row: the class has no setters, and every value, lowprice and volume included, is kept
 * as a String.
 */
package com.obviria.content.shangcheng.entity;

/**
 * One product of a brand's product grid. guid opens the product detail.
 */
public class ProductListEntity {

    private String guid;
    private String productname;
    /**
     * A String, unlike the float prices of ProductAtt and the cart lines, so no number is parsed
     * or computed from it here.
     */
    private String lowprice;
    private String volume;
    private String productbrandname;
    private String storename;
    private String productimage;

    public String getGuid() {
        return guid;
    }

    public String getProductname() {
        return productname;
    }

    public String getLowprice() {
        return lowprice;
    }

    public String getVolume() {
        return volume;
    }

    public String getProductbrandname() {
        return productbrandname;
    }

    public String getStorename() {
        return storename;
    }

    public String getProductimage() {
        return productimage;
    }
}
