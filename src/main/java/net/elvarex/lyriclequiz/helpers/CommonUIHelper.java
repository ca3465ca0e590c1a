/*
 * Shows a single progress dialog and error alerts for one activity, scoped per activity by
 * injection. Every public call posts its UI work to a Handler bound to the thread that built the
 * helper, so callers on other threads can use it. setWaitScreen and alert both end up in
 * showProgressDialog, and the progress dialog field is read and written only inside those posted
 * runnables.
 */
package net.elvarex.lyriclequiz.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.util.Log;

import javax.inject.Inject;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.PerActivity;

@PerActivity
public class CommonUIHelper {

    private static final String TAG = CommonUIHelper.class.getSimpleName();

    /**
     * new Handler() binds to the constructing thread's Looper, so the helper must be created on a
     * thread that has one, normally the main thread.
     */
    private final Handler mHandler;
    private Activity mActivity;

    private ProgressDialog mProgressDialog;

    @Inject
    public CommonUIHelper(Activity activity) {
        mHandler = new Handler();
        mActivity = activity;
    }

    public void setWaitScreen(final boolean isVisible) {
        // This posts a runnable that posts again through showProgressDialog, so the dialog changes
        // two message-loop turns later, after anything already queued.
        mHandler.post(new Runnable() {
            public void run() {
                showProgressDialog(isVisible, R.string.loading_loading);
            }
        });
    }

    public void alert(@StringRes int messageId) {
        alert(mActivity.getString(messageId));
    }

    public void alert(@StringRes int messageId, Object... formatArgs) {
        alert(mActivity.getString(messageId, formatArgs));
    }

    public void alert(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                // Hiding the wait screen removes the progress dialog behind the alert; the hide is
                // queued behind this runnable, so it takes effect just after the alert is shown.
                setWaitScreen(false);

                AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
                bld.setMessage(message);

                bld.setTitle(R.string.common_error_dialog_title);
                bld.setNeutralButton(R.string.common_error_dialog_button_text, null);
                Log.d(TAG, "Showing alert dialog: " + message);
                bld.create().show();

            }
        });
    }

    public void showProgressDialog(final boolean isVisible, @StringRes final int loadingMsg) {
        mHandler.post(new Runnable() {
            public void run() {
                if (isVisible) {
                    if (mProgressDialog == null) {
                        mProgressDialog = ProgressDialog.show(mActivity,
                                mActivity.getString(R.string.app_name),
                                mActivity.getString(loadingMsg),
                                true);
                        mProgressDialog.setIcon(R.drawable.elvarex_icon_48);

                    } else {
                        // An existing dialog is reused: only its message changes, and show()
                        // brings it back if it was hidden.
                        mProgressDialog.setMessage(mActivity.getString(loadingMsg));
                        mProgressDialog.show();
                    }
                } else if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    // Clearing the field makes the next visible request build a fresh dialog with
                    // the current message.
                    mProgressDialog = null;
                }
            }
        });
    }
}
