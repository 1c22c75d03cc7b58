/*
 * Holds the home page data in four lists: banner images, repair orders, industry news and notices,
 * each with a getter and a setter. The two nested classes describe a banner and a notice.
 */
package com.obviria.content.home.zhuye.entity;

import java.util.ArrayList;

public class ZhuyeEntity {


    /**
     * The lists stay null until they are set, as no field has an initializer.
     */
    ArrayList<BannerEntity> img_url;
    ArrayList<WeixiuEntity> repair_list;
    ArrayList<ZixunEntity> industry_news_list;
    ArrayList<NoticeEntity> news_list;

    public ArrayList<WeixiuEntity> getRepair_list() {
        return repair_list;
    }

    public void setRepair_list(ArrayList<WeixiuEntity> repair_list) {
        this.repair_list = repair_list;
    }

    public ArrayList<ZixunEntity> getIndustry_news_list() {
        return industry_news_list;
    }

    public void setIndustry_news_list(ArrayList<ZixunEntity> industry_news_list) {
        this.industry_news_list = industry_news_list;
    }

    public ArrayList<NoticeEntity> getNews_list() {
        return news_list;
    }

    public void setNews_list(ArrayList<NoticeEntity> news_list) {
        this.news_list = news_list;
    }

    public ArrayList<BannerEntity> getImg_url() {
        return img_url;
    }

    public void setImg_url(ArrayList<BannerEntity> img_url) {
        this.img_url = img_url;
    }

    /**
     * BannerEntity and NoticeEntity are non-static inner classes. Creating one in code therefore
     * needs an existing ZhuyeEntity, as in home.new BannerEntity().
     */
    public class BannerEntity {
        String imgurl;
        String url;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public class NoticeEntity {
        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
