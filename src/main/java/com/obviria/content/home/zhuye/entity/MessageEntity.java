/*
 * Holds one message parsed from JSON with Gson, plus two flags for the list's edit mode.
 * MessageAdapter reads readstatus to show the unread dot, and edit and click to show the selector.
 */
package com.obviria.content.home.zhuye.entity;

import com.google.gson.Gson;

public class MessageEntity {

    /**
     * edit and click are screen state; when the JSON has no such keys, they stay false.
     */
    private boolean edit;
    private boolean click;

    private String guid;
    private String mestype;
    private String mestitle;
    private String mescontent;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * readstatus stays a string, and the adapter compares it with "1".
     */
    private String readstatus;
    private String mestime;

    public static MessageEntity objectFromData(String str) {

        // Each call builds a new Gson. Malformed JSON makes fromJson throw a JsonSyntaxException.
        return new Gson().fromJson(str, MessageEntity.class);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getMestype() {
        return mestype;
    }

    public void setMestype(String mestype) {
        this.mestype = mestype;
    }

    public String getMestitle() {
        return mestitle;
    }

    public void setMestitle(String mestitle) {
        this.mestitle = mestitle;
    }

    public String getMescontent() {
        return mescontent;
    }

    public void setMescontent(String mescontent) {
        this.mescontent = mescontent;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }

    public String getMestime() {
        return mestime;
    }

    public void setMestime(String mestime) {
        this.mestime = mestime;
    }
}
