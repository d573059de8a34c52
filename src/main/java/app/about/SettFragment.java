/*
 * Builds a settings screen in which each row shows an icon, a title and the current option read
 * from SysPrefer. Clicking a row moves the stored value to the next choice and updates the row's
 * label in place. onCreateView inflates the layout, makes the presenter, restores the arguments,
 * sets up the toolbar and binds every row, in that order. A change of language also applies a new
 * locale and then either recreates the activity or refreshes this fragment. The back icon removes
 * the fragment and tells any registered SettListener.
 */
package app.about;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.LocaleHelper;
import app.fragment.BaseFragment;
import app.ui.presenter.SettPresenter;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.base.BaseTabActivity;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.Sett;
import com.galdador.oner.enums.SettDisplay;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.SettNewsNoti;
import com.galdador.oner.enums.SettPreferNoti;
import com.galdador.oner.enums.SettShowNextBuy;
import com.galdador.oner.enums.SettShowUnCompleteRead;
import com.galdador.oner.enums.SettTextSize;
import com.galdador.oner.interfaces.SettListener;
import com.galdador.oner.view.SettView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class SettFragment extends BaseFragment implements OnClickListener, SettView, SettListener {
    /**
     * Set in onCreateView before any bind method runs, because every row is looked up under this
     * view; before that point it is null.
     */
    public View rootView;
    /**
     * Created fresh in each onCreateView from the host activity and this view; onClick forwards to
     * it.
     */
    public SettPresenter presenter;

    /**
     * Optional callback set through setListener; onLeftIconClick tells it only when it is
     * non-null.
     */
    public SettListener listener;

    /**
     * Passed to the host's home icon in updateToolbar, so a tap on the toolbar's back icon runs
     * the same steps as onLeftIconClick.
     */
    public OnClickListener leftIconListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onLeftIconClick();
        }
    };

    /**
     * Binds the display row: the label comes from the stored display value through
     * Sett.Display.getDef.
     */
    private void bindDisplay()
    {
        final ViewGroup layoutDisplay = (ViewGroup) rootView.findViewById(R.id.display);
        final ImageView img = (ImageView) layoutDisplay.findViewById(R.id.image);
        final TextView title = (TextView) layoutDisplay.findViewById(R.id.title);
        final TextView option = (TextView) layoutDisplay.findViewById(R.id.option);

        // The preference value, not the row's text, drives each step, so the row and the stored
        // value stay in step even after the screen is rebuilt.
        int currItem = SysPrefer.getDisplay(getBaseActivity());
        String strOption = Sett.Display.getDef(getBaseActivity(), currItem);

        img.setImageResource(R.drawable.icon_display);
        title.setText(R.string.sett_display);
        option.setText(strOption);

        // each click moves on to the next display mode
        layoutDisplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on every click rather than captured at bind time, because earlier
                // clicks have changed the stored value since binding.
                int currentval = SysPrefer.getDisplay(getBaseActivity());

                // Cycle White → LYellow → Gray → Black → White. A stored value whose item is not
                // one of these four cases matches no branch, so neither the label nor the
                // preference changes.
                switch (SettDisplay.getItem(currentval)) {
                    case White:
                        option.setText(SettDisplay.LYellow.getLabel(getBaseActivity()));
                        SysPrefer.setDisplay(getBaseActivity(), SettDisplay.LYellow.getVal());
                        break;
                    case LYellow:
                        option.setText(SettDisplay.Gray.getLabel(getBaseActivity()));
                        SysPrefer.setDisplay(getBaseActivity(), SettDisplay.Gray.getVal());
                        break;
                    case Gray:
                        option.setText(SettDisplay.Black.getLabel(getBaseActivity()));
                        SysPrefer.setDisplay(getBaseActivity(), SettDisplay.Black.getVal());
                        break;
                    case Black:
                        option.setText(SettDisplay.White.getLabel(getBaseActivity()));
                        SysPrefer.setDisplay(getBaseActivity(), SettDisplay.White.getVal());
                        break;
                }
            }
        });
    }

    /**
     * Binds the language row and, when no language has been chosen yet, first picks one from the
     * stored country.
     */
    private void bindLang()
    {
        final ViewGroup layoutDisplay = (ViewGroup) rootView.findViewById(R.id.lang);
        final ImageView img = (ImageView) layoutDisplay.findViewById(R.id.image);
        final TextView title = (TextView) layoutDisplay.findViewById(R.id.title);
        final TextView option = (TextView) layoutDisplay.findViewById(R.id.option);

        int currItem = SysPrefer.getLang(getBaseActivity());
        String strOption = Sett.Lang.getDef(getBaseActivity(), currItem);

        // A stored value whose label equals SettLang.NONE's label means no language is set; in
        // that case one is derived and saved before the row is shown.
        if (strOption.equals(SettLang.NONE.getLabel(getBaseActivity()))) {
            String l = SysPrefer.getCountry(getBaseActivity());

            // The country is lowercased first, so "CN" and "cn" both select CN. Any other country,
            // "tw" included, falls through to ZH.
            switch (l.toLowerCase()) {
                case "cn": // 中
                    SysPrefer.setLang(getBaseActivity(), SettLang.CN.getVal());
                    break;
                case "tw": // 台
                default:
                    SysPrefer.setLang(getBaseActivity(), SettLang.ZH.getVal());
                    break;
            }

            // Reread from preferences so the row shows the value just saved rather than the NONE
            // label.
            strOption = Sett.Lang.getDef(getBaseActivity(), SysPrefer.getLang(getBaseActivity()));
        }

        img.setImageResource(R.drawable.icon_lang);
        title.setText(R.string.sett_lang);
        option.setText(strOption);

        layoutDisplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentval = SysPrefer.getLang(getBaseActivity());

                // ZH switches to CN with locale zh_CN, and CN switches to ZH with zh_TW. Any other
                // stored value goes to CN. The label and the preference are written before the
                // locale is applied and the screen is rebuilt.
                switch (SettLang.getItem(currentval)) {
                    case ZH:  // 台
                        option.setText(SettLang.CN.getLabel(getBaseActivity()));
                        SysPrefer.setLang(getBaseActivity(), SettLang.CN.getVal());
                        LocaleHelper.applyLocale(getBaseActivity(), "zh", "CN");
                        break;
                    case CN:  // 中
                        option.setText(SettLang.ZH.getLabel(getBaseActivity()));
                        SysPrefer.setLang(getBaseActivity(), SettLang.ZH.getVal());
                        LocaleHelper.applyLocale(getBaseActivity(), "zh", "TW");
                        break;
                    default:
                        option.setText(SettLang.CN.getLabel(getBaseActivity()));
                        SysPrefer.setLang(getBaseActivity(), SettLang.CN.getVal());
                        LocaleHelper.applyLocale(getBaseActivity(), "zh", "CN");
                        break;
                }

                // from Android N on the activity is recreated to apply the new locale
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // clearBackStack runs before recreate, so the recreated activity does not
                    // start with the old back stack.
                    clearBackStack();
                    getBaseActivity().recreate();
                }
                else {
                    // On older versions the activity is kept. This fragment is refreshed instead,
                    // the main state is reset, and the tab bar's hover is cleared. This needs the
                    // host to be a BaseTabActivity; any other host makes the cast throw
                    // ClassCastException.
                    refreshFragment(SettFragment.this);

                    resetMainState();
                    ((BaseTabActivity)getBaseActivity()).setTabUnHover();
                }
            }
        });
    }

    /**
     * Binds each row under rootView. Every bind method needs the inflated layout to hold its row
     * id, or findViewById returns null and the row setup fails.
     */
    private void bindAllItems()
    {
        bindDisplay();
        bindTextSize();
        bindLang();
        bindNewsNoti();
        bindPreferNoti();
        bindShowNextBuy();
        bindShowUnCompleteRead();
    }

    /**
     * Binds the news-notification row as a two-state toggle over SettNewsNoti.
     */
    private void bindNewsNoti()
    {
        final ViewGroup layoutNewsNoti = (ViewGroup) rootView.findViewById(R.id.newsNoti);
        final ImageView img = (ImageView) layoutNewsNoti.findViewById(R.id.image);
        final TextView title = (TextView) layoutNewsNoti.findViewById(R.id.title);
        final TextView option = (TextView) layoutNewsNoti.findViewById(R.id.option);

        int currItem = SysPrefer.getNewsNoti(getBaseActivity());
        String strOption = Sett.NewsNoti.getDef(getBaseActivity(), currItem);

        img.setImageResource(R.drawable.icon_push);
        title.setText(R.string.sett_new_noti);
        option.setText(strOption);

        layoutNewsNoti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentval = SysPrefer.getNewsNoti(getBaseActivity());

                String currv = "" + currentval;

                // On becomes Off and Off becomes On. Any other item leaves the row and the
                // preference as they were.
                switch (SettNewsNoti.getItem(currentval)) {
                    case On:
                        option.setText(SettNewsNoti.Off.getLabel(getBaseActivity()));
                        SysPrefer.setNewsNoti(getBaseActivity(), SettNewsNoti.Off.getVal());
                        break;
                    case Off:
                        option.setText(SettNewsNoti.On.getLabel(getBaseActivity()));
                        SysPrefer.setNewsNoti(getBaseActivity(), SettNewsNoti.On.getVal());
                        break;
                }
            }
        });
    }

    /**
     * Binds the prefer-notification row as an On/Off toggle. The row is set GONE first, so it
     * stays bound but is never shown.
     */
    private void bindPreferNoti()
    {
        final ViewGroup layoutPreferNoti = (ViewGroup) rootView.findViewById(R.id.preferNoti);
        layoutPreferNoti.setVisibility(View.GONE);

        final ImageView img = (ImageView) layoutPreferNoti.findViewById(R.id.image);
        final TextView title = (TextView) layoutPreferNoti.findViewById(R.id.title);
        final TextView option = (TextView) layoutPreferNoti.findViewById(R.id.option);

        int currItem = SysPrefer.getPreferNoti(getBaseActivity());
        String strOption = Sett.PreferNoti.getDef(getBaseActivity(), currItem);

        img.setImageResource(R.drawable.ic_menu_gallery);
        title.setText(R.string.sett_prefer_noti);
        option.setText(strOption);

        layoutPreferNoti.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentval = SysPrefer.getPreferNoti(getBaseActivity());

                String currv = "" + currentval;

                // Same two-state flip as the other toggles: On ↔ Off, and any other value is left
                // alone.
                switch (SettPreferNoti.getItem(currentval)) {
                    case On:
                        option.setText(SettPreferNoti.Off.getLabel(getBaseActivity()));
                        SysPrefer.setPreferNoti(getBaseActivity(), SettPreferNoti.Off.getVal());
                        break;
                    case Off:
                        option.setText(SettPreferNoti.On.getLabel(getBaseActivity()));
                        SysPrefer.setPreferNoti(getBaseActivity(), SettPreferNoti.On.getVal());
                        break;
                }
            }
        });
    }

    /**
     * Binds the show-next-buy row as an On/Off toggle backed by SysPrefer.getShowNextBuy and
     * setShowNextBuy.
     */
    private void bindShowNextBuy()
    {
        final ViewGroup layoutShowNextBuy = (ViewGroup) rootView.findViewById(R.id.showNextBuy);
        final ImageView img = (ImageView) layoutShowNextBuy.findViewById(R.id.image);
        final TextView title = (TextView) layoutShowNextBuy.findViewById(R.id.title);
        final TextView option = (TextView) layoutShowNextBuy.findViewById(R.id.option);

        int currItem = SysPrefer.getShowNextBuy(getBaseActivity());
        String strOption = Sett.ShowNextBuy.getDef(getBaseActivity(), currItem);

        img.setImageResource(R.drawable.icon_show_next_alert);
        title.setText(R.string.sett_show_next_buy);
        option.setText(strOption);

        layoutShowNextBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentval = SysPrefer.getShowNextBuy(getBaseActivity());

                String currv = "" + currentval;

                // On is written as Off and Off as On; the row's label is set to the new value's
                // label in the same step.
                switch (SettShowNextBuy.getItem(currentval)) {
                    case On:
                        option.setText(SettShowNextBuy.Off.getLabel(getBaseActivity()));
                        SysPrefer.setShowNextBuy(getBaseActivity(), SettShowNextBuy.Off.getVal());
                        break;
                    case Off:
                        option.setText(SettShowNextBuy.On.getLabel(getBaseActivity()));
                        SysPrefer.setShowNextBuy(getBaseActivity(), SettShowNextBuy.On.getVal());
                        break;
                }
            }
        });
    }

    /**
     * Binds the show-uncomplete-read row as an On/Off toggle backed by its own preference key.
     */
    private void bindShowUnCompleteRead()
    {
        final ViewGroup layoutShowUnCompleteRead = (ViewGroup) rootView.findViewById(R.id.showUnCompleteRead);
        final ImageView img = (ImageView) layoutShowUnCompleteRead.findViewById(R.id.image);
        final TextView title = (TextView) layoutShowUnCompleteRead.findViewById(R.id.title);
        final TextView option = (TextView) layoutShowUnCompleteRead.findViewById(R.id.option);

        int currItem = SysPrefer.getShowUnCompleteRead(getBaseActivity());
        String strOption = Sett.ShowUnCompleteRead.getDef(getBaseActivity(), currItem);

        img.setImageResource(R.drawable.icon_lread);
        title.setText(R.string.sett_show_uncomplete_read);
        option.setText(strOption);

        layoutShowUnCompleteRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentval = SysPrefer.getShowUnCompleteRead(getBaseActivity());

                String currv = "" + currentval;

                // Flips On ↔ Off. An item outside these two cases leaves both the label and the
                // stored value unchanged.
                switch (SettShowUnCompleteRead.getItem(currentval)) {
                    case On:
                        option.setText(SettShowUnCompleteRead.Off.getLabel(getBaseActivity()));
                        SysPrefer.setShowUnCompleteRead(getBaseActivity(), SettShowUnCompleteRead.Off.getVal());
                        break;
                    case Off:
                        option.setText(SettShowUnCompleteRead.On.getLabel(getBaseActivity()));
                        SysPrefer.setShowUnCompleteRead(getBaseActivity(), SettShowUnCompleteRead.On.getVal());
                        break;
                }
            }
        });
    }

    /**
     * Binds the text-size row. It differs from the other rows in sizing its icon and in taking
     * labels without a context.
     */
    private void bindTextSize()
    {
        final ViewGroup layoutTextSize = (ViewGroup) rootView.findViewById(R.id.textSize);
        final ImageView img = (ImageView) layoutTextSize.findViewById(R.id.image);
        final TextView title = (TextView) layoutTextSize.findViewById(R.id.title);
        final TextView option = (TextView) layoutTextSize.findViewById(R.id.option);

        int currItem = SysPrefer.getTextSize(getBaseActivity());
        String strOption = Sett.TextSize.getDef(getBaseActivity(), currItem);

        img.setImageResource(R.drawable.icon_txt);
        title.setText(R.string.sett_textsize);
        option.setText(strOption);

        // Only this row's icon is forced to 22dp square; PageUtil.dpToPx converts this to pixels
        // for the current screen density.
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = PageUtil.dpToPx(getBaseActivity(), 22.0F);
        params.height = PageUtil.dpToPx(getBaseActivity(), 22.0F);
        img.setLayoutParams(params);

        // each click moves on to the next text size
        layoutTextSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentval = SysPrefer.getTextSize(getBaseActivity());

                // Cycle Smallest → Small → Medium → Large → Smallest, so four clicks return to the
                // starting size.
                switch (SettTextSize.getItem(currentval)) {
                    case Smallest:
                        option.setText(SettTextSize.Small.getLabel());
                        SysPrefer.setTextSize(getBaseActivity(), SettTextSize.Small.getVal());
                        break;
                    case Small:
                        option.setText(SettTextSize.Medium.getLabel());
                        SysPrefer.setTextSize(getBaseActivity(), SettTextSize.Medium.getVal());
                        break;
                    case Medium:
                        option.setText(SettTextSize.Large.getLabel());
                        SysPrefer.setTextSize(getBaseActivity(), SettTextSize.Large.getVal());
                        break;
                    case Large:
                        option.setText(SettTextSize.Smallest.getLabel());
                        SysPrefer.setTextSize(getBaseActivity(), SettTextSize.Smallest.getVal());
                        break;
                }
            }
        });
    }

    /**
     * Stores currentPageNum under "current_page_num" in the fragment arguments. onCreateView hands
     * those arguments to the presenter's restoreState.
     */
    public static SettFragment newInstance(int currentPageNum) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", currentPageNum);
        SettFragment f = new SettFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Points the home icon at leftIconListener and inflates this screen's toolbar layouts. The
     * host must be a MainActivity, or the casts throw ClassCastException.
     */
    public void updateToolbar() {
        ((MainActivity)getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);

        View[] views = ((MainActivity)getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_sett,R.layout.layout_head_text);
        // When the host returns null, the title step is skipped; the home icon has still been set.
        if(views!=null){
            // views[1] corresponds to the second layout passed, layout_head_text, which holds
            // toolbar_title.
            TextView title = (TextView) views[1].findViewById(R.id.toolbar_title);

            title.setText(R.string.read_sett);
        }
    }
    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public SettFragment setListener(SettListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 不在這裡 inject presenter ...
    }

    /**
     * Part of the OnClickListener contract; the fragment forwards the click to the presenter. The
     * rows bound here use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        this.presenter.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Presenter and toolbar setup need getBaseActivity, so they run here, where the fragment
        // is already attached.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_sett, container, false);

        // 表單的 presenter
        presenter = new SettPresenter(getBaseActivity(), this);

        // 取得參數
        Bundle intentExtras = getArguments();
        // Arguments may be null if the fragment was not built through newInstance; restoreState
        // receives them as they are.
        presenter.restoreState(intentExtras);

        // The toolbar is set before the rows are bound. Both depend on the host activity, not on
        // each other.
        updateToolbar();

        // bind data
        bindAllItems();

        return rootView;
    }

    @Override
    public void onSettLeftIconClick() {
        updateToolbar();
    }

    /**
     * Runs handleMainAction, hides the keyboard for rootView and asks the fragment listener to
     * remove one fragment. The SettListener is notified only after that request has been made.
     */
    public void onLeftIconClick(){
        handleMainAction();

        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

        // No listener is required; without one the fragment is still removed.
        if (listener != null) {
            listener.onSettLeftIconClick();
        }
    }

    /**
     * Adds nothing to the base class; the rows are bound in onCreateView, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
