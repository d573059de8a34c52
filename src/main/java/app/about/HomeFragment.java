/*
 * Builds and drives the app's home screen. It inflates one layout and keeps it inside a long-lived
 * wrapper LinearLayout, and HomePresenter loads the data. Through the HomeView callbacks, the
 * fragment fills a topic ViewPager that scrolls itself and horizontal promo, section and hot
 * lists, plus a channel list. Taps on items replace the tab container with list, search or article
 * fragments, and those screens call back here to reselect the home tab. Pull-to-refresh, onResume
 * and restoreState all go through checkLoginState. That method downloads fresh data, logs in as a
 * guest first, or falls back to presenter.loadHomeData2 when offline. The pager position and the
 * last payload are kept in a Bundle so a recreated view can restore them without refetching.
 */
package app.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HomeTopicPagerAdapter;
import app.adapter.HotAdapter;
import app.adapter.PromoAdapter;
import app.adapter.SectionAdapter;
import app.fragment.AppActions;
import app.ui.presenter.HomePresenter;
import app.widget2.SpacingDecoration;

import app.logging.Logger;
import app.debug.DebugLog;
import app.json.JsonUtil;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.api.Api;
import com.galdador.oner.config.Init;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.HomeChannelListFrom;
import com.galdador.oner.enums.from.HomeFragFrom;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.HomeChannelAdptListener;
import com.galdador.oner.interfaces.HomeHotClickListener;
import com.galdador.oner.interfaces.HomeListener;
import com.galdador.oner.interfaces.HomePromoClickListener;
import com.galdador.oner.interfaces.HomePromoListListener;
import com.galdador.oner.interfaces.HomePromoMoreListListener;
import com.galdador.oner.interfaces.HomeSectionClickListener;
import com.galdador.oner.interfaces.HomeSectionListListener;
import com.galdador.oner.interfaces.HomeViewPagerListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.interfaces.SubsSectionListListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.rtn.RtnLoginGuest;
import com.galdador.oner.view.HomeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshElasticScrollView;
import com.handmark.pulltorefresh.library.view.ElasticScrollView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;
import com.util.view.LinearLayoutForListView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for every child screen and adapter it opens, so
 * navigation results come back to this one object.
 */
public class HomeFragment extends AppActions implements View.OnClickListener, HomeView, HomePromoClickListener, HomeHotClickListener,
		ArticleListener, ArticleViewPagerListener, HomePromoListListener, HomePromoMoreListListener,
		HomeSectionClickListener, HomeChannelAdptListener, SubsSectionListListener, HomeSectionListListener, SearchListener,
		PullToRefreshBase.OnRefreshListener2<ElasticScrollView> {
	/**
	 * Bundle key for the topic pager page; createState writes it and restoreState reads it into
	 * topPagerPos.
	 */
	public static final String TOP_VIEWPAGER_POS_KEY = "lst_click_top_viewpager_pos";
	/**
	 * Bundle key for the serialized HomeItem payload, read back in restoreState to rebuild
	 * topicsRef.
	 */
	public static final String HOME_ITEM_KEY = "home_item";
	/**
	 * The inflated frag_home layout; it is never returned directly but always wrapped in
	 * container.
	 */
	public View rootView;
	public HomePresenter presenter;
	/**
	 * Latest downloaded payload, kept so createState can serialize it.
	 */
	public HomeItem homeItem;
	public TAB currentTab;
	/**
	 * Filled by PageUtil.getScreenSize in onCreateView and passed by reference to every adapter,
	 * so they must be populated before any render method runs.
	 */
	public CallByRef<Integer> pagePosRef = new CallByRef<>(0), heightRef = new CallByRef<>(0);
	/**
	 * Page restored from saved state and applied by scrollTopicPager.
	 */
	public int topPagerPos;
	/**
	 * Volatile because renderTopics replaces it on a background thread while the topic tap handler
	 * reads it on the UI thread.
	 */
	public volatile CallByRef<GenericLinkedList<HomeItem.TopicBean>> topicsRef = new CallByRef<>(
			new GenericLinkedList<>(HomeItem.TopicBean.class));
	/**
	 * Non-null while an auto-scroll chain is pending; scheduleAutoScroll uses this to avoid
	 * posting a second chain.
	 */
	public AutoScrollTask autoScrollTask;
	public Handler handler = new Handler();
	/**
	 * Starts at 0, so the first pull-down always passes the refresh throttle.
	 */
	public long lastRefreshTime;
	public HomeListener homeListener;
	public boolean firstLoad = true;

	public HomeFragment() {
	}

	/**
	 * Replaces whatever the container holds with rootView, leaving it as the only child. When the
	 * container is empty, nothing happens, because getContainerView and onCreateView do the first
	 * attach.
	 */
	private void reattachView() {
		if (container.getChildCount() > 0) {
			container.removeAllViews();
			container.addView(rootView);
		}
	}

	/**
	 * Applies the restored page; if the pager has fewer pages, ViewPager clamps the index.
	 */
	private void scrollTopicPager() {
		((ViewPager) rootView.findViewById(R.id.topic12_viewPager)).setCurrentItem(topPagerPos);
	}

	/**
	 * Sizes the top area to 30% of heightRef, so it depends on getScreenSize having run first.
	 */
	private void adjustTopLayoutHeight() {
		FrameLayout layout_top = (FrameLayout) rootView.findViewById(R.id.layout_top);

		ViewGroup.LayoutParams params = layout_top.getLayoutParams();
		// Example: heightRef 1920 gives 576 px.
		params.height = (int) ((heightRef.get()) * 0.300f);
		layout_top.setLayoutParams(params);
	}

	/**
	 * Registers this fragment as the refresh listener and sets the loader labels. The last-updated
	 * text is stamped with the time of setup. Any failure is logged so view creation still
	 * continues.
	 */
	private void setupPullRefresh() {
		try {
			PullToRefreshElasticScrollView ptrLayout = (PullToRefreshElasticScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
			ptrLayout.setOnRefreshListener(this);
			// Lets the user keep scrolling the content while a refresh is in progress.
			ptrLayout.setScrollingWhileRefreshingEnabled(true);
			ptrLayout.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
			ptrLayout.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_now));
			ptrLayout.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
			ptrLayout.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
			ptrLayout.getFooterLayout().b();
		} catch (Exception e) {
			Logger.error(e, "");
		}
	}

	/**
	 * Starts the chain once, after Init.shortTimeoutMs; from then on the task reposts itself.
	 */
	private void scheduleAutoScroll() {
		if (handler != null && autoScrollTask == null) {
			autoScrollTask = new AutoScrollTask(this);
			handler.postDelayed(autoScrollTask, Init.shortTimeoutMs);
		}
	}

	/**
	 * Goes through getContainerView, so calling it also creates the container and attaches
	 * rootView if needed.
	 */
	private void stopPullRefresh() {
		PullToRefreshElasticScrollView ptrLayout = (PullToRefreshElasticScrollView) getContainerView()
				.findViewById(R.id.pull_refresh_scrollview);
		if (ptrLayout != null) {
			ptrLayout.onRefreshComplete();
		}
	}

	/**
	 * Clearing the field is what lets scheduleAutoScroll post again; renderTopics calls this then
	 * scheduleAutoScroll to restart the timer.
	 */
	private void cancelAutoScroll() {
		if (handler != null && autoScrollTask != null) {
			handler.removeCallbacks(autoScrollTask);
			autoScrollTask = null;
		}
	}

	/**
	 * Snapshots the current topic page and payload into a Bundle that restoreState later consumes.
	 * It expects the pager view to exist.
	 */
	@Override
	public Bundle createState() {
		ViewPager topicPager = (ViewPager) getContainerView().findViewById(R.id.topic12_viewPager);
		Logger.debug("viewpager currItem: ").append(topicPager.getCurrentItem()).toString();

		Bundle bundle = new Bundle();
		bundle.putInt(TOP_VIEWPAGER_POS_KEY, topicPager.getCurrentItem());
		bundle.putSerializable(HOME_ITEM_KEY, homeItem);
		return bundle;
	}

	/**
	 * Starts a new download; the argument differs from the other call sites (1 in checkLoginState,
	 * 3 after guest login).
	 */
	@Override
	public void onStep2Complete() {
		presenter.downloadHomeData(2);
	}

	/**
	 * Besides returning the wrapper, it attaches rootView when the wrapper is empty. Every view
	 * lookup through it therefore has this side effect.
	 */
	public View getContainerView() {
		container = createContainer(getBaseActivity());

		if (container.getChildCount() == 0) {
			container.addView(rootView);
		}
		return container;
	}

	/**
	 * Created once per fragment instance and reused across onCreateView and onResume, because
	 * createContainer only builds it when null.
	 */
	public LinearLayout container;

	private LinearLayout createContainer(Activity activity) {
		if (container == null) {
			container = new LinearLayout(activity);
		}
		return container;
	}

	/**
	 * The page number stored here reaches presenter.restoreState through getArguments in
	 * onCreateView.
	 */
	public static HomeFragment newInstance(int currenPageNum) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putInt("current_page_num", currenPageNum);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * views[0] holds the search icon and views[1] the optional head image. The head image opens
	 * the service-rule screen after stopping any refresh.
	 */
	public void setupToolbar() {
		((MainActivity) getBaseActivity()).setupDrawerToggle();
		View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_home, R.layout.layout_head_img);
		if (views != null) {
			ImageView imgSearch = (ImageView) views[0].findViewById(R.id.img_search);
			imgSearch.setOnClickListener(this);

			if (views[1] != null) {
				ImageView imgLeft = (ImageView) views[1].findViewById(R.id.toolbar_img);
				imgLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Debug logging of the registration id runs only outside production.
						if (!Api.useProduction) {
							DebugLog.log(getBaseActivity(), SysPrefer.getRegId(getBaseActivity()), "hello");
						}
						stopPullRefresh();
						handleMainAction();
						changeFragment(getContainerId(), ServRuleFrag.newInstance(getCurrentTab().getIdx(), ServRuleFragFrom.Regist),
								true, ChgFragAnim.NONE);
					}
				});
				imgLeft.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Returning false leaves long presses unconsumed.
						return false;
					}
				});
			}
		}
	}

	/**
	 * Rebuilds the toolbar this fragment owns, then reselects its tab unless a drawer fragment is
	 * in front.
	 */
	@Override
	public void onArticleLeftIconClick(ArticleItem.ArticleBean article) {
		setupToolbar();
		if (!isOneOfDrawer(getForegroundFragment())) {
			selectTab(currentTab, null);
		}
	}

	/**
	 * Opens the channel's section list in the tab container and registers this fragment so its
	 * back icon returns here.
	 */
	@Override
	public void onChannelItemClick(int position, HomeItem.ChannelBean channelBean) {
		stopPullRefresh();
		unhoverTab();
		changeFragment(R.id.tabContainer,
				SubsSectionListFragment2.newInstance(presenter.getPageNum(), HomeChannelListFrom.HomeFrag,
						channelBean.getChannel_id(), channelBean.getChannel_title(), channelBean.getChannel_image())
						.setListener(this),
				true, ChgFragAnim.NONE);
	}

	/**
	 * The search icon, edit-section and both view-more views are wired to this handler; the
	 * presenter decides from the view what to do.
	 */
	@Override
	public void onClick(View v) {
		presenter.onViewClick(v);
	}

	/**
	 * Order matters here. The presenter must exist before restoreState, which may start loading.
	 * The screen size must be known before the top height and adapters use it. The method returns
	 * the wrapper container, not rootView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.frag_home, container, false);

		presenter = new HomePresenter(getBaseActivity(), this);
		presenter.restoreState(getArguments());

		currentTab = getCurrentTab();

		PageUtil.getScreenSize(getBaseActivity(), pagePosRef, heightRef);

		setupToolbar();
		adjustTopLayoutHeight();
		setupPullRefresh();

		// May start a download, restore from the bundle, or schedule a delayed toolbar reset,
		// depending on saved state and the activity's scrolling flag.
		restoreState(savedInstanceState);
		this.container = createContainer(getBaseActivity());
		if (this.container.getChildCount() == 0) {
			this.container.addView(rootView);
		}
		Logger.debug("size").append(this.container.getChildCount()).toString();
		return this.container;
	}

	/**
	 * Stops the auto-scroll chain so no posted task remains on the handler.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelAutoScroll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Stores and snapshots the payload, applies the header theme and shows the server message when
	 * its body is non-empty. It reports the service id to the host, then renders every block 300
	 * ms later. An exception anywhere is logged, and the blocks that follow it are not rendered.
	 */
	@Override
	public void onDwnDataComplete(String serviceId, HomeItem homeItem) {
		try {
			this.homeItem = homeItem;
			// Taken before new topics are rendered, so the saved page is the one shown before this
			// download.
			this.savedState = createState();
			String alertMsg = homeItem.getMsg().getTitle() + " " + homeItem.getMsg().getBody();
			HomeItem.ThemeBean.HeadBean headBean = homeItem.getTheme().getHead();
			((MainActivity) getBaseActivity()).applyHeadTheme(headBean);

			// An empty body skips the dialog; the title alone is never shown.
			if (!homeItem.getMsg().getBody().isEmpty()) {
				AlertUtil.showMessageConfirm(getBaseActivity(), homeItem.getMsg().getTitle(), homeItem.getMsg().getBody(), null);
			}

			selectTab(getCurrentTab(), null);

			getFragListener().onFragmentInteract(FragAct.SERVICE_ID_GENED, new CallByRef<String>(serviceId));

			List<HomeItem.TopicBean> topics = homeItem.getTopic();
			final List<HomeItem.PromoBean> promos = homeItem.getPromo();
			final List<HomeItem.SectionBeanX> sections = homeItem.getSection();
			final List<HomeItem.ChannelBean> channels = homeItem.getChannel();
			final List<HomeItem.HotBean> hots = homeItem.getHot();
			homeItem.getSection();

			stopPullRefresh();

			// View.postDelayed runs on the UI thread, so the render methods can touch views there.
			getContainerView().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Does its work on a background thread, so the pager setup it posts back may
					// land after the calls below.
					renderTopics(false, topics);
					renderPromos(false, promos);
					renderSections(false, sections);
					renderHot(false, hots);
					renderChannels(false, channels);

					scrollTopicPager();

					((MainActivity) getBaseActivity()).setScrollingFlag(true);
					resetMainState();
					reattachView();
				}
			}, 300);
		} catch (Exception e) {
			Logger.error(e, "");
		}
	}

	/**
	 * Clearing the flag makes the next onResume with an attached view call checkLoginState to
	 * retry.
	 */
	@Override
	public void onDwnDataFailed() {
		stopPullRefresh();
		((MainActivity) getBaseActivity()).setScrollingFlag(false);
	}

	/**
	 * The same reselect rule is used for each child screen's back icon.
	 */
	@Override
	public void onHomePromoListLeftIconClick() {
		if (!isOneOfDrawer(getForegroundFragment())) {
			selectTab(currentTab, null);
		}
	}

	@Override
	public void onHomePromoMoreListLeftIconClick() {
		if (!isOneOfDrawer(getForegroundFragment())) {
			selectTab(currentTab, null);
		}
	}

	@Override
	public void onHomeSectionListLeftIconClick() {
		if (!isOneOfDrawer(getForegroundFragment())) {
			selectTab(currentTab, null);
		}
	}

	/**
	 * Copies the hot list into a typed list and opens the article pager at the tapped index, with
	 * this fragment as both article listeners.
	 */
	@Override
	public void onHotViewClick(List<HomeItem.HotBean> hotList2, int position) {
		stopPullRefresh();
		unhoverTab();

		GenericLinkedList<HomeItem.HotBean> articleList2 = new GenericLinkedList<HomeItem.HotBean>(HomeItem.HotBean.class);
		articleList2.addAll(hotList2);

		ArticlePagerFragment frag = ArticlePagerFragment.newInstance("HomeHot", "");
		frag.setup(getBaseActivity(), this.rootView, presenter.getPageNum(), "", articleList2, position, this, this);
		changeFragment(R.id.tabContainer, frag, true, ChgFragAnim.NONE);
	}

	/**
	 * When opened as a tab, it goes back to the home tab. Otherwise it asks the host to pop one
	 * fragment. The optional listener is notified in both cases.
	 */
	public void onLeftIconClick() {
		handleMainAction();

		if (this.rootView != null) {
			PageUtil.hideKeyboard(getBaseActivity(), this.rootView);
		}

		if (presenter.getCallFrom() == HomeFragFrom.Tab) {
			stopPullRefresh();
			clickTab(TAB.HomeTab);
		} else {
			getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
		}

		if (homeListener != null) {
			homeListener.onHomeLeftIconClick();
		}
	}

	@Override
	public void onLoadAllDataComplete() {
		stopPullRefresh();
		reattachView();
	}

	/**
	 * Partial reloads render with afterInit true; the failure callbacks below are empty, so the
	 * previous content stays.
	 */
	@Override
	public void onLoadChannelDataComplete(List<HomeItem.ChannelBean> channels) {
		renderChannels(true, channels);
	}

	@Override
	public void onLoadChannelDataFailed() {
	}

	@Override
	public void onLoadHotDataComplete(List<HomeItem.HotBean> hots) {
		renderHot(true, hots);
	}

	@Override
	public void onLoadHotDataFailed() {
	}

	@Override
	public void onLoadPromoDataComplete(List<HomeItem.PromoBean> promos) {
		renderPromos(true, promos);
	}

	@Override
	public void onLoadPromoDataFailed() {
	}

	@Override
	public void onLoadSectionDataComplete(List<HomeItem.SectionBeanX> sections) {
		renderSections(true, sections);
	}

	@Override
	public void onLoadSectionDataFailed() {
	}

	/**
	 * Topic rendering errors are logged so a bad payload does not crash the callback.
	 */
	@Override
	public void onLoadTopicDataComplete(List<HomeItem.TopicBean> topics) {
		try {
			renderTopics(true, topics);
			scrollTopicPager();
		} catch (Exception e) {
			Logger.error(e, "");
		}
	}

	@Override
	public void onLoadTopicDataFailed() {
	}

	/**
	 * Confirming the dialog runs the device-limit logout.
	 */
	@Override
	public void onLoginAuthErr(String serviceId, String errMsg) {
		stopPullRefresh();
		((MainActivity) getBaseActivity()).setScrollingFlag(false);

		AlertUtil.showMessageConfirm(getBaseActivity(), "", errMsg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doExceedDeviceLogout(rootView);
			}
		});
	}

	@Override
	public void onLoginGuestComplete(RtnLoginGuest rtnLoginGuest) {
		// Once the guest session exists, the home download can proceed.
		presenter.downloadHomeData(3);
	}

	@Override
	public void onLoginGuestFailed(String title) {
		AlertUtil.showToastText(getContext(), title);
		stopPullRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPromoViewClick(HomeItem.PromoBean promo) {
		stopPullRefresh();
		unhoverTab();
		changeFragment(R.id.tabContainer, HomePromoListFragment
				.newInstance(presenter.getPageNum(), HomePromoListFrom.HomeFrag, promo.getPromo_id(), promo.getPromo_title())
				.setPromoListListener(this), true, ChgFragAnim.NONE);
	}

	/**
	 * Offline pulls end at once. Otherwise a refresh runs only if more than Init.longTimeoutMs has
	 * passed since the last accepted one. Rejected pulls do not move lastRefreshTime, so the
	 * window is measured from the last real refresh.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ElasticScrollView> refreshView) {
		if (!isInternetAvailable()) {
			stopPullRefresh();
			return;
		}

		long deltaTime = System.currentTimeMillis() - lastRefreshTime;
		if (deltaTime > Init.longTimeoutMs) {
			lastRefreshTime = System.currentTimeMillis();
			checkLoginState(4);
		} else {
			stopPullRefresh();
		}
	}

	/**
	 * There is nothing to load on pull-up; this only collapses the indicator.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ElasticScrollView> refreshView) {
		stopPullRefresh();
	}

	/**
	 * After the first creation the container already holds rootView. In that case it retries
	 * loading only when the last download did not set the scrolling flag.
	 */
	@Override
	public void onResume() {
		super.onResume();

		this.container = createContainer(getBaseActivity());

		if (this.container.getChildCount() == 0) {
			this.container.addView(rootView);
		} else {
			if (!((MainActivity) getBaseActivity()).isScrollingFlag()) {
				checkLoginState(3);
			}
		}
	}

	@Override
	public void onSearchClick() {
		stopPullRefresh();
		handleMainAction();
		unhoverTab();
		changeFragment(R.id.tabContainer, SearchFragment.newInstance(presenter.getPageNum(), SearchFragFrom.HomeFrag).setSearchListener(this),
				true, ChgFragAnim.NONE);
	}

	@Override
	public void onSearchLeftIconClick() {
		if (!isOneOfDrawer(getForegroundFragment())) {
			selectTab(currentTab, null);
		}
	}

	/**
	 * position must be a valid index into section, or get throws.
	 */
	@Override
	public void onSectionViewClick(List<HomeItem.SectionBeanX> section, int position) {
		stopPullRefresh();
		HomeItem.SectionBeanX sectionBean = section.get(position);

		unhoverTab();
		changeFragment(R.id.tabContainer, HomeSectionListFragment.newInstance(presenter.getPageNum(), HomeSectionListFrom.HomeFrag,
				sectionBean.getSection_id(), sectionBean.getSection_title()).setListener(this), true, ChgFragAnim.NONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		stopPullRefresh();
	}

	@Override
	public void onSubsSectionListLeftIconClick() {
		if (!isOneOfDrawer(getForegroundFragment())) {
			selectTab(currentTab, null);
		}
	}

	/**
	 * Starts StepActivity with step 2 under request code 2001.
	 */
	@Override
	public void onViewEditSectionClick() {
		Bundle bundle = new Bundle();
		bundle.putInt("step", 2);
		PageUtil.startActivityForResultWithAnim(true, getBaseActivity(), StepActivity.class, 2001, bundle);
	}

	/**
	 * Switches to the hot tab instead of pushing a fragment.
	 */
	@Override
	public void onViewMoreHotClick() {
		stopPullRefresh();
		handleMainAction();

		clickTab(TAB.HotTab);
	}

	@Override
	public void onViewMorePromoClick() {
		stopPullRefresh();
		handleMainAction();
		unhoverTab();

		System.gc();

		changeFragment(R.id.tabContainer, HomePromoMoreListFragment.newInstance(presenter.getPageNum(), HomePromoListFrom.HomeFrag)
				.setListener(this), true, ChgFragAnim.NONE);
	}

	/**
	 * Maps an article-pager move back onto the topic pager. Moving backward uses newPos + 1 and
	 * moving forward uses newPos. For example, 3→2 selects 3 and 2→3 selects 3. The new page is
	 * then saved into savedState.
	 */
	@Override
	public void onViewPagerSelected(int oldPos, int newPos) {
		String msg = oldPos + " " + newPos;

		int usePos = newPos;

		if (newPos < oldPos) {
			usePos++;
		}

		ViewPager topicPager = (ViewPager) getContainerView().findViewById(R.id.topic12_viewPager);
		topicPager.setCurrentItem(usePos);

		savedState = createState();
	}

	@Override
	public void onViewPagerEnd(ArticlePagerFragment frag, int currentPos) {
	}

	/**
	 * Hides the block and its title when the list is empty; a null list throws. Each call builds a
	 * new one-row horizontal layout manager and adapter.
	 */
	private void renderSections(boolean afterInit, List<HomeItem.SectionBeanX> sections) {
		((ViewGroup) rootView.findViewById(R.id.layout_home_section)).setVisibility(sections.size() > 0 ? View.VISIBLE : View.GONE);
		((ViewGroup) rootView.findViewById(R.id.recyc_section_title)).setVisibility(sections.size() > 0 ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.view_edit_section).setOnClickListener(this);

		RecyclerView recycSection = (RecyclerView) rootView.findViewById(R.id.recyc_section);

		StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		SectionAdapter grucrAdapt = new SectionAdapter(getBaseActivity(), afterInit, sections);
		grucrAdapt.setSizeRefs(pagePosRef, heightRef);
		grucrAdapt.setSectionClickListener(this);

		// The decoration is added only once, so gaps do not stack across re-renders. It is 5 dp on
		// phones and 7 dp on tablets, and the second argument is spanCount - 1, which is 0.
		if (recycSection.getItemDecorationCount() == 0) {
			float gap = 5;
			if (isTablet3(getBaseActivity())) {
				gap = 7;
			}

			recycSection.addItemDecoration(new SpacingDecoration(PageUtil.dpToPx(getBaseActivity(), gap),
					gaggeredGridLayoutManager.getSpanCount() - 1));
		}

		recycSection.setHasFixedSize(true);

		recycSection.setLayoutManager(gaggeredGridLayoutManager);
		recycSection.setAdapter(grucrAdapt);
		// Lets the outer pull-to-refresh scroll view handle vertical scrolling.
		recycSection.setNestedScrollingEnabled(false);
	}

	/**
	 * Copies the topics and publishes them on a worker thread, then builds the adapter and
	 * indicators and restarts auto-scroll on the UI thread.
	 */
	private void renderTopics(final boolean afterInit, final List<HomeItem.TopicBean> topics) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.gc();
				// deep copy of the topics through a JSON round trip
				List<HomeItem.TopicBean> newTopics = JsonUtil.fromJsonList(new Gson().toJson(topics), HomeItem.TopicBean.class);

				GenericLinkedList<HomeItem.TopicBean> topicList = new GenericLinkedList<HomeItem.TopicBean>(HomeItem.TopicBean.class);
				topicList.addAll(newTopics);

				topicsRef.set(topicList);

				getBaseActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.topic12_viewPager);
						HomeTopicPagerAdapter mAdapter = new HomeTopicPagerAdapter(getBaseActivity(), afterInit, newTopics, viewPager,
							new HomeViewPagerListener() {
								@Override
								public void onSingleTapConfirmed(HomeTopicPagerAdapter adpt, final HomeItem.TopicBean newItem, int newPos) {
									String msg = newItem.getArticle_title() + " " + newPos + " " + newTopics.size();

									cancelAutoScroll();

									// Tapped pages map to article indices. The last page (or
									// beyond) maps to 0, and any other page p > 0 maps to p - 1.
									// With 5 topics, page 4 gives 0, page 3 gives 2 and page 1
									// gives 0.
									if (newPos >= newTopics.size() - 1) {
										newPos = 0;
									}

									if (newPos > 0) {
										newPos -= 1;
									}

									stopPullRefresh();
									unhoverTab();
									ArticlePagerFragment frag = ArticlePagerFragment.newInstance("HomeTopic", "");
									// Uses the list published into topicsRef, not the adapter's
									// own copy.
									frag.setup(getBaseActivity(), rootView, presenter.getPageNum(), "", topicsRef.get(), newPos, HomeFragment.this, HomeFragment.this);
									changeFragment(R.id.tabContainer, frag, true, ChgFragAnim.NONE);
								}
							});

						mAdapter.bindRefs(pagePosRef, heightRef);

						bindPageChange(rootView, viewPager, newTopics.size());

						// Cancelling first resets the timer, even when the old chain had stopped
						// on its own with the field still set.
						cancelAutoScroll();
						scheduleAutoScroll();
					}
				});
			}
		}).start();
	}

	/** Advances the topic pager by one page and reschedules itself. */
	public static final class AutoScrollTask implements Runnable {
		/**
		 * A weak reference, so pending posts do not keep the fragment alive.
		 */
		public WeakReference<HomeFragment> holder;

		public AutoScrollTask(HomeFragment frag) {
			this.holder = new WeakReference<>(frag);
		}

		/**
		 * Each missing piece ends the chain without reposting. The field then stays set, so only
		 * cancelAutoScroll followed by scheduleAutoScroll starts it again.
		 */
		@Override
		public void run() {
			if (holder.get() == null) {
				return;
			}

			if (holder.get().container == null) {
				return;
			}

			// Goes through getContainerView, which may re-attach rootView as a side effect.
			ViewPager pager = (ViewPager) holder.get().getContainerView().findViewById(R.id.topic12_viewPager);
			if (pager == null) {
				return;
			}

			HomeTopicPagerAdapter adpt = (HomeTopicPagerAdapter) pager.getAdapter();

			if (adpt == null) {
				return;
			}

			// Wraps around: with 5 pages, page 4 goes to 0. A count of 0 makes the modulo throw
			// ArithmeticException.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % adpt.getCount());

			if (holder.get().handler == null) {
				return;
			}

			holder.get().handler.postDelayed(this, Init.mediumTimeoutMs);
		}
	}

	/**
	 * An in-memory savedState wins over the instance bundle. With no state, it sets the scrolling
	 * flag and checks login. With state and the flag set, it restores the topics, auto-scroll and
	 * page without downloading. With state but no flag, it checks login. savedState is always
	 * cleared at the end, so each snapshot is consumed once.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedState == null) {
			savedState = savedInstanceState.getBundle("frag_state");
		}

		if (savedState != null) {
			topPagerPos = savedState.getInt(TOP_VIEWPAGER_POS_KEY);

			if (((MainActivity) getBaseActivity()).isScrollingFlag()) {
				if (!firstLoad) {
					presenter.loadHomeData2();
					firstLoad = true;
				} else {
					// Delayed so the toolbar and tab reset run after the host has finished its own
					// layout work.
					createContainer(getBaseActivity()).postDelayed(new Runnable() {
						@Override
						public void run() {
							setupToolbar();
							((MainActivity) getBaseActivity()).resetTabLayout();
							selectTab(TAB.HomeTab, null);
						}
					}, 300);

					// The payload comes back through Java serialization, so HomeItem and its beans
					// must stay Serializable.
					HomeItem homeItem = (HomeItem) savedState.getSerializable(HOME_ITEM_KEY);
					if (homeItem != null) {
						List<HomeItem.TopicBean> topics = homeItem.getTopic();

						GenericLinkedList<HomeItem.TopicBean> topicList = new GenericLinkedList<HomeItem.TopicBean>(HomeItem.TopicBean.class);
						topicList.addAll(topics);

						topicsRef.set(topicList);

						scheduleAutoScroll();

						try {
							ViewPager mViewPager = (ViewPager) getContainerView().findViewById(R.id.topic12_viewPager);
							HomeTopicPagerAdapter mAdapter = (HomeTopicPagerAdapter) mViewPager.getAdapter();

							// The adapter may not exist yet on this path; the resulting exception
							// is logged and the page is not restored.
							mAdapter.scrollToPage(topPagerPos);
						} catch (Exception e) {
							Logger.error(e, "");
						}
					}
				}
			} else {
				checkLoginState(1);
			}
		} else {
			((MainActivity) getBaseActivity()).setScrollingFlag(true);
			checkLoginState(2);
		}
		savedState = null;
	}

	/**
	 * Online and logged in, it downloads directly. Online without a login, it logs in as a guest,
	 * and onLoginGuestComplete downloads next. Offline, it calls loadHomeData2.
	 */
	private void checkLoginState(int code) {
		String output = code + "";

		if (isInternetAvailable()) {
			if (isLoggedIn()) {
				presenter.downloadHomeData(1);
			} else {
				presenter.loginAsGuest(AuthType.Native);
			}
		} else {
			presenter.loadHomeData2();
		}
	}

	/**
	 * Same list pattern as renderSections, plus a title. Guests, or users with an empty name, get
	 * the default title; everyone else gets the formatted title with their name.
	 */
	private void renderPromos(boolean afterInit, List<HomeItem.PromoBean> promos) {
		((ViewGroup) rootView.findViewById(R.id.layout_home_promo)).setVisibility(promos.size() > 0 ? View.VISIBLE : View.GONE);
		((ViewGroup) rootView.findViewById(R.id.recyc_promo_title)).setVisibility(promos.size() > 0 ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.view_more_promo).setOnClickListener(this);

		TextView promoTitle = (TextView) rootView.findViewById(R.id.home_promo_title);
		RecyclerView recycPromo = (RecyclerView) rootView.findViewById(R.id.recyc_promo);

		String emptyDef = getString(R.string.home_promo_title_empty);
		String uName = SysPrefer.getUserName(getBaseActivity());
		// A guest is detected by the account containing Init.guestEmailSuffix.
		String promoTitleStr = uName.isEmpty() || SysPrefer.getAccount(getBaseActivity()).contains(Init.guestEmailSuffix) ? emptyDef
				: String.format(getString(R.string.home_promo_title), uName);
		promoTitle.setText(promoTitleStr);

		StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		PromoAdapter grucrAdapt = new PromoAdapter(getBaseActivity(), afterInit, promos);
		grucrAdapt.setSizeRefs(pagePosRef, heightRef);
		grucrAdapt.setPromoClickListener(this);

		if (recycPromo.getItemDecorationCount() == 0) {
			float gap = 5;
			if (isTablet3(getBaseActivity())) {
				gap = 7;
			}

			recycPromo.addItemDecoration(new SpacingDecoration(PageUtil.dpToPx(getBaseActivity(), gap),
					gaggeredGridLayoutManager.getSpanCount() - 1));
		}

		recycPromo.setHasFixedSize(true);

		recycPromo.setLayoutManager(gaggeredGridLayoutManager);
		recycPromo.setAdapter(grucrAdapt);
		recycPromo.setNestedScrollingEnabled(false);
	}

	/**
	 * Same pattern as renderSections, for the hot list.
	 */
	private void renderHot(boolean afterInit, List<HomeItem.HotBean> hots) {
		((ViewGroup) rootView.findViewById(R.id.layout_home_hot)).setVisibility(hots.size() > 0 ? View.VISIBLE : View.GONE);
		((ViewGroup) rootView.findViewById(R.id.recyc_hot_title)).setVisibility(hots.size() > 0 ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.view_more_hot).setOnClickListener(this);

		RecyclerView recycHot = (RecyclerView) rootView.findViewById(R.id.recyc_hot);

		StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		HotAdapter grucrAdapt = new HotAdapter(getBaseActivity(), afterInit, hots);
		grucrAdapt.setSizeRefs(pagePosRef, heightRef);
		grucrAdapt.setHotClickListener(this);

		if (recycHot.getItemDecorationCount() == 0) {
			float gap = 5;
			if (isTablet3(getBaseActivity())) {
				gap = 7;
			}

			recycHot.addItemDecoration(new SpacingDecoration(PageUtil.dpToPx(getBaseActivity(), gap),
					gaggeredGridLayoutManager.getSpanCount() - 1));
		}

		recycHot.setHasFixedSize(true);

		recycHot.setLayoutManager(gaggeredGridLayoutManager);
		recycHot.setAdapter(grucrAdapt);
		recycHot.setNestedScrollingEnabled(false);
	}

	/**
	 * Uses a non-recycling list and turns off its own item clicks. Taps reach onChannelItemClick
	 * through the listener handed to the adapter.
	 */
	private void renderChannels(boolean afterInit, List<HomeItem.ChannelBean> channels) {
		LinearLayoutForListView recycChannel = (LinearLayoutForListView) rootView.findViewById(R.id.listView_home_channel);
		recycChannel.setVisibility(channels.size() > 0 ? View.VISIBLE : View.GONE);

		HomeChannelAdpt adpt = new HomeChannelAdpt(getBaseActivity(), afterInit, channels, this);
		adpt.setContainerSize(pagePosRef, heightRef);

		recycChannel.setFocusable(false);
		recycChannel.setUseOnItemClick(false);

		recycChannel.setAdapter(adpt);
	}

	/** bind viewPager and PageIndicator */
	private void bindPageChange(View container, ViewPager mPager, int pageNum) {
		// Creates one indicator image per page inside container, marks index 1 at first, then
		// follows each selected page. Every call adds another page listener to the pager.
		final List<ImageView> imgNavList = PageUtil.createPageIndicators(this.getBaseActivity(), container, pageNum);

		PageUtil.updatePageIndicators(this.getBaseActivity(), mPager, imgNavList, 1);

		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				PageUtil.updatePageIndicators(HomeFragment.this.getBaseActivity(), mPager, imgNavList, position);
			}
		});
	}

	/**
	 * Returns this for chaining; the listener is only called from onLeftIconClick.
	 */
	public HomeFragment setHomeListener(HomeListener homeListener) {
		this.homeListener = homeListener;
		return this;
	}

}
