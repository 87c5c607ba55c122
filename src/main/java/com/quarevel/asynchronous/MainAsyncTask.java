/*
 * Binds an activity to the base task without overriding any step, so all its behaviour comes from
 * BaseAsyncTask.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.activity.BaseActivity;

public class MainAsyncTask extends BaseAsyncTask {
    public MainAsyncTask(BaseActivity baseActivity) {

        this.baseActivity = baseActivity;
    }
}
