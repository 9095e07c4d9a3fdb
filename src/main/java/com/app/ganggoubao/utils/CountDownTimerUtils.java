/*
 * Runs a countdown on a TextView, usually a verification-code button, keeping it unclickable while
 * ticking and restoring its label and clickability when it ends.
 */
package com.app.ganggoubao.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          使用倒计时的view，一般为button
     * @param millisInFuture    倒计时的时间
     * @param countDownInterval 隔多长时间执行一次onTick函数
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division drops the remainder, so 59,500 ms left shows "59秒".
        mTextView.setText(( millisUntilFinished / 1000 ) + "秒");  //设置倒计时时间
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);//重新获得点击
    }
}
