/*
 * Limits input to unsigned decimals with at most digits places after the point, two by default.
 * Each proposed edit is checked against the current text, and returning "" rejects it.
 */
package com.app.ganggoubao.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 过滤输入小数点后两位以后的数字,使用方法：通过setKeyListener方法设置给输入框
 *
 */
public class DigitsValueFilter extends DigitsKeyListener {
    private static final  String TAG = "DigitsValueFilter";

    private int digits = 2;

    public DigitsValueFilter() {
        // 这里声明  可以输入小数点，和数字
        super(false, true);
    }

    //设置保留多少位小数
    public DigitsValueFilter setDigits(int d) {
        digits = d;
        return this;
    }
    /**
     *  source 要替换的字符
     *  start source中新字符的开始位置
     *  end  source中新字符的结束位置，从start---end的字符值替换dstart--dend
     *  dest 底层的字符串
     *  dstart 被替换字符的开始位置
     *  dend 被替换字符的结束位置
     */

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {//out != null 说明source可用，但不保证dest合理，所以要检测dest是否合理
            source = out;
            start = 0;
            end = out.length();
        }
        int len = end - start;
        if (len == 0) {//如果删除字符
            return source;
        }
        // A point typed at the very start becomes "0." if at most digits chars follow, e.g. empty
        // text plus "." gives "0.".
        if (source.toString().equals(".") && dstart == 0 && dest.length() - dend <= digits) {
            return "0.";
        }
        //输入第一个数字是0的话，后面不能输入数字
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }
        //dest合理 source合理 判断合起来合理 就输入
        int dlen = dest.length();
        // With a point already before the insertion, the chars after it plus the new ones are
        // counted: appending "5" to "3.14" gives 2+1=3 > 2, so it is rejected.
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                return dlen - (i + 1) + len > digits ? "" : new SpannableStringBuilder(source, start, end);
            }
        }
        // A new point must leave at most digits chars after it, e.g. "." inserted after the first
        // digit of "1234" would leave 3, so it is rejected.
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                if (dlen - dend + (end - ( i + 1 )) > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }
        return new SpannableStringBuilder(source, start, end);
    }
}
