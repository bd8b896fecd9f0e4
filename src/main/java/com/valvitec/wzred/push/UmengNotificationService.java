package com.valvitec.wzred.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * Receives the push messages and hands each one's JSON to MyNotificationService, which shows it.
 */
public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        Intent show = new Intent(context, MyNotificationService.class);
        // Passes the raw "body" JSON on under "UmengMsg", the key MyNotificationService must read
        // it from.
        show.putExtra("UmengMsg", intent.getStringExtra("body"));
        context.startService(show);
    }
}
