/*
 * Replaces a WebView's text-selection menu with caller-supplied titles and reports the chosen
 * title together with the selected text. Both startActionMode overloads hand the mode the WebView
 * built to resolveActionMode. That method empties the mode's menu and adds one item per entry in
 * actionList. Tapping an item closes the menu and asks the page for its selection through
 * evaluateJavascript. The reply arrives later on a callback, which decodes it and calls the
 * listener. A new list only affects menus started after it is set.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView whose text-selection menu shows the items of actionList. A click passes the item title
 * and the selected text to the ActionSelectListener.
 */
public class CustomWebView extends WebView {
    /**
     * Read each time a selection menu starts. Items appear in list order, and duplicate titles
     * give duplicate items that report the same title.
     */
    public List<String> actionList = new ArrayList<>();
    public ActionSelectListener actionSelectListener;

    public interface ActionSelectListener {
        void onClick(String title, String selectText);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveActionMode(super.startActionMode(callback));
    }

    /**
     * The typed overload gets the same treatment, so the custom items appear whichever entry point
     * the platform uses.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveActionMode(super.startActionMode(callback, type));
    }

    /**
     * Replaces the system items with actionList; an empty list keeps the system menu.
     */
    private ActionMode resolveActionMode(final ActionMode actionMode) {
        if (actionMode == null || actionList == null || actionList.isEmpty()) {
            return actionMode;
        }
        Menu menu = actionMode.getMenu();
        // Clearing first removes every item the system put there, so only actionList titles
        // remain.
        menu.clear();
        for (String title : actionList) {
            menu.add(title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    sendSelectedText(item.getTitle().toString());
                    // The menu closes right away; the selected text reaches the listener later,
                    // from the asynchronous reply in sendSelectedText.
                    actionMode.finish();
                    return true;
                }
            });
        }
        return actionMode;
    }

    private void sendSelectedText(final String title) {
        evaluateJavascript("window.getSelection().toString()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Stays empty when the reply cannot be parsed, so the listener is still called,
                // with an empty string.
                String text = "";
                try {
                    // The value comes back as a JSON string literal.
                    text = new JSONArray("[" + value + "]").optString(0, "");
                } catch (JSONException ignored) {
                }
                if (actionSelectListener != null) {
                    actionSelectListener.onClick(title, text);
                }
            }
        });
    }
}
