package com.obviria.content.sign.entity;

/**
 * One goods of the points mall. score is its price in points.
 */
public class SignConvertGoodsEntity {

    private String prono;
    private String proname;
    private String proimg;
    private int score;

    public String getProno() {
        return prono;
    }

    public String getProname() {
        return proname;
    }

    public String getProimg() {
        return proimg;
    }

    public int getScore() {
        return score;
    }
}
