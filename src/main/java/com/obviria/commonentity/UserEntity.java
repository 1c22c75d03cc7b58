package com.obviria.commonentity;

import java.io.Serializable;
import java.util.List;

/**
 * The user as login and user info return it. Serializable because SharedPreferencesUtil saves it
 * whole; userid is a String because it is stored with putValue(String,String) and read back with
 * get("userid", "").
 */
public class UserEntity implements Serializable {

    private String token;
    private String mobile;
    private String username;
    private String userid;
    private String day_money;
    private String allmoney;
    /**
     * "1" means VIP. Callers call equals on it, so the server must send it.
     */
    private String is_vips;
    private String headicon;
    private String vipdays;
    /**
     * Entry 0 is the month card (viptype "1"), entry 1 the year card ("2").
     */
    private List<VipMoneyEntity> vipmoney;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    public String getDay_money() {
        return day_money;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public String getIs_vips() {
        return is_vips;
    }

    public String getHeadicon() {
        return headicon;
    }

    public String getVipdays() {
        return vipdays;
    }

    public List<VipMoneyEntity> getVipmoney() {
        return vipmoney;
    }

    /**
     * One VIP price. Serializable only: it travels as an intent extra, and being Parcelable too
     * would make putExtra ambiguous.
     */
    public static class VipMoneyEntity implements Serializable {
        /**
         * Goes into new BigDecimal(...), so it holds a plain decimal number.
         */
        private String money;
        private String viptype;

        public String getMoney() {
            return money;
        }

        public String getViptype() {
            return viptype;
        }
    }
}
