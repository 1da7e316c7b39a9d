/*
 * Rebuilds the full text of an incoming SMS from its PDUs and passes the first standalone run of 4
 * to 6 digits to the listener; without a listener, nothing is parsed.
 */
package com.bratera.q;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取收到的短信, 取出其中的 4 至 6 位数字验证码交给监听者.
 */
public class SmsReceiver extends BroadcastReceiver {
	/**
	 * The lookarounds reject digits inside longer numbers: in 验证码123456。 the code 123456 matches,
	 * while an 11-digit phone number yields nothing.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
	private SmsCodeListener smsCodeListener;

	public void setSmsCodeListener(SmsCodeListener smsCodeListener) {
		this.smsCodeListener = smsCodeListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || smsCodeListener == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		// When the format extra is present, the two-argument createFromPdu decodes with it.
		String format = bundle.getString("format");
		StringBuilder body = new StringBuilder();
		// The parts of a long message are joined first, so a code split across PDUs is still
		// found.
		for (Object pdu : pdus) {
			SmsMessage message = format == null ? SmsMessage.createFromPdu((byte[]) pdu)
					: SmsMessage.createFromPdu((byte[]) pdu, format);
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = CODE_PATTERN.matcher(body);
		if (matcher.find()) {
			smsCodeListener.setVerifyCode(matcher.group(1));
		}
	}
}
