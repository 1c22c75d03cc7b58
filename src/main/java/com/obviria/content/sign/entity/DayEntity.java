package com.obviria.content.sign.entity;

/**
 * One cell of the sign-in calendar. day 0 is a blank cell before the 1st; sign marks a signed day.
 */
public class DayEntity {

    private int day;
    private boolean sign;

    public DayEntity(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
