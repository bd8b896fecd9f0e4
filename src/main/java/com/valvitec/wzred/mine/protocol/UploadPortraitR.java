/*
 * Upload reply; Gson fills headsulpture from the JSON key of the same name with the stored
 * picture's address.
 */
package com.valvitec.wzred.mine.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class UploadPortraitR extends BaseResponse {

    public String headsulpture;

    public String getHeadsulpture() {
        return headsulpture;
    }

    public void setHeadsulpture(String headsulpture) {
        this.headsulpture = headsulpture;
    }
}
