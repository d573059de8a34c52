/*
 * Handles failure the same way the completion runnable handles success. On the UI thread it closes
 * the progress dialog, then calls the restore or load failure callback on the target, which may be
 * a SubsView or a SubsDelView.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.SubsDelView;
import com.galdador.oner.view.SubsView;

public class SubsFailedRunnable implements Runnable {
    public final SubsTaskListener listener;

    public SubsFailedRunnable(SubsTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.dismissProgDialog();
        // A target of any other type is ignored once the dialog has been dismissed.
        if (listener.restore) {
            if (listener.target instanceof SubsView) {
                ((SubsView) listener.target).onRestoreDataFailed();
            } else if (listener.target instanceof SubsDelView) {
                ((SubsDelView) listener.target).onRestoreDataFailed();
            }
        } else {
            if (listener.target instanceof SubsView) {
                ((SubsView) listener.target).onLoadDataFailed();
            } else if (listener.target instanceof SubsDelView) {
                ((SubsDelView) listener.target).onLoadDataFailed();
            }
        }
    }
}
