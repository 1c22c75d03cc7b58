package com.obviria.content.shangcheng.entity;

import com.obviria.content.home.zhuye.entity.ZhuyeEntity;

import java.util.List;

/**
 * A product's detail page: the product, its store, the banner images and the attributes one can
 * buy.
 */
public class ProductEntity {

    private Product product;
    /**
     * May be null; the page then leaves the store block empty.
     */
    private Store store;
    private List<ZhuyeEntity.BannerEntity> imglist;
    /**
     * Iterated without a null check, so the server sends an array, possibly empty.
     */
    private List<ProductAtt> attrlist;

    public Product getProduct() {
        return product;
    }

    public Store getStore() {
        return store;
    }

    public List<ZhuyeEntity.BannerEntity> getImglist() {
        return imglist;
    }

    public List<ProductAtt> getAttrlist() {
        return attrlist;
    }

    public static class Product {

        private String productid;
        private String productname;
        private String productimage;
        private String productbrandname;
        private boolean iscollection;

        public String getProductid() {
            return productid;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductimage() {
            return productimage;
        }

        public String getProductbrandname() {
            return productbrandname;
        }

        public boolean isIscollection() {
            return iscollection;
        }
    }

    /**
     * A store, as the product detail and each shopping-cart group name it. storetype "1" means
     * self-run; storeid opens the shop.
     */
    public static class Store {

        private String storeid;
        private String storename;
        private String storeimage;
        private String storetype;
        private String volume;

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public String getStoreimage() {
            return storeimage;
        }

        public String getStoretype() {
            return storetype;
        }

        public String getVolume() {
            return volume;
        }
    }

    /**
     * One buyable attribute (model) of the product, with its unit price.
     */
    public static class ProductAtt {

        private String attrid;
        private String attrname;
        private float price;

        public String getAttrid() {
            return attrid;
        }

        public String getAttrname() {
            return attrname;
        }

        public float getPrice() {
            return price;
        }
    }
}
