/*
 * Runs on the UI thread after a section download finishes. It copies the captured section list,
 * closes the progress dialog, and, unless the task has been cancelled, hands the copied sections
 * and the fragment to the view.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.HomeSectionListItem;
import com.google.gson.Gson;

public class DwnCompleteRunnable implements Runnable {

    public final DwnTaskListener listener;

    public DwnCompleteRunnable(DwnTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // The JSON round trip also changes the type: the RtnHomeSectionList is serialized and then
        // read back as a HomeSectionListItem, with Gson matching fields by name.
        final HomeSectionListItem finalList
                = gson.fromJson(gson.toJson(listener.sectionList), HomeSectionListItem.class); // deep copy via JSON round trip

        // Closed before the cancellation check, so a cancelled task still takes down the dialog.
        listener.apiListener.task.activity.dismissProgDialog();

        // A cancelled task stops here, so the view never gets onDwnDataComplete for it.
        if ((Boolean) listener.apiListener.task.isCancelled.get()) {
            return;
        }

        listener.apiListener.task.view.onDwnDataComplete(finalList.getSection(
                ), listener.apiListener.task.fragment
        );
    }
}
