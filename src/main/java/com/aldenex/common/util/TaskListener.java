/*
 * Callback for a task's outcome: success gets a task id and strings, failure gets strings only.
 */
package com.aldenex.common.util;

public interface TaskListener {
    boolean onTaskSucceed(int taskId, String... params);
    void onTaskFail(String... params);
}
