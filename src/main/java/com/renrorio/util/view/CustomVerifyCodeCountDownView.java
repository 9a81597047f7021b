/*
 * A verification-code input row: a numeric EditText next to a send button. Tapping the button
 * calls the caller's callback only while sending is enabled and no countdown is running.
 * startCountDown disables the button, shows the remaining seconds, and enables it again when the
 * timer ends. A caller usually enables sending, waits for the callback, requests the code, and
 * then calls startCountDown.
 */
package com.renrorio.util.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：左侧输入验证码，右侧“获取验证码”按钮，发送后按秒倒计时，结束后可重新获取。
 */
public class CustomVerifyCodeCountDownView extends LinearLayout {

    private final EditText mInput;
    private final TextView mSend;
    private Runnable mOnClickCallback;
    private CountDownTimer mTimer;
    /**
     * Set by the caller. startCountDown also sets it, so the button becomes clickable again after
     * the countdown.
     */
    private boolean mEnableToSend;
    /**
     * True between startCountDown and onFinish. While it is true, the button cannot be clicked,
     * whatever mEnableToSend says.
     */
    private boolean mCounting;
    private boolean mNeedShowKeyBoard = true;
    private int mMaxLength;

    public CustomVerifyCodeCountDownView(Context context) {
        this(context, null);
    }

    public CustomVerifyCodeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp converted to pixels sets the row's minimum height and, below, the button padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setMaxLines(1);
        mInput.setTextSize(16f);
        mInput.setTextColor(0xFF333333);
        mInput.setHintTextColor(0xFFCBCBCB);
        // Width 0 with weight 1 lets the input take all the width the button does not need.
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mSend = new TextView(context);
        mSend.setText("获取验证码");
        mSend.setTextSize(14f);
        mSend.setGravity(Gravity.CENTER);
        // The padding is a quarter of the 48dp height, which is 12dp on each side.
        int padding = height / 4;
        mSend.setPadding(padding, padding, padding, padding);
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check repeats updateSendState's rule, so a click that slips through still
                // does nothing while disabled or counting.
                if (mEnableToSend && !mCounting && mOnClickCallback != null) {
                    mOnClickCallback.run();
                }
            }
        });
        addView(mSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // mEnableToSend starts false, so the button begins disabled until setEnableToSend(true) is
        // called.
        updateSendState();
    }

    public void setHintText(CharSequence hint) {
        mInput.setHint(hint);
    }

    public CharSequence getHintText() {
        return mInput.getHint();
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        // The new array replaces any input filters set before, keeping only the length limit.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** 输入框获取焦点；需要时弹出输入法 */
    public void requestOpenInputMethod() {
        mInput.requestFocus();
        // Focus is always requested. The keyboard is shown only when mNeedShowKeyBoard is set.
        if (mNeedShowKeyBoard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void setNeedShowKeyBoard(boolean need) {
        mNeedShowKeyBoard = need;
    }

    /** 点击“获取验证码”（可发送且不在倒计时中）时回调 */
    public void setOnClickCallback(Runnable callback) {
        mOnClickCallback = callback;
    }

    public void addTextWatcher(TextWatcher watcher) {
        mInput.addTextChangedListener(watcher);
    }

    /** 是否允许发送验证码（倒计时期间始终不可发送） */
    public void setEnableToSend(boolean enable) {
        mEnableToSend = enable;
        updateSendState();
    }

    /** 开始倒计时 seconds 秒，期间显示剩余秒数 */
    public void startCountDown(int seconds) {
        // A running timer is cancelled so two countdowns never write the button text at the same
        // time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mEnableToSend = true;
        mCounting = true;
        updateSendState();
        // seconds * 1000L is computed as a Long, so large second counts do not overflow Int.
        mTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds up. With 59,400 ms left this shows 60 rather
                // than 59, and the text only reaches 0 in onFinish.
                mSend.setText((millisUntilFinished + 999) / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                mCounting = false;
                mSend.setText("重新获取");
                updateSendState();
            }
        };
        // The full count is shown at once, before the timer delivers its first tick.
        mSend.setText(seconds + "s后重发");
        mTimer.start();
    }

    public String getText() {
        return mInput.getText().toString();
    }

    public void setText(String text) {
        mInput.setText(text);
    }

    private void updateSendState() {
        // The button is clickable only when sending is enabled and no countdown is running. The
        // text color follows the same state.
        boolean clickable = mEnableToSend && !mCounting;
        mSend.setEnabled(clickable);
        mSend.setTextColor(clickable ? 0xFFE53935 : 0xFF999999);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from updating a view that has left the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
