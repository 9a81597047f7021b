/*
 * Stand-in for Android-PickerView's options picker (com.bigkoo.pickerview.OptionsPickerView and its
 * Builder), which no registry serves. A dialog at the bottom of the screen: a bar with cancel and
 * submit, and under it one wheel (android.widget.NumberPicker) per level of options; turning the
 * first wheel fills the second with that item's sub-options. Submit hands the chosen indices to
 * the listener. Only the settings the app makes: text size, line spacing, colours, text offsets.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int contentTextSize = 18;
        private float lineSpacingMultiplier = 1.6f;
        private int bgColor = Color.WHITE;
        private int titleBgColor = 0xFFF5F5F5;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private final int[] textXOffset = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** sp */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** height of a row, in text heights */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /** px, one per wheel */
        public Builder setTextXOffset(int xOffset1, int xOffset2, int xOffset3) {
            textXOffset[0] = xOffset1;
            textXOffset[1] = xOffset2;
            textXOffset[2] = xOffset3;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }
    }

    private static final int VISIBLE_ROWS = 3;

    private final Builder builder;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;
    private int option1;
    private int option2;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items != null ? options1Items : new ArrayList<T>();
        this.options2Items = options2Items;
    }

    public void show() {
        final Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barButton(context, "取消", builder.cancelColor, Gravity.START | Gravity.CENTER_VERTICAL);
        final TextView submit = barButton(context, "确定", builder.submitColor, Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 44), 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, dp(context, 44), 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = wheel(context, 0);
        final NumberPicker wheel2 = options2Items != null ? wheel(context, 1) : null;
        int first = clamp(option1, options1Items.size());
        fill(wheel1, options1Items, first);
        // Here the multiplier only sets the wheels' height: three text heights times the
        // multiplier, never below one, so 18 sp at 1.6 gives about 86 sp in pixels. NumberPicker
        // keeps its own row spacing, unlike Android-PickerView, whose rows are each this multiple
        // of the text height.
        int rowsHeight = Math.round(VISIBLE_ROWS * sp(context, builder.contentTextSize) * Math.max(builder.lineSpacingMultiplier, 1f));
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, rowsHeight, 1f));
        if (wheel2 != null) {
            List<T> sub = subOptions(first);
            fill(wheel2, sub, clamp(option2, sub.size()));
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, rowsHeight, 1f));
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    List<T> items = subOptions(newVal);
                    fill(wheel2, items, clamp(wheel2.getValue(), items.size()));
                }
            });
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option1 = wheel1.getValue();
                option2 = wheel2 != null ? clamp(wheel2.getValue(), subOptions(option1).size()) : 0;
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(option1, option2, 0, submit);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private List<T> subOptions(int index) {
        if (options2Items == null || index < 0 || index >= options2Items.size() || options2Items.get(index) == null) {
            return new ArrayList<>();
        }
        return options2Items.get(index);
    }

    private NumberPicker wheel(Context context, int level) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setTranslationX(builder.textXOffset[level]);
        // Below Android 10 the wheels keep NumberPicker's default text size, unlike
        // Android-PickerView, whose wheels use the content text size on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(sp(context, builder.contentTextSize));
        }
        return picker;
    }

    private void fill(NumberPicker picker, List<T> items, int selected) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }

    private static int clamp(int index, int size) {
        return Math.max(0, Math.min(index, size - 1));
    }

    private static TextView barButton(Context context, String text, int color, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(gravity);
        int padding = dp(context, 16);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    private static float sp(Context context, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
