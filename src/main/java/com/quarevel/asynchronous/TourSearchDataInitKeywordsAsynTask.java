/*
 * Declares a task with no members of its own; all behaviour comes from BaseAsyncTask.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;

public class TourSearchDataInitKeywordsAsynTask extends BaseAsyncTask{
}
