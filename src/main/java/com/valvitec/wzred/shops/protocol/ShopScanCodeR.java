package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

/**
 * Reply to a shop scan-code payment: only the code and message.
 */
public class ShopScanCodeR extends BaseResponse {

}
