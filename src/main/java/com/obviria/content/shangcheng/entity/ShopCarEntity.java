package com.obviria.content.shangcheng.entity;

import java.util.List;

/**
 * One store's group in the shopping cart: the store and its cart lines. The selected flags are
 * screen state only; the server does not send them.
 */
public class ShopCarEntity {

    private ProductEntity.Store store;
    private List<ProductList> productlist;
    private boolean selected;

    public ProductEntity.Store getStore() {
        return store;
    }

    public List<ProductList> getProductlist() {
        return productlist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selects or clears the group and every line in it. The group click calls only this and
     * decides by isSelected() the next time, so the group flag follows too.
     */
    public void setAllSelected(boolean allSelected) {
        selected = allSelected;
        if (productlist != null) {
            for (ProductList product : productlist) {
                product.selected = allSelected;
            }
        }
    }

    /**
     * One cart line. guid is the cart line id the cart calls send; num and price are numbers
     * because the screens count and multiply them.
     */
    public static class ProductList {

        private String guid;
        private String imgurl;
        private String productname;
        private String productsku;
        private int num;
        private float price;
        private boolean selected;

        public String getGuid() {
            return guid;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductsku() {
            return productsku;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public float getPrice() {
            return price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void changeSelected() {
            selected = !selected;
        }
    }
}
