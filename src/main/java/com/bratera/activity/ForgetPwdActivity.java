/*
 * Hosts the three password-recovery steps as fragments swapped into one container. onPhoneVerified
 * moves to the verification-code step. showRetryNoData starts a 60-second countdown that updates
 * that step every second and resets its button when it ends. resetVetifyButton stops the countdown
 * and moves to the new-password step with the identity number and account type.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

import com.kestrel.dtmos.R;
import com.bratera.ui.ForgetPwdFirstFragment;
import com.bratera.ui.ForgetPwdSecondFragment;
import com.bratera.ui.ForgetPwdThirdFragment;

/**
 * 找回密码: 第一步输入身份证号查询手机号, 第二步获取并校验短信验证码, 第三步设置新密码.
 * 账号类型来自 "type".
 */
public class ForgetPwdActivity extends BaseActivity {
	// 验证码重新获取的等待时间
	private static final long COUNTDOWN_MILLIS = 60 * 1000L;

	private String type = "";
	private ForgetPwdSecondFragment secondFragment;
	private CountDownTimer countDownTimer;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_pwd_layout);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("找回密码");
		type = getIntent().getStringExtra("type");
		if (type == null) {
			// Null becomes "" so the fragments always receive a non-null type.
			type = "";
		}
		showStep(ForgetPwdFirstFragment.newInstance(type), ForgetPwdFirstFragment.fragmentTag);
	}

	private void showStep(Fragment fragment, String tag) {
		// replace keeps exactly one step in the container. commitAllowingStateLoss does not throw
		// when called after state is saved, but such a change can be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.forget_pwd_container, fragment, tag).commitAllowingStateLoss();
	}

	/**
	 * 第一步完成: 账号有绑定手机, 进入获取验证码
	 *
	 * @param phone    隐藏中间位数的手机号
	 * @param identify 身份证号
	 */
	public void onPhoneVerified(String phone, String identify) {
		secondFragment = new ForgetPwdSecondFragment();
		showStep(secondFragment, ForgetPwdSecondFragment.fragmentTag);
		secondFragment.setVerifyParams(identify, phone, identify);
	}

	/**
	 * 验证码已发送: 开始倒计时, 结束后可重新获取
	 */
	public void showRetryNoData() {
		// Any earlier timer is cancelled first so two countdowns never drive the fragment
		// together.
		cancelCountdown();
		countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (secondFragment != null) {
					secondFragment.updateCountdown(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				if (secondFragment != null) {
					secondFragment.resetVetifyButton("重新获取");
				}
			}
		}.start();
	}

	/**
	 * 验证码校验通过: 结束倒计时, 进入设置新密码
	 *
	 * @param identify 身份证号
	 */
	public void resetVetifyButton(String identify) {
		// Cancelled before the switch so onTick and onFinish stop calling into the replaced second
		// step.
		cancelCountdown();
		showStep(ForgetPwdThirdFragment.newInstance(identify, type), ForgetPwdThirdFragment.fragmentTag);
	}

	private void cancelCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so it does not keep calling into fragments after the activity is gone.
		cancelCountdown();
		super.onDestroy();
	}
}
