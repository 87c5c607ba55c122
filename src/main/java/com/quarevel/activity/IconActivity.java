/*
 * Declares an Activity that adds no behaviour to the platform base class.
 */
package com.quarevel.activity;

import android.app.Activity;

public class IconActivity extends Activity {

}
