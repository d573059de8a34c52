/*
 * Holds one broadcast action string in a static, non-final field.
 */
package app.main.ui.fragment;

public class BroadcastActions {

    public static String ACTION_LOAD_FAILED = "com.galdador.oner.ACT_ARTICLE_LOAD_FAILED";
}
