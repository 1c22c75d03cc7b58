package com.obviria.content.home.zhuye.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * One row of the repair list, the short form of WeixiuDetailEntity. Here imgurl is a single image
 * URL.
 */
public class WeixiuEntity {

    private String workno;
    private String pinpai_xinghao;
    private String address;
    private BigDecimal repairmoney;
    private String releasetime;
    /**
     * Iterated without a null check, so the server sends an array, possibly empty.
     */
    private List<String> repairitemname;
    private String repairother;
    private String imgurl;

    public String getWorkno() {
        return workno;
    }

    public String getPinpai_xinghao() {
        return pinpai_xinghao;
    }

    public String getAddress() {
        return address;
    }

    public BigDecimal getRepairmoney() {
        return repairmoney;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public List<String> getRepairitemname() {
        return repairitemname;
    }

    public String getRepairother() {
        return repairother;
    }

    public String getImgurl() {
        return imgurl;
    }
}
