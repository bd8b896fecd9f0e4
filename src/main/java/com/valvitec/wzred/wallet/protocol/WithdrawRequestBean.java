package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * Holds the Alipay account, real name and amount for a withdrawal, and turns them, along with the
 * base parameters, into one signed parameter map.
 */
public class WithdrawRequestBean extends BaseRequestBean {
	public String alipayaccount;
	public String realname;
	public String withdrawmoney;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> params = createBaseParamsHashMap();
		params.put("alipayaccount", alipayaccount);
		params.put("realname", realname);
		params.put("withdrawmoney", withdrawmoney);

		// The signature is computed after the three fields are added, so it covers them. Any
		// parameter put after this line would not be signed.
		params.put("signature", computeSigInfo(params).getSignature());
		return params;
	}
}
