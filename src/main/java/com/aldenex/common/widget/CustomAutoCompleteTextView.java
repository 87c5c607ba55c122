/*
 * A text field with a delete icon in the right compound drawable slot; tapping that area clears
 * the text. init, run by every constructor, loads the icon and registers touch, focus and text
 * listeners. The view is its own TextWatcher, so each text change shows the icon when text exists.
 * Losing focus hides the icon, and regaining focus shows it again if text remains.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.aldenex.common.R;
import com.aldenex.common.util.BaseInterface;

/**
 * this class is for user can inputs the text with a image clean button by
 * himself
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher, BaseInterface {
    private Drawable clearButton;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(Boolean visible) {
        Drawable x = visible ? clearButton : null;
        // Keeps the left, top and bottom drawables and replaces only the right one, which is index
        // 2.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
    }

    private void init() {
        // Suggestions start after a single typed character.
        setThreshold(1);

        clearButton = getResources().getDrawable(R.drawable.ic_delete);
        // Bounds are needed because setCompoundDrawables draws with the drawable's existing
        // bounds.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(),
                clearButton.getIntrinsicHeight());
        setClearIconVisible(false);

        // A touch is consumed only while the icon is shown and x lies beyond width minus right
        // padding minus icon width. For example, width 400, padding 20 and icon 48 give x > 332.
        // Down and move events in that strip are consumed too, but only ACTION_UP clears the text.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (getCompoundDrawables()[2] != null) {

                    boolean tappedX = event.getX() > (getWidth()
                            - getPaddingRight() - clearButton
                            .getIntrinsicWidth());

                    if (tappedX) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Clearing fires onTextChanged with empty text, which hides the icon.
                            setText("");
                        }

                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setClearIconVisible(!tools.isEmpty(getText()));
                } else {
                    setClearIconVisible(false);
                }
            }
        });

        addTextChangedListener(this);
    }

}
