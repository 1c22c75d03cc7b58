package com.obviria.content.shangcheng.entity;

/**
 * One brand of the product list's brand picker. itemcode is sent back as productbrand; click
 * marks the highlighted brand.
 */
public class BrandsListEntity {

    private String itemcode;
    private String itemname;
    private boolean click;

    public String getItemcode() {
        return itemcode;
    }

    public String getItemname() {
        return itemname;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
