/*
 * Shows a swipeable pager of articles and connects it to the main activity's toolbar and bottom
 * tabs. setup() must run before the fragment is shown: it stores the list, start index and
 * listeners and writes the list to preferences, which onResume reads back when the list field is
 * null. On resume and on every page change, the current list element is copied into an ArticleBean
 * and set as the tag of the tab 2 and tab 3 views. Tab clicks later read the article back from
 * that tag. Presenter callbacks (collect, comment, share, audio) then update the toolbar and tab 3
 * icons and counts. The pager itself is built only by setupViewPager, which runs from the
 * collect-status callbacks. The guide, comment and floating-menu overlays are child fragments kept
 * in fields that are null while they are not shown.
 */
package app.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ArticlePagerAdapter;
import app.common.AppUtils;
import app.common.BitmapUtils;
import app.common.FileUtils;
import app.common.SerializationUtil;
import app.fragment.BaseArticleRecFragment;
import app.ui.presenter.ImageFolderPresenter;
import app.util.Logger;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.Init;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.CollectUpdateSta;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.Direc;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RwdAct;
import com.galdador.oner.enums.ToolbarSta;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleIntActWithViewPagerListener;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.ui.ArticleCommentFrag;
import com.galdador.oner.ui.ArticleGuideFrag;
import com.galdador.oner.ui.FloatingMenuFrag;
import com.galdador.oner.view.ArticleViewPagerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.gson.NullStringToEmptyAdapterFactory;
import com.util.sys.SysPrefer;
import com.util.view.CusDuraViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the element type of the article list. Elements are never read as T directly. Each one is
 * written to JSON and read back as an ArticleItem.ArticleBean, so T must serialize to fields that
 * match that bean.
 */
public class ArticlePagerFragment<T> extends BaseArticleRecFragment
        implements ViewPager.OnPageChangeListener, ArticleViewPagerView, View.OnClickListener,
        ArticleIntActWithViewPagerListener, FloatingMenuFrag.OnFloatingMenuListener,
        ArticleGuideFrag.OnGuideListener, ArticleCommentFrag.OnCommentListener {

    public static final String SELECTED_FRAG_KEY = "lst_frag_sel";

    /**
     * Index into articleList of the page to open. It is set by setup and overwritten from the
     * pager in onPause. onResume and setupViewPager read it. onPageSelected does not update it.
     */
    public int currentPosition;
    /**
     * Holds the page index captured in onPause. A page selection that differs from it stops audio
     * and sets it to -1. After that, every later selection differs, because positions are never
     * negative. For example, pausing on page 3 lets a later selection of page 3 keep audio
     * playing, while selecting page 4 stops the audio and disarms the check.
     */
    public int lastPageIndex;
    public ArticleListener articleListener;
    public ArticleViewPagerListener viewPagerListener;
    public String title;
    public ImageFolderPresenter presenter;
    public View rootView;
    /**
     * This same list object is handed to the pager adapter, so updateArticleList changes it in
     * place instead of replacing it. It is saved to preferences in setup, onPause and
     * updateArticleList.
     */
    public GenericLinkedList<T> articleList;
    public List<ArticleFragment> fragments = new ArrayList<ArticleFragment>();
    public ArticlePagerAdapter<T> pagerAdapter;
    /**
     * Records whether a settling or idle state has occurred since the last drag.
     * onPageScrollStateChanged uses it to detect a drag that ended with no settling phase.
     */
    public boolean pageScrolling = false;
    public View containerView;
    public int tabContainerId;
    /**
     * Filled only by setToolbarState with the Init state. Element 0 holds the four action icons
     * and element 1 holds the title view.
     */
    public View[] toolbarVws;
    /**
     * Installed as the activity's home icon handler when the toolbar is initialised, so the back
     * icon runs onLeftIconClick.
     */
    public View.OnClickListener leftIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * A copy of the shown page's list element made by a JSON round trip. It is null until onResume
     * converts one. Handlers that act on the article check it first and show a refresh or
     * no-network toast when it is null.
     */
    public ArticleItem.ArticleBean currentArticle;
    public ArticleGuideFrag guideFrag;
    /**
     * Opened when audio starts initialising. The prepared, error and failed-load callbacks cancel
     * it.
     */
    public AlertDialog loadingDialog;
    public FloatingMenuFrag floatingMenuFrag;
    public ArticleCommentFrag commentFrag;
    /**
     * Search keyword passed to the adapter. setSourceName must be called before setupViewPager
     * runs for the keyword to reach a new adapter.
     */
    public String sourceName = "";

    /**
     * The two folder names go into the fragment arguments. onResume hands those arguments to
     * presenter.restoreState, and the share code later reads the folders back from the presenter.
     */
    public static <T> ArticlePagerFragment<T> newInstance(String imgFolder, String guideImgFolder) {
        Bundle args = new Bundle();
        args.putString("list_img_folder_name", imgFolder);
        args.putString("list_img_sub_folder_name", guideImgFolder);
        ArticlePagerFragment<T> frag = new ArticlePagerFragment<>();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout. The Init toolbar state then installs the back icon and inflates the
        // toolbar views. Because Init is not Enable, the action icons start without click
        // listeners at half alpha, and the collect icon stays disabled until collect status
        // arrives.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_article_viewpager, container, false);
        setToolbarState(ToolbarSta.Init, 1);
        enableCollectIcon(getBaseActivity(), false, -1);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A new presenter is created on every resume. onPause releases the previous one.
            presenter = new ImageFolderPresenter(getBaseActivity(), this);
            presenter.restoreState(getArguments());
            ((MainActivity) getBaseActivity()).showArticleTab(this);

            // The preference flag is cleared before the guide is shown, so the guide opens on only
            // one resume while the flag is set.
            if (SysPrefer.isShowArticleGuide(getBaseActivity())) {
                SysPrefer.setShowArticleGuide(getBaseActivity(), false);
                toggleGuide();
            }

            // restore the article list saved by the previous session
            if (articleList == null) {
                String jsonString = SysPrefer.getDatabeanList(getBaseActivity());

                Object obj = SerializationUtil.deserialize(jsonString);
                articleList = (GenericLinkedList<T>) obj;
            }

            // Any failure here ends onResume quietly, for example a null list or an index outside
            // the list. In that case the tabs are not retagged and initCollectButton is not
            // called.
            try {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(articleList.get(currentPosition));
                currentArticle = gson.fromJson(jsonStr, ArticleItem.ArticleBean.class);
            } catch (Exception e) {
                String msg = "" + e;
                return;
            }

            // The tab views must carry the current article before any tab click, because
            // onCommentClick and onCollectClick read the article from the clicked view's tag.
            updateTags(currentArticle);

            ViewGroup tab3Cntr = ((MainActivity) getBaseActivity()).getTab3Container();
            ImageView tab3Icon = ((MainActivity) getBaseActivity()).getTab3Icon();
            TextView tab3Cnt   = ((MainActivity) getBaseActivity()).getTab3Count();
            if(tab3Cntr!=null) {
                tab3Cntr.setTag(currentArticle);
            }

            if(tab3Icon!=null) {
                tab3Icon.setTag(currentArticle);
            }

            if(tab3Cnt!=null) {
                tab3Cnt.setTag(currentArticle);
            }

            String msg = "onResume000 " + currentPosition;

            // onResume passes true here, while onPageSelected passes false. Only collect-status
            // callbacks whose isCmt is true call setupViewPager.
            presenter.initCollectButton(true, currentArticle.getArticle_id());
        } catch(Exception e) {
            Logger.logException(e, "");
        }
    }

    /**
     * Sets the tab 2 container, icon and count views' tags to the article, skipping any view the
     * activity does not supply.
     */
    private void updateTags(ArticleItem.ArticleBean article) {
        ViewGroup tab2Cntr = ((MainActivity) getBaseActivity()).getTab2Container();
        ImageView tab2Icon = ((MainActivity) getBaseActivity()).getTab2Icon();
        TextView tab2Cnt   = ((MainActivity) getBaseActivity()).getTab2Count();
        if(tab2Cntr!=null) {
            tab2Cntr.setTag(article);
        }

        if(tab2Icon!=null) {
            tab2Icon.setTag(article);
        }

        if(tab2Cnt!=null) {
            tab2Cnt.setTag(article);
        }
    }

    private void setupViewPager() {
        // A new adapter is built on each call, over the shared articleList and fragments list.
        pagerAdapter = new ArticlePagerAdapter<T>(containerView, getChildFragmentManager(), tabContainerId, articleList, fragments, this, articleListener, this);
        pagerAdapter.setSearchKeyword(sourceName);

        CusDuraViewPager viewPager = rootView.findViewById(R.id.viewPager);

        // Slower paging is set by a larger factor. On Android N or later the factor is 4 when the
        // screen width is below Init.requestCodeLogin and 3 otherwise. Older versions always use
        // 4.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            if(PageUtil.getScreenWidth(getBaseActivity()) < Init.requestCodeLogin) {
                viewPager.setScrollDurationFactor(4);
            } else {
                viewPager.setScrollDurationFactor(3);
            }
        } else {
            viewPager.setScrollDurationFactor(4);
        }

        viewPager.setAdapter(pagerAdapter);
        // The page is selected before this fragment is registered as listener, so restoring the
        // position does not run onPageSelected.
        viewPager.setCurrentItem(currentPosition);
        // Removing before adding keeps a single registration when setupViewPager runs again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Only Enable gives the four action icons this fragment as click listener and full alpha. Init
     * and Disable remove the listeners and draw the icons at alpha 128. The where value changes
     * nothing beyond the log call.
     */
    public void setToolbarState(ToolbarSta state, int where) {
        if(state==ToolbarSta.Enable)
            Logger.log("ToolbarSta.Enable ", where);

        if (state == ToolbarSta.Init) {
            ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconClickListener);
            toolbarVws = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_article, R.layout.layout_head_article_text);
        }

        // Without toolbar views from an earlier Init, no state change touches the icons.
        if (toolbarVws != null) {
            ImageView img_readsett = toolbarVws[0].findViewById(R.id.img_readsett);
            ImageView img_collect = toolbarVws[0].findViewById(R.id.img_collect);
            ImageView img_speak = toolbarVws[0].findViewById(R.id.img_speak);
            ImageView img_share = toolbarVws[0].findViewById(R.id.img_share);

            img_readsett.setOnClickListener(state==ToolbarSta.Enable?this:null);
            img_collect.setOnClickListener(state==ToolbarSta.Enable?this:null);
            img_speak.setOnClickListener(state==ToolbarSta.Enable?this:null);
            img_share.setOnClickListener(state==ToolbarSta.Enable?this:null);
            img_readsett.setImageAlpha(state==ToolbarSta.Enable?255:128);
            img_collect.setImageAlpha(state==ToolbarSta.Enable?255:128);
            img_speak.setImageAlpha(state==ToolbarSta.Enable?255:128);
            img_share.setImageAlpha(state==ToolbarSta.Enable?255:128);

            TextView txt_title = toolbarVws[1].findViewById(com.facebook.R.id.title);
            txt_title.setText(title);

            // The title text is written and then hidden, so it never shows.
            txt_title.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call repeatedly. Clearing the field lets onReadSettClick's toggle open a fresh menu
     * next time.
     */
    private void removeFloatingMenu() {
        if (floatingMenuFrag != null) {
            removeFragment(floatingMenuFrag);
            floatingMenuFrag = null;
        }
    }

    private void removeGuideFrag() {
        if (guideFrag != null) {
            removeFragment(guideFrag);
            guideFrag = null;
        }
    }

    /**
     * onLeftIconClick may return early after dismissing a video or the comment overlay.
     * refreshMain and clickTab still run in that case.
     */
    private void goHome() {
        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab0Container());
        onLeftIconClick();
        refreshMain();
        clickTab(TAB.HomeTab);
    }

    /**
     * Looks among the child page fragments for the one showing the current article. It saves that
     * fragment's scroll position unless its buy buttons are not accessible, and stops at the first
     * match either way. It searches the live children, so callers run it before
     * removeChildFragments. Exceptions are logged, not rethrown.
     */
    private void saveLastRead() {
        try {

            if (currentArticle != null) {
                String msg112 = "setLastRead112 " + getChildFragmentManager().getFragments().size();

                for (Fragment frag : getChildFragmentManager().getFragments()) {
                    if (frag instanceof ArticleFragment) {
                        ArticleFragment fragment = (ArticleFragment) frag;
                        String articleId = fragment.getArticleId();
                        String msg222 = "setLastRead222 " + articleId;
                        String msg223 = "setLastRead223 " + currentArticle.getArticle_id();
                        if (articleId.equals(currentArticle.getArticle_id())) {
                            if (fragment.isBuyButtonsAccessible() == false) {
                                break;
                            }

                            String msg = currentArticle.getArticle_id() + " " + currentArticle.getArticle_title();
                            fragment.saveScrollPosition(articleId);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    /**
     * Removes only ArticleFragment children, leaving any guide, comment or menu overlay in place.
     * commitAllowingStateLoss lets this run from onPause and onDestroy after state may already be
     * saved.
     */
    public void removeChildFragments() {
        try {
            for (Fragment frag : getChildFragmentManager().getFragments()) {
                if (frag instanceof ArticleFragment) {
                    ArticleFragment fragment = (ArticleFragment) frag;
                    fragment.getArticleTitle();

                    getChildFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                }
            }
        } catch(Exception e) {
            Logger.logException(e, "");
        }
    }

    /**
     * Does nothing before an adapter exists. Otherwise it empties the adapter's item list, resets
     * the adapter so the pager rebuilds, and stores an empty string as the saved list.
     */
    public void clearSavedList() {
        try {
            ViewPager viewPager = rootView.findViewById(R.id.viewPager);
            if(viewPager!=null && pagerAdapter!=null) {
                LinkedList list = pagerAdapter.getItems();
                if (list != null) {
                    list.clear();
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);

                    SysPrefer.setDatabeanList(getBaseActivity(), "");
                }
            }
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    /**
     * Returns true when an overlay was open and removed. onLeftIconClick uses this to treat a back
     * press as consumed.
     */
    public boolean dismissCommentFrag() {
        if (commentFrag != null) {
            removeFragment(commentFrag);
            commentFrag = null;
            return true;
        }

        return false;
    }

    /**
     * Static accessors that return the presenter or root view of a given instance.
     */
    public static ImageFolderPresenter presenterOf(ArticlePagerFragment frag) {
        return frag.presenter;
    }

    public static View rootViewOf(ArticlePagerFragment frag) {
        return frag.rootView;
    }

    /**
     * Does nothing while no guide is shown.
     */
    public void refreshGuide() {
        if(guideFrag!=null)
            guideFrag.advance();
    }

    public ImageFolderPresenter getPresenter() {
        return presenter;
    }

    public boolean isCommentShown() {
        return commentFrag != null;
    }

    public boolean isGuideShown() {
        return guideFrag != null;
    }

    /**
     * Closes the overlay through the comment fragment's own back handling rather than removing it
     * here.
     */
    public void closeComment() {
        if(commentFrag!=null)
            commentFrag.onLeftIconClick();
    }

    public void toggleGuide() {
        // The full-screen layout is made visible before either branch. onGuideLayoutFinished hides
        // it again.
        View container = getMainLayout();
        container.setVisibility(View.VISIBLE);

        if (guideFrag != null) {
            removeFragment(guideFrag);
            guideFrag = null;
        } else {
            // getPageNum needs the presenter, which onResume creates before it calls this method.
            guideFrag = ArticleGuideFrag.newInstance(presenter.getPageNum()).setGuideListener((ArticleGuideFrag.OnGuideListener) this);
            changeFragmentNoRecreate(R.id.tabFullContainer, this, guideFrag, false, ChgFragAnim.NONE);
        }
    }

    @Override
    public void onGuideLayoutMove(GestureDetector gesDtc, MotionEvent event, PointF pt, ArticleGuideFrag.Direc direc) {

    }

    @Override
    public void onGuideLayoutFinished() {
        getMainLayout().setVisibility(View.GONE);

        if (guideFrag != null) {
            removeFragment(guideFrag);
            guideFrag = null;
        }
    }

    @Override
    public void onAudioInit() {
        // The returned dialog is kept so a later prepared, error or failed-load callback can
        // cancel it.
        loadingDialog = AlertUtil.showResDialogReturnsDialog(getBaseActivity(), null, 0, R.string.pls_wait, null, null);
    }

    @Override
    public void onAudioPrepared() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onAudioErrOccur() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        presenter.stopAudio(10);

        AlertUtil.showToastResource(getBaseActivity(), R.string.audio_not_exist);
    }

    /**
     * Resets the toolbar speaker icon. onPageSelected calls this after every page change. It does
     * nothing if the toolbar has no speaker view.
     */
    @Override
    public void onAudioResume() {
        ImageView img_speak = (ImageView) ((MainActivity) getBaseActivity()).getToolbarLayout().findViewById(R.id.img_speak);
        if(img_speak==null)
            return;

        img_speak.setImageResource(R.drawable.ic_lock_silent_mode_off);
    }

    @Override
    public void onAudioPause() {
        ImageView img_speak = (ImageView) ((MainActivity) getBaseActivity()).getToolbarLayout().findViewById(R.id.img_speak);
        img_speak.setImageResource(R.drawable.ic_media_pause);

        img_speak.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Reached only from the four toolbar icons while they are enabled. The presenter works out
        // which icon was clicked.
        presenter.handleClick(v);
    }

    @Override
    public void onAudioInValidAddr() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        presenter.stopAudio(9);
        AlertUtil.showToastResource(getBaseActivity(), R.string.audio_not_exist_1);
    }

    @Override
    public void onDestroy() {
        // Exceptions during cleanup are logged so that super.onDestroy always runs. Audio is
        // stopped last, and only if a presenter was ever created.
        try {
            clearSavedList();

            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

            removeChildFragments();
        } catch (Exception e) {
            Logger.logException(e, "");
        }

        super.onDestroy();

        if(presenter!=null)
            presenter.stopAudio(11);
    }

    @Override
    public void onPause() {
        // Order matters here. The scroll position is saved while the page fragments still exist.
        // The index is read before the adapter is detached. Children are removed before the
        // presenter is released. Finally, the list is persisted so a recreated fragment can
        // restore it in onResume. For example, pausing on page 3 sets currentPosition and
        // lastPageIndex to 3, and the next setupViewPager reopens page 3.
        saveLastRead();
        removeFloatingMenu();
        CusDuraViewPager viewPager = rootView.findViewById(R.id.viewPager);
        lastPageIndex = currentPosition = viewPager.getCurrentItem();
        viewPager.setAdapter(null);
        removeChildFragments();
        super.onPause();
        presenter.release();
        SysPrefer.setDatabeanList(getBaseActivity(), SerializationUtil.serialize(articleList));
    }

    @Override
    public void onGetArticleContentComplete(String result) {
        if (!isAdded()) {
            return;
        }

        if (currentArticle == null) {
        }
    }

    @Override
    public void onGetArticleContentFailed() {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showToastResource(getBaseActivity(), R.string.no_article_info);
    }

    /**
     * imageInfo[0] is shared as the label and imageInfo[1] as the share link. Fewer than two
     * entries, an empty entry or an empty title shows the no-info toast instead.
     */
    @Override
    public void onGetArticleShareComplete(String[] imageInfo) {
        if (!isAdded()) {
            return;
        }

        if (currentArticle == null) {
            return;
        }

        String msg = imageInfo.length >= 2
                ? imageInfo.length + " " + imageInfo[0] + " " + imageInfo[1]
                : String.valueOf(imageInfo.length);

        if (currentArticle.getArticle_title().isEmpty() || imageInfo.length < 2 || imageInfo[0].isEmpty() || imageInfo[1].isEmpty()) {
            AlertUtil.showToastResource(getBaseActivity(), R.string.no_article_info);
            return;
        }

        // If the page fragment for the current article is found, its shortcut image is shared.
        // Otherwise shareWithImage receives null and reads the cached image file instead.
        ArticleFragment current = findArticleFragment(currentArticle.getArticle_id());

        ImageView img_sett = null;
        if (current != null) {
            img_sett = current.getPdfShortcutView();
        }

        shareWithImage(getBaseActivity(), DeepLinkType.Article, presenter.getListImgFolderName(),
                presenter.getListImgSubFolderName(), img_sett, currentArticle.getArticle_image(), currentArticle.getArticle_id(), imageInfo[0], currentArticle.getArticle_title(), currentArticle.getArticle_content(), imageInfo[1]);
    }

    @Override
    public void onGetArticleShareFailed() {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showToastResource(getBaseActivity(), R.string.no_article_info);
    }

    @Override
    public void onGetCollectStatusComplete(Boolean isArticleCollected, String collect_img, String collect_count, ArticleItem.ArticleBean currentArticle) {
        if (!isAdded()) {
            return;
        }

        if (currentArticle == null) {
            enableCollectIcon(getBaseActivity(), true, 3);
            AlertUtil.showToastResource(getBaseActivity(), R.string.no_article_info);
            return;
        }

        String msg = "isArticleCollected: " + isArticleCollected + " collect_count:" + collect_count + " " + currentArticle.getArticle_id();

        // The toggle is posted to the root view's queue, and isAdded is checked again when it runs
        // because the fragment can detach in between.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                // toggle: a collected article gets removed, otherwise added
                if (isArticleCollected == true) {
                    presenter.removeArticleCollect(currentArticle);
                } else {
                    presenter.addArticleCollect2(currentArticle);
                }
            }
        });
    }

    @Override
    public void onGetCollectStatusFailed() {
        if (!isAdded()) {
            return;
        }

        enableCollectIcon(getBaseActivity(), true, 2);
        AlertUtil.showToastResource(getBaseActivity(), R.string.collect_unavailable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag disables the toolbar and collect icon. Settling re-enables them and reports the
        // last page when the pager is landing there. At idle, the edge pages are re-enabled only
        // when no settling followed the drag, as at an edge where the pager cannot move. For
        // example, dragging past the last page goes from dragging straight to idle, so
        // onViewPagerEnd fires and the icons return.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                pageScrolling = false;

                setToolbarState(ToolbarSta.Disable, 3);
                enableCollectIcon(getBaseActivity(), false, 15);

                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                pageScrolling = true;

                setToolbarState(ToolbarSta.Enable, 4);
                enableCollectIcon(getBaseActivity(), true, 16);

                CusDuraViewPager viewPager2 = rootView.findViewById(R.id.viewPager);
                if (viewPager2.getAdapter() != null && viewPager2.getCurrentItem() == viewPager2.getAdapter().getCount() - 1) {
                    if (viewPagerListener != null)
                        viewPagerListener.onViewPagerEnd(this, viewPager2.getCurrentItem());
                }

                break;
            case ViewPager.SCROLL_STATE_IDLE:

                CusDuraViewPager viewPager = rootView.findViewById(R.id.viewPager);
                if (viewPager.getAdapter() != null && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    if (!pageScrolling) {
                        if (viewPagerListener != null)
                            viewPagerListener.onViewPagerEnd(this, viewPager.getCurrentItem());

                        setToolbarState(ToolbarSta.Enable, 5);
                        enableCollectIcon(getBaseActivity(), true, 17);
                    }
                }

                if (viewPager.getCurrentItem() == 0 && !pageScrolling) {
                    setToolbarState(ToolbarSta.Enable, 6);
                    enableCollectIcon(getBaseActivity(), true, 18);
                }

                // Marking this true means a later idle with no new drag does not repeat the
                // end-of-list report.
                pageScrolling = true;

                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            String msg = currentPosition + " " + position + " << " + pagerAdapter.getCount();

            if (viewPagerListener != null) {
                // Tells the listener the page count and the newly selected index, for example so
                // it can load more items.
                viewPagerListener.onViewPagerSelected(pagerAdapter.getCount(), position);
            }

            // Unlike onResume's plain Gson, this one registers NullStringToEmptyAdapterFactory for
            // the round trip into ArticleBean.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();

            String jsonStr = gson.toJson(articleList.get(position));
            currentArticle = gson.fromJson(jsonStr, ArticleItem.ArticleBean.class);

            String msg224 = currentArticle.getArticle_id() + " " + currentArticle.getAudio_url();

            updateTags(currentArticle);

            ViewGroup tab3Cntr = ((MainActivity) getBaseActivity()).getTab3Container();
            ImageView tab3Icon = ((MainActivity) getBaseActivity()).getTab3Icon();
            TextView tab3Cnt   = ((MainActivity) getBaseActivity()).getTab3Count();
            // Unlike onResume, these tab 3 views are not null-checked here. Any exception is
            // caught and logged below.
            tab3Cntr.setTag(currentArticle);
            tab3Icon.setTag(currentArticle);
            tab3Cnt.setTag(currentArticle);

            ((MainActivity) getBaseActivity()).resetAutoTabTimer();

            // Passes false, so the collect-status reply for a page change does not rebuild the
            // pager.
            presenter.initCollectButton(false, currentArticle.getArticle_id());

            if (lastPageIndex != position) {
                lastPageIndex = -1;
                presenter.stopAudio(6);
            }

            onAudioResume();

        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    @Override
    public void onLoginAuthErr(String errCode, String msg_cht) {
        if (!isAdded()) {
            return;
        }


        // The collect icon is re-enabled first. Confirming the dialog logs the device out via
        // doExceedDeviceLogout.
        enableCollectIcon(getBaseActivity(), true, 9);
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg_cht, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    @Override
    public void onArticlePrepared(Intent request) {
    }

    @Override
    public void onSpeakClick() {
        handleMainAction();
        removeFloatingMenu();
        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(9);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            return;
        }
        if (currentArticle == null) {
            if (AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), R.string.refresh_1);
            } else {
                AlertUtil.showToastResource(getBaseActivity(), R.string.no_network);
            }
            return;
        }

        String articleId = currentArticle.getArticle_id();

        if (presenter.isAudioPlaying()) {
            presenter.toggleAudio();
        } else {
            presenter.fetchAudioUrl(currentArticle.getArticle_id());
        }
    }

    @Override
    public void onArticleGetStart() {
    }

    @Override
    public void onGetAudioUrlComplete(String audioUrl, boolean isFreeArticle, int countByEmail) {
        if (!isAdded()) {
            return;
        }

        if (currentArticle == null) {
            if (AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), R.string.refresh_1);
            } else {
                AlertUtil.showToastResource(getBaseActivity(), R.string.no_network);
            }
            return;
        }
        // Loading is handed to ArticleFragment with this presenter. The audio bytes come back
        // through onDwnAudioDataComplete or onLoadAudioDataComplete, which start playback.
        ArticleFragment.loadArticleAudio(getBaseActivity(), audioUrl, isFreeArticle, countByEmail, currentArticle, presenter);
    }

    @Override
    public void onGetAudioUrlFailed(boolean isFreeArticle, int countByEmail) {
        if (!isAdded()) {
            return;
        }

        // When canReadArticle returns false, this method adds no toast of its own.
        if (!ArticleFragment.canReadArticle(getBaseActivity(), currentArticle, countByEmail))
            return;

        AlertUtil.showToastResource(getBaseActivity(), R.string.audio_not_exist);
    }

    @Override
    public void onDwnAudioDataComplete(byte[] audioData) {
        presenter.startAudio(audioData);
    }

    @Override
    public void onDwnAudioDataFailed(String errFrom) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        presenter.stopAudio(7);
        AlertUtil.showToastText(getBaseActivity(), errFrom);
    }

    @Override
    public void onLoadAudioDataComplete(byte[] audioData) {
        presenter.startAudio(audioData);
    }

    @Override
    public void onLoadAudioDataFailed() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        presenter.stopAudio(8);
        AlertUtil.showToastResource(getBaseActivity(), R.string.audio_not_exist);
    }

    @Override
    public void onCommentClick(View collectHeader) {
        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab2Container());

        removeFloatingMenu();

        // The article comes from the clicked view's tag, which onResume and onPageSelected set,
        // not from the currentArticle field.
        ArticleItem.ArticleBean article = (ArticleItem.ArticleBean) collectHeader.getTag();
        if (article == null) {
            if (AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), R.string.refresh_1);
            } else {
                AlertUtil.showToastResource(getBaseActivity(), R.string.no_network);
            }
            return;
        }

        String articleId = article.getArticle_id();
        String msg225 = articleId + " <<<<" + article.getArticle_title();

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(8);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            return;
        }

        View container = getMainLayout();
        container.setVisibility(View.VISIBLE);

        if (commentFrag != null) {
            removeFragment(commentFrag);
            commentFrag = null;
        } else {
            // A second click removes the open overlay. Otherwise a comment fragment is created for
            // this article, given the tab container id, and placed in the full-screen container.
            commentFrag = ArticleCommentFrag.newInstance(R.id.tabContainer, presenter.getPageNum(), false, RwdAct.COMMENT, articleId, article.getArticle_title()).setCommentListener((ArticleCommentFrag.OnCommentListener) this);
            changeFragmentNoRecreate(R.id.tabFullContainer, this, commentFrag, false, ChgFragAnim.NONE);
        }
    }

    @Override
    public void onCollectClick(View pushListIcon) {
        // Blocks repeat taps for 1000 ms. After that the collect icon stays disabled until a
        // collect callback re-enables it.
        PageUtil.disableTemporarily(pushListIcon, 1000);

        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab3Container());

        removeFloatingMenu();

        ArticleItem.ArticleBean article = (ArticleItem.ArticleBean) pushListIcon.getTag();
        if (article == null) {
            if (AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), R.string.refresh_1);
            } else {
                AlertUtil.showToastResource(getBaseActivity(), R.string.no_network);
            }
            return;
        }

        String msg224 = article.getArticle_id() + " <<<<" + article.getArticle_title();

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(8);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
        } else {
            enableCollectIcon(getBaseActivity(), false, 1);
            // The presenter decides between adding and removing. The outcome arrives in the add,
            // remove or collect-status callbacks.
            presenter.handleCollectClick(article);
        }
    }

    @Override
    public void onHomeClick(View headFrag) {
        goHome();
    }

    @Override
    public void onShareClick(View pushListIcon) {
        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab1Container());
        // Checks run in order: internet, then login, then a current article. The presenter's reply
        // arrives in onGetArticleShareComplete or onGetArticleShareFailed.
        if (!isInternetAvailable()) {
            return;
        }

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(10);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            return;
        }

        if (currentArticle == null) {
            AlertUtil.showToastResource(getBaseActivity(), R.string.refresh_1);
            return;
        }

        presenter.shareArticle(currentArticle.getArticle_id());
    }

    /**
     * Applies text settings to every child page fragment, passing the current article id. A null
     * currentArticle throws here, and the exception is caught and logged.
     */
    @Override
    public void onFloatingTabClick() {
        try {
            handleMainAction();

            String articleId = currentArticle.getArticle_id();

            for (Fragment frag : getChildFragmentManager().getFragments()) {
                if (frag instanceof ArticleFragment) {
                    ArticleFragment fragment = (ArticleFragment) frag;
                    fragment.getArticleTitle();
                    fragment.getArticleId();

                    fragment.applyTextSettings(articleId);
                }
            }
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    @Override
    public void onReadSettClick(View menus) {
        // Toggles the menu in the tab container. The activity is told about the field after the
        // toggle, so it receives null when the menu was just closed.
        if (floatingMenuFrag != null) {
            removeFragment(floatingMenuFrag);
            floatingMenuFrag = null;
        } else {
            floatingMenuFrag = FloatingMenuFrag.newInstance(presenter.getPageNum()).setListener((FloatingMenuFrag.OnFloatingMenuListener) this);
            changeFragmentNoRecreate(R.id.tabContainer, this, floatingMenuFrag, false, ChgFragAnim.NONE);
        }

        getBaseActivity().onFloatingMenuAttach(this.floatingMenuFrag);
    }

    /**
     * Forwards the gesture to the first child page fragment whose article id matches the current
     * article, if there is one.
     */
    @Override
    public void onFloatingMenuMove(GestureDetector gesDtc, MotionEvent event, PointF pt, Direc direc) {
        try {
            String articleId = currentArticle.getArticle_id();
            for (Fragment frag : getChildFragmentManager().getFragments()) {
                if (frag instanceof ArticleFragment) {
                    ArticleFragment fragment = (ArticleFragment) frag;
                    fragment.getArticleTitle();

                    if (fragment.getArticleId().equals(articleId)) {
                        fragment.dispatchFloatingTouch(gesDtc, event, pt, direc);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    @Override
    public void onFloatingMenuClick() {
        removeFloatingMenu();
    }

    /**
     * Back handling is layered. An open video is dismissed first, then the comment overlay, and
     * each of those consumes the click. Only when neither is open does the fragment tear itself
     * down and notify the listeners.
     */
    public void onLeftIconClick() {
        if (getBaseActivity().dismissVideo()) {
            return;
        }

        if (dismissCommentFrag()) {
            return;
        }

        // saveLastRead uses the child fragment manager, so it runs only while the fragment is
        // attached.
        if (isAdded()) {
            saveLastRead();
        }

        clearSavedList();

        try {

            removeGuideFrag();
            removeFloatingMenu();
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.logException(e, "");
        }

        removeChildFragments();

        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

        handleMainAction();

        refreshMain();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);

        if (containerView != null)
            containerView.setVisibility(View.VISIBLE);

        if (articleListener != null) {
            articleListener.onArticleLeftIconClick(currentArticle);
        }
    }

    @Override
    public void onCommentHomeClick() {
        // The overlay is closed first, because otherwise onLeftIconClick inside goHome would
        // return after dismissing it and not leave the pager.
        dismissCommentFrag();
        goHome();
    }

    @Override
    public void onCommentLeftIconClick(String articleId, String recordNumber) {
        // An empty record number leaves the tab 2 count unchanged. The presenter is updated either
        // way.
        if (recordNumber.isEmpty() == false) {
            ((MainActivity) getBaseActivity()).getTab2Count().setText(recordNumber);
        }

        presenter.updateCommentCount2(articleId, recordNumber, "999");

        dismissCommentFrag();
    }

    @Override
    public void onRemCollectComplete(String articleId, String count, String objTypeId) {
        if (!isAdded()) {
            return;
        }

        TextView tmp = ((MainActivity) getBaseActivity()).getTab3Count();
        // Non-numeric count text is left as it is, as in the add path.
        // The count never goes below zero: "0" stays "0", and "5" becomes "4".
        String countText = tmp.getText().toString();
        if (AppUtils.isNumeric(countText)) {
            int remCount = Integer.parseInt(countText) - 1;
            if (remCount >= 0) {
                tmp.setText(String.valueOf(remCount));
            }
        }

        // Offline, the icon is updated locally and the success toast shows. Online, the removal is
        // posted and its result arrives in onPostCollect2ServerComplete or
        // onPostCollect2ServerFailed.
        if (!isInternetAvailable()) {
            updateCollectIcon(getBaseActivity(), false, 2);
            enableCollectIcon(getBaseActivity(), true, 8);
            AlertUtil.showToastResource(getBaseActivity(), R.string.rem_collect_succ);
        } else {
            presenter.postCollect(CollectAct.Del.getVal(), articleId, count, objTypeId);
        }
    }

    @Override
    public void onRemCollectFailed() {
        if (!isAdded()) {
            return;
        }

        enableCollectIcon(getBaseActivity(), true, 7);
        AlertUtil.showToastResource(getBaseActivity(), R.string.rem_collect_failed);
    }

    @Override
    public void onRemSpecCollectComplete(String msg_cht) {
        updateCollectIcon(getBaseActivity(), false, 4);
        enableCollectIcon(getBaseActivity(), true, 14);
        AlertUtil.showToastResource(getBaseActivity(), R.string.rem_collect_succ);
    }

    @Override
    public void onRemSpecCollectFailed() {
        enableCollectIcon(getBaseActivity(), true, 13);
    }

    @Override
    public void onAddCollectComplete(String articleId, String count, String objTypeId) {
        if (!isAdded()) {
            return;
        }

        // Numeric text goes up by one, so "7" becomes "8". Any other text is written back
        // unchanged.
        TextView tmp = ((MainActivity) getBaseActivity()).getTab3Count();
        String countText = tmp.getText().toString();
        if (AppUtils.isNumeric(countText)) {
            int addCount = Integer.parseInt(countText) + 1;
            tmp.setText(String.valueOf(addCount));
        } else {
            tmp.setText(countText);
        }

        // Mirrors the removal path. Offline updates the icon locally. Online posts the addition to
        // the server.
        if (!isInternetAvailable()) {
            updateCollectIcon(getBaseActivity(), true, 1);
            enableCollectIcon(getBaseActivity(), true, 6);
            AlertUtil.showToastResource(getBaseActivity(), R.string.add_collect_succ);
        } else {
            presenter.postCollect(CollectAct.Add.getVal(), articleId, count, objTypeId);
        }
    }

    @Override
    public void onAddCollectExceed() {
        if (!isAdded()) {
            return;
        }

        enableCollectIcon(getBaseActivity(), true, 4);
        AlertUtil.showToastResource(getBaseActivity(), R.string.collect_exceed);
    }

    @Override
    public void onAddCollectFailed() {
        if (!isAdded()) {
            return;
        }

        enableCollectIcon(getBaseActivity(), true, 5);
        AlertUtil.showToastResource(getBaseActivity(), R.string.add_collect_failed);
    }

    @Override
    public void onAddSpecCollectComplete(String msg_cht) {
        try {
            // This local hides the field. The article is read from the tab 3 icon's tag, which
            // holds the page shown now.
            ArticleItem.ArticleBean currentArticle = (ArticleItem.ArticleBean) ((MainActivity) getBaseActivity()).getTab3Icon().getTag();

            String msg = msg_cht + " " + currentArticle.getArticle_id();
            // The icon changes only when the confirmation names the article shown now. The toast
            // shows in every case.
            if (msg_cht.equals(currentArticle.getArticle_id())) {
                updateCollectIcon(getBaseActivity(), true, 3);
                enableCollectIcon(getBaseActivity(), true, 12);
            }

            AlertUtil.showToastResource(getBaseActivity(), R.string.add_collect_succ);
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    @Override
    public void onAddSpecCollectFailed() {
        enableCollectIcon(getBaseActivity(), true, 11);
    }

    @Override
    public void onInitCollectStatusComplete(Boolean isCmt, Boolean isSucc, String commentCount, String collectCount, String articleId) {
        if (!isAdded()) {
            return;
        }

        String msg = " " + isSucc + " " + collectCount;

        try {
            // With isCmt true the pager is built here, so page content appears once the collect
            // status is known.
            if (isCmt == true) {
                setupViewPager();
            }

            ImageView img_collect = (ImageView) ((MainActivity) getBaseActivity()).getToolbarLayout().findViewById(R.id.img_collect);
            // If the toolbar has no collect icon, the method returns before counts or toolbar
            // state change.
            if(img_collect==null)
                return;

            img_collect.setImageResource(isSucc ? R.drawable.icon_collect_touch : R.drawable.icon_collect);
            img_collect.invalidate();

            ArticleItem.ArticleBean currentArticle = (ArticleItem.ArticleBean) ((MainActivity) getBaseActivity()).getTab3Icon().getTag();

            // Comparing with the tab 3 tag ignores late replies for a page the user has already
            // left.
            if (articleId.equals(currentArticle.getArticle_id())) {
                updateCollectIcon(getBaseActivity(), isSucc, 6);
                enableCollectIcon(getBaseActivity(), true, 0);
                updateCounts(1, articleId, currentArticle.getArticle_title(), commentCount, collectCount);
            }

            setToolbarState(ToolbarSta.Enable, 2);
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    @Override
    public void onInitCollectStatusFailed(Boolean isCmt) {
        if (!isAdded()) {
            return;
        }

        // The pager is still built when isCmt is true, so the content shows without collect
        // status. The toolbar state is left as it is.
        if (isCmt == true) {
            setupViewPager();
        }
    }

    @Override
    public void onPostCollect2ServerComplete(int collectAct, String articleId, String collectKey) {
        // The progress dialog is dismissed before the reply is handled. An upload that added an
        // article is marked uploaded. A deletion removes the stored entry by key.
        getBaseActivity().dismissProgDialog();
        if (collectAct == CollectAct.Add.getVal()) {
            presenter.updateCollectStatus(collectAct, CollectUpdateSta.Uploaded.getVal(), articleId, collectKey);
        } else if (collectAct == CollectAct.Del.getVal()) {
            // quoted part of the key before the first '-'
            presenter.removeCollectDate(Logger.newBuilder("'").append(collectKey.substring(0, (collectKey + "-").indexOf("-"))).append("'").toString());
        }
    }

    @Override
    public void onPostCollect2ServerFailed(int collectAct) {
        // Add sets the collected icon and shows the add-success toast. Any other action value is
        // treated as removal.
        if (collectAct == CollectAct.Add.getVal()) {
            updateCollectIcon(getBaseActivity(), true, 998);
            enableCollectIcon(getBaseActivity(), true, 998);
            AlertUtil.showToastResource(getBaseActivity(), R.string.add_collect_succ);
        } else {
            updateCollectIcon(getBaseActivity(), false, 999);
            enableCollectIcon(getBaseActivity(), true, 999);
            AlertUtil.showToastResource(getBaseActivity(), R.string.rem_collect_succ);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 8001: {

                // The intent is started only when it names a component of another app. Other
                // request codes are ignored.
                if (intent == null)
                    return;

                if (intent.getComponent() != null && !intent.getComponent().flattenToShortString().isEmpty()
                        && !intent.getComponent().getPackageName().equals(getBaseActivity().getPackageName())) {
                    String str = "" + intent.getComponent().flattenToShortString();

                    startActivity(intent);
                }
                break;
            }
        }
    }

    public void updateArticleList(GenericLinkedList<T> list) {
        // The list is refilled in place because the adapter holds this same object. Passing
        // articleList itself would leave it empty, since clear runs before addAll. The list and
        // the adapter must both already exist.
        articleList.clear();
        articleList.addAll(list);
        pagerAdapter.notifyDataSetChanged();
        SysPrefer.setDatabeanList(getBaseActivity(), SerializationUtil.serialize(articleList));
    }

    /**
     * Counts are written only for the article currently shown. The tab 2 count gets commentCount
     * and the tab 3 count gets collectCount.
     */
    public void updateCounts(int updateWhat, String articleId, String title, String commentCount, String collectCount) {
        String msg = "" + updateWhat + "---";

        // Needs currentArticle to be non-null. Counts for any other article id are dropped.
        if (articleId.equals(currentArticle.getArticle_id())) {
            String msg222 = "" + title;

            TextView tab2Cnt = ((MainActivity) getBaseActivity()).getTab2Count();
            TextView tab3Cnt = ((MainActivity) getBaseActivity()).getTab3Count();
            tab2Cnt.setText(String.valueOf(commentCount));
            tab3Cnt.setText(String.valueOf(collectCount));
        }
    }

    /**
     * Sets both the toolbar collect icon and the tab 3 icon to the collected or plain drawable. If
     * the toolbar has no collect icon, neither changes. The where value does not affect the
     * result.
     */
    public static void updateCollectIcon(Activity act, boolean isSucc, int where) {
        String msg = isSucc + " <<" + where;

        ImageView img_collect = (ImageView) ((MainActivity) act).getToolbarLayout().findViewById(R.id.img_collect);
        if(img_collect==null)
            return;

        if(isSucc)
            img_collect.setImageResource(R.drawable.icon_collect_touch);
        else
            img_collect.setImageResource(R.drawable.icon_collect);

        img_collect.invalidate();

        ImageView iv_collects = ((MainActivity) act).getTab3Icon();
        if(iv_collects==null)
            return;

        if(isSucc)
            iv_collects.setImageResource(R.drawable.icon_collect_touch);
        else
            iv_collects.setImageResource(R.drawable.icon_collect);

        iv_collects.invalidate();
    }

    /**
     * Like enableCollectIcon, but it leaves the tab 3 count untouched and styles only the tab 3
     * label.
     */
    public static void setCollectEnabled(Activity act, boolean enable) {
        ImageView img_collect = (ImageView) ((MainActivity) act).getToolbarLayout().findViewById(R.id.img_collect);
        if(img_collect==null)
            return;

        img_collect.setEnabled(enable);
        img_collect.setImageAlpha(enable?255:128);

        ViewGroup tab3Cntr = ((MainActivity) act).getTab3Container();
        if(tab3Cntr!=null)
            tab3Cntr.setEnabled(enable);

        ImageView iv_collect = ((MainActivity) act).getTab3Icon();
        if(iv_collect!=null) {
            iv_collect.setEnabled(enable);
            iv_collect.setImageAlpha(enable?255:128);
        }

        TextView tv_collect = ((MainActivity) act).getTab3Text();
        if(tv_collect!=null) {
            tv_collect.setEnabled(enable);
            tv_collect.setTextColor(Color.argb((enable?255:128), 0, 0, 0));
        }
    }

    /**
     * Enables or disables the toolbar collect icon and tab 3's container, icon, count and label.
     * Disabled views get alpha 128. The count uses a grey colour and the label black. If the
     * toolbar has no collect icon, nothing changes. fromWhere does not affect the result.
     */
    public static void enableCollectIcon(Activity act, boolean enable, int fromWhere) {
        String msg = "enableCollectIcon " + enable + " <<" + fromWhere;

        ImageView img_collect = (ImageView) ((MainActivity) act).getToolbarLayout().findViewById(R.id.img_collect);
        if(img_collect==null)
            return;


        img_collect.setEnabled(enable);
        img_collect.setImageAlpha(enable?255:128);
        ViewGroup tab3Cntr = ((MainActivity) act).getTab3Container();
        if(tab3Cntr!=null)
            tab3Cntr.setEnabled(enable);


        ImageView tabIcon = ((MainActivity) act).getTab3Icon();
        if(tabIcon!=null) {
            tabIcon.setEnabled(enable);
            tabIcon.setImageAlpha(enable ? 255 : 128);
        }


        TextView tabCnt   = ((MainActivity) act).getTab3Count();
        if(tabCnt !=null) {
            tabCnt.setEnabled(enable);
            tabCnt.setTextColor(Color.argb((enable?255:128), 113, 112, 113));
        }

        TextView tabText   = ((MainActivity) act).getTab3Text();
        if(tabText !=null) {
            tabText.setEnabled(enable);
            tabText.setTextColor(Color.argb((enable ? 255 : 128), 0, 0, 0));
        }
    }

    // resolves the share bitmap off the UI thread, then opens the share sheet on the UI thread
    public static <T> void shareWithImage(final Activity act, final DeepLinkType deepLinkType, final String imgFolder, final String subFolder, final T imageObj, final String url, final String id, final String label, final String name, final String content, final String shareURL) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                // A garbage collection is requested before a bitmap may be decoded.
                System.gc();

                Bitmap bitmap = null;

                // imageObj can take three forms. Null reads the cached image file built from the
                // cache folder, imgFolder, subFolder and id. A Bitmap is used as it is. An
                // ImageView's bitmap is taken from a Glide or BitmapDrawable.
                if (imageObj == null) {
                    StringBuilder subGuideFolder = new StringBuilder().append(FileUtils.getCacheDirPath(act, imgFolder)).append(subFolder);
                    String fileName = Logger.buildFilePath(imgFolder, id, subGuideFolder);
                    byte[] b = FileUtils.readFileBytes(act, fileName);
                    bitmap = BitmapUtils.decodeBytes(b);
                } else if (imageObj instanceof Bitmap) {
                    bitmap = (Bitmap) imageObj;
                } else if (imageObj instanceof ImageView) {
                    if (deepLinkType == DeepLinkType.Article) {
                        ImageView imageView = (ImageView) imageObj;
                        Drawable d = imageView.getDrawable();
                        if (d instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
                            bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) imageView.getDrawable()).getBitmap();
                        } else if (d instanceof BitmapDrawable) {
                            Bitmap drawableBitmap = ((BitmapDrawable) imageView.getDrawable().getCurrent()).getBitmap();
                            // a bitmap whose PNG size equals Init.requestCodeGallery is not shared
                            try {
                                if (BitmapUtils.bitmapToPng(drawableBitmap).length != Init.requestCodeGallery)
                                    bitmap = drawableBitmap;
                            } catch (Exception e) {
                                Logger.logException(e, "");
                                bitmap = drawableBitmap;
                            }
                        }
                    } else {
                        ImageView imageView = (ImageView) imageObj;
                        Drawable d = imageView.getDrawable();
                        if (d instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
                            bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) imageView.getDrawable()).getBitmap();
                        } else if (d instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) imageView.getDrawable().getCurrent()).getBitmap();
                        }
                    }
                }

                // With no bitmap the share still goes ahead with an empty Uri and only the text.
                Uri uri = Uri.parse("");

                if (bitmap != null) {
                    CallByRef cbrPathUrl = new CallByRef<Uri>(Uri.parse(""));
                    File pdfFile = FileUtils.saveBitmapToTempJpg(act, bitmap, "", "", cbrPathUrl);

                    String msg114 = pdfFile.getName() + " " + pdfFile.getPath() + " " + pdfFile.length();

                    // A FileProvider content URI lets the receiving app read the temporary JPEG.
                    uri = FileProvider.getUriForFile(act, "com.galdador.oner.fileprovider", pdfFile);
                }

                // uri is reassigned above, so this effectively final copy is what the UI-thread
                // runnable captures.
                Uri cbr = uri;

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer sb = new StringBuffer();
                        String subject = "";
                        // The subject and opening lines depend on the link type. A type without a
                        // case leaves the subject empty, and the body holds only the link summary
                        // below.
                        switch (DeepLinkType.getDeepLinkType(deepLinkType.getType())) {
                            case Article: {
                                subject = Logger.newBuilder("分享文章： ").append(name).toString();

                                sb.append("跟您分享一篇在Oner APP熱門文章");
                                sb.append("\n\n");
                                sb.append(name + " 【" + label + "】");

                                break;
                            }

                            case Channel: {
                                subject = Logger.newBuilder("分享頻道: ").append(name).toString();

                                sb.append("跟您分享一個在Oner APP熱門頻道");
                                sb.append("\n\n");
                                sb.append(name);

                                break;
                            }

                            case Promo: {
                                subject = Logger.newBuilder("分享主題: ").append(name).toString();

                                sb.append("跟您分享一個在Oner APP熱門主題");
                                sb.append("\n\n");
                                sb.append(name);

                                break;
                            }
                        }

                        // The share link and closing line are appended for every type.
                        String summary = "\n" + shareURL + "\n\n" + "<請用手機下載或開啟Oner APP閱讀>";
                        sb.append(summary);

                        PageUtil.shareImageWithFile(act, cbr, subject, sb.toString());
                    }
                });


            }
        }).start();
    }


    /**
     * Shares text only, with no image or link. The body is a fixed header, the title with the
     * label in brackets, the content, and a closing line.
     */
    public static void shareArticleText(Activity act, String label, String title, String content) {
        StringBuffer sb = new StringBuffer();
        sb.append("跟您分享一篇在Oner APP熱門文章");
        sb.append("\n\n");
        sb.append(title + " 【" + label + "】");
        sb.append("\n");
        sb.append(content);
        sb.append("\n\n");
        sb.append("<請用手機下載或開啟Oner APP閱讀>");

        String subject = Logger.concat(new StringBuilder(), "分享文章： ", title);

        PageUtil.shareToSelectedApps(act, subject, sb.toString());
    }

    /**
     * Must run before the fragment is shown. selfTabIndex becomes the page to open. The activity
     * is passed in so the list can be saved to preferences even before the fragment is attached.
     */
    public void setup(Activity act, View containerView, int tabContainerId, String title, GenericLinkedList<T> articleList, int selfTabIndex, ArticleViewPagerListener viewPagerListener, ArticleListener articleListener) {
        this.containerView = containerView;
        this.tabContainerId = tabContainerId;
        this.title = title;
        this.articleList = articleList;
        this.currentPosition = selfTabIndex;
        this.viewPagerListener = viewPagerListener;
        this.articleListener = articleListener;

        SysPrefer.setDatabeanList(act, SerializationUtil.serialize(articleList));
    }

    /**
     * Returns the first child page fragment whose article id matches, or null.
     */
    private ArticleFragment findArticleFragment(String articleId) {
        for (Fragment frag : getChildFragmentManager().getFragments()) {
            if (frag instanceof ArticleFragment) {
                ArticleFragment fragment = (ArticleFragment) frag;
                fragment.getArticleTitle();

                if (fragment.getArticleId().equals(articleId)) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * Only reaches the adapter the next time setupViewPager runs.
     */
    public void setSourceName(String searchKeyword) {
        sourceName = searchKeyword;
    }
}
