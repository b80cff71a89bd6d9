/*
 * Stand-in for the colour picker library (not served by any registry): a plain dialog in which
 * the user sets a colour with A (when the alpha slider is visible), R, G and B sliders or a hex
 * field (when enabled), sees it in a preview and confirms it; the listener hears the colour.
 */
package com.example.colorpickerlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final SeekBar[] mChannels = new SeekBar[4];
    private final View mPreview;
    private final EditText mHex;
    private OnColorChangedListener mListener;
    private int mColor;
    private boolean mUpdating;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        mColor = initialColor;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mPreview = new View(context);
        root.addView(mPreview, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));
        int[] shifts = {24, 16, 8, 0};
        for (int i = 0; i < 4; i++) {
            final int shift = shifts[i];
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!mUpdating) {
                        setColor((mColor & ~(0xFF << shift)) | (progress << shift));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            mChannels[i] = bar;
            root.addView(bar);
        }
        mChannels[0].setVisibility(View.GONE);
        mHex = new EditText(context);
        mHex.setSingleLine();
        mHex.setVisibility(View.GONE);
        mHex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mUpdating) {
                    return;
                }
                try {
                    setColor(Color.parseColor("#" + s.toString().replace("#", "")));
                } catch (IllegalArgumentException e) {
                    // not a colour yet: keep the current one while the user types
                }
            }
        });
        root.addView(mHex);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onColorChanged(mColor);
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        setColor(initialColor);
    }

    private void setColor(int color) {
        mColor = color;
        mUpdating = true;
        mPreview.setBackgroundColor(color);
        for (int i = 0; i < 4; i++) {
            mChannels[i].setProgress((color >>> (24 - 8 * i)) & 0xFF);
        }
        if (!mHex.hasFocus()) {
            mHex.setText(String.format("%08X", color));
        }
        mUpdating = false;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        mChannels[0].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHexValueEnabled(boolean enable) {
        mHex.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
