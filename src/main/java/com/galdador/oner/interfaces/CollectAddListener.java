/*
 * Result of adding a collected article: success with its ids, over the limit, or failure.
 */
package com.galdador.oner.interfaces;

public interface CollectAddListener<T> {
    void onTaskComplete(T result, String article_id, String pub_id, String category_id);
    void onAddExceed();
    void onTaskFailed();
}
