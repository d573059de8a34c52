/*
 * Result of deleting a collected article, echoing its article, pub and category ids.
 */
package com.galdador.oner.interfaces;

public interface CollectDelListener<T> {
    void onTaskComplete(T result, String article_id, String pub_id, String category_id);
    void onTaskFailed();
}
