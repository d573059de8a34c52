/*
 * Provides the shared tab-bar and back-navigation behaviour for activities built on a fixed set of
 * TAB entries. A tap on a bar item or on its icon resolves a TAB and goes through onClickTab.
 * onClickTab restyles every bar item via setCurrentTab and setTabBottom, and once the selected
 * item signals through OnTabAnimListener it clears the back stack and places that tab's fragment
 * in the tab container. The hardware back key and on-screen back buttons both land in onKeyDown,
 * which matches the top stacked fragment's tag, then the foreground fragment's class, against
 * RemFrag values to pick a per-fragment back action, falling back to an exit confirmation.
 * current_tab, homeFrag and isTabScrolling are the state shared across these paths; while
 * isTabScrolling is true, tab taps are ignored.
 */
package com.galdador.oner.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.util.log.Logger;
import app.common.AppUtils;
import app.widget2.FrameCallbackWrapper;
import app.about.ServRuleFrag;
import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;
import app.about.BuyFragment;
import app.about.BuyHisFragment;
import app.about.BuyHisPubListFragment;
import app.about.BuyRentHisFragment;
import app.about.CollectFragment;
import app.about.FaqFragment;
import app.about.ForgotFragment;
import app.about.HomeFragment;
import app.about.HomePromoListFragment;
import app.about.HomePromoMoreListFragment;
import app.about.HomeSectionListFragment;
import app.about.HotFrag;
import app.about.PreferArticleFragment;
import app.about.RegistFragment;
import app.about.ResetPwdFragment;
import app.about.RewardFragment;
import app.about.SearchFragment;
import app.about.SettFragment;
import app.about.SubsAddFragment;
import app.about.SubsDelFragment;
import app.about.SubsFragment;
import app.about.SubsSectionListFragment;
import app.about.SubsSectionListFragment2;
import app.about.SubsSectionListFragment3;
import app.about.TopupRecFragment;
import app.about.UnLoginFragment;

import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.enums.from.NoticeFragFrom;
import com.galdador.oner.enums.from.PreferArticleFragFrom;
import com.galdador.oner.enums.from.SubsSectionFragFrom;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public abstract class BaseTabActivity extends BaseRecActivity
{
    /**
     * Refreshed from getTopFragmentFromStack on every back key press in onKeyDown, so it reflects
     * the top of the stack only as of the last back press.
     */
    public Fragment current_stack_fragment;

    /**
     * Tab last passed to setCurrentTab; it starts as HomeTab before any tab is selected.
     * setTabUnHover restyles the bar without changing it.
     */
    public TAB current_tab = TAB.HomeTab;

    /**
     * While true, both tab click listeners drop taps, so a tab switch cannot start mid-scroll; it
     * is toggled through setTabScrolling.
     */
    public boolean isTabScrolling = false;

    /**
     * Attached by setTabBottom to the icon inside each bar item. It resolves the tab from the
     * parent view's id, so the icon must sit directly inside the bar item layout whose id a TAB
     * maps.
     */
    public View.OnClickListener tabChildOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (isTabScrolling) return;

            final View parent = (View) view.getParent();
            final int tabId = parent.getId();

            tabClick(tabId);
        }
    };

    /**
     * Attached by setTabBottom to each bar item itself, whose own id is what TAB.getCurrentTabId
     * maps.
     */
    public View.OnClickListener tabOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (isTabScrolling) return;

            final int tabId = view.getId();

            tabClick(tabId);
        }

    };

    /**
     * Cached home tab fragment. onClickTab reuses it across visits to the home tab and rebuilds it
     * only when that tab's reload flag is set.
     */
    public HomeFragment homeFrag = null;

    /**
     * Ignores which button was pressed and routes every tap through onBackClick, so on-screen back
     * buttons follow the same rules as the hardware key.
     */
    public View.OnClickListener backOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final int btnId = view.getId();
            onBackClick();
        }
    };

    /**
     * Variant for a child view inside the back button's container; it behaves the same as
     * backOnclickListener.
     */
    public View.OnClickListener backChildOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final View parent = (View) view.getParent();
            final int btnId = parent.getId();
            onBackClick();
        }
    };

    /**
     * Selects the given tab and, once the selection callback fires, empties the back stack.
     */
    private void onLoginClick(final TAB atab)
    {
        setCurrentTab(atab, new OnTabAnimListener()
        {
            @Override
            public void onAnimationFinish()
            {
                clearAllBackStack();

                if (!isLogin())
                {

                }
            }
        });
    }

    /**
     * Second-chance back handling used by onKeyDown when the top stacked fragment did not match.
     * The foreground fragment's class string (the class name with Java's "class " prefix) is
     * compared with each RemFrag value. A match runs that fragment's back action and returns true;
     * no match returns false, so the caller falls back to the exit confirmation. Only some RemFrag
     * ordinals have their own case here.
     */
    private boolean procForground()
    {
        final Fragment fg = getForegroundFrag();
        final StringBuilder sb = new StringBuilder(fg.getClass() + " 111 ");
        sb.append(fg.isVisible());
        sb.append(" ");
        sb.append(fg.getTag());

        if (true)
            for (final RemFrag rem : RemFrag.values())
                if (fg.getClass().toString().equals(rem.getVal()))
                {
                    // cases are RemFrag ordinals
                    switch (rem.ordinal())
                    {
                        // Ordinal 0 asks for exit confirmation instead of navigating.
                        case 0:
                            ConfirmExit();
                            break;

                        case 5:
                            ((PreferArticleFragment) fg).onLeftIconClick();
                            break;

                        case 7:
                            ((BuyFragment) fg).onLeftIconClick();
                            break;

                        case 8:
                            ((SubsSectionListFragment3) fg).onLeftIconClick();
                            break;

                        case 9:
                            ((CollectFragment) fg).onLeftIconClick();
                            break;

                        case 10:
                            ((SearchFragment) fg).onLeftIconClick();
                            break;

                        case 11:
                            ((HomePromoListFragment) fg).onLeftIconClick();
                            break;

                        case 15:
                            ((ArticleFragment) fg).onLeftIconClick();
                            break;

                        case 28:
                            ((SettFragment) fg).onLeftIconClick();
                            break;

                        case 21:
                            ((UnLoginFragment) fg).onLeftIconClick();
                            break;

                        case 26:
                            ((TopupRecFragment) fg).onLeftIconClick();
                            break;

                        // A match with no dedicated case resets navigation: it empties the back
                        // stack, then selects the home tab, which reinstalls its fragment.
                        default:
                            clearAllBackStack();
                            onClickTab(TAB.HomeTab);
                            break;
                    }
                    // Any match consumes the back press, whichever branch ran, and the loop stops
                    // at the first matching value.
                    return true;
                }

        return false;
    }

    /**
     * Shared by both tab listeners: maps the clicked bar item id to its TAB and selects it. A tap
     * on a bar item's icon arrives with the bar item's id, because tabChildOnclickListener reads
     * the parent, so both paths resolve to the same TAB.
     */
    private void tabClick(final int tabId)
    {
        final StringBuilder first = new StringBuilder(tabId + "");
        first.append("<<1");

        final TAB atab = TAB.getCurrentTabId(tabId);

        final StringBuilder second = new StringBuilder(atab.getIdx() + "");
        second.append("<<2");

        onClickTab(atab);
    }

    public TAB getCurrentTab()
    {
        return current_tab;
    }

    /**
     * Reports whether any tab other than btn currently shows its label in the white colour
     * resource, reading the live TextView colour rather than stored state. btn itself is skipped,
     * so if only btn is white the result is false; if any other tab is white it is true. Requires
     * every TAB's bar item and its text view to be present in the current layout.
     */
    public boolean isTabHovered(final Context ctx, final TAB btn)
    {
        for (final TAB tab : TAB.values())
            if (tab != btn)
            {
                final LinearLayout barItem = (LinearLayout) findViewById(tab.getTabId());
                final TextView t = (TextView) barItem.findViewById(R.id.text);
                final int textColor = t.getCurrentTextColor();
                final int white = PageUtil.getColorCompat(ctx, R.color.colorWhite);
                if (textColor == white)
                {
                    return true;
                }
            }
        return false;
    }

    public boolean isTabScrolling()
    {
        return isTabScrolling;
    }

    /**
     * Routes results to the fragment on top of the back stack; the superclass implementation is
     * not invoked. Results with null data are dropped entirely, even for request 2001.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        final StringBuilder sb = new StringBuilder("BaseTabActivity: ");
        sb.append(requestCode);
        sb.append(" ");
        sb.append(resultCode);

        if (data != null)
        {
            final Fragment fg = getTopFragmentFromStack();
            if (fg != null)
            {
                fg.onActivityResult(requestCode, resultCode, data);
            }
            else
            {
                // 2001 is the request code onClickTab uses when it launches StepActivity. With no
                // stacked fragment to receive the result, a successful return switches to the
                // featured tab.
                if (requestCode == 2001 && resultCode == RESULT_OK)
                {
                    onClickTab(TAB.FeaturedTab);
                    return;
                }
            }
        }
    }

    /**
     * Synthesises a back key-down event and feeds it to onKeyDown, so back buttons go through
     * exactly the same matching and fallbacks as the hardware key.
     */
    public void onBackClick()
    {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Selects a tab by its ordinal. Each of ordinals 0 to 6 restyles the bar through setCurrentTab
     * and passes a listener that swaps the tab container's content once the selected bar item
     * reports. Ordinals outside 0 to 6 fall to the default and change nothing, not even
     * current_tab. Apart from the reused home fragment, each selection clears the back stack and
     * creates a fresh fragment, so state inside a tab's fragment is not kept across tab switches.
     */
    public void onClickTab(final TAB atab)
    {
        switch (atab.ordinal())
        {
            case 0:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        // A pending reload flag forces a full rebuild. The flag is cleared first
                        // so only this visit rebuilds, then the back stack is emptied and a new
                        // HomeFragment replaces the cached one.
                        if (atab.isReDwnData())
                        {
                            atab.setIsReDwnData(false);
                            clearAllBackStack();
                            homeFrag = HomeFragment.newInstance(atab.getIdx());
                            chgFragment(R.id.tabContainer, homeFrag, true, ChgFragAnim.NONE);
                        }
                        else
                        {
                            // Otherwise the cached fragment is reused, created lazily on the first
                            // visit. This branch does not clear the back stack, and add is passed
                            // as true only when the fragment is not yet attached to the manager.
                            if (homeFrag == null)
                                homeFrag = HomeFragment.newInstance(atab.getIdx());

                            final Fragment f = BaseTabActivity.this.homeFrag;
                            final boolean add = !f.isAdded();
                            final ChgFragAnim a = ChgFragAnim.NONE;
                            chgFragment(R.id.tabContainer, f, add, a);
                        }

                    }

                });
                break;

            case 1:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        clearAllBackStack();
                        chgFragment(R.id.tabContainer, SubsFragment.newInstance(atab.getIdx(), SubsSectionFragFrom.Tab), true, ChgFragAnim.NONE);
                    }
                });
                break;

            case 2:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        clearAllBackStack();
                        chgFragment(R.id.tabContainer, PreferArticleFragment.newInstance(atab.getIdx(), PreferArticleFragFrom.Tab), true, ChgFragAnim.NONE);

                        // After the preferred-articles fragment is shown, StepActivity is started
                        // with step 2 under request code 2001 if the device is online and no
                        // section order has been saved. onActivityResult handles that code when no
                        // stacked fragment takes the result.
                        if (AppUtils.isNetworkConnected(getContext()))
                        {
                            if (SysPrefer.getSectionOrder(getContext()).isEmpty())
                            {
                                final Bundle bundle = new Bundle();
                                bundle.putInt("step", 2);
                                PageUtil.startActivityForResultWithAnim(true, BaseTabActivity.this, StepActivity.class, 2001, bundle);
                            }
                        }
                    }

                });
                break;

            case 3:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        clearAllBackStack();
                        chgFragment(R.id.tabContainer, HotFrag.newInstance(atab.getIdx()), (true), ChgFragAnim.NONE);
                    }

                });
                break;

            case 4:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        clearAllBackStack();
                        chgFragment(R.id.tabContainer, BuyFragment.newInstance(atab.getIdx(), BuyFragFrom.Tab), (true), ChgFragAnim.NONE);
                    }

                });
                break;

            case 5:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        clearAllBackStack();
                        chgFragment(R.id.tabContainer, SubsSectionListFragment3.newInstance(atab.getIdx(), NoticeFragFrom.Tab), true, ChgFragAnim.NONE);
                    }

                });
                break;

            case 6:
                setCurrentTab(atab, new OnTabAnimListener()
                {
                    @Override
                    public void onAnimationFinish()
                    {
                        clearAllBackStack();
                        chgFragment(R.id.tabContainer, CollectFragment.newInstance(atab.getIdx(), CollectFragFrom.Tab), (true), ChgFragAnim.NONE);
                    }

                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every back key press is consumed: first by a RemFrag match on the visible top stacked
     * fragment's tag, then by procForground's class match, and finally by ConfirmExit. Other key
     * codes go to the superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            current_stack_fragment = getTopFragmentFromStack();

            // The top fragment must be non-null, visible and tagged; only then is its tag compared
            // with each RemFrag value.
            if (true)
                if (current_stack_fragment != null)
                    if (current_stack_fragment.isVisible())
                        if (current_stack_fragment.getTag() != null)
                            for (final RemFrag rem : RemFrag.values())
                                if (current_stack_fragment.getTag() != null && current_stack_fragment.getTag().equals(rem.getVal()))
                                {
                                    // cases are RemFrag ordinals
                                    switch (rem.ordinal())
                                    {
                                        case 0:
                                            ConfirmExit();
                                            break;

                                        case 1:
                                            ((SubsFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 2:
                                            ((SubsSectionListFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        // The subscription add and delete fragments are sent false
                                        // through their own back entry points rather than
                                        // onLeftIconClick.
                                        case 3:
                                            ((SubsAddFragment) current_stack_fragment).onBackClick3(false);
                                            break;

                                        case 4:
                                            ((SubsDelFragment) current_stack_fragment).leave(false);
                                            break;

                                        case 5:
                                            ((PreferArticleFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 6:
                                            ((HotFrag) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 7:
                                            ((BuyFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 8:
                                            ((SubsSectionListFragment3) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 9:
                                            ((CollectFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 10:
                                            ((SearchFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 11:
                                            ((HomePromoListFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 12:
                                            ((HomePromoMoreListFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 13:
                                            ((HomeSectionListFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 14:
                                            ((SubsSectionListFragment2) current_stack_fragment).onLeftIconClick();
                                            break;

                                        // The article view unwinds in layers: an open guide is
                                        // closed first, then an open comment view, and only then
                                        // does back leave the fragment, so up to three presses can
                                        // be needed.
                                        case 15:
                                            final ArticleFragment article = (ArticleFragment) current_stack_fragment;
                                            if (article.isGuideShown()) article.finishGuideFrag();
                                            else
                                            {
                                                if (article.isCommentShown()) article.backFromComment();
                                                else
                                                    article.onLeftIconClick();
                                            }
                                            break;

                                        // Same layering for the pager, except that a shown guide
                                        // is refreshed via refreshGuide rather than finished.
                                        case 16:
                                            final ArticlePagerFragment pager = (ArticlePagerFragment) current_stack_fragment;
                                            if (pager.isGuideShown()) pager.refreshGuide();
                                            else
                                            {
                                                if (pager.isCommentShown()) pager.closeComment();
                                                else
                                                    pager.onLeftIconClick();
                                            }
                                            break;

                                        case 25:
                                            ((BuyHisFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 27:
                                            ((BuyHisPubListFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 29:
                                            ((RewardFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 30:
                                            ((ServRuleFrag) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 28:
                                            ((SettFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 31:
                                            ((FaqFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 21:
                                            ((UnLoginFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 26:
                                            ((TopupRecFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 23:
                                            ((ResetPwdFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 24:
                                            ((RegistFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 22:
                                            ((ForgotFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        case 33:
                                            ((BuyRentHisFragment) current_stack_fragment).onLeftIconClick();
                                            break;

                                        // A matching tag with no dedicated case falls back to
                                        // clearing the back stack and selecting the home tab.
                                        default:
                                            clearAllBackStack();
                                            onClickTab(TAB.HomeTab);
                                            break;
                                    }
                                    // Returns after the first matching RemFrag value, so
                                    // procForground is not consulted once the tag has matched.
                                    return true;
                                }

            // Reached when there is no visible, tagged top fragment, or when its tag matches no
            // RemFrag value.
            if (procForground()) return true;

            ConfirmExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records atab as current, then restyles every bar item. The matching tab gets its selected
     * drawable, text and background colours, and the rest get their unselected ones; the drawable
     * also depends on login state. The listener is handed to every call, but setTabBottom invokes
     * it only for the selected item. With isFirst false it runs synchronously, so the tab content
     * is swapped before this returns, unless the selected bar item is missing or its setup throws.
     */
    public void setCurrentTab(final TAB atab, final OnTabAnimListener list)
    {
        current_tab = atab;
        final StringBuilder s = new StringBuilder("onSubsSectionListLeftIconClick 3 ");
        s.append(atab.getIdx());

        for (final TAB tab : TAB.values())
        {
            if (tab == atab)
            {
                final StringBuilder sb = new StringBuilder(getResources().getString(tab.getTabTitle()));
                sb.append(" ");
                sb.append(tab.getTabId());

                setTabBottom(false, true, tab.getTabId(), tab.getTabTitle(), tab.getTabDrawable(getContext(), true, isLogin()),
                        tab.getTextColor(getContext(), true), tab.getBgColor(getContext(), true), list);
            }
            else
                setTabBottom(false, false, tab.getTabId(), tab.getTabTitle(), tab.getTabDrawable(getContext(), false, isLogin()),
                        tab.getTextColor(getContext(), false), tab.getBgColor(getContext(), false), list);
        }
    }

    /**
     * Styles one bar item and wires both tab listeners to it and its icon. A missing layout id
     * returns silently without calling the listener. With isFirst false, a selected item notifies
     * animListener at once. With isFirst true, a selected item's icon background is played as an
     * AnimationDrawable and notifies from its last frame, deferring the tab switch. Unselected
     * items never notify. Any exception is logged and the remaining steps, including the label
     * update, are skipped.
     */
    public void setTabBottom(final boolean isFirst, final boolean isSelected,
            final int layoutId, final int titleId, final int iconId, final int textColor,
            final int bgColor, final OnTabAnimListener animListener)
    {
        try
        {
            final LinearLayout barItem = (LinearLayout) findViewById(layoutId);

            if (barItem == null) return;

            barItem.setBackgroundColor(bgColor);
            // Listeners are reattached on every restyle; setOnClickListener replaces whatever
            // listener was set before.
            barItem.setOnClickListener(tabOnclickListener);

            PageUtil.setClickListenerById(barItem, tabChildOnclickListener, R.id.icon);

            final ImageView ib = (ImageView) barItem.findViewById(R.id.icon);
            ib.setBackgroundResource(iconId);

            final StringBuilder sb = new StringBuilder(getResources().getString(titleId));
            sb.append(" ");
            sb.append(isSelected);

            if (isFirst == false)
            {
                if (isSelected && animListener != null) animListener.onAnimationFinish();
            }
            else
            {
                if (isSelected == true)
                {
                    // The cast expects iconId to name a frame animation; otherwise the exception
                    // is logged and the callback never fires.
                    final AnimationDrawable frameAnimation = (AnimationDrawable) ib.getBackground();
                    final FrameCallbackWrapper wrapper = new FrameCallbackWrapper(frameAnimation, ib)
                    {
                        @Override
                        public void onLastFrame()
                        {
                            if (animListener != null) animListener.onAnimationFinish();
                        }
                    };
                    frameAnimation.setCallback(wrapper);
                    frameAnimation.start();
                }
            }

            // When isFirst is false the label text and colour are applied after the listener has
            // run, so the fragment swap starts before the label changes.
            final TextView tv = (TextView) barItem.findViewById(R.id.text);
            tv.setText(getResources().getString(titleId));

            tv.setTextColor(textColor);
            // Alpha is forced back to fully opaque on every restyle, whatever it was set to
            // elsewhere.
            tv.setAlpha(1.f);
        }
        catch (final Exception e)
        {
            Logger.error(e, "");
        }
    }

    /**
     * Set by whatever drives tab scrolling; both tab listeners read the flag before acting.
     */
    public void setTabScrolling(final boolean b)
    {
        isTabScrolling = b;
    }

    /**
     * Restyles every bar item as unselected with no listener, so no fragment changes and
     * current_tab keeps its value; a later setCurrentTab call restores the selected look.
     */
    public void setTabUnHover()
    {
        for (final TAB tab : TAB.values())
            setTabBottom(false, false, tab.getTabId(), tab.getTabTitle(), tab.getTabDrawable(getContext(), false, isLogin()),
                    tab.getTextColor(getContext(), false), tab.getBgColor(getContext(), false), null);
    }

    /**
     * Callback fired by setTabBottom for the selected bar item only, either immediately or after
     * its icon animation's last frame; onClickTab uses it to swap the tab container content.
     */
    public interface OnTabAnimListener
    {
        void onAnimationFinish();
    }
}
