/*
 * Copies BaseArticleRecFragment's action string at class initialisation into a non-final field.
 */
package app.core.data.base;

import app.fragment.BaseArticleRecFragment;

public class BroadcastActions {

    public static String ARTICLE_PREPARED_ACTION = BaseArticleRecFragment.ARTICLE_PREPARED_ACTION;
}
