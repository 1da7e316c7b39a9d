/*
 * One-method callback interface through which implementers are handed the verification code as a
 * string.
 */
package com.bratera.q;

/**
 * 短信验证码回调.
 */
public interface SmsCodeListener {
	void setVerifyCode(String code);
}
