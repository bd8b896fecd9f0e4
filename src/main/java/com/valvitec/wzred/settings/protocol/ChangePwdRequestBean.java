package com.valvitec.wzred.settings.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * Parameters of the password change: old and new password, both already encrypted.
 */
public class ChangePwdRequestBean extends BaseRequestBean {
    public String oldpwd;
    public String newpwd;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
        // The signature covers the base params and both passwords, so it is computed after they
        // are set.
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }
}
