/*
 * Network task whose work is to run the shared SyncManager's sync with the task's context; its
 * cancel and finish hooks do nothing.
 */
package com.instabug.library.network.tasks;

import android.content.Context;

import com.instabug.library.SyncManager;
import com.instabug.library.network.BaseNetworkTask;

public class SyncTask extends BaseNetworkTask {

    public SyncTask(Context context) {
        super(context);
    }


    public static void start(Context context) {
        new SyncTask(context);
    }

    @Override
    public void onTaskCancelled() {

    }

    @Override
    public void onTaskFinished() {

    }

    @Override
    public void onHandleTask() throws Exception {
        runSync();
    }

    private void runSync() {
        SyncManager.getInstance().sync(getContext());
    }
}
