package com.obviria.content.shangcheng.entity;

/**
 * One mall row: a product type, one of its subtypes and one brand. The mall screen groups the
 * rows by producttypename.
 */
public class ShangchengListEntity {

    private String producttypename;
    private String productsubtypename;
    private String productsubtype;
    private String productbrand;
    private String productbrandname;
    private String productimg;

    public String getProducttypename() {
        return producttypename;
    }

    public String getProductsubtypename() {
        return productsubtypename;
    }

    public String getProductsubtype() {
        return productsubtype;
    }

    public String getProductbrand() {
        return productbrand;
    }

    public String getProductbrandname() {
        return productbrandname;
    }

    public String getProductimg() {
        return productimg;
    }
}
