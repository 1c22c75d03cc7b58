/*
 * Carries the sign-in calendar reply as parsed by Gson: a total score, a not_sign count and a list
 * of integers under sign_data_dict. The field names must match the JSON keys exactly, so renaming
 * a field stops it from being filled. Absent keys leave the ints at 0 and the list null.
 */
package com.obviria.content.sign.entity;

import com.google.gson.Gson;

import java.util.List;

public class SignCalendarEntity {
    public static SignCalendarEntity objectFromData(String str) {

        return new Gson().fromJson(str, SignCalendarEntity.class);
    }

    private int allscore;
    private int not_sign;
    private List<Integer> sign_data_dict;



    public int getAllscore() {
        return allscore;
    }

    public void setAllscore(int allscore) {
        this.allscore = allscore;
    }

    public int getNot_sign() {
        return not_sign;
    }

    public void setNot_sign(int not_sign) {
        this.not_sign = not_sign;
    }

    public List<Integer> getSign_data_dict() {
        return sign_data_dict;
    }

    public void setSign_data_dict(List<Integer> sign_data_dict) {
        this.sign_data_dict = sign_data_dict;
    }
}
