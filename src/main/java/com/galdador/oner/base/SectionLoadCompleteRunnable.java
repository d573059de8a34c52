/*
 * Posted to the UI thread by SectionLoadListener with the loaded sections. It calls the view's
 * restore or load completion handler, chosen by the listener's isRestore flag, and passes the
 * fragment along. It then closes the progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.HomeSectionListItem;

import java.util.List;

public class SectionLoadCompleteRunnable implements Runnable {

    public final SectionLoadListener listener;
    public final List<HomeSectionListItem.SectionBean> sections;

    public SectionLoadCompleteRunnable(SectionLoadListener listener, List<HomeSectionListItem.SectionBean> sections) {
        this.listener = listener;
        this.sections = sections;
    }

    @Override
    public void run() {
        if (listener.isRestore) {
            listener.view.onRestoreDataComplete(sections, listener.fragment);
        } else {
            listener.view.onLoadDataComplete(sections, listener.fragment);
        }
        listener.activity.dismissProgDialog();
    }
}
