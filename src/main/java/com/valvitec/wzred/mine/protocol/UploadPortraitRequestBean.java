/*
 * Parameters for a portrait upload: only the shared base parameters, with no signature added here.
 */
package com.valvitec.wzred.mine.protocol;

import com.valvitec.wzframe.net.FormPart;
import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class UploadPortraitRequestBean extends BaseRequestBean {

    public UploadPortraitRequestBean() {

    }

    public FormPart fillter() {
        // Returns a fixed FormPart built from constant arguments.
        return new FormPart(true, "", "");
    }

    public HashMap<String, String> getParamsHashMap() {

        return createBaseParamsHashMap();
    }
}
