/*
 * A SeekBar with range 0 to 100. Its own change listener forwards press, user drag and release to
 * one optional SeekBarCallBack, and its thumb and progress tint show idle, press, pass or fail.
 * The owner drives the colors through pressState, accessState and failState, and reset moves back
 * to the start and re-enables the bar.
 */
package com.renrorio.util.view.swipecaptchaview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 滑块验证的拖动条：按下、拖动、松开时回调 SeekBarCallBack，并以颜色显示按下、通过、失败的状态。
 */
public class PushDragTextSeekbar extends AppCompatSeekBar {

    public interface SeekBarCallBack {
        void onPress();

        void onLoose();

        void onDrag(int progress);
    }

    private static final int COLOR_IDLE = 0xFF9E9E9E;
    private static final int COLOR_PRESS = 0xFF1E88E5;
    private static final int COLOR_ACCESS = 0xFF43A047;
    private static final int COLOR_FAIL = 0xFFE53935;

    private SeekBarCallBack seekbarcallBack;

    public PushDragTextSeekbar(Context context) {
        this(context, null);
    }

    public PushDragTextSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setState(COLOR_IDLE);
        // The listener is installed here; an outside call to setOnSeekBarChangeListener would
        // replace it and cut off the SeekBarCallBack.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes are forwarded, so setProgress(0) in reset never reports a
                // drag.
                if (fromUser && seekbarcallBack != null) {
                    seekbarcallBack.onDrag(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekbarcallBack != null) {
                    seekbarcallBack.onPress();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekbarcallBack != null) {
                    seekbarcallBack.onLoose();
                }
            }
        });
    }

    public SeekBarCallBack getSeekbarcallBack() {
        return seekbarcallBack;
    }

    public void setSeekbarcallBack(SeekBarCallBack callBack) {
        seekbarcallBack = callBack;
    }

    /**
     * The state methods only recolor; none of them changes progress or the enabled flag.
     */
    public void pressState() {
        setState(COLOR_PRESS);
    }

    public void accessState() {
        setState(COLOR_ACCESS);
    }

    public void failState() {
        setState(COLOR_FAIL);
    }

    /** 回到起点，可再次拖动 */
    public void reset() {
        setProgress(0);
        setEnabled(true);
        setState(COLOR_IDLE);
    }

    /**
     * One tint for both thumb and progress. ColorStateList.valueOf makes every view state show
     * that same color.
     */
    private void setState(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        setThumbTintList(tint);
        setProgressTintList(tint);
    }
}
