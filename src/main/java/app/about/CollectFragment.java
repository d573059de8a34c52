/*
 * Shows the user's collected articles in a pull-to-refresh list with two categories: by collect
 * date, or the not_buy view. It also offers an edit mode for deleting checked rows, and login,
 * register, backup and restore buttons. UI events go to CollectPresenter, which is built with this
 * fragment as its CollectView, and the overridden completion and failure hooks rebuild or extend
 * the list. The shared field offset decides the outcome of a load: 0 means the result replaces the
 * list, and anything larger means it is appended. onCreateView must run first, because nearly
 * every helper looks up views in rootView or calls presenter.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.Init;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.CollectAdptListener;
import com.galdador.oner.interfaces.CollectListener;
import com.galdador.oner.interfaces.RegistListener;
import com.galdador.oner.interfaces.UnLoginListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.view.CollectView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;
import app.adapter.CollectAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.log.Logger;
import app.task.DataLoadTask;
import app.ui.presenter.CollectPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's refresh, last-item and scroll callbacks, the adapter's row callbacks, the
 * article pager callbacks and the back-icon callbacks of the login and register screens, so all of
 * those events arrive on this one object.
 */
public class CollectFragment extends StatefulFragment
      implements View.OnClickListener, CollectView
      , PullToRefreshBase.OnRefreshListener2<ListView>
      , PullToRefreshBase.OnLastItemVisibleListener, CollectAdptListener, ArticleListener
      , ArticleViewPagerListener, UnLoginListener, RegistListener, AbsListView.OnScrollListener
{
   /**
    * Bundle key for the selected category, written by createState and read back in initData to
    * reselect the same tab.
    */
   public static final String COLLECT_DATE_SEL_KEY = "is_collect_date_sel";

   /**
    * Every item received so far, in arrival order. showList and updateList replace it and
    * appendList grows it. The adapter is given a copy of it made by PageUtil.distinctCopy, not
    * this list itself.
    */
   public GenericLinkedList<CollectRestoreItem.DataBean> dataList;

   public View rootView;
   public CollectPresenter presenter;
   public CollectAdapter<CollectRestoreItem.DataBean> adapter;
   /**
    * Reassigned on every appendList call, which stops early if the adapter it points to is gone.
    */
   public WeakReference<CollectAdapter<CollectRestoreItem.DataBean>> adapterRef;
   /**
    * Row count already loaded, taken from adapter.getCount() before a paging request. The load
    * callbacks use 0 to mean replace the list and a larger value to mean append.
    */
   public int offset;
   /**
    * Last row opened or last pager page shown; scrollToPosition returns here after restore results
    * and failures.
    */
   public int currentPos;
   /**
    * Set to true by initData when there is no saved state, and passed to every new CollectAdapter.
    */
   public boolean needRefresh;
   public PullToRefreshListView listView;
   public CollectListener collectListener;
   /**
    * Article ids checked in edit mode, kept by onLayoutLeftClick and turned into a delete list by
    * onDelClick. It is created in onCreateView.
    */
   public List<String> selectedIds;
   /**
    * Timestamp for the one-second throttle shared by refreshTask and onViewPagerEnd.
    */
   public long lastLoadTime;
   /**
    * Tab captured at the end of onCreateView, reselected when the article, login or register
    * screens report their back icon.
    */
   public TAB tab;

   /**
    * Returns this so it can be chained after newInstance.
    */
   public CollectFragment setCollectListener(CollectListener listener) {
      this.collectListener = listener;
      return this;
   }

   /**
    * 連點監聽器
    */
   public View.OnClickListener leftIconListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         onLeftIconClick();
      }
   };

   /**
    * Creates an empty dataList so that size, clear and addAll work before the first result
    * arrives.
    */
   public CollectFragment() {
      super();
      dataList = new GenericLinkedList<>(CollectRestoreItem.DataBean.class);
   }

   /**
    * 重置排程(資料更新)
    */
   public Handler handler = new Handler();
   /**
    * Paging job posted by pull-up and by last-item-visible. If more than 1000 ms have passed since
    * the last load, it starts a request from the adapter's row count; otherwise it falls back to
    * loadData. For example, two triggers 400 ms apart give one request and one loadData call.
    */
   public Runnable refreshTask = new Runnable() {
      @Override
      public void run() {
         System.gc();
         if ((System.currentTimeMillis() - lastLoadTime) > 1000) {
            lastLoadTime = System.currentTimeMillis();
            // Before the first showList the adapter is null, so offset keeps its previous value.
            if (adapter != null)
               offset = adapter.getCount();
            Logger.builder("nextOffset: ").append(offset).toString();
            presenter.loadCollectDate2(isDateSelected(), false, offset, 1000, null);
         } else {
            loadData();
         }
      }
   };

   /**
    * 儲存狀態
    */
   @Override
   public Bundle createState() {
      // Saves the item count and the selected category under the keys initData reads. A null
      // dataList is stored as 0.
      int listSize = (dataList == null)? 0 : dataList.size();
      String resultStr = "saveState size: " + listSize;
      Bundle bundle = new Bundle();
      bundle.putInt("lst_list_size", listSize);
      bundle.putBoolean(COLLECT_DATE_SEL_KEY, isDateSelected());
      return bundle;
   }

   /**
    * 初始化toolbar
    */
   public void initToolbar() {
      ((MainActivity)getBaseActivity()).setupDrawerToggle();

      // Index 0 holds the edit and delete controls and index 1 holds the title. Nothing is wired
      // when the activity returns null.
      View[] views = ((MainActivity)getBaseActivity()).inflateToolbarViews(
            R.layout.layout_toolbar_collect
            , R.layout.layout_head_text);

      View headLayout = null;
      if (views != null) {
         headLayout = views[0];
         // Both controls route to onClick and on to presenter.onViewClick.
         ImageView imgDel = (ImageView)headLayout.findViewById(R.id.img_del);
         imgDel.setOnClickListener(this);
         TextView textEdit = (TextView)headLayout.findViewById(R.id.edit);
         textEdit.setOnClickListener(this);

         headLayout = views[1];
         TextView headTitle = (TextView)headLayout.findViewById(R.id.toolbar_title);
         headTitle.setText(R.string.collect_rec);
      }
   }

   @Override
   public void onViewPagerSelected(int pageNum, int position)
   {
      // currentPos is stored before the lookup, so it is kept even when the position is outside
      // the adapter's items and the empty catch swallows the error.
      currentPos = position;
      try {
         if (adapter != null) {
            CollectRestoreItem.DataBean articleBean = adapter.getItems().get(position);
            presenter.updateListClickState("CollectList", articleBean.getPub_id(), articleBean.getArticle_id());
         }
      } catch (Exception e) {

      }
   }

   @Override
   public void onViewPagerEnd(ArticlePagerFragment articlePagerFragment, int position)
   {
      // Uses the same one-second throttle as refreshTask but with no fallback. Offset is capped
      // just past the page shown: with 30 rows and the pager at position 12, offset becomes 13.
      // The pager fragment is passed so appendList can hand it the longer list.
      if ((System.currentTimeMillis() - lastLoadTime) > 1000) {
         lastLoadTime = System.currentTimeMillis();
         if (adapter != null)
            offset = adapter.getCount();
         if (position < offset) {
            offset = position + 1;
         }
         presenter.loadCollectDate2(isDateSelected(), false, offset, 1000, articlePagerFragment);
      }
   }

   @Override
   public void onArticleLeftIconClick(ArticleItem.ArticleBean bean) {
      // Rebuilds this screen's toolbar, then reselects the saved tab unless the foreground
      // fragment is a drawer one. The login and register back hooks below skip the toolbar step.
      initToolbar();
      if (isOneOfDrawer(getForegroundFragment())) return;
      selectTab(tab, null);
   }

   @Override
   public void onUnLoginLeftIconClick() {
      if (isOneOfDrawer(getForegroundFragment())) return;
      selectTab(tab, null);
   }

   @Override
   public void onRegistLeftIconClick() {
      if (isOneOfDrawer(getForegroundFragment())) return;
      selectTab(tab, null);
   }

   /**
    * 登入
    */
   @Override
   public void onLoginClick() {
      // The new UnLoginFragment gets this as its listener, so its back icon comes back through
      // onUnLoginLeftIconClick.
      unhoverTab();
      UnLoginFragment fragment = UnLoginFragment
                  .newInstance(getCurrentTab().getIdx(), UnLoginFragFrom.CollectFrag.init())
                  .setListener(this);
      changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
   }

   /**
    * 註冊
    */
   @Override
   public void onRegistClick() {
      // Same pattern as onLoginClick; the register screen's back icon returns through
      // onRegistLeftIconClick.
      unhoverTab();
      RegistFragment fragment = RegistFragment
                  .newInstance(getCurrentTab().getIdx(), UnLoginFragFrom.CollectFrag.init())
                  .setRegistListener(this);
      changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
   }

   /**
    * 異地登入
    */
   @Override
   public void onLoginAuthErr(String rt_code, String message) {
      // Returns early when the fragment is detached, because the dialog needs the activity.
      // Confirming runs the exceeded-device logout.
      if (!isAdded()) return;

      AlertUtil.showMessageConfirm(getBaseActivity(), "", message
                  , new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        doExceedDeviceLogout(rootView);
                     }
                  }
      );
   }

   /**
    * 備份資料
    */
   @Override
   public void onBackupClick() {
      // When logged out nothing happens. The result arrives in onExeBackupComplete or
      // onExeBackupFaild.
      if (isLoggedIn()) {
         presenter.backupCollect();
      }
   }

   /**
    * 還原資料
    */
   @Override
   public void onRestoreClick() {
      // The first listener restores from the server if the user is still logged in when it fires.
      // The second listener does nothing.
      AlertUtil.showResDialogReturnsDialog(getBaseActivity(), null, 0, R.string.restore_hint
                  , new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        if (isLoggedIn()) {
                           presenter.restoreCollect(presenter.getCallFrom());
                        }
                     }
                  }

                  , new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {}
                  }
      );
   }

   /**
    * 發送到Server成功
    */
   @Override
   public void onPostCollect2ServerComplete() {
      // Link in a sync chain: onLoadDataComplete at offset 0 checks for items not yet uploaded,
      // onChkNotUploadedComplete posts them, and this hook then pulls the server copy.
      presenter.restoreCollect(presenter.getCallFrom());
   }

   /**
    * 還原收藏舊資料 成功
    */
   @Override
   public void onExeRestoreComplete(String message) {
      // Resets offset to 0 so later paging counts from the top of the reloaded list, then shows
      // the logged-in buttons.
      CollectPresenter presenter = this.presenter;
      boolean dateSelected = isDateSelected();
      offset = 0;
      presenter.loadMT05022(dateSelected, 0, 1000, null);

      updateLoginButtons(true);
   }

   /**
    * 發送到Server失敗
    */
   @Override
   public void onPostCollect2ServerFailed(int errorCode, String retCode, String message) {
      // initData is called with isRetry true, so it only clears saved state and issues no new
      // request.
      String errLog = errorCode + " " + retCode + " " + message;

      initData(null, true, false);
      updateLoginButtons(true);
   }

   /**
    * 還原收藏舊資料 失敗
    */
   @Override
   public void onExeRestoreFaild(String message) {
      updateLoginButtons(true);
   }

   /**
    * 備份本機收藏到Server 成功
    */
   @Override
   public void onExeBackupComplete(String message)
   {
      // Refreshes the sync-time label from preferences, then reloads the list through initData.
      String collectSyncTime = getString(R.string.collect_sync_time)
                  + "\n" + SysPrefer.getCollectSyncTime(getBaseActivity());

      TextView hint1 = (TextView) rootView.findViewById(R.id.hint_1);
      hint1.setText(collectSyncTime);

      initData(null, false, false);
   }

   /**
    * 備份本機收藏到Server 失敗
    */
   @Override
   public void onExeBackupFaild(String message) {

   }

   /**
    * 收藏日期點擊
    */
   @Override
   public void onCollectDateClick() {
      // Waits scrollDelay (0 ms when the list is idle, 300 ms while scrolling) before it leaves
      // edit mode, clears checks, switches category, blanks the list and reloads for the new
      // category.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            resetEditButton();
            if (adapter != null) {
               adapter.clearChecked();
            }
            selectCategory(R.id.collect_date);
            resetList();
            initData(null, false, false);
         }
      }, scrollDelay);
   }

   /**
    * 不購買點擊
    */
   @Override
   public void onNotBuyClick()
   {
      // Same sequence as onCollectDateClick, for the not_buy category.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            resetEditButton();
            if (adapter != null) {
               adapter.clearChecked();
            }
            selectCategory(R.id.not_buy);
            resetList();
            initData(null, false, false);
         }
      }, scrollDelay);
   }

   /**
    * 點擊刪除
    */
   @Override
   public void onDelClick()
   {
      // 模擬主功能鍵
      handleMainAction();

      // With nothing checked, only a message is shown and no confirm dialog appears.
      if (selectedIds.size() == 0) {
         AlertUtil.showTitleResMessageConfirm(getContext(), R.string.app_name, getString(R.string.del_uncheck), null);
         return;
      }

      AlertUtil.showCustomDialogResources(getBaseActivity(), null, R.string.is_del, R.string.confirm, R.string.cancel
            , new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0, size = selectedIds.size(); i < size; i++) {
               String ids = selectedIds.get(i);
               // Keeps the text before the first '-'. Appending "-" makes sure indexOf finds one,
               // so "A12-3" becomes "A12" and "A12" stays whole.
               String article_id = ids.substring(0, (ids + "-").indexOf("-"));
               // Builds a quoted, comma-separated list, so ids a and b give 'a','b'.
               if (i == 0) {
                  sb.append("'" + article_id + "'");
               } else {
                  sb.append("," + "'" + article_id + "'");
               }
            }

            final String deletedIds = sb.toString();

            Logger.joinText(deletedIds, " <<<");

            presenter.deleteCollectDate(deletedIds);
         }
      }
      , new View.OnClickListener() {
               @Override
               public void onClick(View view) {

               }
            }
      );
   }

   /**
    * 刪除資料完成
    */
   @Override
   public void onDelComplete(String result)
   {
      // Ignored once detached. Clears the selection, leaves edit mode and blanks the list. When
      // online, the backup's completion hook reloads the list; when offline, the sync time is
      // saved and the list reloads directly.
      if (!isAdded()) return;

      AlertUtil.showToastResource(getContext(), R.string.del_succ);

      selectedIds.clear();

      resetEditButton();

      resetList();

      if (AppUtils.isNetworkConnected(getContext())) {
         presenter.backupCollect();
      } else {
         presenter.saveLastSyncTime();
         initData(null, false, false);
      }
   }

   /**
    * 編輯點擊
    */
   @Override
   public void onEditClick(TextView textView)
   {
      // 模擬主功能鍵
      handleMainAction();

      // A logged-out user gets the login dialog, and the edit state is left unchanged.
      if (!isLoggedIn()) {
         showLoginDialog(getContext(), UnLoginFragFrom.CollectFrag.init());
         return;
      }

      // Flips the toolbar label and the adapter's check state together, so edit mode and the
      // checkboxes stay in step.
      toggleEditMode();

      if (adapter != null) {
         adapter.toggleAllChecked();
      }
   }

   /**
    * 是否選取日期
    *
    * @return true:選取日期
    *         false:選取不購買
    */
   private boolean isDateSelected() {
      // The category lives only in the selected flag of the collect_date view: selected means
      // date, anything else means not_buy.
      TextView textView = (TextView)rootView.findViewById(R.id.collect_date);
      return textView.isSelected();
   }

   /**
    * 重置編輯鈕
    */
   private void resetEditButton() {
      // Puts the toolbar back in non-edit mode. Any exception, such as a missing view or an
      // activity of another type, is swallowed.
      try {
         View toolbarView = ((MainActivity) getBaseActivity()).getToolbarLayout();
         if (toolbarView != null) {
            TextView textEdit = (TextView)toolbarView.findViewById(R.id.edit);
            ImageView imgDel = (ImageView)((MainActivity)getBaseActivity())
                        .getToolbarLayout().findViewById(R.id.img_del);
            textEdit.setText(R.string.edit);
            imgDel.setVisibility(View.GONE);
         }
      } catch (Exception e) {}
   }

   /**
    * 切換編輯模式
    */
   private void toggleEditMode() {
      View toolbarView = ((MainActivity) getBaseActivity()).getToolbarLayout();
      if (toolbarView != null) {
         TextView textEdit = (TextView)toolbarView.findViewById(R.id.edit);
         ImageView imgDel = (ImageView)((MainActivity) getBaseActivity())
                                    .getToolbarLayout().findViewById(R.id.img_del);
         // The label text is the only edit-mode state: "edit" switches to cancel and shows the
         // delete icon, and any other text switches back.
         if (textEdit.getText().toString().trim().equals(getString(R.string.edit))) {
            textEdit.setText(R.string.cancel);
            imgDel.setVisibility(View.VISIBLE);
         } else {
            textEdit.setText(R.string.edit);
            imgDel.setVisibility(View.GONE);
         }
      }
   }

   /**
    * 重置收藏列表樣式
    */
   private void resetList() {
      // Detaches the adapter and shows the no-data text. The adapter field keeps its old value, so
      // later adapter != null checks still pass.
      listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
      listView.setAdapter(null);

      TextView txtNoData = (TextView)rootView.findViewById(R.id.layout_no_data);
      txtNoData.setVisibility(View.VISIBLE);
   }

   /**
    * 建立收藏頁物件
    */
   public static CollectFragment newInstance(final int fragIdx, final CollectFragFrom callFrom)
   {
      // Both values are handed to presenter.restoreState through getArguments() in onCreateView.
      Bundle args = new Bundle();
      args.putInt("current_page_num", fragIdx);
      args.putSerializable("call_from", callFrom);
      CollectFragment fragment = new CollectFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle bundle) {
      super.onCreateView(inflater, container, bundle);
      // rootView must exist before any helper looks up views, and presenter must exist before
      // initData issues a load.
      rootView = inflater.inflate(R.layout.frag_collect, container, false);

      // 建立Presenter
      presenter = new CollectPresenter(getBaseActivity(), this);
      presenter.restoreState(getArguments());

      selectedIds = new ArrayList<>();

      initToolbar();

      /* 初始化收藏頁UI */
      TextView collectDate = (TextView) rootView.findViewById(R.id.collect_date);
      TextView notBuy      = (TextView) rootView.findViewById(R.id.not_buy);
      collectDate.setOnClickListener(this);
      notBuy.setOnClickListener(this);
      // 預設選取日期
      selectCategory(R.id.collect_date);

      // 更新登入按鈕(備份/還原)
      updateLoginButtons(isLoggedIn());

      /* 初始化ListView */
      listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

      listView.setOnRefreshListener(this);
      // Scroll friction is multiplied by 5 when total memory in MB is below Init.requestCodeLogin,
      // otherwise by 4, so flings stop sooner than the platform default.
      if (PageUtil.getTotalMemoryMb(getBaseActivity()) < Init.requestCodeLogin) {
         listView.getRefreshableView().setFriction(ViewConfiguration.getScrollFriction() * 5);
      } else {
         listView.getRefreshableView().setFriction(ViewConfiguration.getScrollFriction() * 4);
      }

      // Passes the incoming bundle with isOnCreate true, so a fresh online start loads only when
      // the user is logged in.
      initData(bundle, false, true);

      String bundleStr = "" + (bundle == null);

      tab = getCurrentTab();

      return rootView;
   }

   /**
    * 連點監聽
    * 處理連點Header Layout 左側Icon
    */
   public void onLeftIconClick() {

      // 模擬主功能鍵
      handleMainAction();

      if (rootView != null) {
         PageUtil.hideKeyboard(getBaseActivity(), rootView);
      }
      // When opened as a tab, goes to HomeTab; otherwise asks the host to remove one fragment. The
      // listener is notified in both cases.
      if (presenter.getCallFrom() == CollectFragFrom.Tab) {
         clickTab(TAB.HomeTab);
      } else {
         getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
      }

      if (collectListener != null) {
         collectListener.onCollectLeftIconClick();
      }
   }

   /**
    * Every click wired in this fragment, from the toolbar, categories and buttons, is handled by
    * the presenter.
    */
   @Override
   public void onClick(View view) { presenter.onViewClick(view); }

   /**
    * 下拉Loading
    */
   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
   {
      // Clears the remembered clicked row and resets offset to 0, so the result replaces the list
      // through showList.
      presenter.resetListClickState("CollectList");

      // 從第一頁開始Render
      presenter.loadCollectDate2(isDateSelected(), false, offset = 0, 1000, null);
   }

   // 滾動時延遲時間
   public int scrollDelay = 0;

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState)
   {
      // Idle gives 0 and any other state gives 300 ms, the delay used by the category switches.
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
         scrollDelay = 0;
      } else {
         scrollDelay = 300;
      }
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

   }

   /**
    * 上拉Loading
    */
   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      // Removing first means repeated pulls leave only one pending run of refreshTask.
      handler.removeCallbacks(refreshTask);
      handler.postDelayed(refreshTask, 0);
   }

   /**
    * 到最後一頁
    */
   @Override
   public void onLastItemVisible() {
      // Ignored once detached. Puts the adapter in select mode only when offline, then posts the
      // same single paging run as pull-up.
      if (!isAdded()) return;

      if (adapter != null) {
         adapter.setSelectMode(!AppUtils.isNetworkConnected(getBaseActivity()));
      }
      if (listView != null) {
         handler.removeCallbacks(refreshTask);
         handler.postDelayed(refreshTask, 0);
      }
   }

   /**
    * 勾選/取消勾選項目
    */
   @Override
   public void onLayoutLeftClick(int position, CollectRestoreItem.DataBean data, boolean isSelect) {
      // Adds the article id when it is checked and removes it when unchecked. The contains checks
      // keep each id in the list at most once.
      if (isSelect) {
         Logger.builder("11111 >>").append(data.getArticle_id()).append("<<").toString();
         if (!selectedIds.contains(data.getArticle_id())) {
            Logger.builder("22222 >>").append(data.getArticle_id()).append("<<").toString();
            selectedIds.add(data.getArticle_id());
         }
      } else {
         Logger.builder("333333333 >>").append(data.getArticle_id()).append("<<").toString();
         if (selectedIds.contains(data.getArticle_id())) {
            Logger.builder("44444444 >>").append(data.getArticle_id()).append("<<").toString();
            selectedIds.remove(data.getArticle_id());
         }
      }
      String resultStr = selectedIds + "<<";
   }

   /**
    * 即點擊Layout本身的Click事件
    */
   @Override
   public void onLayoutRightClick(int position, CollectRestoreItem.DataBean data)
   {
      // Stores the position, marks the row as clicked, and labels the page with the first
      // section's title ("" when there are no sections). It then opens the pager on the adapter's
      // own items, with this as both listeners so page changes and the back icon return here.
      String clikedStr = data.getArticle_title() + " " + data.getArticle_id();

      currentPos = position;

      presenter.updateListClickState("CollectList", data.getPub_id(), data.getArticle_id());

      String pageNum = "";

      if (data.getSection().size() > 0) {
         pageNum = data.getSection().get(0).getSection_title();
      } else {
         pageNum = "";
      }

      unhoverTab();
      GenericLinkedList<CollectRestoreItem.DataBean> genericLinkedList = adapter.getItems();
      ArticlePagerFragment fragment = ArticlePagerFragment.newInstance("CollectList", "");
      fragment.setup(getBaseActivity(), rootView, presenter.getPageNum(), pageNum, genericLinkedList, position, this, this);

      changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
   }

   /**
    * 初始化資料
    *
    * @param isRetry true時不重新載入
    */
   private void initData(Bundle bundle, boolean isRetry, boolean isOnCreate)
   {
      // Takes the state under "frag_state" from the bundle only if savedState is not already set.
      if (bundle != null) {
         if (savedState == null)
            savedState = bundle.getBundle("frag_state"); // 讀取狀態
      }

      if (savedState != null) {
         // The request size is the saved count, raised to dataList's size if that is larger, and
         // replaced by 1000 when below 10. Saved 25 with 40 items gives 40; saved 6 gives 1000.
         int preNextOffset = savedState.getInt("lst_list_size");

         boolean isDateSel = savedState.getBoolean(COLLECT_DATE_SEL_KEY);
         Logger.joinValue("preNextOffset: ", preNextOffset);

         if (dataList != null && preNextOffset < dataList.size()) {
            Logger.builder("genericLinkedList.size: ").append(dataList.size()).toString();
            preNextOffset = dataList.size();
         }

         selectCategory(isDateSel?R.id.collect_date:R.id.not_buy);

         if (!isRetry) {
            int requestCode = preNextOffset;
            if (preNextOffset < 10) {
               requestCode = 1000;
            }
            presenter.loadCollectDate2(isDateSelected(), true, offset = 0, requestCode, null);
         }

      } else {
         // Without saved state: online during onCreate, a request is sent only when the user is
         // logged in. Offline, or when not called from onCreate, the request is sent regardless of
         // login.
         needRefresh = true;
         if (!isRetry) {
            String infoStr = "" + isOnCreate;
            if (AppUtils.isNetworkConnected(getBaseActivity()) && isOnCreate) {
               if (isLoggedIn()) {
                  presenter.loadCollectDate2(isDateSelected(), false, offset = 0, 1000, null);
               }
            } else {
               presenter.loadCollectDate2(isDateSelected(), false, offset = 0, 1000, null);
            }
         }
      }
      // Cleared so the restored state is used by only one call.
      savedState = null;

      Logger.builder("onCreateView ").append(getView() == null).append(" ").append(bundle == null).toString();
   }

   /**
    * 選取頁籤
    */
   private void selectCategory(int viewId)
   {
      // Exactly one category is selected when viewId is one of the two ids; any other id leaves
      // both unselected.
      TextView collectDate = (TextView) rootView.findViewById(R.id.collect_date);
      TextView notBuy      = (TextView) rootView.findViewById(R.id.not_buy);

      collectDate.setSelected(viewId == R.id.collect_date);
      notBuy.setSelected(viewId == R.id.not_buy);
   }

   /**
    * 顯示收藏列表
    */
   private synchronized void showList(GenericLinkedList<CollectRestoreItem.DataBean> list)
   {
      // Full replacement: leaves edit mode, shows the no-data text only for an empty list, and
      // rewires the list's listeners and labels on every call.
      resetEditButton();

      TextView txtNoData = (TextView)rootView.findViewById(R.id.layout_no_data);
      txtNoData.setVisibility((list == null || list.size() == 0)? View.VISIBLE : View.GONE);

      listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
      listView.setOnRefreshListener(this);
      listView.setScrollingWhileRefreshingEnabled(true);
      listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
      listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
      listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
      String titleString = getString(R.string.last_update) +
            TimeUtil.formatNowLocalized(getBaseActivity());
      listView.getLoadingLayoutProxy()
            .setLastUpdatedLabel(titleString);

      listView.setOnLastItemVisibleListener(this);
      listView.setOnScrollListener(this);

      // dataList becomes a fresh list holding only this result, and the adapter is built from the
      // distinctCopy of it.
      dataList.clear();
      dataList = null;
      dataList = new GenericLinkedList<>(CollectRestoreItem.DataBean.class);
      dataList.addAll(list);
      list  = null;
      list  = PageUtil.distinctCopy(dataList, CollectRestoreItem.DataBean.class);

      String adapterString = "setAdapter " + list.size();
      adapter = new CollectAdapter<CollectRestoreItem.DataBean>(getBaseActivity(), needRefresh, list, CollectFragment.this);
      listView.setAdapter(adapter);

      // Ends the pull-to-refresh spinner once the new adapter is set.
      listView.onRefreshComplete();
   }

   /**
    * 追加新資料
    */
   private synchronized void appendList(GenericLinkedList<CollectRestoreItem.DataBean> list, ArticlePagerFragment pagerFragment) {
      // Adds the page to dataList, rebuilds the distinctCopy and gives it to the existing adapter.
      // It stops if the adapter is gone. Errors are printed rather than thrown.
      String originSizeStr = "genericLinkedList size: " + dataList.size() + "<<";

      String infoStr = "list size: " + list.size() + "<<";

      adapterRef = new WeakReference<CollectAdapter<CollectRestoreItem.DataBean>>(adapter);

      try {
         dataList.addAll(list);
         String newSizeStr = "genericLinkedList size: " + dataList.size() + "<<";
         list = PageUtil.distinctCopy(dataList, CollectRestoreItem.DataBean.class);

         if (adapterRef == null) return;
         if (adapterRef.get() == null) return;

         adapterRef.get().setItems(list);
         listView.getRefreshableView().requestLayout();
         listView.onRefreshComplete();

         String appendSizeStr = "appendSize: " + adapterRef.get().getItems().size();

         // Only a pager that asked for more pages receives the longer list.
         if (pagerFragment != null) {
            pagerFragment.updateArticleList(adapterRef.get().getItems());
         }

      } catch (Exception e) {
         e.printStackTrace();
         String errStr = "" + e;
      }
   }
   /**
    * Replaces the items like showList, but reuses an existing adapter and only creates one when
    * none exists.
    */
   private synchronized void updateList(GenericLinkedList<CollectRestoreItem.DataBean> list) {

      listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

      dataList.clear();
      dataList = null;
      dataList = new GenericLinkedList<>(CollectRestoreItem.DataBean.class);
      dataList.addAll(list);
      list     = null;
      list     = PageUtil.distinctCopy(dataList, CollectRestoreItem.DataBean.class);

      String adapInfoStr = "addDiffData nextOffset: " + offset;

      if (adapter != null) {
         adapter.setItems(list);
         adapter.notifyDataSetChanged();
      } else {
         adapter = new CollectAdapter<CollectRestoreItem.DataBean>(getBaseActivity(), needRefresh, list, CollectFragment.this);
         listView.setAdapter(adapter);
         listView.onRefreshComplete();
      }
   }

   /**
    * 顯示還原後的資料
    */
   @Override
   public void onLoadMT0502Complete(GenericLinkedList<CollectRestoreItem.DataBean> list, ArticlePagerFragment pagerFragment) {
      // A restored list always replaces the current items, whatever offset is.
      updateList(list);
   }

   /**
    * 載入資料
    */
   @Override
   public void onLoadDataComplete(GenericLinkedList<CollectRestoreItem.DataBean> list, ArticlePagerFragment pagerFragment)
   {
      Logger.builder("list size: ").append(list.size()).toString();

      try {
         // Offset 0 replaces the list and, when online, starts the not-uploaded check that begins
         // the sync chain. Otherwise a non-empty page is appended, and an empty one shows "no
         // more" and runs loadData.
         if (offset == 0) {
            showList(list);
            if (isInternetAvailable()) {
               presenter.chkNotUploaded2();
            }
         } else {
            if (list.size() > 0) {
               appendList(list, pagerFragment);
            } else {
               AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
               loadData();
            }
         }
         String initLog = "nextOffset: " + offset;
      } catch (Exception e) {
         Logger.error(e, "");
      }
   }

   /**
    * 載入失敗
    */
   @Override
   public void onLoadMT0502Failed() {
      // Shows "no more" when rows exist and this was a paging request; otherwise blanks the list.
      // Then runs loadData and scrolls back to currentPos.
      try {
         if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
            AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
         } else {
            resetList();
         }
         loadData();
         // 捲到點擊位置
         scrollToPosition(currentPos);
      } catch (Exception e) {
         Logger.error(e, "");
      }
   }

   /**
    * 載入資料失敗
    */
   @Override
   public void onLoadDataFailed() {
      try {
         // Before any adapter exists, blanks the list and, if logged in, falls back to restoring
         // from the server.
         if (adapter == null) {
            resetList();
            if (isLoggedIn()) {
               presenter.restoreCollect(presenter.getCallFrom());
            }
         } else {
            if (adapter.getItems().size() > 0 && offset > 0) {
               AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else {
               resetList();
            }
         }
         loadData();
      } catch (Exception e) {
         Logger.error(e, "");
      }
   }

   /**
    * 還原收藏
    */
   @Override
   public void onRestoreDataComplete(GenericLinkedList<CollectRestoreItem.DataBean> list
                                       , ArticlePagerFragment pagerFragment)
   {
      Logger.builder("list size: ").append(list.size()).toString();

      try {
         // Branches on offset like onLoadDataComplete but starts no sync check, and then scrolls
         // back to currentPos.
         if (offset == 0) {
            showList(list);
         } else {
            if (list.size() > 0) {
               appendList(list, pagerFragment);
            } else {
               AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
               loadData();
            }
         }
         String initLog = "" + offset;

         scrollToPosition(currentPos);
      } catch (Exception e) {
         Logger.error(e, "");
      }
   }

   @Override
   public void onRestoreDataFailed() {
      try {
         // Same handling as onLoadMT0502Failed.
         if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
            AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
         } else {
            resetList();
         }
         loadData();
         // 捲到點擊位置
         scrollToPosition(currentPos);
      } catch (Exception e) {
         Logger.error(e, "");
      }
   }

   private void loadData()
   {
      // Hands the current list view, adapter and items to a DataLoadTask and starts it. It is the
      // fallback after throttled, empty or failed loads.
      DataLoadTask<GenericLinkedList<CollectRestoreItem.DataBean>, CollectRestoreItem.DataBean> dataLoadTask
            = new DataLoadTask<GenericLinkedList<CollectRestoreItem.DataBean>, CollectRestoreItem.DataBean>(
                  CollectFragment.this, listView, adapter, dataList);

      dataLoadTask.execute();
   }

   @Override
   public void onChkNotUploadedComplete(GenericLinkedList<CollectRestoreItem.DataBean> list) {
      // The items found not yet uploaded are posted, and success continues in
      // onPostCollect2ServerComplete.
      presenter.postCollectToServer(list);
   }

   @Override
   public void onChkNotUploadedFailed() {
      // When the check fails, the upload is skipped and the server copy is restored directly.
      presenter.restoreCollect(presenter.getCallFrom());
   }

   private void scrollToPosition(final int pos) {
      if (listView != null) {
         ((ListView) listView.getRefreshableView()).clearFocus();
         listView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
               listView.getRefreshableView().setSelection(pos);
            }
         });
      }
   }

   /**
    * 更新登入按鈕
    */
   private void updateLoginButtons(boolean isLogin)
   {
      Button btnLogin  = (Button) rootView.findViewById(R.id.btn_login);
      Button btnRegist = (Button) rootView.findViewById(R.id.btn_regist);
      Button btnBackup = (Button) rootView.findViewById(R.id.btn_backup);
      Button btnRestore= (Button) rootView.findViewById(R.id.btn_restore);
      TextView hint1   = (TextView) rootView.findViewById(R.id.hint_1);

      // Listeners are set again on every call. Logged in shows backup, restore and the last sync
      // time; logged out shows login, register and a login prompt.
      btnLogin .setOnClickListener(this);
      btnRegist.setOnClickListener(this);
      btnBackup.setOnClickListener(this);
      btnRestore.setOnClickListener(this);

      if (isLogin) { // 已登入
         btnLogin .setVisibility(View.GONE);
         btnRegist.setVisibility(View.GONE);
         btnBackup.setVisibility(View.VISIBLE);
         btnRestore.setVisibility(View.VISIBLE);
         String syncTime = getString(R.string.collect_sync_time) + "\n" + SysPrefer.getCollectSyncTime(getBaseActivity());
         hint1.setText(syncTime);
      } else { // 未登入
         btnLogin.setVisibility(View.VISIBLE);
         btnRegist.setVisibility(View.VISIBLE);
         btnBackup.setVisibility(View.GONE);
         btnRestore.setVisibility(View.GONE);
         hint1.setText(R.string.collect_login_fst);
      }
   }
}
