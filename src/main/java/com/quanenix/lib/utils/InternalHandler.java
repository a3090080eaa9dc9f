/*
 * Runs task callbacks on the looper thread this handler is bound to, choosing the callback by
 * message kind.
 */
package com.quanenix.lib.utils;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
            // Result messages carry exactly one value, so finish receives data[0]; it calls
            // onPostExecute and then marks the task FINISHED.
            case AsyncTaskBase.MESSAGE_POST_RESULT:
                // There is only one result
                result.task.finish(result.data[0]);
                break;
            case AsyncTaskBase.MESSAGE_POST_PROGRESS:
                result.task.onProgressUpdate(result.data);
                break;
            // Cancel messages carry null data, and this branch never reads it.
            case AsyncTaskBase.MESSAGE_POST_CANCEL:
                result.task.onCancelled();
                break;
        }
    }
}
