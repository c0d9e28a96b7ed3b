/*
 * Counts down a resend delay for a verification code. Each tick disables the button and shows the
 * remaining seconds; on finish the button is re-enabled with plain resend text. The optional
 * TextView shows the phone number while counting and is emptied at the end. Callers start it with
 * CountDownTimer.start() and can stop it early with utilsCancle.
 */
package com.bellalor.recruitment.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
	private Button btn;
	private TextView tv;
	private String phone;
	private String prefix;

	public TimeCountUtil(long millisInFuture, long countDownInterval, Button btn) {
		this(millisInFuture, countDownInterval, btn,null,null,"");
	}
	
	public TimeCountUtil(long millisInFuture, long countDownInterval, Button btn,String prefix) {
		this(millisInFuture, countDownInterval, btn,null,null,prefix);
	}
	public TimeCountUtil(long millisInFuture, long countDownInterval, Button btn, TextView tv,String phone,String prefix) {
		super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		this.btn = btn;
		this.tv = tv;
		this.phone = phone;
		this.prefix = prefix;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) { // 计时过程显示
		btn.setEnabled(false);
		btn.setTextColor(Color.WHITE);
		// millisUntilFinished / 1000 truncates, so 59500 ms shows as 59s.
		btn.setText("重新发送(" +(millisUntilFinished / 1000) + "s)");
		if (tv!=null && !TextUtils.isEmpty(phone)) {
			tv.setText("已发送验证码短信至 "+phone+", 请稍后");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() { // 计时完毕时触发
		btn.setText("重新发送");
		btn.setEnabled(true);
		if (tv!=null) {
			tv.setText("");
		}
	}

	/**
	 * 停止计时操作
	 */
	public void utilsCancle(){
		this.cancel();
	}
}
