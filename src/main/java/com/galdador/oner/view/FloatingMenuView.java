package com.galdador.oner.view;

import android.view.View;

/**
 * define actions for the fragment doing something in the floating menu
 */
public interface FloatingMenuView {
    /**
     * Tabs and circle buttons are numbered one to four; circle clicks pass the tapped view.
     */
    void onLayoutDialogClick();

    void onTab1Click();
    void onTab2Click();
    void onTab3Click();
    void onTab4Click();

    void onTabCircle1Click(View clkView);
    void onTabCircle2Click(View clkView);
    void onTabCircle3Click(View clkView);
    void onTabCircle4Click(View clkView);

}
