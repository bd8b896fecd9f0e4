package com.valvitec.wzred.settings.protocol;

import com.valvitec.wzframe.net.BaseResponse;

/**
 * Description 修改密码返回类
 */
public class ChangePwdR extends BaseResponse {


}
