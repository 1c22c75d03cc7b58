/*
 * Holds one exchange record, a product name and its change date, both kept as strings from the
 * JSON. objectFromData parses a single record with a new Gson instance, which matches JSON keys to
 * these field names as written.
 */
package com.obviria.content.sign.entity;

import com.google.gson.Gson;

public class ConvertDetailEntity {

    public static ConvertDetailEntity objectFromData(String str) {

        return new Gson().fromJson(str, ConvertDetailEntity.class);
    }

    private String proname;
    private String changedate;

    public String getChangedate() {
        return changedate;
    }

    public void setChangedate(String changedate) {
        this.changedate = changedate;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }
}
