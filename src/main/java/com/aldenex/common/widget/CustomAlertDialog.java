/*
 * CustomBuilder keeps the title, message and button settings in its own fields and applies them to
 * AlertDialog.Builder only inside show(). A non-empty title becomes a centred custom title view.
 * If neither a positive nor a negative label is set, one neutral button is added, labelled
 * R.string.ok unless a label was set. Otherwise the neutral button appears only when it has a
 * listener. The outer dialog class adds nothing beyond its constructor.
 */
package com.aldenex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.aldenex.common.R;
import com.aldenex.common.util.BaseInterface;

/**
 * this class is for alert or notice a confirm dialog pop up on the screen which
 * contains message, a neutral button (OK default) when no negative or positive
 * button is set
 **/
public class CustomAlertDialog extends AlertDialog implements BaseInterface {

    protected CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * The setters only store values and return this. Nothing reaches the underlying builder until
     * show(), so show() must be the call that builds the dialog; a plain create() would omit these
     * settings.
     */
    public static class CustomBuilder extends AlertDialog.Builder {
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;

        private CharSequence negativeString;
        private CharSequence positiveString;
        private CharSequence neutralString;

        private CharSequence message;
        private String title;
        private Context context;

        public CustomBuilder(Context context) {
            super(context);
            this.context = context;
            // Default neutral label, used when no positive or negative label is set.
            this.neutralString = context.getResources().getString(R.string.ok);
        }

        /**
         * Create the custom dialog and show it
         */
        @Override
        public AlertDialog show() {
            // The title height of 90 is in pixels and the text size of 16 is in scaled pixels. The
            // String overload of isEmpty skips a title made only of whitespace.
            if (!tools.isEmpty(title)) {
                TextView tv = new TextView(context);
                tv.setHeight(90);
                tv.setTextColor(context.getResources().getColor(R.color.dark));
                tv.setTextSize(16);
                tv.setGravity(Gravity.CENTER);
                tv.setText(title);
                super.setCustomTitle(tv);
            }

            super.setMessage(message);
            // Example: calling only setMessage leaves both labels null, which gives a single OK
            // button whose listener may be null.
            if (tools.isEmpty(negativeString) && tools.isEmpty(positiveString)) {
                super.setNeutralButton(neutralString, neutralListener);

            } else {
                if (!tools.isEmpty(negativeString)) {
                    super.setNegativeButton(negativeString, negativeListener);
                }
                if (!tools.isEmpty(positiveString)) {
                    super.setPositiveButton(positiveString, positiveListener);
                }
                // When a positive or negative button exists, a neutral label without a listener is
                // dropped.
                if (neutralListener != null) {
                    super.setNeutralButton(neutralString, neutralListener);
                }
            }
            // create() runs after all the super setters so the built dialog carries their values,
            // and the dialog is shown before it is returned.
            AlertDialog dialog = super.create();
            dialog.show();
            return dialog;
        }

        public String getTitle() {
            return title;
        }

        public CustomBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CharSequence getMessage() {
            return message;
        }

        @Override
        public CustomBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public CustomBuilder setNeutralButton(CharSequence neutralString, DialogInterface.OnClickListener neutralListener) {
            this.neutralString = neutralString;
            this.neutralListener = neutralListener;
            return this;
        }

        @Override
        public CustomBuilder setNegativeButton(CharSequence negativeString, DialogInterface.OnClickListener negativeListener) {
            this.negativeString = negativeString;
            this.negativeListener = negativeListener;
            return this;
        }

        @Override
        public CustomBuilder setPositiveButton(CharSequence positiveString, DialogInterface.OnClickListener positiveListener) {
            this.positiveString = positiveString;
            this.positiveListener = positiveListener;
            return this;
        }

        @Override
        public Context getContext() {
            return context;
        }

        public DialogInterface.OnClickListener getNeutralListener() {
            return neutralListener;
        }

        /**
         * Replaces only the listener and keeps the current neutral label.
         */
        public CustomBuilder setNeutralListener(DialogInterface.OnClickListener neutralListener) {
            this.neutralListener = neutralListener;
            return this;
        }
    }
}
