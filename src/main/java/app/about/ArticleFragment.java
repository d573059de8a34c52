/*
 * Shows one article inside a screen fragment. The header (title, publisher, date and PDF
 * thumbnail) is built from native views, and the HTML body is shown in a WebView created at
 * runtime. Below the body sit purchase, rent and free buttons, tags, promotions and related
 * articles. User actions become ArticleFragAct values posted through articleObservable to the
 * ArticlePresenter, which is registered only between onResume and onPause. Results return through
 * the ArticleView callbacks, and most of them check isAdded first. isNotFromViewpager picks
 * between a standalone page with its own toolbar and a page inside an ArticlePagerFragment host,
 * and page JavaScript reports sizes back through the ContentView bridge.
 */
package app.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdador.oner.MainActivity;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ArticleFragAct;
import com.galdador.oner.enums.BuyStatus;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.CollectUpdateSta;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.Direc;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RwdAct;
import com.galdador.oner.enums.SettDisplay;
import com.galdador.oner.enums.SettShowNextBuy;
import com.galdador.oner.enums.SettTextSize;
import com.galdador.oner.enums.from.ArticleFragFrom;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.ArticleIntActWithViewPagerListener;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticlePromoAdptListener;
import com.galdador.oner.interfaces.ArticleRelaAdptListener;
import com.galdador.oner.interfaces.BuyListener;
import com.galdador.oner.interfaces.HomePromoListListener;
import com.galdador.oner.interfaces.TaskNoErrListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.ConsumeArticleItem;
import com.galdador.oner.ui.ArticleCommentFrag;
import com.galdador.oner.ui.ArticleGuideFrag;
import com.galdador.oner.ui.FloatingMenuFrag;
import com.galdador.oner.view.ArticleView;
import com.facebook.R;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.glide.GlideUtil;
import com.util.sys.SysPrefer;
import com.util.view.CustomWebView;
import com.util.view.LinearLayoutForListView;
import com.util.view.ScrollViewExt;
import com.util.view.WordWrapView;
import com.util.webview.CusWebViewClient;
import com.util.webview.VideoWebChromeClient;

import app.common.AppUtils;
import app.common.AuthCodeUtil;
import app.common.FileUtils;
import app.webview.WebViewHelper;
import app.adapter.ArticlePromoAdapter;
import app.adapter.RelaArticleAdapter;
import app.fragment.ArticleController;
import app.fragment.BaseFragment;
import app.main.ui.fragment.BroadcastActions;
import app.main.ui.observer.ArticleObservable;
import app.ui.presenter.ArticlePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArticleFragment<T> extends BaseFragment implements CusWebViewClient.WebViewClientScaleListener1
        , VideoWebChromeClient.OnVideoListener, View.OnTouchListener, View.OnClickListener, ArticlePromoAdptListener
        , ArticleRelaAdptListener, ArticleListener, HomePromoListListener, BuyListener, ArticleView
        , FloatingMenuFrag.OnFloatingMenuListener, ArticleGuideFrag.OnGuideListener, ArticleCommentFrag.OnCommentListener {

    /**
     * Static, so one value is shared by every instance of this class: loadContentHtml overwrites
     * it with the latest article body before that body is wrapped into a full document.
     */
    public static String cachedContent = "";
    /**
     * Also static and shared by all instances. It holds the complete HTML document that
     * loadContentHtml built most recently, including the head produced by buildHeadHtml.
     */
    public static String cachedHtml = "";

    /**
     * Assigned only through setNavigationTargets. onResume calls its onArticleGetStart, and
     * onRelaItemClick hands it on unchanged to the related-article fragment it opens.
     */
    public ArticleIntActWithViewPagerListener viewPagerListener;
    /**
     * Notified with onArticleLeftIconClick when this page is closed by onLeftIconClick. A
     * related-article fragment opened from here receives this fragment in this field, which is why
     * the class also implements ArticleListener.
     */
    public ArticleListener articleListener;
    /**
     * Pager that hosts this page when it is not standalone. reloadPage cycles its onPause and
     * onResume, bindArticleData sends it the comment and collect counts, and promotion or
     * related-article clicks stop audio on its presenter.
     */
    public ArticlePagerFragment host;

    /**
     * View hidden by setNavigationTargets while this page is showing and made visible again by
     * onLeftIconClick when the page closes.
     */
    public View parentView;
    public View contentView;                   //Fragment對應的view
    /**
     * Null until the first loadContentHtml call, which replaces it with a fresh CustomWebView each
     * time. onPageFinished, resize and applyTextSettings check it for null before using it.
     */
    public CustomWebView webView;
    public CusWebViewClient webViewClient;
    public VideoWebChromeClient videoClient;
    /**
     * Progress dialog opened by onAudioInit. It is cancelled when audio is prepared and by each
     * audio failure callback.
     */
    public AlertDialog loadingDialog;

    /**
     * Reading-settings menu. Each removal path in this class sets it back to null, so its null
     * state tells onReadSettClick whether to open or close it.
     */
    public FloatingMenuFrag floatingMenuFrag;
    /**
     * Tutorial overlay. It is non-null while attached, and isGuideShown reports that state.
     */
    public ArticleGuideFrag guideFrag;
    /**
     * Comment panel. It is non-null while attached, which makes isCommentShown true and lets
     * closeCommentFrag consume a back press.
     */
    public ArticleCommentFrag commentFrag;

    /**
     * Created in onCreateView from the fragment arguments. It answers the getters used throughout
     * this class and handles the actions posted through articleObservable.
     */
    public ArticlePresenter presenter;

    /**
     * Carries ArticleFragAct requests to the presenter. Each post in this class calls setChanged
     * before notifyObservers, and a post only reaches the presenter while it is registered, from
     * onResume to onPause.
     */
    public ArticleObservable articleObservable = new ArticleObservable();

    /**
     * Installed as the toolbar home-icon listener by setupToolbar, so the toolbar back arrow
     * follows the same close path as onLeftIconClick.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Payload of the generic type T, set only by putArticleArgs and read back through
     * getExtraData.
     */
    public T extraData;
    /**
     * Bean handed to articleListener when the page closes. It may be null, and the listener
     * methods check for that.
     */
    public ArticleItem.ArticleBean article;
    /**
     * Article currently shown. bindArticleData sets it from downloaded or local data. When it is
     * still null, onCommentClick and onCollectClick fill it with a placeholder built from the
     * arguments, and speak, share and audio paths read it.
     */
    public ArticleItem.ArticleBean loadedArticle;

    /**
     * The three text values are percentages written into the page CSS, for example 120 becomes
     * font-size:120%. webViewHeight is in physical pixels and is set by resize.
     */
    public int defTextSize, defHeadLineHeight, defLineHeight, webViewHeight;

    /**
     * Screen width and height filled by PageUtil.getScreenSize in onCreateView. The promotion
     * adapter and the PDF thumbnail loader share these same holders.
     */
    public CallByRef<Integer> widthRef = new CallByRef<>(0);
    public CallByRef<Integer> heightRef = new CallByRef<>(0);
    /**
     * Written by setVideoSize. The holder objects themselves are given to videoClient, so it reads
     * whatever values are set later.
     */
    public CallByRef<Float> videoWidthRef = new CallByRef<>(0f);
    public CallByRef<Float> videoHeightRef = new CallByRef<>(0f);
    /**
     * Passed to presenter.shouldOverrideUrl on every URL the WebView tries to load.
     */
    public CallByRef<Boolean> flagRef = new CallByRef<>(false);

    /**
     * Read from preferences in onCreateView. loadContentHtml and buildHeadHtml use it for the
     * WebView background and the page CSS; applyTextSettings reads its own local copy and does not
     * change this field.
     */
    public SettDisplay displaySetting;

    /**
     * Weak, so hideFstBuyHint can stop the first-buy hint animation without this fragment keeping
     * the drawable alive.
     */
    public WeakReference<AnimationDrawable> animationRef;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8001 is handled. The returned intent is started only when it names a
        // non-empty component of another app.
        switch (requestCode) {
            case 8001:
                if (data != null && data.getComponent() != null && !data.getComponent().flattenToShortString().isEmpty()
                        && !data.getComponent().getPackageName().equals(getBaseActivity().getPackageName())) {
                    data.getComponent().flattenToShortString();
                    //Launch the component
                    startActivity(data);
                }
                break;
        }
    }

    /**
     * Returns false so the WebView, which loadContentHtml registers with this listener, still
     * processes every touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onVideoWebChromeClientCreated(VideoWebChromeClient wc) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Runs when the WebView finishes loading the HTML from loadContentHtml or applies later
     * JavaScript URLs.
     */
    @Override
    public void onPageFinished(final WebView view, String url) {

        if (webView != null) {

            // The script runs inside the page and reports back through the ContentView bridge. It
            // first sends the document height to resize, then, when the first iframe passes its
            // checks, that iframe's size to setVideoSize.
            String javascript = "javascript:var body = document.body, html = document.documentElement;"
                    + "ContentView.resize(html.offsetHeight);"
                    + "var video = document.getElementsByTagName('iframe')[0];"
                    + "if (typeof video !== 'undefined' && video && video.length) {"
                    + "var videoW = video.offsetWidth;"
                    + "var videoH = video.offsetHeight;"
                    + "ContentView.setVideoSize(videoW, videoH);}";

            webView.loadUrl(javascript);
            // Called after loading so a saved reading position is applied only once the page has a
            // height to scroll into.
            restoreScrollPosition();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedHttpError(WebView view, int errorCode, String rspReasonPhrase) {

    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String url, String host, String requestUrl) {

        // The presenter decides how each link is handled. It receives the shared webViewClient and
        // flagRef, so its decision can depend on state kept across calls.
        return presenter.shouldOverrideUrl(view, url, host, requestUrl, webViewClient, flagRef);
    }

    @Override
    public void onShowVideo(VideoWebChromeClient videoClient) {

        // Hands the full-screen video view to the activity, which owns the video overlay.
        getBaseActivity().onVideoAttach(true, videoClient);
    }

    @Override
    public void onHideVideo(VideoWebChromeClient videoClient) {

        getBaseActivity().onVideoDetach(false, videoClient);

        // Leaving full-screen video can change the page layout, so the document height is measured
        // again and the WebView is resized.
        resizeWebContent();
    }

    /**
     * This method gets the correct height based on the device's screen density
     */
    @JavascriptInterface
    public void resize(final float height) {

        // Page height arrives in CSS pixels and is scaled by screen density. For example, a height
        // of 1200 at density 2.0 gives webViewHeight 2400, which saveScrollPosition compares with
        // the scroll offset.
        webViewHeight = (int) (getResources()
                .getDisplayMetrics().density * height);

        // JavaScript bridge methods are not called on the main thread, so the layout change is
        // posted to the UI thread.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The page may have been closed, or the WebView not yet created, by the time this
                // runnable runs.
                if (webView == null) {
                    return;
                }

                // Width is the screen width minus the pixel value of 20 dp. Height is the same
                // density-scaled value, for example 1200 × 2.0 gives 2400 pixels.
                webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - PageUtil.dpToPx(getBaseActivity(), 20.0F), (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    @Override
    public void onWebDetectYoutube(WebView view, String url) {

        // Video links detected by the client get the same confirmation dialog as any unrecognized
        // domain.
        onWebDetectUnknowDomain(url);
    }

    @Override
    public void onWebDetectUnknowDomain(final String url) {
        //跳出提示視窗提示使用者前往繼續觀看
        AlertUtil.showViewDialogReturnsDialog(getBaseActivity(), null, com.galdador.oner.R.string.unknow_open_browser, "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the positive button opens the URL through PageUtil.openUrl. The
                        // negative button only closes the dialog.
                        PageUtil.openUrl(getBaseActivity(), url);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    @Override
    public void onAlertConfirmed() {
    }

    /**
     * 透過JavaScript拿到的webview內容寬、高時，幫webview預留空間
     */
    @JavascriptInterface
    public void setVideoSize(final float videoWidth, final float videoHeight) {

        String msg = videoWidth + " " + videoHeight;

        // Does nothing while videoClient is null, so sizes reported before a video client exists
        // are dropped.
        if (videoClient != null) {
            videoWidthRef.set(videoWidth);
            videoHeightRef.set(videoHeight);

            videoClient.setRatioRefs(videoWidthRef, videoHeightRef);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup order matters here. The screen size is measured first for later layout math, the
        // presenter reads the arguments before any title binding asks it for text, and the display
        // colours are applied before the first frame.
        super.onCreateView(inflater, container, savedInstanceState);

        contentView = inflater.inflate(com.galdador.oner.R.layout.frag_article, container, false);
        // Fills widthRef and heightRef, which bindArticleHeader uses to size the PDF thumbnail.
        PageUtil.getScreenSize(getBaseActivity(), widthRef, heightRef);

        presenter = new ArticlePresenter(getBaseActivity(), this);
        // The arguments come from newArticleFragment or putArticleArgs. Every presenter getter
        // used below depends on this call.
        presenter.restoreState(getArguments());

        LinearLayout layNoInternet = (LinearLayout) contentView.findViewById(com.galdador.oner.R.id.layout_no_internet);
        layNoInternet.setVisibility(View.GONE);

        String log = "article_id: " + presenter.getArticleId();

        Button btnRefresh = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        // Converts the stored display preference into a SettDisplay value. That value drives both
        // the native text colours and the HTML CSS.
        displaySetting = SettDisplay.getItem(SysPrefer.getDisplaySett(getBaseActivity()));

        applyDisplay(displaySetting);

        String log1 = "" + presenter.isNotFromViewpager();

        // Shows title, publisher and date from the arguments at once, before any article data
        // arrives.
        bindBasicTitleViews();

        // Only a standalone page changes the main activity's tab and may show the tutorial.
        if (presenter.isNotFromViewpager()) {

            ((MainActivity) getBaseActivity()).showArticleTab(this);

            if (SysPrefer.isShowGuide(getBaseActivity())) {

                // The preference is cleared before toggling, so the tutorial appears only on the
                // first standalone article opened.
                SysPrefer.setShowGuide(getBaseActivity(), false);
                toggleGuide();
            }
        }

        return contentView;
    }

    /**
     * Opens the tutorial when none is showing and closes it otherwise. In both cases the main
     * layout is made visible first.
     */
    public void toggleGuide() {

        getMainLayout().setVisibility(View.VISIBLE);

        if (guideFrag != null) {

            removeFragment(guideFrag);
            guideFrag = null;

        } else {

            // The tutorial is placed in the full-screen container, above the article, and reports
            // back through onGuideLayoutFinished.
            guideFrag = ArticleGuideFrag.newInstance(presenter.getPageNum()).setGuideListener(this);
            changeFragmentNoRecreate(com.galdador.oner.R.id.tabFullContainer, this, guideFrag, false, ChgFragAnim.NONE);
        }
    }

    public void finishGuideFrag() {

        // Moves the open tutorial forward. It does nothing when no tutorial is attached.
        if (guideFrag != null) {

            guideFrag.advance();
        }
    }

    @Override
    public void onGuideLayoutFinished() {

        // Hides the main layout that toggleGuide made visible, then detaches the tutorial and
        // clears its reference.
        getMainLayout().setVisibility(View.GONE);

        if (guideFrag != null) {

            removeFragment(guideFrag);
            guideFrag = null;
        }
    }

    @Override
    public void onGuideLayoutMove(GestureDetector detector, MotionEvent event, PointF moveOffset, ArticleGuideFrag.Direc direction) {
    }

    /**
     * Sets up the standalone toolbar: a back icon wired to leftIconListener and two inflated
     * layouts, one for actions and one for the title.
     */
    public void setupToolbar() {

        ((MainActivity) getBaseActivity()).setupHomeIcon(com.galdador.oner.R.drawable.icon_back, leftIconListener);
        View[] view = ((MainActivity) getBaseActivity()).inflateToolbarViews(com.galdador.oner.R.layout.layout_toolbar_article, com.galdador.oner.R.layout.layout_head_article_text);

        // When the array is present, index 0 holds the action icons and index 1 the title header.
        if (view != null) {

            ((TextView) view[1].findViewById(R.id.title)).setText(presenter.getTitle());
            ((TextView) view[1].findViewById(R.id.title)).setVisibility(View.GONE);

            ImageView imgReadSett = (ImageView) view[0].findViewById(com.galdador.oner.R.id.img_readsett);
            ImageView imgCollect = (ImageView) view[0].findViewById(com.galdador.oner.R.id.img_collect);
            ImageView imgSpeak = (ImageView) view[0].findViewById(com.galdador.oner.R.id.img_speak);
            ImageView imgShare = (ImageView) view[0].findViewById(com.galdador.oner.R.id.img_share);

            // All four toolbar icons share this fragment's onClick, which passes the clicked view
            // to presenter.handleClick.
            imgReadSett.setOnClickListener(this);
            imgCollect.setOnClickListener(this);
            imgSpeak.setOnClickListener(this);
            imgShare.setOnClickListener(this);
        }
    }

    /**
     * Binds the header from the arguments alone. Subtitle stays hidden because the arguments carry
     * none.
     */
    private void bindBasicTitleViews() {
        TextView txtTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_title);
        TextView txtSubTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_sub_title);
        TextView txtPubName = (TextView) contentView.findViewById(com.galdador.oner.R.id.pub_unit);
        TextView txtDate = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_date);

        txtSubTitle.setVisibility(View.GONE);

        // A non-empty search term turns title and publisher into highlighted text. Otherwise they
        // are shown as plain text.
        if (!presenter.getHighLight().isEmpty()) {

            txtTitle.setText(PageUtil.highlightSearchTerm(getBaseActivity(), presenter.getArticleTitle(), presenter.getHighLight()));
            txtPubName.setText(PageUtil.highlightSearchTerm(getBaseActivity(), presenter.getPubUnit(), presenter.getHighLight()));

        } else {

            txtTitle.setText(presenter.getArticleTitle());
            txtPubName.setText(presenter.getPubUnit());
        }

        // The argument date is re-formatted as yyyy-MM-dd.
        txtDate.setText(TimeUtil.formatParsed("yyyy-MM-dd", presenter.getArticleDate()));
    }

    /**
     * Header binding used by the load-failure callbacks. It also hides author and reading time,
     * which only bindArticleHeader fills from loaded data.
     */
    private void bindTitleViews() {
        TextView txtTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_title);
        TextView txtSubTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_sub_title);
        TextView txtPubName = (TextView) contentView.findViewById(com.galdador.oner.R.id.pub_unit);
        TextView txtDate = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_date);
        TextView txtAuthor = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_author);
        TextView txtReaingTime = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_reading_time);

        txtSubTitle.setVisibility(View.GONE);
        txtAuthor.setVisibility(View.GONE);
        txtReaingTime.setVisibility(View.GONE);

        String a = presenter.getHighLight() + " <<";

        String b = presenter.getArticleTitle() + " <<";

        String c = presenter.getPubUnit() + " <<";

        String d = presenter.getArticleDate() + " <<";

        if (!presenter.getHighLight().isEmpty()) {

            // Only this highlighted branch appends getTitleSuffix to the title.
            txtTitle.setText(PageUtil.highlightSearchTerm(getBaseActivity(), presenter.getArticleTitle() + getTitleSuffix(), presenter.getHighLight()));
            txtPubName.setText(PageUtil.highlightSearchTerm(getBaseActivity(), presenter.getPubUnit(), presenter.getHighLight()));
        } else {

            txtTitle.setText(presenter.getArticleTitle());
            txtPubName.setText(presenter.getPubUnit());
        }

        txtDate.setText(TimeUtil.formatParsed("yyyy-MM-dd", presenter.getArticleDate()));
    }

    private String getTitleSuffix() {

        // Returns an empty string, so titles are shown exactly as received.
        return "";
    }

    public String getBodyPrefix() {

        // Inserted right after the opening body tag by loadContentHtml. It returns an empty
        // string, so the body starts directly with the article content.
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the presenter. From here until onPause, every ArticleFragAct posted by this
        // page reaches it.
        articleObservable.addObserver(presenter);

        if (viewPagerListener != null) {

            viewPagerListener.onArticleGetStart();
        }

        // A standalone page rebuilds its toolbar and asks for collect status. A page in the pager
        // requests its article data at once.
        if (presenter.isNotFromViewpager()) {

            setupToolbar();

            presenter.initCollectButton(true, presenter.getArticleId());

        } else {

            requestArticleData();
        }
    }

    @Override
    public void onPause() {

        // Closes any full-screen video and the settings menu before the presenter is unregistered,
        // so no overlay outlives the page.
        getBaseActivity().dismissVideo();
        removeFloatingMenu();
        articleObservable.deleteObserver(presenter);

        boolean isPlaying = presenter.isAudioPlaying();

        // The reading position is saved only for a standalone page showing readable content,
        // meaning no purchase button is visible.
        if (presenter.isNotFromViewpager()) {

            if (isBuyButtonsAccessible()) {

                saveScrollPosition(presenter.getArticleId());
            }
        }

        super.onPause();

        String msg = "onPause ArticleFrag " + presenter.isAudioPlaying() + " " + presenter.getArticleTitle();

        // Releases presenter resources after the framework pause, once the scroll position has
        // been read.
        presenter.release();
    }

    /**
     * 租、買、免費按鈕皆未顯示時才為 true
     */
    public boolean isBuyButtonsAccessible() {

        // Returns false when the view has not been created yet, so callers skip scroll save and
        // restore in that case.
        if (contentView == null) {
            return false;
        }

        Button btnRent = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_rent);
        Button btnBuy = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_buy);
        Button btnFree = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_free);

        if (btnRent.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (btnBuy.getVisibility() == View.VISIBLE) {
            return false;
        }

        return btnFree.getVisibility() != View.VISIBLE;
    }

    /**
     * Writes the reading position to preferences, or clears it when there is nothing useful to
     * resume.
     */
    public void saveScrollPosition(String articleId) {

        if (contentView == null) {
            return;
        }

        ScrollViewExt scrollView = (ScrollViewExt) contentView.findViewById(R.id.scrollView);

        String msg = "istop: " + scrollView.isAtTop() + " isbottom: " + scrollView.isAtBottom();

        // Counts as finished when scrolled past the WebView height. For example, with
        // webViewHeight 2400, a scrollY of 2500 clears the saved position and a scrollY of 1500
        // keeps it.
        boolean isLoadComplete = (float) scrollView.getScrollY() > webViewHeight;
        msg = "webView height: " + webViewHeight;

        // At top, at bottom or finished, the saved id becomes empty and Y becomes 0.
        // restoreScrollPosition then finds no match, because it requires Y above 0.
        if (scrollView.isAtTop() || isLoadComplete || scrollView.isAtBottom()) {

            msg = "reset to empty " + scrollView.isAtTop() + " " + scrollView.isAtBottom() + " " + scrollView.getScaleY();

            SysPrefer.setLastReadId(getBaseActivity(), "");
            SysPrefer.setLastReadY(getBaseActivity(), 0);

        } else {

            msg = "set id and Y " + scrollView.getScrollY();

            SysPrefer.setLastReadId(getBaseActivity(), articleId);
            SysPrefer.setLastReadY(getBaseActivity(), scrollView.getScrollY());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Lets the presenter release the WebView while the page is not visible.
        presenter.releaseWebView();
    }

    /**
     * Stores extraData and replaces the arguments with a new bundle. It has no
     * is_not_from_viewpager entry and no image-folder entries, but it adds article_image.
     */
    public void putArticleArgs(T extraData, int pageNum, String pub_id, String pub_unit, String title, String article_id
            , String article_title, String date, String imgUrl, String highlight, ArticleFragFrom comeFrom) {

        this.extraData = extraData;
        Bundle newArgs = new Bundle();

        newArgs.putInt("current_page_num", pageNum);
        newArgs.putString("pub_id", pub_id);
        newArgs.putString("pub_unit", pub_unit);
        newArgs.putString("toolbar_title", title);
        newArgs.putString("article_id", article_id);
        newArgs.putString("article_title", article_title);
        newArgs.putString("article_date", date);
        newArgs.putString("article_image", imgUrl);
        newArgs.putString("high_light", highlight);
        newArgs.putSerializable("come_from", comeFrom);

        // The presenter reads these arguments through restoreState in onCreateView, so this must
        // happen before the view is created.
        setArguments(newArgs);
    }

    public static Fragment newInstance() {
        // Creates an instance with no arguments. putArticleArgs supplies them afterwards.
        return new ArticleFragment<>();
    }

    /**
     * Builds a page with its full argument bundle. isNotFromViewpager picks the standalone or
     * pager behaviour used throughout this class.
     */
    public static ArticleFragment newArticleFragment(int pageNum, String folder_name, String subFolderName
            , String pub_id, String pub_unit, String title, String article_id
            , String article_title, String date, String highlight, boolean isNotFromViewpager, ArticleFragFrom comeFrom) {
        ArticleFragment fragment = new ArticleFragment<>();

        Bundle args = new Bundle();

        args.putInt("current_page_num", pageNum);
        args.putString("list_img_folder_name", folder_name);
        args.putString("list_img_sub_folder_name", subFolderName);
        args.putString("pub_id", pub_id);
        args.putString("pub_unit", pub_unit);
        args.putString("toolbar_title", title);
        args.putString("article_id", article_id);
        args.putString("article_title", article_title);
        args.putString("article_date", date);
        args.putString("high_light", highlight);
        args.putBoolean("is_not_from_viewpager", isNotFromViewpager);
        args.putSerializable("come_from", comeFrom);

        fragment.setArguments(args);
        return fragment;
    }

    public void setNavigationTargets(View parentView, ArticleIntActWithViewPagerListener listener
            , ArticleListener articleListener, ArticlePagerFragment host) {

        // All four targets are stored together. onLeftIconClick and onRelaItemClick read them, and
        // the related-article path passes the same values on.
        this.parentView = parentView;
        this.articleListener = articleListener;
        this.viewPagerListener = listener;
        this.host = host;

        if (parentView != null) {
            // The previous screen is hidden while this page is shown. onLeftIconClick makes it
            // visible again.
            parentView.setVisibility(View.GONE);
        }
    }

    public ArticlePagerFragment getPagerFrag() {
        return host;
    }

    public T getExtraData() {
        return extraData;
    }

    public String getArticleId() {
        return presenter.getArticleId();
    }

    public ArticlePresenter getPresenter() {
        return presenter;
    }

    public String getArticleTitle() {
        return presenter.getArticleTitle();
    }

    public boolean isCommentShown() {
        return commentFrag != null;
    }

    public boolean isGuideShown() {
        return guideFrag != null;
    }

    public ImageView getPdfShortcutView() {
        // Valid only after onCreateView, since it looks the view up in contentView.
        return (ImageView) contentView.findViewById(com.galdador.oner.R.id.pdf_shortcut);
    }

    @Override
    public void onClick(View v) {

        // Every view click registered with this fragment, from toolbar icons to purchase buttons,
        // is routed to the presenter.
        presenter.handleClick(v);
    }

    @Override
    public void onDestroy() {

        // Removes this fragment with commitAllowingStateLoss, so the removal is not refused after
        // state has been saved. Any exception is caught, and destruction continues.
        try {
            String msg = presenter.getArticleId() + " " + presenter.getArticleTitle();

            FragmentManager ft = getFragmentManager();
            if (ft != null) {

                ft.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {

            String msg = "ArticleFrag: " + e;
        }

        super.onDestroy();

        // The presenter is null if onCreateView never ran. Audio is stopped only for a standalone
        // page, because a paged article's audio is stopped through the host elsewhere.
        if (presenter != null) {

            presenter.pauseWebView();

            if (presenter.isNotFromViewpager()) {
                presenter.stopAudio(5);
            }
        }
    }

    public void onLeftIconClick() {

        // Back is consumed in steps: an open full-screen video is closed first, then an open
        // comment panel. Only when neither exists does the page itself close.
        if (getBaseActivity().dismissVideo()) {
            return;
        }

        if (closeCommentFrag()) {
            return;
        }

        // Overlays are removed before the fragment is popped so none stays attached to the
        // activity.
        removeGuideFragment();
        removeFloatingMenu();

        if (article != null) {
            String msg = "ArticleFrag " + article.getArticle_id();
        }

        handleMainAction();

        ((MainActivity) getBaseActivity()).showBottomTab(0);

        PageUtil.hideKeyboard(getBaseActivity(), contentView);

        // Asks the fragment listener to pop one fragment, then restores the previous screen and
        // notifies articleListener.
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        }

        if (articleListener != null) {

            articleListener.onArticleLeftIconClick(article);
        }
    }

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean bean) {

        // Called when a related-article page opened from this one closes. It only builds a message
        // and does nothing else.
        if (bean != null) {

            String msg = "onArticleLeftIconClick " + bean.getArticle_id();
        }
    }

    private void removeFloatingMenu() {

        if (floatingMenuFrag != null) {

            removeFragment(floatingMenuFrag);

            floatingMenuFrag = null;
        }
    }

    private void removeGuideFragment() {

        if (guideFrag != null) {

            removeFragment(guideFrag);
            guideFrag = null;
        }
    }

    /**
     * Returns true when a comment panel was open and has been removed, which tells onLeftIconClick
     * that back has been handled.
     */
    public boolean closeCommentFrag() {

        if (commentFrag != null) {

            removeFragment(commentFrag);
            commentFrag = null;

            return true;
        } else {

            return false;
        }
    }

    public void backFromComment() {

        // Forwards back to the open comment panel's own handler, which reports through
        // onCommentLeftIconClick.
        if (commentFrag != null) {

            commentFrag.onLeftIconClick();
        }
    }

    @Override
    public void onSpeakClick() {

        // Audio needs a logged-in user and loaded article data. A toast tells the user whether to
        // refresh or check the network.
        handleMainAction();
        removeFloatingMenu();

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(2);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());
            return;
        }

        if (loadedArticle == null) {

            if (AppUtils.isNetworkConnected(getBaseActivity())) {

                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.refresh_1);

            } else {

                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_network);
            }

            return;
        }

        loadedArticle.getArticle_id();

        // A second press while audio plays toggles it. Otherwise the chain runs fetchAudioUrl,
        // then onGetAudioUrlComplete, loadArticleAudio, a download or local load, and finally
        // presenter.startAudio.
        if (presenter.isAudioPlaying()) {

            presenter.toggleAudio();

        } else {

            presenter.fetchAudioUrl(loadedArticle.getArticle_id());
        }
    }

    @Override
    public void onCommentHomeClick() {
        // The panel is closed before navigateHome, which calls onLeftIconClick and would otherwise
        // close only the panel.
        closeCommentFrag();
        navigateHome();
    }

    @Override
    public void onCommentLeftIconClick(String article_id, String comment_count) {
        // An empty count leaves the tab label unchanged. The presenter still receives the values.
        if (!comment_count.isEmpty()) {

            ((MainActivity) getBaseActivity()).getTab2Count().setText(comment_count);
        }

        presenter.updateCommentCount2(article_id, comment_count, "999");
        closeCommentFrag();
    }

    @Override
    public void onGetAudioUrlComplete(String audioUrl, boolean isAudio, int id) {

        // Network results may arrive after the page is detached, so the callback stops here in
        // that case.
        if (!isAdded()) {
            return;
        }

        if (loadedArticle == null) {

            if (AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.refresh_1);
            } else {
                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_network);
            }

            return;
        }

        // Passes the presenter as the loader, so loadArticleAudio takes its ArticlePresenter
        // branches.
        loadArticleAudio(getBaseActivity(), audioUrl, isAudio, id, loadedArticle, presenter);
    }

    @Override
    public void onGetAudioUrlFailed(boolean isAudio, int id) {
        if (!isAdded()) {
            return;
        }
        // canReadArticle shows its own toast when the article cannot be read. The missing-audio
        // toast appears only for a readable article.
        if (!canReadArticle(getBaseActivity(), loadedArticle, id)) {
            return;
        }

        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.audio_not_exist);
    }

    /**
     * 有本地語音檔且未過期時直接載入，否則在有網路時下載
     */
    public static <E> void loadArticleAudio(Activity activity, String audioUrl, boolean isAudio, int status
            , ArticleItem.ArticleBean article, E loader) {

        // Stops early, with a toast, when the status or an offline expired rent forbids reading.
        if (!canReadArticle(activity, article, status)) {
            return;
        }

        // A non-empty URL is decoded with AuthCodeUtil before use. An empty one stays empty.
        if (!audioUrl.isEmpty()) {
            audioUrl = AuthCodeUtil.decode(audioUrl);
        }

        String msg = "url: " + audioUrl;

        // The cache file name is derived from the article id, so each article has one cached audio
        // file.
        String audioFile = FileUtils.getCacheDirPath(activity, "ArticleAudio") + FileUtils.getMp3FileName("ArticleAudio", article.getArticle_id());

        // Cases: file present and fresh loads locally; present but expired downloads when online
        // and loads locally when offline; file absent downloads when online and does nothing when
        // offline.
        if (FileUtils.fileExists(audioFile)) {

            if (FileUtils.isCacheExpired(audioFile, true)) {

                if (BaseActivity.isInternetAvail(activity)) {

                    // The loader must be an ArticlePresenter or an ArticleController. Any other
                    // type fails at the ArticleController cast.
                    if (loader instanceof ArticlePresenter) {
                        ((ArticlePresenter) loader).downloadAudio(article.getArticle_id(), audioUrl);
                    } else {
                        ((ArticleController) loader).downloadAudio(article.getArticle_id(), audioUrl);
                    }

                } else if (loader instanceof ArticlePresenter) {
                    ((ArticlePresenter) loader).loadLocalAudio(article.getArticle_id());
                } else {
                    ((ArticleController) loader).loadAudio2(article.getArticle_id());
                }

            } else if (loader instanceof ArticlePresenter) {
                ((ArticlePresenter) loader).loadLocalAudio(article.getArticle_id());
            } else {
                ((ArticleController) loader).loadAudio2(article.getArticle_id());
            }

        } else if (BaseActivity.isInternetAvail(activity)) {

            if (loader instanceof ArticlePresenter) {
                ((ArticlePresenter) loader).downloadAudio(article.getArticle_id(), audioUrl);
            } else {
                ((ArticleController) loader).downloadAudio(article.getArticle_id(), audioUrl);
            }
        }
    }

    @Override
    public void onFloatingTabClick() {

        // Applies the current text settings to the already loaded page instead of rebuilding it.
        handleMainAction();
        applyTextSettings(presenter.getArticleId());
    }

    /**
     * Re-applies text size, line height, colours and theme to the loaded page through JavaScript.
     * Offline, only the native colours are changed.
     */
    public void applyTextSettings(String articleId) {

        SettDisplay displaySetting = SettDisplay.getItem(SysPrefer.getDisplaySett(getBaseActivity()));

        if (!AppUtils.isNetworkConnected(getBaseActivity())) {

            applyDisplay(displaySetting);
            return;
        }

        // Resets the font scale to 1 so the percentages below decide text size.
        PageUtil.applyFontScale(getBaseActivity(), getResources().getConfiguration(), 1f);

        SettTextSize textSizeSetting = SettTextSize.getItem(SysPrefer.getTextSizeSett(getBaseActivity()));

        // Uses the default sizes from SettTextSize, not the sw600dp or sw720dp values that
        // buildHeadHtml picks on tablets.
        defTextSize = textSizeSetting.getDefSize();
        defHeadLineHeight = textSizeSetting.getDefHeadLineHeight();
        defLineHeight = textSizeSetting.getDefLineHeight();

        int settVal = SysPrefer.getDisplaySett(getBaseActivity());

        String msg = settVal + "";

        String fontColor = PageUtil.getColorHex(getBaseActivity(), SettDisplay.getFontColor(settVal));
        String themeColor = PageUtil.getColorHex(getBaseActivity(), SettDisplay.getThemeColor(settVal));

        msg = "fontColor " + fontColor;

        msg = "themeColor " + themeColor;

        if (webView == null) {
            return;
        }

        // Sets body size and line height inline, replaces the style block that buildHeadHtml gave
        // the id innerStyle, sets the background and then reports the new height through resize.
        // Because the CSS is placed in a single-quoted JavaScript string, it must not contain
        // single quotes or line breaks.
        String javascript = "javascript:var body = document.body, html = document.documentElement;";
        javascript += "body.style.fontSize = '" + defTextSize + "%';";
        javascript += "body.style.lineHeight = '" + defLineHeight + "%';";
        javascript += "document.getElementById('innerStyle').innerHTML='" + buildPageStyle(defTextSize, defHeadLineHeight, defLineHeight, displaySetting) + "';";
        javascript += "document.body.style.backgroundColor = '" + themeColor + "';";
        javascript += "ContentView.resize(html.offsetHeight);";

        webView.loadUrl(javascript);

        // The native views are recoloured after an 80 ms delay, once the page script has been
        // queued.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {

                applyDisplay(displaySetting);
            }
        }, 80L);
    }

    @Override
    public void onHomeClick(View v) {
        navigateHome();
    }

    @Override
    public void onReadSettClick(View v) {

        // Opens the menu when none is attached and removes it otherwise.
        if (floatingMenuFrag != null) {

            removeFragment(floatingMenuFrag);
            floatingMenuFrag = null;

        } else {

            floatingMenuFrag = FloatingMenuFrag.newInstance(presenter.getPageNum()).setListener(this);
            changeFragmentNoRecreate(com.galdador.oner.R.id.tabContainer, this, floatingMenuFrag, false, ChgFragAnim.NONE);
        }

        // The activity is told about the menu after each toggle and receives null once it has been
        // closed.
        getBaseActivity().onFloatingMenuAttach(floatingMenuFrag);
    }

    @Override
    public void onFloatingMenuMove(GestureDetector detector, MotionEvent event, PointF moveOffset, Direc direction) {

        dispatchFloatingTouch(detector, event, moveOffset, direction);
    }

    /**
     * Menu drag gestures are fed to the article's scroll view, so dragging over the menu scrolls
     * the article.
     */
    public void dispatchFloatingTouch(GestureDetector detector, MotionEvent event, PointF moveOffset, Direc direction) {

        ScrollViewExt scrollView = (ScrollViewExt) contentView.findViewById(R.id.scrollView);
        scrollView.onTouchEvent(event);
    }

    @Override
    public void onFloatingMenuClick() {

        removeFloatingMenu();
    }

    /**
     * 呼叫apiCollectAdd/apiCollectDel 成功
     */
    @Override
    public void onPostCollect2ServerComplete(int action, String article_id, String article_title) {

        // Reached after presenter.postCollect succeeds. The progress dialog is dismissed before
        // the local record is updated.
        getBaseActivity().dismissProgDialog();

        if (action == CollectAct.Add.getVal()) {

            // A successful add marks the local record as uploaded.
            presenter.updateCollectStatus(action, CollectUpdateSta.Uploaded.getVal()
                    , article_id, article_title);

        } else if (action == CollectAct.Del.getVal()) {

            // The title is cut at the first hyphen and wrapped in single quotes before removal.
            // For example, Weather-Today becomes 'Weather', and a title without a hyphen is only
            // quoted.
            String tempTitle = "";

            if (article_title.contains("-")) {
                int index = article_title.indexOf("-");
                tempTitle = article_title.substring(0, index);
            } else {
                tempTitle = article_title;
            }

            presenter.removeCollectDate("'" + tempTitle + "'");
        }
    }

    @Override
    public void onPostCollect2ServerFailed(int action) {

        // The server call failed, but the local change is kept: the icon shows the new state, the
        // button is enabled again and the success toast appears.
        if (action == CollectAct.Add.getVal()) {

            ArticlePagerFragment.updateCollectIcon(getBaseActivity(), true, 998);
            ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
            AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.add_collect_succ);

        } else {

            ArticlePagerFragment.updateCollectIcon(getBaseActivity(), false, 999);
            ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
            AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.rem_collect_succ);
        }
    }

    @Override
    public void onGetArticleContentComplete(String pageContent) {

        if (loadedArticle == null) {
        }
    }

    @Override
    public void onGetArticleContentFailed() {

        if (!isAdded()) {
            return;
        }

        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_article_info);
    }

    @Override
    public void onGetArticleShareComplete(String[] shareData) {

        if (!isAdded()) {
            return;
        }

        if (loadedArticle == null) {
            return;
        }

        // Sharing needs a title and a non-empty second entry. shareData[0] and shareData[1] are
        // passed to shareWithImage with the PDF thumbnail view.
        if (!loadedArticle.getArticle_title().isEmpty() && shareData.length != 0 && !shareData[1].isEmpty()) {

            ImageView imgPdf = (ImageView) contentView.findViewById(com.galdador.oner.R.id.pdf_shortcut);

            ArticlePagerFragment.shareWithImage(getBaseActivity(), DeepLinkType.Article, presenter.getListImgFolderName()
                    , presenter.getListImgSubFolderName(), imgPdf, loadedArticle.getArticle_image(), loadedArticle.getArticle_id()
                    , shareData[0], loadedArticle.getArticle_title(), loadedArticle.getArticle_content(), shareData[1]);
            return;
        }

        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_article_info);
    }

    @Override
    public void onGetArticleShareFailed() {

        if (!isAdded()) {
            return;
        }

        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_article_info);
    }

    @Override
    public void onDwnAudioDataComplete(byte[] data) {

        // Downloaded and local audio both end in the same start call.
        presenter.startAudio(data);
    }

    @Override
    public void onDwnAudioDataFailed(String DownloadUrl) {

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        presenter.stopAudio(1);
        // Shows the string passed to this callback as the toast text.
        AlertUtil.showToastText(getBaseActivity(), DownloadUrl);
    }

    @Override
    public void onLoadAudioDataComplete(byte[] data) {

        presenter.startAudio(data);
    }

    @Override
    public void onLoadAudioDataFailed() {

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        presenter.stopAudio(2);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.audio_not_exist);
    }

    @Override
    public void onAddCollectComplete(String id, String title, String date) {

        if (!isAdded()) {
            return;
        }

        // The collect count shown on tab 3 is adjusted locally before any server call.
        TextView tvTab3Count = ((MainActivity) getBaseActivity()).getTab3Count();
        String strCount = tvTab3Count.getText().toString();

        // A numeric label is increased by one, for example 12 becomes 13. A non-numeric label is
        // left unchanged.
        if (AppUtils.isNumeric(strCount)) {

            int count = Integer.parseInt(strCount);
            ++count;

            tvTab3Count.setText(count + "");
        }

        //# 沒網路場景
        if (!isInternetAvailable()) {

            // Offline, the local add is final: the icon shows collected and the button is enabled
            // again. Online, postCollect follows, and its result arrives in
            // onPostCollect2ServerComplete or onPostCollect2ServerFailed.
            ArticlePagerFragment.updateCollectIcon(getBaseActivity(), true, 5);
            ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
            AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.add_collect_succ);

        } else {

            presenter.postCollect(CollectAct.Add.getVal(), id, title, date);
        }
    }

    @Override
    public void onAddCollectFailed() {

        if (!isAdded()) {
            return;
        }

        // Re-enables the collect button that onCollectClick disabled before the request.
        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.add_collect_failed);
    }

    @Override
    public void onAddCollectExceed() {

        if (!isAdded()) {
            return;
        }

        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.collect_exceed);
    }

    @Override
    public void onRemCollectComplete(String id, String pubUnit, String title) {

        if (!isAdded()) {
            return;
        }

        TextView tvTab3Count = ((MainActivity) getBaseActivity()).getTab3Count();
        String strCount = tvTab3Count.getText().toString();

        // A non-numeric label is left unchanged, as in the add path. A label of "0" stays "0",
        // because the decremented value is shown only when it is not negative.
        if (AppUtils.isNumeric(strCount)) {
            int temp = Integer.parseInt(strCount);
            if (--temp >= 0) {
                tvTab3Count.setText(temp + "");
            }
        }

        // Offline, the local removal is final. Online, the deletion is posted, and its result
        // arrives in the same server callbacks as an add.
        if (!isInternetAvailable()) {

            ArticlePagerFragment.updateCollectIcon(getBaseActivity(), false, 6);
            ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
            AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.rem_collect_succ);

        } else {

            presenter.postCollect(CollectAct.Del.getVal(), id, pubUnit, title);
        }
    }

    @Override
    public void onRemCollectFailed() {

        if (!isAdded()) {
            return;
        }

        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.rem_collect_failed);
    }

    @Override
    public void onAddSpecCollectComplete(String article) {

        // Each collect result re-enables the button. Only the complete results change the icon.
        ArticlePagerFragment.updateCollectIcon(getBaseActivity(), true, 7);
        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.add_collect_succ);
    }

    @Override
    public void onAddSpecCollectFailed() {

        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
    }

    @Override
    public void onRemSpecCollectComplete(String article) {

        ArticlePagerFragment.updateCollectIcon(getBaseActivity(), false, 8);
        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.rem_collect_succ);
    }

    @Override
    public void onRemSpecCollectFailed() {

        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
    }

    @Override
    public void onDwnDataComplete(String articleTitle, ArticleItem data) {

        String msg = "initData onDwnDataComplete " + presenter.getArticleId() + " " + presenter.getArticleTitle();

        // A deep-linked page learns its title only from the download, so the presenter is updated
        // even when the page is already detached.
        if (presenter.getComeFrom() == ArticleFragFrom.DeepLink) {
            presenter.setArticleTitle(articleTitle);
        }

        if (!isAdded()) {
            return;
        }

        try {

            LinearLayout layNoInternet = (LinearLayout) contentView.findViewById(com.galdador.oner.R.id.layout_no_internet);
            layNoInternet.setVisibility(View.GONE);

            getBaseActivity().dismissProgDialog();
            // Downloaded data is bound with lan false. onLoadDataComplete binds locally loaded
            // data with lan true.
            bindArticleData(data, false);
            initScrollListeners();

        } catch (IllegalArgumentException e) {
            // Binding errors are caught and kept only in local strings, so a malformed article
            // leaves the page partly bound instead of crashing.
            String errMsg = "IllegalArgumentException: " + e;

        } catch (Exception e) {
            String errMsg = "" + e;
        }
    }

    @Override
    public void onDwnDataFailed() {

        if (!isAdded()) {
            return;
        }

        String msg = "initData onDwnDataFailed " + presenter.getArticleTitle();

        try {

            LinearLayout layNoInternet = (LinearLayout) contentView.findViewById(com.galdador.oner.R.id.layout_no_internet);
            ViewGroup layBtn = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_btn);
            TextView payHint = (TextView) contentView.findViewById(com.galdador.oner.R.id.pay_hint);
            ViewGroup layPromo = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_article_promo);
            ViewGroup layRela = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_article_rela);

            // Shows the offline panel, hides the purchase and related sections, and falls back to
            // the header from the arguments.
            layNoInternet.setVisibility(View.VISIBLE);
            layBtn.setVisibility(View.GONE);
            payHint.setVisibility(View.GONE);
            layPromo.setVisibility(View.GONE);
            layRela.setVisibility(View.GONE);

            bindTitleViews();
            initScrollListeners();

        } catch (IllegalArgumentException e) {
            String errMsg = "IllegalArgumentException: " + e;

        } catch (Exception e) {
            String errMsg = "" + e;
        }
    }

    @Override
    public void onLoadDataComplete(ArticleItem data) {

        String msg = "initData onLoadDataComplete " + presenter.isNotFromViewpager() + " " + presenter.getArticleTitle();

        if (!isAdded()) {
            return;
        }

        try {

            // Locally loaded data is bound with lan true, which turns on the rent-deadline checks
            // in the content and PDF paths.
            bindArticleData(data, true);
            initScrollListeners();

        } catch (IllegalArgumentException e) {
            String errMsg = "IllegalArgumentException: " + e;

        } catch (Exception e) {
            String errMsg = "" + e;
        }
    }

    @Override
    public void onLoadDataFailed() {

        if (!isAdded()) {
            return;
        }

        String msg = "initData onLoadDataFailed " + presenter.getArticleTitle();

        try {

            LinearLayout layNoInternet = (LinearLayout) contentView.findViewById(com.galdador.oner.R.id.layout_no_internet);
            TextView payHint = (TextView) contentView.findViewById(com.galdador.oner.R.id.pay_hint);
            ViewGroup layBtn = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_btn);
            ViewGroup layPromo = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_article_promo);
            ViewGroup layRela = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_article_rela);

            layNoInternet.setVisibility(View.VISIBLE);
            payHint.setVisibility(View.GONE);
            layBtn.setVisibility(View.GONE);
            layPromo.setVisibility(View.GONE);
            layRela.setVisibility(View.GONE);

            bindTitleViews();
            initScrollListeners();

            ((MainActivity) getBaseActivity()).showBottomTab(4);

            // Besides updating its own views, the page announces the failure with a broadcast.
            Intent intent = new Intent(BroadcastActions.ACTION_LOAD_FAILED);
            getBaseActivity().sendBroadcast(intent);

        } catch (IllegalArgumentException e) {
            String errMsg = "IllegalArgumentException: " + e;

        } catch (Exception e) {
            String errMsg = "" + e;
        }
    }

    @Override
    public void onLoadTimeout() {

        if (!isAdded()) {
            return;
        }

        Toast.makeText(getBaseActivity(), com.galdador.oner.R.string.timeout, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCollectStatusComplete(final Boolean isExist, final String strCollectStatus, final String uploadSta, final ArticleItem.ArticleBean articleItem) {

        if (!isAdded()) {
            return;
        }

        String msg = "" + isExist;

        // Posted to the view's queue, so the collect change runs on the UI thread after the
        // current work. isAdded is checked again because the page may detach in between.
        contentView.post(new Runnable() {
            @Override
            public void run() {

                if (!isAdded()) {
                    return;
                }

                // Acts as a toggle: an existing collection is removed and a missing one is added.
                if (isExist) {

                    presenter.removeArticleCollect(articleItem);

                } else {

                    presenter.addArticleCollect2(articleItem);
                }
            }
        });
    }

    @Override
    public void onGetCollectStatusFailed() {

        if (!isAdded()) {
            return;
        }

        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.collect_unavailable);
    }

    @Override
    public void onInitCollectStatusComplete(Boolean reloadData, Boolean isCollected, String commentCount
            , String collectCount, String articleId) {

        if (!isAdded()) {
            return;
        }

        String msg = " " + isCollected;

        try {

            // When asked, the article data request is sent before the icon and counts are updated.
            if (reloadData) {
                requestArticleData();
            }

            ImageView imgCollect = (ImageView) ((MainActivity) getBaseActivity()).getToolbarLayout()
                    .findViewById(com.galdador.oner.R.id.img_collect);

            // The current toolbar may not contain the collect icon, and then nothing below is
            // updated.
            if (imgCollect == null) {
                return;
            }

            // Picks the highlighted icon for a collected article and the normal one otherwise,
            // then writes both counts to the tab labels.
            imgCollect.setImageResource(isCollected ? com.galdador.oner.R.drawable.icon_collect_touch
                    : com.galdador.oner.R.drawable.icon_collect);
            imgCollect.invalidate();

            TextView tvTab2Count = ((MainActivity) getBaseActivity()).getTab2Count();
            TextView tvTab3Count = ((MainActivity) getBaseActivity()).getTab3Count();

            tvTab2Count.setText(String.valueOf(commentCount));
            tvTab3Count.setText(String.valueOf(collectCount));

            ArticlePagerFragment.updateCollectIcon(getBaseActivity(), isCollected, 9);

        } catch (Exception e) {
            String errMsg = "" + e;
        }
    }

    @Override
    public void onInitCollectStatusFailed(Boolean reloadData) {

        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onGetArticleFreeClickStaComplete(Boolean isExist) {

        if (!isAdded()) {
            return;
        }

        String msg = "" + isExist;

        // Answer to GetArticleFreeClickSta, sent by bindPurchaseButtons for free articles. A
        // recorded free claim hides the free button and shows the full text; otherwise the preview
        // stays with the free button visible.
        if (loadedArticle != null) {

            Button btnFree = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_free);

            if (isExist) {

                btnFree.setVisibility(View.GONE);
                bindArticleContent(true, loadedArticle);

            } else {

                btnFree.setVisibility(View.VISIBLE);
                bindArticleContent(false, loadedArticle);
            }
        }
    }

    @Override
    public void onGetArticleFreeClickStaFailed() {

        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onBuyClick(final int id, final int value) {

        // Offline, the click does nothing. Logged-out users get a login dialog whose origin
        // depends on standalone or pager mode.
        if (!isInternetAvailable()) {
            return;
        }

        if (!isLoggedIn()) {

            if (presenter.isNotFromViewpager()) {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());

            } else {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            }

        } else {

            // When value is positive and larger than id, a dialog leads to the buy page instead.
            // For example, id 30 and value 50 show it, while id 80 and value 50 continue to the
            // purchase.
            if (value > 0 && value > id) {

                AlertUtil.showMessageResConfirm(getBaseActivity(), "", com.galdador.oner.R.string.no_point_need_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        onPayHintClick();
                    }
                });

            } else {

                SettShowNextBuy showNextBuy = SettShowNextBuy.getItem(SysPrefer.getShowNextBuy(getBaseActivity()));

                // With the confirm preference not On, the purchase is posted at once. Otherwise a
                // dialog asks first.
                if (showNextBuy != SettShowNextBuy.On) {

                    articleObservable.setChanged();
                    articleObservable.notifyObservers(ArticleFragAct.ExeBuy.
                            setArticleId(presenter.getArticleId()).setPoint(value));

                } else {

                    LayoutInflater factory = LayoutInflater.from(getBaseActivity());
                    final View dialogView = factory.inflate(com.galdador.oner.R.layout.alert_dialog_custom_3, null);
                    final CheckBox checkBox = (CheckBox) dialogView.findViewById(com.galdador.oner.R.id.chk_next_show);

                    // The message is formatted with value first and id second.
                    AlertUtil.showConfirmCancelCheckDialog(getBaseActivity(), dialogView, "", String.format(getString(com.galdador.oner.R.string.is_buy_article_1), value, id), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            boolean isChecked = checkBox.isChecked();

                            SettShowNextBuy val = SettShowNextBuy.On;

                            // Ticking the box stores Off, so later purchases, rents and free
                            // claims skip this dialog.
                            if (isChecked) {
                                val = SettShowNextBuy.Off;
                            }

                            SysPrefer.setShowNextBuy(getBaseActivity(), val.getVal());

                            articleObservable.setChanged();
                            // The presenter receives the article id and value with the ExeBuy
                            // action.
                            articleObservable.notifyObservers(ArticleFragAct.ExeBuy.
                                    setArticleId(presenter.getArticleId()).setPoint(value));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            String msg = "isChecked: " + isChecked;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFreeClick(final int id, final int value) {

        if (!isInternetAvailable()) {
            return;
        }

        if (!isLoggedIn()) {

            if (presenter.isNotFromViewpager()) {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());

            } else {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            }

        } else {

            SettShowNextBuy showNextBuy = SettShowNextBuy.getItem(SysPrefer.getShowNextBuy(getBaseActivity()));

            if (showNextBuy != SettShowNextBuy.On) {

                articleObservable.setChanged();
                articleObservable.notifyObservers(ArticleFragAct.ExeFree.
                        setArticleId(presenter.getArticleId()).setPoint(value));

            } else {

                LayoutInflater factory = LayoutInflater.from(getBaseActivity());
                final View dialogView = factory.inflate(com.galdador.oner.R.layout.alert_dialog_custom_3, null);
                final CheckBox checkBox = (CheckBox) dialogView.findViewById(com.galdador.oner.R.id.chk_next_show);

                AlertUtil.showConfirmCancelCheckDialog(getBaseActivity(), dialogView, "", String.format(getString(com.galdador.oner.R.string.is_rent_article_1), value, id), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        boolean isChecked = checkBox.isChecked();

                        SettShowNextBuy val = SettShowNextBuy.On;

                        if (isChecked) {
                            val = SettShowNextBuy.Off;
                        }

                        SysPrefer.setShowNextBuy(getBaseActivity(), val.getVal());

                        articleObservable.setChanged();
                        articleObservable.notifyObservers(ArticleFragAct.ExeFree.
                                setArticleId(presenter.getArticleId()).setPoint(value));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    }
                });
            }
        }
    }

    @Override
    public void onPayHintClick() {

        ((MainActivity) getBaseActivity()).showBottomTab(6);
        BuyFragment fragment = BuyFragment.newInstance(presenter.getPageNum(), BuyFragFrom.Article);

        fragment.withListener(this, getCurrentTab());

        changeFragment(com.galdador.oner.R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
        selectTab(TAB.BuyTab, null);
    }

    @Override
    public void onRentClick(final int id, final int value) {

        if (!isInternetAvailable()) {
            return;
        }

        if (!isLoggedIn()) {

            if (presenter.isNotFromViewpager()) {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());

            } else {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            }

        } else {

            if (value > 0 && value > id) {

                AlertUtil.showMessageResConfirm(getBaseActivity(), "", com.galdador.oner.R.string.no_point_need_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        onPayHintClick();
                    }
                });

            } else {

                SettShowNextBuy showNextBuy = SettShowNextBuy.getItem(SysPrefer.getShowNextBuy(getBaseActivity()));

                if (showNextBuy != SettShowNextBuy.On) {

                    articleObservable.setChanged();
                    articleObservable.notifyObservers(ArticleFragAct.ExeRent.
                            setArticleId(presenter.getArticleId()).setPoint(value));

                } else {

                    LayoutInflater factory = LayoutInflater.from(getBaseActivity());
                    final View dialogView = factory.inflate(com.galdador.oner.R.layout.alert_dialog_custom_3, null);
                    final CheckBox checkBox = (CheckBox) dialogView.findViewById(com.galdador.oner.R.id.chk_next_show);

                    AlertUtil.showConfirmCancelCheckDialog(getBaseActivity(), dialogView, "", String.format(getString(com.galdador.oner.R.string.is_rent_article_1), value, id), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            boolean isChecked = checkBox.isChecked();

                            SettShowNextBuy val = SettShowNextBuy.On;

                            if (isChecked) {
                                val = SettShowNextBuy.Off;
                            }

                            SysPrefer.setShowNextBuy(getBaseActivity(), val.getVal());

                            articleObservable.setChanged();
                            articleObservable.notifyObservers(ArticleFragAct.ExeRent.
                                    setArticleId(presenter.getArticleId()).setPoint(value));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRentComplete(ConsumeArticleItem data) {

        if (!isAdded()) {
            return;
        }

        // Shows the server message, then reloads so the page reflects the new purchase status.
        AlertUtil.showToastText(getBaseActivity(), data.getMessage());

        reloadPage();
    }

    @Override
    public void onRentPointInconsistent(String msg) {

        if (!isAdded()) {
            return;
        }

        // Reloads only after the user confirms the message, so the page then shows the server's
        // current state.
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                reloadPage();
            }
        });
    }

    @Override
    public void onRentMemPointInconsistent(String msg) {

        // Unlike the other purchase callbacks, this one does not check isAdded first.
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                reloadPage();
            }
        });
    }

    @Override
    public void onBuyComplete(ConsumeArticleItem data) {

        if (!isAdded()) {
            return;
        }

        AlertUtil.showToastText(getBaseActivity(), data.getMessage());

        reloadPage();
    }

    @Override
    public void onBuyPointInconsistent(String msg) {

        if (!isAdded()) {
            return;
        }

        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                reloadPage();
            }
        });
    }

    @Override
    public void onBuyMemPointInconsistent(String msg) {

        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                reloadPage();
            }
        });
    }

    @Override
    public void onRefresh() {

        if (!isInternetAvailable()) {
            return;
        }

        // Refresh reloads the page only when the network is available.
        reloadPage();
    }

    @JavascriptInterface
    public void onClickImageEvent(String url) {
        Toast.makeText(getBaseActivity(), "hello", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAudioInit() {

        // The dialog created here is cancelled by onAudioPrepared or by any audio failure
        // callback.
        loadingDialog = AlertUtil.showResDialogReturnsDialog(getBaseActivity(), null, 0, com.galdador.oner.R.string.pls_wait, null, null);
    }

    @Override
    public void onAudioPrepared() {

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onAudioPause() {

        // The speak icon exists only in the standalone toolbar, so the null check covers other
        // toolbars.
        ImageView imgSpeak = (ImageView) ((MainActivity) getBaseActivity()).getToolbarLayout().
                findViewById(com.galdador.oner.R.id.img_speak);

        if (imgSpeak == null) {
            return;
        }

        imgSpeak.setImageResource(com.galdador.oner.R.drawable.ic_media_pause);
        imgSpeak.invalidate();
    }

    @Override
    public void onAudioResume() {

        ImageView imgSpeak = (ImageView) ((MainActivity) getBaseActivity()).getToolbarLayout().
                findViewById(com.galdador.oner.R.id.img_speak);

        if (imgSpeak == null) {
            return;
        }

        imgSpeak.setImageResource(com.galdador.oner.R.drawable.ic_lock_silent_mode_off);
    }

    @Override
    public void onAudioInValidAddr() {

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        // Each failure path passes its own code to stopAudio and then shows its toast.
        presenter.stopAudio(3);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.audio_not_exist_1);
    }

    @Override
    public void onAudioErrOccur() {

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        presenter.stopAudio(4);
        AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.audio_not_exist);
    }

    @Override
    public void onHomePromoListLeftIconClick() {

    }

    @Override
    public void onPromoItemClick(int position, ArticleItem.ArticleBean.ReleatePromoBean item) {

        try {

            removeFloatingMenu();

            // Audio is stopped on whichever presenter owns it: this page's when standalone, the
            // host's in the pager.
            if (presenter.isNotFromViewpager()) {
                presenter.stopAudio(131);

            } else {
                host.getPresenter().stopAudio(132);
            }

            refreshMain();

            // Opens the promotion list with this fragment as its listener. Any failure shows a
            // system-error toast.
            HomePromoListFragment fragment = HomePromoListFragment.
                    newInstance(presenter.getPageNum(), HomePromoListFrom.ArticleFrag
                            , item.getPromo_id(), item.getPromo_title());
            fragment.setPromoListListener(this);
            changeFragment(com.galdador.oner.R.id.tabContainer, fragment, true, ChgFragAnim.NONE);

        } catch (Exception e) {
            AlertUtil.showToastResource(getContext(), com.galdador.oner.R.string.sys_error);
        }
    }

    @Override
    public void onRelaItemClick(int position, ArticleItem.ArticleBean.ReleateArticleBean item) {

        try {

            if (presenter.isNotFromViewpager()) {
                presenter.stopAudio(121);

            } else {
                host.getPresenter().stopAudio(122);
            }

            // Records the click before the new page opens.
            presenter.updateListClickStatus("Article_RelaArticle", item.getPub_id(), item.getArticle_id());

            removeFloatingMenu();

            // The related article always opens as a standalone page with the Normal origin.
            ArticleFragment fragment = newArticleFragment(presenter.getPageNum(), "Article_RelaArticle", ""
                    , item.getPub_id(), item.getPub_unit(), ""
                    , item.getArticle_id(), item.getArticle_title()
                    , item.getArticle_date(), "", true, ArticleFragFrom.Normal);

            // The new page reuses this page's parent view, pager listener and host, and reports
            // back to this fragment, so closing it returns here.
            fragment.setNavigationTargets(parentView, viewPagerListener, this, host);
            changeFragment(com.galdador.oner.R.id.tabContainer, fragment, true, ChgFragAnim.NONE);

        } catch (Exception e) {
            String errMsg = "" + e;
        }
    }

    @Override
    public void onTraceShareComplete() {

    }

    @Override
    public void onLoginAuthErr(String errorCode, String errorMsg) {

        if (!isAdded()) {
            return;
        }

        ArticlePagerFragment.setCollectEnabled(getBaseActivity(), true);

        AlertUtil.showMessageConfirm(getBaseActivity(), "", errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // After confirmation the device logout runs with this page's root view.
                doExceedDeviceLogout(contentView);
            }
        });
    }

    /**
     * 是否藉由WebView呈現（收費文、預覽則不然）
     */
    private boolean isWebViewShown(boolean lan) {

        // Readable means free, or a valid rent, or purchased, or purchased in promotion. An unfree
        // article with any other status shows the purchase buttons.
        return loadedArticle.isIs_free() || (!loadedArticle.isIs_free() && (isRentStillValid(lan) || loadedArticle.getBuy_status() == BuyStatus.Purchased.getVal() || loadedArticle.getBuy_status() == BuyStatus.PurchasedInPromo.getVal()));
    }

    /**
     * 租賃時須注意租約期限是否過期
     */
    private boolean isRentStillValid(boolean lan) {

        // Only Rented_Valid can be true. With lan false it is accepted as is; with lan true the
        // current time is checked against the rent deadline.
        if (loadedArticle.getBuy_status() == BuyStatus.Rented_Valid.getVal()) {

            if (!lan) {
                return true;
            }

            String startTime = TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", TimeUtil.now());
            boolean isOverDate = isDeadlinePassed(startTime, loadedArticle.getRent_deadline());

            return !isOverDate;

        } else {

            return false;
        }
    }

    private void navigateHome() {

        // Flashes the home tab, closes this page through onLeftIconClick, then refreshes and
        // selects the home tab.
        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab0Container());
        onLeftIconClick();
        refreshMain();
        clickTab(TAB.HomeTab);
    }

    @Override
    public void onCommentClick(View v) {

        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab2Container());
        removeFloatingMenu();

        // Without loaded data, a placeholder built from the arguments is stored in loadedArticle,
        // so comments can open before content arrives. The placeholder stays until bindArticleData
        // replaces it.
        if (loadedArticle == null) {

            if (!AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_network);
            }

            loadedArticle = new ArticleItem.ArticleBean();
            loadedArticle.setPub_id(presenter.getPubId());
            loadedArticle.setPub_unit(presenter.getPubUnit());
            loadedArticle.setArticle_id(presenter.getArticleId());
            loadedArticle.setArticle_date(presenter.getArticleDate());
            loadedArticle.setArticle_title(presenter.getArticleTitle());
        }

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(1);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());

        } else {

            getMainLayout().setVisibility(View.VISIBLE);

            // A second press closes the panel. Otherwise the panel opens in the full-screen
            // container for this article's id and title.
            if (commentFrag != null) {

                removeFragment(commentFrag);
                commentFrag = null;
            } else {

                commentFrag = ArticleCommentFrag.newInstance(com.galdador.oner.R.id.tabContainer, presenter.getPageNum(), false
                        , RwdAct.COMMENT, loadedArticle.getArticle_id(), loadedArticle.getArticle_title())
                        .setCommentListener(this);
                changeFragmentNoRecreate(com.galdador.oner.R.id.tabFullContainer, this, commentFrag, false, ChgFragAnim.NONE);
            }
        }
    }

    @Override
    public void onShareClick(View v) {

        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab1Container());

        // Sharing needs a network connection, a login and loaded data. The presenter's result
        // arrives in onGetArticleShareComplete.
        if (!isInternetAvailable()) {
            return;
        }

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(3);
            showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());

        } else {

            if (loadedArticle == null) {
                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.refresh_1);

            } else {

                presenter.shareArticle(loadedArticle.getArticle_id());
            }
        }
    }

    @Override
    public void onCollectClick(View v) {

        // 避免快速點按
        PageUtil.disableTemporarily(v, 1000L);

        PageUtil.flashBackground(((MainActivity) getBaseActivity()).getTab3Container());
        removeFloatingMenu();

        // Same placeholder rule as onCommentClick: the bean comes from the arguments when nothing
        // has loaded yet.
        if (loadedArticle == null) {

            if (!AppUtils.isNetworkConnected(getBaseActivity())) {
                AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.no_network);
            }

            loadedArticle = new ArticleItem.ArticleBean();
            loadedArticle.setPub_id(presenter.getPubId());
            loadedArticle.setPub_unit(presenter.getPubUnit());
            loadedArticle.setArticle_id(presenter.getArticleId());
            loadedArticle.setArticle_date(presenter.getArticleDate());
            loadedArticle.setArticle_title(presenter.getArticleTitle());
        }

        String articleId = loadedArticle.getArticle_id();

        // Only a standalone page handles collect here. The button is disabled until a collect
        // callback re-enables it.
        if (presenter.isNotFromViewpager()) {

            if (!isLoggedIn()) {
                ((MainActivity) getBaseActivity()).showBottomTab(1);
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());

            } else {

                ArticlePagerFragment.setCollectEnabled(getBaseActivity(), false);
                presenter.handleCollectClick(loadedArticle);
            }
        }
    }

    /**
     * Builds the HTML document for the body and shows it in a new WebView. This is the only place
     * a WebView is created.
     */
    private void loadContentHtml(String articleContent) {

        PageUtil.logLong("long", articleContent);
        cachedContent = articleContent;

        String msg = presenter.getHighLight() + "<<";

        StringBuffer buffer = new StringBuffer();

        buffer.append("loop=0");
        buffer.append("&showinfo=0");
        buffer.append("&fs=1").append("&disablekb=1").append("&modestbranding=1").append("&origin=https://staging.example");
        buffer.append("&rel=0").append("&allownetworking=internal");

        // The document is the head from buildHeadHtml plus a body holding getBodyPrefix and the
        // content. Each call also recalculates the text-size fields.
        String articleHtml = "<!DOCTYPE html>"
                + buildHeadHtml()
                + "<body>" + getBodyPrefix() + articleContent + "</body></html>";

        PageUtil.logLong("longReal", articleHtml);
        cachedHtml = articleHtml;

        // Entries for the WebView's custom selection menu. Choosing one shows a toast with its
        // title and value.
        List<String> actionList = new ArrayList<>();
        actionList.add("Item1");
        actionList.add("Item2");
        actionList.add("APIWeb");

        // A new WebView replaces the old one each time, so earlier JavaScript state and scroll
        // position are lost.
        webView = new CustomWebView(getContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setActionList(actionList);
        webView.setActionSelectListener(new CustomWebView.ActionSelectListener() {
            @Override
            public void onClick(String title, String url) {

                if (title.equals("APIWeb")) {

                    Toast.makeText(getBaseActivity(), "APIWeb Click Item: " + title + "。\n\nValue: " + url, Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(getBaseActivity(), "Click Item: " + title + "。\n\nValue: " + url, Toast.LENGTH_LONG).show();
                }
            }
        });

        // The view does not take focus and sends touches to onTouch, which leaves them to the
        // WebView.
        webView.setFocusable(false);
        webView.setOnTouchListener(this);

        // makes WebView has transition effects
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            webView.setTransitionGroup(true);
        }

        // add Javascript Interface class
        webView.addJavascriptInterface(this, "ContentView");

        webView.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getThemeColor()));

        // The client is created before loading starts, so onPageFinished and the URL callbacks for
        // this load reach this fragment.
        webViewClient = WebViewHelper.createVideoClient(getBaseActivity(), webView, false, "", this, this);
        // The base URL is empty. The asset scripts in the head use absolute file paths.
        webView.loadDataWithBaseURL("", articleHtml, "text/html", "UTF-8", "");

        // The container is cleared first, so it only ever holds the current WebView.
        LinearLayout lay = (LinearLayout) contentView.findViewById(com.galdador.oner.R.id.layout_webView);
        lay.removeAllViews();
        lay.addView(webView);
    }

    /**
     * 依頁面寬度的資源資料夾決定字級與行高，組成 head
     */
    public String buildHeadHtml() {

        // Reads the text-size preference into the fields. As a side effect, applyTextSettings and
        // later code see these values.
        SettTextSize textSizeSetting = SettTextSize.getItem(SysPrefer.getTextSizeSett(getBaseActivity()));

        defTextSize = textSizeSetting.getDefSize();
        defHeadLineHeight = textSizeSetting.getDefHeadLineHeight();
        defLineHeight = textSizeSetting.getDefLineHeight();

        String msg = "" + defTextSize;

        CallByRef folderRef = new CallByRef<>("");

        // isTablet2 writes the matching resource folder name into folderRef. Only the sw600dp and
        // sw720dp names override the defaults, and any other name keeps them.
        if (isTablet2(getBaseActivity(), folderRef)) {

            switch ((String) folderRef.get()) {
                case "values-sw600dp":
                    defTextSize = textSizeSetting.getSw600dp();
                    defHeadLineHeight = textSizeSetting.getSw600dpHeadLineHeight();
                    defLineHeight = textSizeSetting.getSw600dpLineHeight();
                    break;
                case "values-sw720dp":
                    defTextSize = textSizeSetting.getSw720dp();
                    defHeadLineHeight = textSizeSetting.getSw720dpHeadLineHeight();
                    defLineHeight = textSizeSetting.getSw720dpLineHeight();
                    break;
            }
        }

        // The style block has the id innerStyle so applyTextSettings can replace it later. The
        // highlight script runs at window.onload, after the asset scripts it uses have loaded.
        return "<head><style id='innerStyle' type='text/css'>"
                + buildPageStyle(defTextSize, defHeadLineHeight, defLineHeight, displaySetting)
                + "</style><script type='text/javascript'>" + buildHighlightScript()
                + "</script><script type='text/javascript' src='file:///android_asset/jquery-3.4.1.min.js'></script><script type='text/javascript' src='file:///android_asset/jquery.highlight-5.js'></script></head>";
    }

    public String buildHighlightScript() {

        String script;

        // With no search term, this returns an empty string and the head keeps an empty script
        // block.
        if (presenter.getHighLight().isEmpty()) {

            script = "";

        } else {

            // 關鍵字跳脫後才放入 JavaScript 字串
            String keyword = presenter.getHighLight().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3C");
            // After escaping, for example O'Neil becomes O\'Neil, so the quote does not end the
            // JavaScript string. Highlights from earlier runs are removed first.
            script = "$('body').removeHighlight().highlight('" + keyword + "');";
        }

        StringBuffer buffer = new StringBuffer();

        if (!script.isEmpty()) {
            buffer.append("window.onload = function () {");
            buffer.append(script);
            buffer.append("};");
        }

        return buffer.toString();
    }

    /**
     * The status argument is checked first and may differ from the article's own buy status.
     * Offline, a valid rent whose deadline has passed is also refused.
     */
    public static boolean canReadArticle(Activity activity, ArticleItem.ArticleBean article, int status) {

        if (status == BuyStatus.NotBuy.getVal()) {
            AlertUtil.showToastResource(activity, com.galdador.oner.R.string.not_yet_buy);
            return false;
        } else if (status == BuyStatus.Rented_OutOfDate.getVal()) {
            AlertUtil.showToastResource(activity, com.galdador.oner.R.string.rent_article_out_date);
            return false;

        } else if (!AppUtils.isNetworkConnected(activity)) {

            String time = TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", TimeUtil.now());

            if (article.getBuy_status() == BuyStatus.Rented_Valid.getVal() && isDeadlinePassed(time, article.getRent_deadline())) {

                AlertUtil.showToastResource(activity, com.galdador.oner.R.string.rent_article_out_date);
                return false;
            }
        }

        // Online, or offline with an unexpired rent, everything except the two refused statuses is
        // readable.
        return true;
    }

    public void openPdf(boolean lan, ArticleItem.ArticleBean article) {

        ((MainActivity) getBaseActivity()).showBottomTab(5);

        String msg = presenter.getArticleId() + "<<";

        if (!isLoggedIn()) {

            if (presenter.isNotFromViewpager()) {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleFrag.init());

            } else {
                showLoginDialog(getContext(), UnLoginFragFrom.ArticleViewPagerFrag.init());
            }

        } else if (article == null) {

            return;

        }
        //未購買
        else if (article.getBuy_status() == BuyStatus.NotBuy.getVal()) {
            AlertUtil.showToastResource(getBaseActivity(), com.galdador.oner.R.string.not_yet_buy);

        }
        //租賃、超過期限
        else if (article.getBuy_status() == BuyStatus.Rented_OutOfDate.getVal()) {

            AlertUtil.showToastText(getBaseActivity(), getString(com.galdador.oner.R.string.rent_article_out_date));

        } else {

            if (lan) {

                String now = TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", TimeUtil.now());

                // Rent deadlines are checked here only when lan is true.
                if (article.getBuy_status() == BuyStatus.Rented_Valid.getVal() && isDeadlinePassed(now, article.getRent_deadline())) {

                    AlertUtil.showToastText(getBaseActivity(), getString(com.galdador.oner.R.string.rent_article_out_date));
                    return;
                }
            }

            article.getPdf_shortcut();
            String pdfUrl = article.getPdf_url();

            if (pdfUrl.isEmpty()) {

                AlertUtil.showToastText(getBaseActivity(), getString(com.galdador.oner.R.string.pdf_not_found));

            } else {

                // The first-buy hint is hidden before the viewer opens. The PDF URL is decoded
                // with AuthCodeUtil before it is passed on.
                hideFstBuyHint();

                String url = AuthCodeUtil.decode(pdfUrl);

                FragmentManager fm = getChildFragmentManager();
                // The viewer is a dialog owned by this fragment's child fragment manager.
                ArticlePdfDialog.newInstance(presenter.getPageNum(), presenter.getArticleId(), url, article.getSwipe_type()).show(fm, "");
            }
        }
    }

    //開啟pdf,提示隱藏
    private void hideFstBuyHint() {

        // The animation is stopped only if it still exists. The weak reference may already be
        // cleared.
        if (animationRef != null) {

            if (animationRef.get() != null) {
                animationRef.get().stop();
            }
        }

        // The hint is set to GONE and given a fade-out animation. This runs from the 5-second
        // timer and when the PDF opens.
        Animation anim = AnimationUtils.loadAnimation(getBaseActivity(), com.galdador.oner.R.anim.fade_out);
        anim.setStartOffset(0L);
        ViewGroup layRentBuyHint = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_fstbuy_hint);
        layRentBuyHint.setVisibility(View.GONE);
        layRentBuyHint.setAnimation(anim);
    }

    @Override
    public void onBuyLeftIconClick(TAB tab) {

        // Restores the tab chosen when the buy page closes. The tab is unhovered if the foreground
        // fragment is not one of the tabs.
        selectTab(tab, null);

        if (!isOneOfTab(getForegroundFragment())) {
            unhoverTab();
        }
    }

    /**
     * 依購買狀態（是否可閱讀）決定網頁載入內容
     */
    private void loadContentByStatus(boolean lan, ArticleItem.ArticleBean data) {

        // Starts with the preview plus a not-finished note, which is kept unless the status allows
        // the full text.
        String content = data.getArticle_preview() + "<br>"
                + "..." + getString(com.galdador.oner.R.string.article_not_finish);

        String finishContent = data.getArticle_content();

        int status = data.getBuy_status();
        String msg = "title: " + data.getArticle_title();
        msg = "isIs_free: " + data.isIs_free();
        msg = "preview: " + content;
        msg = "content: " + finishContent;
        msg = "buy_status: " + status;

        //租約有效、買斷
        if (status > BuyStatus.Rented_OutOfDate.getVal()) {

            if (status == BuyStatus.Rented_Valid.getVal()) {

                if (!lan) {

                    content = AuthCodeUtil.decode(finishContent);

                } else if (isDeadlinePassed(TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", TimeUtil.now()), data.getRent_deadline())) {

                    AlertUtil.showToastText(getBaseActivity(), getString(com.galdador.oner.R.string.rent_article_out_date));

                } else {

                    content = AuthCodeUtil.decode(finishContent);
                }

            } else {

                // Purchased and other readable statuses decode the stored content with
                // AuthCodeUtil.
                content = AuthCodeUtil.decode(finishContent);
            }
        }

        loadContentHtml(content);
    }

    @Override
    public void onFreeComplete(ConsumeArticleItem data) {

        if (!isAdded()) {
            return;
        }

        // Reports the free claim to the presenter first, then reloads after the user confirms the
        // message.
        articleObservable.setChanged();
        articleObservable.notifyObservers(ArticleFragAct.FreeClicked.
                setArticleId(presenter.getArticleId()));

        AlertUtil.showMessageConfirm(getBaseActivity(), "", data.getMessage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                reloadPage();
            }
        });
    }

    private void requestArticleData() {

        // Offline posts LoadData and online posts DwnData, both for this article id. The presenter
        // handles them while it is registered.
        if (!isInternetAvailable()) {

            articleObservable.setChanged();
            articleObservable.notifyObservers(ArticleFragAct.LoadData.
                    setArticleId(presenter.getArticleId()));

        } else {

            articleObservable.setChanged();
            articleObservable.notifyObservers(ArticleFragAct.DwnData.
                    setArticleId(presenter.getArticleId()));
        }
    }

    /**
     * Binds one loaded article to every section. memberPoint is read from the wrapper, not from
     * the article.
     */
    private void bindArticleData(ArticleItem results, boolean lan) {

        int memberPoint = results.getMember_point();

        loadedArticle = results.getArticle();

        // A result without an article leaves the page as it is.
        if (loadedArticle == null) {
            return;
        }

        String msg = "";
        String articleId = loadedArticle.getArticle_id();

        msg = presenter.getPageNum() + " " + articleId + "<<";

        msg = "getRelate_promo().size: " + loadedArticle.getRelate_promo().size() + "<<";

        msg = "getRelate_article().size: " + loadedArticle.getRelate_article().size() + "<<";

        // The header is bound first. bindPurchaseButtons also starts loading the body, and tags,
        // promotions and related articles follow.
        bindArticleHeader(lan, loadedArticle);
        bindPurchaseButtons(lan, memberPoint, loadedArticle);
        bindTags(lan, articleId, loadedArticle.getUser_def_tag());
        bindPromoList(lan, articleId, loadedArticle.getRelate_promo());
        bindRelaArticles(lan, articleId, loadedArticle.getRelate_article());

        // Counts go to the main activity's tab labels when standalone and to the host pager
        // otherwise.
        if (presenter.isNotFromViewpager()) {

            TextView tvTab2Count = ((MainActivity) getBaseActivity()).getTab2Count();
            TextView tvTab3Count = ((MainActivity) getBaseActivity()).getTab3Count();

            tvTab2Count.setText(String.valueOf(results.getArticle().getComment_count()));
            tvTab3Count.setText(String.valueOf(results.getArticle().getCollect_count()));

        } else {

            host.updateCounts(2, articleId, loadedArticle.getArticle_title()
                    , results.getArticle().getComment_count(), results.getArticle().getCollect_count());
        }
    }

    /**
     * Binds the full header from loaded data and sizes the PDF thumbnail by purchase status.
     */
    private void bindArticleHeader(boolean lan, final ArticleItem.ArticleBean data) {

        if (data == null) {
            return;
        }

        TextView txtTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_title);
        TextView txtSubTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_sub_title);
        TextView txtPubName = (TextView) contentView.findViewById(com.galdador.oner.R.id.pub_unit);
        TextView txtDate = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_date);
        TextView txtAuthor = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_author);
        TextView txtReadingTime = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_reading_time);
        ViewGroup layImg = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_img);
        final ImageView imgPdf = (ImageView) contentView.findViewById(com.galdador.oner.R.id.pdf_shortcut);
        final ViewGroup layFstBuyHint = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_fstbuy_hint);
        final ImageView imgFstBuyScale = (ImageView) contentView.findViewById(com.galdador.oner.R.id.imv_fstbuy_scale);
        View mask = contentView.findViewById(com.galdador.oner.R.id.mask);

        String pdfShortcut = data.getPdf_shortcut();
        data.getArticle_id();
        String title = data.getArticle_title() + getTitleSuffix();
        String subTitle = data.getArticle_sub_title() + getTitleSuffix();
        String pubUnit = data.getPub_unit();
        String author = data.getArticle_author() + getTitleSuffix();
        String readingTime = data.getArticle_reading_time();
        String date = data.getArticle_date();

        // With a search term, title, subtitle, publisher and author are highlighted. Empty
        // subtitle or author views are hidden.
        if (!presenter.getHighLight().isEmpty()) {

            txtTitle.setText(PageUtil.highlightSearchTerm(getBaseActivity(), title, presenter.getHighLight()));

            if (subTitle.isEmpty()) {
                txtSubTitle.setVisibility(View.GONE);
            } else {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setText(PageUtil.highlightSearchTerm(getBaseActivity(), subTitle, presenter.getHighLight()));
            }

            txtPubName.setText(PageUtil.highlightSearchTerm(getBaseActivity(), pubUnit, presenter.getHighLight()));

            if (author.isEmpty()) {
                txtAuthor.setVisibility(View.GONE);
            } else {
                txtAuthor.setText(PageUtil.highlightSearchTerm(getBaseActivity(), author, presenter.getHighLight()));
            }

        } else {

            txtTitle.setText(title);

            if (subTitle.isEmpty()) {
                txtSubTitle.setVisibility(View.GONE);
            } else {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setText(subTitle);
            }

            txtPubName.setText(pubUnit);

            if (author.isEmpty()) {
                txtAuthor.setVisibility(View.GONE);
            } else {
                txtAuthor.setText(author);
            }
        }

        // Reading time is hidden when empty. The date is re-formatted as yyyy-MM-dd.
        if (readingTime.isEmpty()) {
            txtReadingTime.setVisibility(View.GONE);
        } else {
            txtReadingTime.setText(readingTime);
        }

        txtDate.setText(TimeUtil.formatParsed("yyyy-MM-dd", date));

        // An empty thumbnail URL hides the image. Otherwise it is shown and sized.
        if (pdfShortcut.isEmpty()) {

            imgPdf.setVisibility(View.GONE);

        } else {

            imgPdf.setVisibility(View.VISIBLE);

            CallByRef imgWidthRef = new CallByRef<>(0);

            // For NotBuy or Rented_OutOfDate and lower, the thumbnail, its layout and the mask get
            // half the width left after two 10 dp margins. For example, width 1080 with 30-pixel
            // margins gives (1080 − 60) / 2 = 510.
            if (data.getBuy_status() <= BuyStatus.Rented_OutOfDate.getVal()) {

                // 未購買時縮圖以半寬顯示
                int halfWidth = (widthRef.get() - PageUtil.dpToPx(getBaseActivity(), 10.0F)
                        - PageUtil.dpToPx(getBaseActivity(), 10.0F)) / 2;
                imgWidthRef.set(halfWidth);

                ViewGroup.LayoutParams imgLayParams = layImg.getLayoutParams();
                imgLayParams.width = halfWidth;
                layImg.setLayoutParams(imgLayParams);

                ViewGroup.LayoutParams maskParams = mask.getLayoutParams();
                maskParams.width = halfWidth;
                mask.setLayoutParams(maskParams);

                ViewGroup.LayoutParams pdfParams = imgPdf.getLayoutParams();
                pdfParams.width = halfWidth;
                imgPdf.setLayoutParams(pdfParams);

            } else {

                // Readable articles use the full width minus the same two margins, for example
                // 1080 − 60 = 1020.
                imgWidthRef.set(widthRef.get() - PageUtil.dpToPx(getBaseActivity(), 10.0F)
                        - PageUtil.dpToPx(getBaseActivity(), 10.0F));
            }

            GlideUtil.OnImgLoadWithByteErrLisener listener = new GlideUtil.OnImgLoadWithByteErrLisener() {
                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {

                    // After the image loads, the first-buy hint is shown once, for statuses from
                    // Rented_Valid up, and only while the preference is still set. The preference
                    // is then cleared.
                    if (data.getBuy_status() >= BuyStatus.Rented_Valid.getVal() && SysPrefer.isShowFstBuyHint(getBaseActivity())) {

                        layFstBuyHint.getLayoutParams().height = imgPdf.getLayoutParams().height;
                        layFstBuyHint.setVisibility(View.VISIBLE);

                        // The image drawable is expected to be an AnimationDrawable. It is kept
                        // weakly so hideFstBuyHint can stop it.
                        animationRef = new WeakReference<>((AnimationDrawable) imgFstBuyScale.getDrawable());
                        animationRef.get().start();

                        // The hint removes itself after 5 seconds unless opening the PDF hides it
                        // first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                hideFstBuyHint();
                            }
                        }, 5000L);

                        SysPrefer.setShowFstBuyHint(getBaseActivity(), false);
                    }
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                    // A failed image load hides the thumbnail.
                    imgPdf.setVisibility(View.GONE);
                }
            };

            // Loads the image at the width chosen above and the screen height, reporting through
            // the listener.
            loadImageByRefErrListener(ArticleFragment.class, imgWidthRef, heightRef, lan, imgPdf, pdfShortcut, data.getArticle_id(), listener);
        }
    }

    /**
     * With lan true, the full content is decoded with AuthCodeUtil. With lan false, the preview
     * and a not-finished note are shown.
     */
    private void bindArticleContent(boolean lan, ArticleItem.ArticleBean data) {

        if (data == null) {
            return;
        }

        String msg = "title: " + data.getArticle_title();
        msg = "isIs_free: " + data.isIs_free();
        msg = "isShowAll: " + lan;

        String previewContent = data.getArticle_preview() + "<br>" + "..." + getString(com.galdador.oner.R.string.article_not_finish);
        String articleContent = data.getArticle_content();

        loadContentHtml(lan ? AuthCodeUtil.decode(articleContent) : previewContent);
    }

    /**
     * Sets button visibility and text, stores point pairs on the buttons for the presenter, and
     * starts the body load.
     */
    private void bindPurchaseButtons(final boolean lan, int memberPoint, final ArticleItem.ArticleBean data) {

        if (data == null) {
            return;
        }

        ImageView imgPdf = (ImageView) contentView.findViewById(com.galdador.oner.R.id.pdf_shortcut);
        final View self = contentView.findViewById(com.galdador.oner.R.id.mask);
        TextView payHint = (TextView) contentView.findViewById(com.galdador.oner.R.id.pay_hint);
        LinearLayout layBtn = (LinearLayout) contentView.findViewById(com.galdador.oner.R.id.layout_btn);
        Button btnRent = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_rent);
        Button btnBuy = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_buy);
        Button btnFree = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_free);
        Button btnArticleType = (Button) contentView.findViewById(com.galdador.oner.R.id.btn_article_type);

        // Each button carries {memberPoint, price} as its tag. The free button's price is 0.
        int[] valBuy = new int[]{memberPoint, data.getBuy_point()};
        int[] valRent = new int[]{memberPoint, data.getRent_point()};
        int[] valFree = new int[]{memberPoint, 0};

        btnBuy.setTag(valBuy);
        btnRent.setTag(valRent);
        btnFree.setTag(valFree);

        String msg;
        msg = "isIs_free: " + data.isIs_free();

        msg = "member_point: " + memberPoint;

        msg = "getBuy_status: " + data.getBuy_status();

        layBtn.setVisibility(View.VISIBLE);

        // The pay hint appears only when the member has no points and the article is not readable.
        // For example, with 0 points and a paid unread article, the hint, rent and buy are shown,
        // and buy is hidden for rent-only articles.
        payHint.setVisibility((memberPoint <= 0 && !isWebViewShown(lan)) ? View.VISIBLE : View.GONE);
        btnRent.setVisibility(isWebViewShown(lan) ? View.GONE : View.VISIBLE);
        btnBuy.setVisibility(data.isIs_rent_only() || isWebViewShown(lan) ? View.GONE : View.VISIBLE);

        // Free articles outside promotion or valid rent ask the presenter for their free-claim
        // status, and the body then comes from onGetArticleFreeClickStaComplete. Every other case
        // hides the free button and loads the body by status here.
        if (data.getBuy_status() != BuyStatus.PurchasedInPromo.getVal() &&
                data.getBuy_status() != BuyStatus.Rented_Valid.getVal()) {

            if (data.isIs_free()) {

                articleObservable.setChanged();
                articleObservable.notifyObservers(ArticleFragAct.GetArticleFreeClickSta.
                        setArticleId(presenter.getArticleId()));

            } else {

                btnFree.setVisibility(View.GONE);
                loadContentByStatus(lan, data);
            }

        } else {

            btnFree.setVisibility(View.GONE);

            loadContentByStatus(lan, data);
        }

        // Paid articles label their buttons with the point cost, for example 30 followed by the
        // rent label.
        if (!data.isIs_free()) {

            String rentBtnHeader = data.getRent_point() + getString(com.galdador.oner.R.string.btn_rent);
            String buyBtnHeader = data.getBuy_point() + getString(com.galdador.oner.R.string.btn_buy);

            btnRent.setText(rentBtnHeader);
            btnBuy.setText(buyBtnHeader);
        }

        // A single tap or the end of a scale gesture on the thumbnail opens the PDF.
        imgPdf.setOnTouchListener(new OnSecTouchListener(getBaseActivity(), self, new OnSecTouchListener.OnTapListener() {
            @Override
            public void onScaleEnd() {

                onSingleTapConfirmed();
            }

            @Override
            public void onSingleTapConfirmed() {

                openPdf(lan, data);
            }
        }));

        payHint.setOnClickListener(this);
        btnRent.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnFree.setOnClickListener(this);
    }

    /**
     * Shows the promotion section only when there are items, using an adapter that shares the
     * screen-size holders.
     */
    private void bindPromoList(boolean lan, final String articleId, final List<ArticleItem.ArticleBean.ReleatePromoBean> dataList) {

        ViewGroup layPromo = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_article_promo);

        if (dataList == null || dataList.size() == 0) {

            layPromo.setVisibility(View.GONE);

        } else {

            layPromo.setVisibility(View.VISIBLE);

            ArticlePromoAdapter adapter = new ArticlePromoAdapter(getBaseActivity(), lan, dataList, presenter.getHighLight(), this);
            adapter.setPageRefs(widthRef, heightRef);

            LinearLayoutForListView lvPromo = (LinearLayoutForListView) contentView.findViewById(com.galdador.oner.R.id.listView_promo);

            lvPromo.setFocusable(false);
            lvPromo.setUseOnItemClick(false);
            lvPromo.setAdapter(adapter);
        }
    }

    /**
     * Builds one tag view per item. The container is cleared first, so a rebind does not duplicate
     * tags.
     */
    private void bindTags(boolean lan, String articleId, final List<ArticleItem.ArticleBean.UserDefTagBean> dataList) {

        WordWrapView flowLayTag = (WordWrapView) contentView.findViewById(com.galdador.oner.R.id.layout_article_tag);
        flowLayTag.setChildPadding(false);
        flowLayTag.removeAllViews();

        if (dataList == null || dataList.size() == 0) {

            flowLayTag.setVisibility(View.GONE);

        } else {

            String msg = dataList.size() + " " + articleId;

            // The insertion-ordered map keeps list order. Items equal under the bean's equals and
            // hashCode collapse into one tag.
            Map<ArticleItem.ArticleBean.UserDefTagBean, Boolean> states = new LinkedHashMap<>();

            for (ArticleItem.ArticleBean.UserDefTagBean dataItem : dataList) {
                states.put(dataItem, false);
            }

            for (final Map.Entry<ArticleItem.ArticleBean.UserDefTagBean, Boolean> entry : states.entrySet()) {

                ArticleItem.ArticleBean.UserDefTagBean dataItem = entry.getKey();
                // Padding and elevation come from dimension resources and are the same for every
                // tag.
                int langPadding = getResources().getDimensionPixelSize(com.galdador.oner.R.dimen.base_10dp);
                int verticalPadding = getResources().getDimensionPixelSize(com.galdador.oner.R.dimen.base_3dp);
                int elevation = getResources().getDimensionPixelSize(com.galdador.oner.R.dimen.base_2dp);
                final String tag_id = dataItem.getTag_id();
                String tag_name = dataItem.getTag_name();

                TextView txtTag = new TextView(getBaseActivity());

                txtTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtTag.setTextColor(getBaseActivity().getResources().getColor(com.galdador.oner.R.color.article_text));
                txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBaseActivity().getResources().getDimensionPixelSize(com.galdador.oner.R.dimen.base_16sp));
                txtTag.setBackgroundResource(com.galdador.oner.R.drawable.sel_subkey);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    txtTag.setElevation(elevation);
                }

                txtTag.setGravity(Gravity.CENTER);
                txtTag.setPadding(langPadding, verticalPadding, langPadding, verticalPadding);
                txtTag.setSingleLine(true);
                txtTag.setEllipsize(TextUtils.TruncateAt.END);
                txtTag.setText(tag_name);
                txtTag.setTag(tag_id);

                txtTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the view's selected state, then opens a search for this tag id.
                        entry.setValue(v.isSelected());

                        handleMainAction();
                        refreshMain();

                        SearchFragment searchFragment = SearchFragment.newInstance(presenter.getPageNum(), SearchFragFrom.ArticleFrag.setTagId(tag_id));
                        changeFragment(com.galdador.oner.R.id.tabContainer, searchFragment, true, ChgFragAnim.NONE);
                    }
                });

                flowLayTag.addView(txtTag);
            }
        }
    }

    /**
     * Shows the related-article section only when there are items, with item clicks handled by
     * onRelaItemClick.
     */
    private void bindRelaArticles(boolean lan, String articleId, final List<ArticleItem.ArticleBean.ReleateArticleBean> dataList) {

        ViewGroup layRela = (ViewGroup) contentView.findViewById(com.galdador.oner.R.id.layout_article_rela);

        if (dataList == null || dataList.size() == 0) {

            layRela.setVisibility(View.GONE);

        } else {

            layRela.setVisibility(View.VISIBLE);

            LinearLayoutForListView lvRela = (LinearLayoutForListView) contentView.findViewById(com.galdador.oner.R.id.listView_rela);

            lvRela.setFocusable(false);
            lvRela.setUseOnItemClick(false);

            RelaArticleAdapter adapter = new RelaArticleAdapter<>(getBaseActivity(), lan, dataList, presenter.getHighLight(), this);

            lvRela.setAdapter(adapter);
        }
    }

    /**
     * Measures the page as the largest of five height values, then resizes the WebView through the
     * bridge.
     */
    private void resizeWebContent() {

        webView.loadUrl("javascript:var body = document.body, html = document.documentElement;"
                + "var height = Math.max( body.scrollHeight, body.offsetHeight, html.clientHeight, html.scrollHeight, html.offsetHeight );"
                + "ContentView.resize(height);");
    }

    private void reloadPage() {

        // In the pager, the host is paused and resumed so it reloads. A standalone page refreshes
        // itself.
        if (!presenter.isNotFromViewpager() && host != null) {

            host.onPause();
            host.onResume();

        } else {

            refreshFragment(this);
        }
    }

    /**
     * 回到上次閱讀的捲動位置
     */
    private void restoreScrollPosition() {

        // Restores only when the activity had been paused in the background or the page came from
        // the last-read list.
        if (!((MainActivity) getBaseActivity()).isBackgroundPaused() && presenter.getComeFrom() != ArticleFragFrom.LastRead) {
            return;
        }

        // Pages that still show purchase buttons are never restored.
        if (!isBuyButtonsAccessible()) {
            return;
        }

        // Posted so it runs after the WebView has laid out the new content.
        webView.post(new Runnable() {
            @Override
            public void run() {

                String articleId = SysPrefer.getLastReadId(getBaseActivity());
                int scrollTo = SysPrefer.getLastReadY(getBaseActivity());

                String msg = "scrollTo: " + scrollTo + ", articleId: " + articleId;

                // Only a matching article id and a positive Y cause a scroll. The
                // background-paused flag is then cleared.
                if (articleId.equals(loadedArticle.getArticle_id()) && scrollTo > 0) {

                    ScrollViewExt scrollView = (ScrollViewExt) contentView.findViewById(R.id.scrollView);

                    scrollView.scrollTo(0, scrollTo);
                    ((MainActivity) getBaseActivity()).setBackgroundPaused(false);
                }
            }
        });
    }

    private void initScrollListeners() {

        final View activityTabView = ((MainActivity) getBaseActivity()).getTabLayout();

        // The scheduled callback re-expands the bottom tab bar when it has been collapsed to zero
        // height.
        MainActivity.scheduleAutoTab(new MainActivity.AutoTabListener() {
            @Override
            public void onPostDelayed() {

                if (activityTabView.getHeight() > 0) {
                    return;
                }

                PageUtil.expandView(getBaseActivity(), activityTabView, getRequestCode(), new TaskNoErrListener() {

                    @Override
                    public void onTaskComplte() {

                        ((MainActivity) getBaseActivity()).setTabScrolling(false);
                    }
                });
            }
        });

        final ScrollViewExt scrollView = (ScrollViewExt) contentView.findViewById(R.id.scrollView);

        scrollView.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldx, int oldy) {

                // At the bottom the tab bar is shown. Otherwise small moves are ignored.
                if (scrollView.isAtBottom()) {
                    ((MainActivity) getBaseActivity()).showBottomTab(7);
                    return;
                }

                // Moves of more than 15 pixels count. For example, y 340 with oldy 320 is a
                // difference of 20 and collapses the bar, 10 is ignored, and −20 expands it.
                int yDiff = y - oldy;
                int yNormal = 15;

                if (yDiff > 0) {

                    if (!(yDiff > yNormal)) {
                        return;
                    }

                    PageUtil.collapseView(getBaseActivity(), activityTabView, y, oldy, getRequestCode(), new TaskNoErrListener() {

                        @Override
                        public void onTaskComplte() {

                            ((MainActivity) getBaseActivity()).setTabScrolling(true);
                        }
                    });
                }
                else if (yDiff < 0) {

                    if (!(yDiff < -yNormal)) {
                        return;
                    }

                    PageUtil.expandView(getBaseActivity(), activityTabView, getRequestCode(), new TaskNoErrListener() {

                        @Override
                        public void onTaskComplte() {

                            ((MainActivity) getBaseActivity()).setTabScrolling(false);
                        }
                    });
                }
            }

            // Releasing a touch restarts the activity's auto-tab timer.
            @Override
            public void onTouchActionUP(Direc result) {
                ((MainActivity) getBaseActivity()).resetAutoTabTimer();
            }
        });
    }

    /**
     * Applies the display setting to the native header: theme colour for the background and font
     * colour for the text views.
     */
    private void applyDisplay(SettDisplay displaySetting) {

        TextView txtTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_title);
        TextView subTitle = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_sub_title);
        TextView txtPubUnit = (TextView) contentView.findViewById(com.galdador.oner.R.id.pub_unit);
        TextView txtDate = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_date);
        TextView txtAuthor = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_author);
        TextView articleTime = (TextView) contentView.findViewById(com.galdador.oner.R.id.article_reading_time);
        TextView txtPayHint = (TextView) contentView.findViewById(com.galdador.oner.R.id.pay_hint);

        contentView.setBackgroundColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getThemeColor()));
        txtTitle.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
        subTitle.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
        txtPubUnit.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
        txtDate.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
        txtAuthor.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
        articleTime.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
        txtPayHint.setTextColor(PageUtil.getColorCompat(getBaseActivity(), displaySetting.getFontColor()));
    }

    /**
     * Builds the page CSS from the percentages and the display setting. The percentages are the
     * same ones that applyTextSettings later writes inline.
     */
    public String buildPageStyle(int textSize, int headLineHeight, int lineHeight, SettDisplay displaySetting) {

        String msg = textSize + " <<";

        //顏色僅限內文
        String colorWhite = "* :not(a):not(mail):not(h1):not(h2):not(h3):not(h4) {margin:0; padding: 0; color:"
                + PageUtil.getColorHex(getBaseActivity(), SettDisplay.White.getFontColor()) + " !important;};";

        String fontBackBlack = "a, mail a {color:" + PageUtil.getColorHex(getBaseActivity(), com.galdador.oner.R.color.colorWhite) + ";}a:visited {text-decoration: none; color:" + PageUtil.getColorHex(getBaseActivity(), com.galdador.oner.R.color.colorRed_7) + ";}";
        String colorBlack = "* :not(a):not(mail):not(h1):not(h2):not(h3):not(h4)";
        colorBlack += " {margin:0; padding: 0; ";
        colorBlack += "color:" + PageUtil.getColorHex(getBaseActivity(), SettDisplay.Black.getFontColor());
        colorBlack += "; !important;};";
        colorBlack = fontBackBlack + colorBlack;

        // Images shrink to the page width. Headings and body get their own line heights, and the
        // highlight class gets a background colour.
        String content = "img {display:inline;max-width:100%!important;height:auto!important;}";
        content += "h1, h2, h3, h4, h5, h6 {line-height:" + headLineHeight + "%}";
        content += "body {line-height:" + lineHeight + "%; font-size:" + textSize + "%}";
        content += ".highlight{background-color:" + PageUtil.getColorHex(getBaseActivity(), com.galdador.oner.R.color.colorRed_6) + "}";

        int ordinal = displaySetting.ordinal();

        // Ordinals 0 and 1 add the white-setting text colour, and 2 and 3 add link colours plus
        // the black-setting text colour. Any other ordinal adds no colour rule.
        if (ordinal == 0 || ordinal == 1) {
            content += colorWhite;
        } else if (ordinal == 2 || ordinal == 3) {
            content += colorBlack;
        }

        return content;
    }

    public static boolean isDeadlinePassed(String startTime, String deadline) {

        // An empty deadline never counts as passed. Otherwise TimeUtil.isAfter compares the start
        // time with the deadline, both in yyyy/MM/dd HH:mm:ss format.
        return !deadline.isEmpty() && TimeUtil.isAfter(startTime, "yyyy/MM/dd HH:mm:ss", deadline);
    }
}
