/*
 * Base activity that adds toolbar helpers and string lookup by language. The toolbar is found by
 * id only when hasToolbar is true. Each helper that calls findToolbar looks it up again, but
 * removeBackButton relies on an earlier lookup.
 */
package com.quarevel.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.Toolbar;

/**
 * 基类 processor
 */
public class  BaseActivity extends CompanyBaseActivity {
    protected Toolbar toolbar;
    protected boolean hasToolbar = true;

    public void findToolbar() {
        if (hasToolbar) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
    }

    void setToolbar() {
        findToolbar();
    }

    void setToolbar(String toolbarTitle, String rightString) {
        setToolbarTitle(toolbarTitle);
        toolbar.setRightString(rightString);
    }

    void setToolbarRightText(String text) {
        findToolbar();
        toolbar.setRightString(text);
    }

    void removeBackButton() {
        toolbar.removeBackButton();
    }

    void setToolbar(String toolbarTitle, Drawable rightDrawable) {
        setToolbarTitle(toolbarTitle);
        toolbar.setRightDrawable(rightDrawable);
    }

    void setToolbar(Drawable rightDrawable) {
        findToolbar();
        toolbar.setRightDrawable(rightDrawable);
    }

    void setToolbarTitle(String toolbarTitle) {
        findToolbar();
        toolbar.setTitle(toolbarTitle);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static int getResourcesIdByResId(Context context, String name) {
		// Looks up a string resource named name + '_' + the current language; for example, name
		// cancel with language code L looks up cancel_L. getIdentifier returns 0 when no such
		// resource exists.
		return context.getResources().getIdentifier(name + "_" + QuareVelConfig.getLanguage(context), "string", context.getPackageName());
	}

    public static String getResourcesStringByResId(Context context, String name) {
        // Does the same lookup but returns the text. Resources.getString throws NotFoundException
        // for id 0.
        return context.getResources().getString(context.getResources().getIdentifier(name + "_" + QuareVelConfig.getLanguage(context), "string", context.getPackageName()));
    }
}
