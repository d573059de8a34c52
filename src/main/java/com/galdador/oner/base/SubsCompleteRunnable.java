/*
 * Delivers a finished subscription-section task to its view on the UI thread. The progress dialog
 * is closed first. The restore flag then picks the restore or load callback, and the target's
 * runtime type picks the receiver: a SubsView also receives the fragment, while a SubsDelView
 * receives only the data.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SubsSectionItem;
import com.galdador.oner.view.SubsDelView;
import com.galdador.oner.view.SubsView;

import java.util.List;

public class SubsCompleteRunnable implements Runnable {
    public final SubsTaskListener listener;
    public final List<SubsSectionItem.DataBean> data;

    public SubsCompleteRunnable(SubsTaskListener listener, List<SubsSectionItem.DataBean> data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        listener.activity.dismissProgDialog();
        // A target of neither view type gets no callback; only the dialog is closed.
        if (listener.restore) {
            if (listener.target instanceof SubsView) {
                ((SubsView) listener.target).onRestoreDataComplete(data, listener.fragment);
            } else if (listener.target instanceof SubsDelView) {
                ((SubsDelView) listener.target).onRestoreDataComplete(data);
            }
        } else {
            if (listener.target instanceof SubsView) {
                ((SubsView) listener.target).onLoadDataComplete(data, listener.fragment);
            } else if (listener.target instanceof SubsDelView) {
                ((SubsDelView) listener.target).onLoadDataComplete(data);
            }
        }
    }
}
