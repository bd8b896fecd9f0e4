/*
 * Reply of the user-status request; Gson fills the three string fields from JSON keys of the same
 * names, and MineFragment copies is_shop and is_dailiren into UserInfo.
 */
package com.valvitec.wzred.mine.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class UserStatusR extends BaseResponse {

    private String is_shop;
    private String shop_id;
    private String is_dailiren;

    public String getIs_dailiren() {
        return is_dailiren;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setIs_dailiren(String is_dailiren) {
        this.is_dailiren = is_dailiren;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
