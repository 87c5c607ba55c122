/*
 * Hides the soft keyboard whenever a new touch begins anywhere in the activity, then lets normal
 * touch dispatch go on; subclasses can call CloseSoftInput directly for the same effect.
 */
package com.quarevel.tab;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabWidget;

import com.aldenex.common.util.BaseInterface;

public class BaseTab extends FragmentActivity implements BaseInterface {

    private TabWidget tabWidget;

    /** 按下时关闭软键盘 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                View v = getCurrentFocus();
                CloseSoftInput(v);
            }
        }
        // The event is still passed on after hiding, so the touch reaches its target views as
        // usual.
        return super.dispatchTouchEvent(ev);
    }

    protected void CloseSoftInput(View view) {
        // A view with no window token is not attached, so there is no window to hide the keyboard
        // from.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
