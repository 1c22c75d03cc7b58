/*
 * Holds the two rewards offered after a sign-in: a money amount, kept as a BigDecimal that Gson
 * parses exactly from the JSON number, and an integer score. SignBox displays both values and lets
 * the user pick one of them.
 */
package com.obviria.content.sign.entity;

import com.google.gson.Gson;

import java.math.BigDecimal;

public class SignMoneyAndIntegralEntity {
    public static SignMoneyAndIntegralEntity objectFromData(String str) {

        return new Gson().fromJson(str, SignMoneyAndIntegralEntity.class);
    }

    private BigDecimal sign_number;
    private int score;

    public BigDecimal getSign_number() {
        return sign_number;
    }

    public void setSign_number(BigDecimal sign_number) {
        this.sign_number = sign_number;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
