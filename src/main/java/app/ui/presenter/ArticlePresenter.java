/*
 * Presents one article screen. It holds the article's identifiers and display values, restores
 * them from a saved bundle, and routes the fragment's clicks, web-view navigation and observed
 * actions either to the fragment (as ArticleView) or to the host activity. Loading, downloading
 * and paying are not done here: each request goes to the activity cast to BaseTaskActivity, with
 * the fragment passed as the view that receives results. The update method lets an Observable
 * start those same requests by posting ArticleFragAct values, and release tears down the
 * fragment's web view before the inherited release runs.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.ArticleFragAct;
import com.galdador.oner.enums.from.ArticleFragFrom;
import com.galdador.oner.view.ArticleView;
import com.util.common.CallByRef;
import com.util.webview.CusWebViewClient;

import app.about.ArticleFragment;
import app.common.AppUtils;
import app.fragment.ArticleController;
import app.webview.WebViewHelper;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that an Observable posting ArticleFragAct values can drive loads,
 * downloads and purchases through update.
 */
public class ArticlePresenter
        extends ArticleController
        implements Observer {

    /**
     * Bundle keys read back in restoreState; each one restores the field with the matching meaning
     * below.
     */
    public static final String LIST_IMG_FOLDER_NAME = "list_img_folder_name";
    public static final String LIST_IMG_SUB_FOLDER_NAME = "list_img_sub_folder_name";

    public static final String PUB_ID = "pub_id";
    public static final String PUB_UNIT = "pub_unit";

    public static final String ARTICLE_ID = "article_id";

    public static final String ARTICLE_TITLE = "article_title";
    public static final String ARTICLE_DATE = "article_date";
    public static final String ARTICLE_IMAGE = "article_image";

    public static final String HIGH_LIGHT = "high_light";
    public static final String IS_NOT_FROM_VIEWPAGER = "is_not_from_viewpager";
    public static final String COME_FROM = "come_from";

    /**
     * Refers to the same object as fragment, but typed as ArticleView so callbacks go through the
     * view interface.
     */
    public ArticleView articleView;

    public Activity activity;
    public ArticleFragment fragment;

    /**
     * These fields start as empty strings, but restoreState can set them to null, because
     * Bundle.getString returns null for a missing key.
     */
    public String listImgFolderName = "";
    public String listImgSubFolderName = "";

    public String pubId = "";
    public String pubUnit = "";

    public String articleId = "";
    public String articleTitle = "";
    public String articleDate = "";
    public String articleImage = "";

    public String highLight = "";
    /**
     * Restored with getBoolean, so it is false when the key is absent from the bundle.
     */
    public boolean notFromViewpager;

    /**
     * In this class only restoreState assigns this, so getComeFrom returns null until a bundle has
     * been restored.
     */
    public ArticleFragFrom comeFrom;

    /**
     * The fragment is stored twice: as ArticleFragment for its webView and webViewClient fields,
     * and as articleView for callbacks.
     */
    public ArticlePresenter ( Activity activity, ArticleFragment fragment ) {
        super ( activity, fragment );
        this.activity = activity;
        this.fragment = fragment;
        this.articleView = fragment;
    }

    @Override
    public void restoreState ( Bundle savedInstanceState ) {
        // A null bundle means a fresh start, so the method returns before super.restoreState and
        // no state changes in either class.
        if ( savedInstanceState == null ) {
            return;
        }
        super.restoreState ( savedInstanceState );
        this.listImgFolderName = savedInstanceState.getString ( ArticlePresenter.LIST_IMG_FOLDER_NAME );
        this.listImgSubFolderName = savedInstanceState.getString ( ArticlePresenter.LIST_IMG_SUB_FOLDER_NAME );
        this.pubId = savedInstanceState.getString ( ArticlePresenter.PUB_ID );
        this.pubUnit = savedInstanceState.getString ( ArticlePresenter.PUB_UNIT );
        this.articleId = savedInstanceState.getString ( ArticlePresenter.ARTICLE_ID );
        this.articleTitle = savedInstanceState.getString ( ArticlePresenter.ARTICLE_TITLE );
        this.articleDate = savedInstanceState.getString ( ArticlePresenter.ARTICLE_DATE );
        this.articleImage = savedInstanceState.getString ( ArticlePresenter.ARTICLE_IMAGE );
        this.highLight = savedInstanceState.getString ( ArticlePresenter.HIGH_LIGHT );
        this.notFromViewpager = savedInstanceState.getBoolean ( ArticlePresenter.IS_NOT_FROM_VIEWPAGER );
        // getSerializable returns null when the key is missing, and casting null to
        // ArticleFragFrom gives null rather than an exception.
        this.comeFrom = ( ArticleFragFrom ) savedInstanceState.getSerializable ( ArticlePresenter.COME_FROM );
    }

    // Only the app's own hosts load inside the web view; other links are handed to the view.
    public boolean shouldOverrideUrl ( WebView view, String ua, String host, String url, CusWebViewClient client, CallByRef<Boolean> result ) {
        // Intent and mailto URLs are offered to WebViewHelper first; if either handler returns
        // true, the URL counts as handled and the web view does not load it.
        if ( WebViewHelper.handleIntentUrl ( view, url ) ||
             WebViewHelper.handleMailto ( view, url ) ) {
            return true;
        }

        // This check runs before the own-host test, so a host matching it goes to
        // onWebDetectYoutube instead of loading in place.
        if ( AppUtils.containsIgnoreCase ( host, ".youtube.com" ) ) {
            articleView.onWebDetectYoutube ( view, url );
            return true;
        }

        // Returning false lets the web view load the URL itself; returning true, as in every other
        // branch, means the web view skips it.
        if ( isHostOrSubdomainOf ( host, "portal.example" ) ||
             isHostOrSubdomainOf ( host, "portal-uat.example" ) ) {
            return false;
        }

        // A host matched by none of the tests above is reported to the view as an unknown domain.
        articleView.onWebDetectUnknowDomain ( url );
        return true;
    }

    /**
     * Compares without regard to case and ignores one trailing dot. Example:
     * "News.Portal.Example." becomes "news.portal.example", which ends with ".portal.example" and
     * matches, while "evilportal.example" fails because the suffix must start with a dot. A null
     * host gives false, and domain must already be lower case, since only host is lowered.
     */
    private static boolean isHostOrSubdomainOf ( String host, String domain ) {
        if ( host == null ) {
            return false;
        }
        String h = host.toLowerCase ( Locale.ROOT );
        if ( h.endsWith ( "." ) ) {
            h = h.substring ( 0, h.length () - 1 );
        }
        return h.equals ( domain ) || h.endsWith ( "." + domain );
    }

    @Override
    public void handleClick ( View view ) {
        // The controller handles the click first; the switch then adds this screen's own buttons.
        super.handleClick ( view );
        switch ( view.getId() ) {
            case R.id.pay_hint:
                this.articleView.onPayHintClick();
                return;
            case R.id.btn_refresh:
                this.articleView.onRefresh();
                return;
            case R.id.btn_free:
                // The free, rent and buy buttons must carry an int[] tag holding at least two
                // values, passed on in order as the two arguments; a missing or shorter tag throws
                // here.
                int[] f = ( int[] ) view.getTag();
                this.articleView.onFreeClick ( f[ 0 ], f[ 1 ] );
                return;
            case R.id.btn_rent:
                int[] r = ( int[]) view.getTag();
                this.articleView.onRentClick ( r[ 0 ], r[ 1 ] );
                return;
            case R.id.btn_buy:
                int[] b = ( int[]) view.getTag();
                this.articleView.onBuyClick ( b[ 0 ], b[ 1 ] );
                return;
            default:
                return;
        }
    }

    @Override
    public void release () {
        // The web view is cleared before the controller's own release runs.
        this.clearWebView();
        super.release ();
    }

    private void clearWebView () {
        // Exceptions are caught and dropped so that release still goes on to super.release.
        try {
            if ( this.activity == null ) return;
            if ( this.fragment == null ) return;

            if ( this.fragment.webViewClient != null ) {
                // Cancels the client's load timeout before the web view it watches is destroyed.
                this.fragment.webViewClient.cancelLoadTimeout();
            }

            if ( this.fragment.webView != null ) {
                // An empty URL is loaded and loading is stopped before destroyWebView, so the view
                // is idle when it is destroyed.
                this.fragment.webView.loadUrl( "" );
                this.fragment.webView.stopLoading ();
                WebViewHelper.destroyWebView ( this.activity, this.fragment.webView, false, true );
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Each forwarding method below casts activity to BaseTaskActivity, so the host must be one or
     * a ClassCastException is thrown; results come back through articleView.
     */
    public void loadAndExeTraceShare ( String token ) {
        ( ( BaseTaskActivity ) this.activity ).loadThenExeTraceShare ( this.activity, this.articleView, token );
    }

    @Override
    public void updateCommentCount2 ( String pubId, String articleId, String commentCount ) {
        ( ( BaseTaskActivity ) this.activity ).updateCommentCount ( this.activity, pubId, articleId, commentCount );
    }

    public void getArticleFreeClickStatus ( String articleId ) {
        ( ( BaseTaskActivity ) this.activity ).getArticleFreeClickSta ( this.activity, this.articleView, articleId );
    }

    public void updateArticleFreeClickStatus ( String articleId ) {
        ( ( BaseTaskActivity ) this.activity ).updateArtcicleFreeClickSta ( this.activity, this.articleView, articleId );
    }

    // Plays the audio cached for articleId, as downloadAudio does once its download is saved.
    public void loadLocalAudio ( String articleId ) {
        loadAudio2 ( articleId );
    }

    public void updateListClickStatus ( String pubId, String articleId, String userId ) {
        ( ( BaseTaskActivity ) this.activity ).updateListClickSta ( this.activity, pubId, articleId, userId );
    }

    public void loadArticleData2 ( String articleId ) {
        ( ( BaseTaskActivity ) this.activity ).loadArticleData ( this.activity, this.articleView, articleId );
    }

    public void exeFree2 ( String token, int selectedIndex ) {
        ( ( BaseTaskActivity ) this.activity ).exeFree ( this.activity, this.articleView, token, selectedIndex );
    }

    public void exeRent2 ( String token, int selectedIndex ) {
        ( ( BaseTaskActivity ) this.activity ).exeRent ( this.activity, this.articleView, token, selectedIndex );
    }

    public void exeBuy2 ( String token, int selectedIndex ) {
        ( ( BaseTaskActivity ) this.activity ).exeBuy ( this.activity, this.articleView, token, selectedIndex );
    }

    public void downloadArticleData ( String token ) {
        ( ( BaseTaskActivity ) this.activity ).dwnArticleData ( this.activity, this.articleView, token );
    }

    /**
     * Only ArticleFragAct payloads are acted on; other data is ignored, as is any value with no
     * case below.
     */
    public void update ( Observable observable, Object data ) {
        if ( data instanceof ArticleFragAct ) {
            ArticleFragAct act = ( ArticleFragAct ) data;
            new StringBuilder ( "update " ).append ( act.getArticleId () ).toString ();
            switch ( act ) {
                case LoadData:
                    loadArticleData2 ( act.getArticleId () );
                    break;
                // For DwnData, ExeBuy, ExeRent and ExeFree, the value from getArticleId is passed
                // as the token argument, and in the three purchase cases getPoint supplies
                // selectedIndex.
                case DwnData:
                    new StringBuilder ( "observer update:" ).append ( act.getArticleId () ).toString ();
                    downloadArticleData ( act.getArticleId () );
                    break;
                case ExeBuy:
                    exeBuy2 ( act.getArticleId(), act.getPoint () );
                    break;
                case ExeRent:
                    exeRent2 ( act.getArticleId(), act.getPoint () );
                    break;
                case ExeFree:
                    exeFree2 ( act.getArticleId(), act.getPoint () );
                    break;
                case GetArticleFreeClickSta:
                    getArticleFreeClickStatus ( act.getArticleId() );
                    break;
                case FreeClicked:
                    updateArticleFreeClickStatus ( act.getArticleId() );
                    break;
            }
        }
    }

    public String getListImgFolderName () {
        return this.listImgFolderName;
    }

    public void setListImgFolderName ( String listImgFolderName ) {
        this.listImgFolderName = listImgFolderName;
    }

    public String getListImgSubFolderName () {
        return this.listImgSubFolderName;
    }

    public void setListImgSubFolderName ( String listImgSubFolderName ) {
        this.listImgSubFolderName = listImgSubFolderName;
    }

    public String getPubId () {
        return this.pubId;
    }

    public void setPubId ( String pubId ) {
        this.pubId = pubId;
    }

    public String getPubUnit () {
        return this.pubUnit;
    }

    public void setPubUnit ( String pubUnit ) {
        this.pubUnit = pubUnit;
    }

    public String getArticleId () {
        return this.articleId;
    }

    public void setArticleId ( String articleId ) {
        this.articleId = articleId;
    }

    public String getArticleTitle () {
        return this.articleTitle;
    }

    public void setArticleTitle ( String articleTitle ) {
        this.articleTitle = articleTitle;
    }

    public String getArticleDate () {
        return this.articleDate;
    }

    public void setArticleDate ( String articleDate ) {
        this.articleDate = articleDate;
    }

    public String getArticleImage () {
        return this.articleImage;
    }

    public void setArticleImage ( String articleImage ) {
        this.articleImage = articleImage;
    }

    public String getHighLight () {
        return this.highLight;
    }

    public void setHighLight ( String highLight ) {
        this.highLight = highLight;
    }

    public boolean isNotFromViewpager () {
        return this.notFromViewpager;
    }

    public ArticleFragFrom getComeFrom () {
        return this.comeFrom;
    }

    /**
     * Only dismisses the client's loading display; nothing is called on the web view itself.
     */
    public void pauseWebView () {
        try {
            if ( this.fragment == null ) return;
            if ( this.fragment.webViewClient != null ) {
                this.fragment.webViewClient.dismissLoading();
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Clears the client's load timeout without stopping or destroying the web view, unlike
     * clearWebView.
     */
    public void releaseWebView () {
        if ( this.fragment == null ) {
            return;
        }

        if ( this.fragment.webViewClient != null ) {
            this.fragment.webViewClient.clearLoadTimeout();
        }
    }
}
