/*
 * Holds one news row as read-only text: every field is a String with a getter and no setter or
 * constructor, so counts and times arrive already formatted and nothing here parses or changes
 * them.
 */
package com.obviria.content.home.zhuye.entity;

/**
 * One news row. url is the page ZixunDetailActivity opens.
 */
public class ZixunEntity {

    private String infotitle;
    private String infosubtitle;
    /**
     * Text, not a number, so it is shown exactly as sent.
     */
    private String readtimes;
    private String publishtime;
    private String infoimg;
    private String url;

    public String getInfotitle() {
        return infotitle;
    }

    public String getInfosubtitle() {
        return infosubtitle;
    }

    public String getReadtimes() {
        return readtimes;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getInfoimg() {
        return infoimg;
    }

    public String getUrl() {
        return url;
    }
}
