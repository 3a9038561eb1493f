/*
 * Passes retrieved SMS text to the page only when the action is SmsReader's retrieved action and a
 * message is present. JSONObject.quote wraps and escapes the text as a string literal, so quotes
 * or line breaks in the message stay inside the otpValue argument.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import app.db.JsBridge;
import app.sms.SmsReader;

/**
 * Hands the message that the SMS retriever broadcasts to the page's otpValue.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(SmsReader.EXTRA_SMS_MESSAGE);
        if (SmsReader.SMS_RETRIEVED_ACTION.equals(intent.getAction()) && message != null) {
            JsBridge.sendOTPValue(JSONObject.quote(message));
        }
    }
}
