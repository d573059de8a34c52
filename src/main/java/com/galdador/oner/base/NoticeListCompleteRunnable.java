/*
 * On the UI thread, converts the saved RtnSubsSectionList into a SubsSectionListItem by a Gson
 * JSON round trip and dismisses the progress dialog. Unless the shared ref holds true, it then
 * passes the item's subs and the pager to the view.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SubsSectionListItem;
import com.google.gson.Gson;

public class NoticeListCompleteRunnable implements Runnable {

    private final NoticeListSaveListener saveListener;

    public NoticeListCompleteRunnable(NoticeListSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        SubsSectionListItem item = gson.fromJson(gson.toJson(saveListener.list),
                SubsSectionListItem.class);

        saveListener.apiListener.listener.taskActivity.dismissProgDialog();

        if ((Boolean) saveListener.apiListener.listener.ref.get()) {
            return;
        }

        saveListener.apiListener.listener.view.onDwnDataComplete(item.getSubs(),
                saveListener.apiListener.listener.pager);
    }

}
