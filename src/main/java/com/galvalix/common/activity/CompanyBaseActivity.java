/*
 * Base activity for screens that run BaseAsyncTask jobs. asynTaskBeforeSend(task) shows a progress
 * dialog that cannot be cancelled and then executes the task. The task reports back through
 * onTaskSucceed or onTaskFail, and both close the dialog through asynTaskComplete. The
 * progressDialog field is shared by the show, dismiss, Back-key and onDestroy paths. A failure
 * message containing "Error" also calls CompanyUtils.connect_server. The activity also hides the
 * soft keyboard on touch, finishes on Back and reloads the locale after a configuration change.
 */
package com.galvalix.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galvalix.common.R;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.utils.CompanyUtils;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.TaskListener;
import com.aldenex.common.util.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base activity. It shows a blocking progress dialog while a task runs, receives task results
 * through TaskListener, and dismisses it and every dialog in diaLogQue when destroyed.
 */
public class CompanyBaseActivity extends Activity implements BaseInterface, TaskListener {

    /**
     * error type
     */
    public static final int ALERT_DIALOG = 101;
    public static final int ALERT_TOAST = 102;

    private Dialog progressDialog;
    /**
     * Subclasses add their own dialogs here so that onDestroy dismisses them. A
     * ConcurrentLinkedQueue can be iterated while other threads add to it without a
     * ConcurrentModificationException.
     */
    protected ConcurrentLinkedQueue<Dialog> diaLogQue = new ConcurrentLinkedQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first opens, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        Log.d(CompanyUtils.getLogTag(), "onCreate " + this.getClass().getName());
    }

    /*
     * tap on the screen, close key board
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Activity.onTouchEvent only receives touches that no view consumed, so a tap on an empty
        // area closes the keyboard. getCurrentFocus() is null when nothing has focus, hence the
        // checks before its token is used.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * handle the key event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Only the first Back event finishes the activity. Repeats from holding the key
                // are still consumed, because true is returned either way.
                if (event.getRepeatCount() == 0) finish();
                return true;
            case KeyEvent.KEYCODE_MENU:
            default:
                break;
        }
        // Back is consumed above; every other key goes on to the activity's default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTaskSucceed(int error_type, String... result) {
        // The dialog is closed before the result is checked. The check returns true when
        // CompanyUtils.hasError gives an empty message for this context.
        asynTaskComplete();
        return BaseAsyncTask.baseIsTaskSuccess(error_type, this, result);
    }

    @Override
    public void onTaskFail(String... result) {
        // result[0] is the fail string that BaseAsyncTask.onTaskFail passes in. Only a message
        // containing "Error" leads to connect_server; any other failure just closes the dialog.
        String value = result[0];
        asynTaskComplete();
        if (!tools.isEmpty(value) && value.contains("Error")) {
            connect_server();
        }
    }

    /*
     * Button event
     */
    public void backButtonAction(View view) {
        // Takes a View so a layout can bind it through android:onClick.
        finish();
    }

    /**
     * While a dialog is showing, a further call keeps it, so progressDialog always refers to the
     * dialog on screen.
     */
    public void asynTaskBeforeSend() {
        if (progressDialog != null && progressDialog.isShowing()) return;
        // A new dialog is built each time. A hidden earlier dialog is simply replaced in the
        // field.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Because the dialog is not cancelable, Back does not close it by default; onKeyListener
        // is what closes it on Back.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setOnKeyListener(onKeyListener);
        progressDialog.show();
    }

    public void dismissDialog() {
        // Once the activity is finishing, nothing is dismissed here; onDestroy dismisses the
        // dialog instead.
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // With the progress dialog up, the first Back only hides it and the running task is not
        // cancelled. The next Back goes to the default handling.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dismissDialog();
            }
            // Returning false leaves the event to the dialog's own handling, which does nothing
            // for a non-cancelable dialog, so dismissDialog above is what closes it.
            return false;
        }
    };

    public void asynTaskBeforeSend(BaseAsyncTask mAsyncTask) {
        // A null task is ignored and no dialog appears. The 1000 is passed to doInBackground as
        // its Integer parameter.
        if (mAsyncTask != null) {
            asynTaskBeforeSend();
            mAsyncTask.execute(1000);
        }
    }

    /**
     * Unlike dismissDialog, this has no isFinishing check, so task callbacks close the dialog even
     * while the activity is finishing.
     */
    public void asynTaskComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void connect_server() {
        CompanyUtils.connect_server(this);
    }

    @Override
    protected void onDestroy() {
        // progressDialog is dismissed here too, so a task finishing later finds it hidden.
        super.onDestroy();
        Utils.dismissDialog(progressDialog);
        for (Dialog mDialog : diaLogQue) {
            Utils.dismissDialog(mDialog);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the saved locale again, since a configuration change can bring back the system
        // language.
        CompanyUtils.loadLocale(this);
    }

    public static String getResourcesStringByResId(Context mContext, String stringId, String type) {
        // An empty or null type looks up stringId + "_en"; any other type looks up stringId +
        // "_zh". For example, ("title", null) reads R.string.title_en. If the name is missing,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        return TextUtils.isEmpty(type) ? mContext.getResources().getString(mContext.getResources().getIdentifier(stringId + "_en", "string", mContext.getPackageName())) : mContext.getResources().getString(mContext.getResources()
                .getIdentifier(stringId + "_zh", "string", mContext.getPackageName()));
    }

}
