/*
 * Ends a failed notice-list save on the UI thread by telling the view the download failed and
 * dismissing the progress dialog.
 */
package com.galdador.oner.base;

public class NoticeListFailedRunnable implements Runnable {

    private final NoticeListSaveListener saveListener;

    public NoticeListFailedRunnable(NoticeListSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        saveListener.apiListener.listener.view.onDwnDataFailed();
        saveListener.apiListener.listener.taskActivity.dismissProgDialog();
    }

}
