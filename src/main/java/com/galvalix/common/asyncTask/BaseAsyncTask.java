/*
 * Base AsyncTask whose subclasses pass their String results to commonPostExeCute, which decides
 * between the owning activity's onTaskFail and onTaskSucceed. The static helpers hold the shared
 * failure and success tests, and CompanyBaseActivity also calls baseIsTaskSuccess.
 */
package com.galvalix.common.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.utils.CompanyUtils;
import com.aldenex.common.util.BaseInterface;

public class BaseAsyncTask extends AsyncTask<Integer, Integer, String> implements BaseInterface {

    /**
     * Must be set before results are delivered, since both callbacks dereference it.
     */
    protected CompanyBaseActivity baseActivity;

    @Override
    protected String doInBackground(Integer... params) {
        // Returns null here, so a task using this body delivers a null result.
        return null;
    }

    protected void commonPostExeCute(String fail, int errorAlertType, String... result) {
        String responseXml = result[0];
        // The emptiness test runs first, so an empty response counts as a failure before contains
        // is reached. Any response containing "Error" also fails, and only the fail string is
        // forwarded.
        if (isTaskFailure(responseXml) || responseXml.contains("Error")) {
            onTaskFail(fail);
        } else {
            onTaskSucceed(errorAlertType, result);
        }
    }

    protected boolean isTaskFailure(String responseXml) {
        return baseIsTaskFailure(responseXml);
    }

    protected void onTaskFail(String fail) {
        baseActivity.onTaskFail(fail);
    }

    protected boolean onTaskSucceed(int errorAlertType, String... result) {
        return baseActivity.onTaskSucceed(errorAlertType, result);
    }

    //=====static function=======//
    public static boolean baseIsTaskFailure(String responseXml) {
        return tools.isEmpty(responseXml);
    }

    public static boolean baseIsTaskSuccess(int errorAlertType, Context context, String... result) {
        // Success means CompanyUtils.hasError returned an empty message.
        return tools.isEmpty(CompanyUtils.hasError(errorAlertType, result, context));
    }
}
