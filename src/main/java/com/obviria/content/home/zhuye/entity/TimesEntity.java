package com.obviria.content.home.zhuye.entity;

/**
 * One choice of the repair list's time sort. times is the value sent to the server ("0" newest,
 * "1" longest); click marks the chosen row.
 */
public class TimesEntity {

    private String name;
    private String times;
    private boolean click;

    public TimesEntity(String name, String times, boolean click) {
        this.name = name;
        this.times = times;
        this.click = click;
    }

    public String getName() {
        return name;
    }

    public String getTimes() {
        return times;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
