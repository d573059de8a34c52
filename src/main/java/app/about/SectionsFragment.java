/*
 * Lets the user pick preferred content sections, either as the second onboarding step or when
 * opened from another activity, and turns the picks into a comma-separated id order. fromType,
 * read from the arguments, decides which buttons work, the offline fallback and what submit does.
 * onResume downloads sections through the base activity, or when offline reuses a cached JSON copy
 * or shows ErrorFragment. onDwnDataComplete fills sectionSelections with every section unselected,
 * and renderSections builds rows of labels, each given its map entry. submit sorts the selected
 * entries first, saves the ids and moves to LoginStepFragment or closes the activity.
 */
package app.about;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.from.StepFragFrom;
import com.galdador.oner.model.rtn.RtnStep2;
import com.galdador.oner.view.Step2View;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.fragment.AppActions;
import app.fragment.BaseFragment;
import app.widget.EntrySelectListener;

/**
 * 個人化偏好
 */
public class SectionsFragment extends BaseFragment implements View.OnClickListener, Step2View {

    public View rootView;
    /**
     * Argument key under which newInstance stores the StepFragFrom origin.
     */
    public static final String COME_FROM_KEY = "come_from";
    /**
     * Stays null when the arguments are missing or hold no origin. The switches in submit and
     * onLeftIconClick need it to be non-null.
     */
    public StepFragFrom fromType;


    /**
     * Passed on to LoginStepFragment. It is filled from the download, with a string resource used
     * when the server text is empty.
     */
    public String activityTitle = "";
    public String activityDesc = "";
    /**
     * A LinkedHashMap keeps the server's section order for rendering, and the stable sort keeps
     * that order among equal selections. Values start false, and each entry is handed to its
     * label's EntrySelectListener.
     */
    public Map<RtnStep2.SectionBean, Boolean> sectionSelections = new LinkedHashMap<>();

    public static View getRootView(SectionsFragment f) {
        return f.rootView;
    }

    /**
     * The origin is stored as a Serializable and read back in onCreateView.
     */
    public static SectionsFragment newInstance(StepFragFrom fromType) {
        Bundle args = new Bundle();
        args.putSerializable(COME_FROM_KEY, fromType);
        SectionsFragment fragment = new SectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SectionsFragment createWithArgs(Bundle args) {
        SectionsFragment fragment = new SectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Skip submits with bSkip true, which bypasses the at-least-one check; next requires a
        // selection.
        int id = view.getId();
        switch (id) {
            case R.id.skip:
                submit(true);
                break;
            case R.id.next:
                submit(false);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_setp2, container, false);

        if (getArguments() != null) {
            fromType = (StepFragFrom) getArguments().getSerializable(COME_FROM_KEY);
        }

        if (getBaseActivity() instanceof StepActivity) {
            ((StepActivity) getBaseActivity()).setHeadVisible(false);
        }

        TextView skip = rootView.findViewById(R.id.skip);
        TextView next = rootView.findViewById(R.id.next);

        // Both known origins show skip and next, and from BaseActivity next is relabelled as
        // complete. Any other origin leaves both buttons without a listener.
        if (fromType == StepFragFrom.StepActivity) {
            skip.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            skip.setOnClickListener(this);
            next.setOnClickListener(this);
        } else if (fromType == StepFragFrom.BaseActivity) {
            skip.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            next.setText(R.string.complete);
            skip.setOnClickListener(this);
            next.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isInternetAvailable()) {
            // Offline handling depends on the origin: onboarding always goes to the error page,
            // while other origins try the cached copy first.
            if (fromType == StepFragFrom.StepActivity) {
                if (getArguments() != null) {
                    changeFragment(getContainerId(), ErrorFragment.newInstance(RemFrag.StepFrag_2, fromType, getArguments()), true, ChgFragAnim.NONE);
                }
            } else {
                // The cached section list is stored as JSON. Here it is parsed into RtnStep2 and
                // fed to onDwnDataComplete as if freshly downloaded; an empty cache falls back to
                // the error page.
                String orgOrder = SysPrefer.getOrgSectionOrder(getBaseActivity());

                if (orgOrder.isEmpty()) {
                    if (getArguments() != null) {
                        changeFragment(getContainerId(), ErrorFragment.newInstance(RemFrag.StepFrag_2, fromType, getArguments()), true, ChgFragAnim.NONE);
                    }
                } else {
                    RtnStep2 orgData = new Gson().fromJson(orgOrder, RtnStep2.class);
                    onDwnDataComplete(orgData);
                }
            }
            return;
        }

        // Online, the base activity downloads the sections and reports back to onDwnDataComplete
        // or onDwnDataFailed.
        getBaseActivity().dwnSection(getBaseActivity(), this);
    }

    public void onLoginAuthErr(String module, String message) {
        if (!isAdded()) {
            return;
        }

        AlertUtil.showMessageConfirm(getBaseActivity(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(SectionsFragment.getRootView(SectionsFragment.this));
            }
        });
    }


    @Override
    public void onDwnDataComplete(RtnStep2 data) {
        // When no device id is stored yet, the response's uuid_gen_key is saved. This runs even if
        // the fragment is no longer added.
        String device_id = SysPrefer.getDeviceId(getBaseActivity(), "");
        String deviceIdText = "111 " + device_id;
        if (device_id.isEmpty()) {
            String uuidGenKeyText = "222 " + data.getUuid_gen_key();
            SysPrefer.setUuidGenKey(getBaseActivity(), data.getUuid_gen_key());
        }

        // From here on, views and resources are used, and those need the fragment to be attached.
        if (!isAdded()) {
            return;
        }

        /* Activity */
        this.activityTitle = data.getActivity_title();
        this.activityDesc = data.getActivity();
        // Empty server text is replaced by local string resources before the values are passed to
        // the login step.
        if (this.activityTitle.isEmpty()) {
            this.activityTitle = getBaseActivity().getString(R.string.step3_descp);
        }
        if (this.activityDesc.isEmpty()) {
            this.activityDesc = getBaseActivity().getString(R.string.earn_10);
        }

        final List<RtnStep2.SectionBean> sectionBeans = data.getSection();
        // When the section list is missing, the earlier selections and rendered labels are left as
        // they were.
        if (sectionBeans == null) {
            return;
        }

        // A fresh map is built on each download, so earlier picks are dropped and every section
        // starts unselected.
        sectionSelections = new LinkedHashMap<>();
        for (RtnStep2.SectionBean sb : sectionBeans) {
            sectionSelections.put(sb, false);
        }

        renderSections(sectionSelections);
    }

    @Override
    public void onDwnDataFailed() {
        if (!isAdded()) {
            return;
        }

        if (getArguments() != null) {
            changeFragment(getContainerId(), ErrorFragment.newInstance(RemFrag.StepFrag_2, fromType, getArguments()), true, ChgFragAnim.NONE);
        }
    }

    /**
     * In onboarding the left icon acts as skip and moves on to login; every other origin closes
     * without saving.
     */
    public void onLeftIconClick() {
        switch (fromType) {

            case StepActivity:
                submit(true);
                break;
            default:
                closeStep();
        }
    }

    /**
     * Rebuilds the tag area from scratch: three labels per row, each row followed by a 20dp
     * vertical spacer.
     */
    private void renderSections(Map<RtnStep2.SectionBean, Boolean> data) {
        LinearLayout linearLayout = rootView.findViewById(R.id.layout_tag);
        linearLayout.removeAllViews();

        LinearLayout rowLayout = null;

        int index = 0;
        for (Map.Entry<RtnStep2.SectionBean, Boolean> entry : data.entrySet()) {

            RtnStep2.SectionBean key = entry.getKey();
            String tmp = key.getSection_title() + " " + entry.getValue();
            String title = key.getSection_title();
            String section_id = key.getSection_id();

            // Rows start at indexes 0, 3, 6 and so on, so 7 sections give rows of 3, 3 and 1
            // labels.
            if (index == 0 || index % 3 == 0) {
                rowLayout = new LinearLayout(getBaseActivity());
                rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.LEFT);
                rowLayout.removeAllViews();

                linearLayout.addView(rowLayout);

                // Inside this branch index % 3 is always 0. The spacer is added to the parent
                // after the empty row, so it ends up below that row's labels.
                if (index % 3 == 0) {
                    Space space5 = new Space(getBaseActivity());
                    space5.setMinimumHeight(PageUtil.dpToPx(getBaseActivity(), 20));
                    linearLayout.addView(space5);
                }
            }

            // 選項的selected改變時的顏色
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{android.R.attr.state_selected},
                    new int[]{}, // default,
            };

            // These colours pair with the states above by position. ColorStateList uses the first
            // state that matches, so pressed and selected show white text and everything else
            // shows colorText.
            int[] colors = new int[]{
                    PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite),
                    PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite),
                    PageUtil.getColorCompat(getBaseActivity(), R.color.colorText),
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);


            TextView tv = new TextView(getBaseActivity());
            tv.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            tv.setTextColor(colorStateList);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBaseActivity().getResources().getDimensionPixelSize(R.dimen.base_16sp));
            tv.setBackgroundResource(R.drawable.sel_step);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(
                    PageUtil.dpToPx(getBaseActivity(), 10),
                    PageUtil.dpToPx(getBaseActivity(), 10),
                    PageUtil.dpToPx(getBaseActivity(), 10),
                    PageUtil.dpToPx(getBaseActivity(), 10));

            tv.setText(title);
            // The tag holds the section id for this label.
            tv.setTag(section_id);

            // The listener receives the live map entry, so any value it sets through that entry is
            // what hasSelection and buildSelectionIds read later.
            tv.setOnClickListener(new EntrySelectListener(entry));

            rowLayout.addView(tv);

            // A spacer follows only the first two labels of a row. After the first label the count
            // is 1, so a spacer makes it 2. The second label makes 3, plus a spacer makes 4. The
            // third label makes 5, and no spacer is added.
            if (rowLayout.getChildCount() < 4) {
                Space space = new Space(getBaseActivity());
                space.setMinimumWidth(PageUtil.dpToPx(getBaseActivity(), 20));
                rowLayout.addView(space);
            }

            index++;
        }
    }

    /**
     * Returns every section id, selected ones first, unselected ones included. With A false, B
     * true and C false it gives "B,A,C", because the stable sort keeps A before C.
     */
    private String buildSelectionIds() {
        // 將資料根據被選到與否，重新排序
        final List<Map.Entry<RtnStep2.SectionBean, Boolean>> resort = new ArrayList<>(sectionSelections.entrySet());
        sortBySelection(resort);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < resort.size(); i++) {

            Map.Entry<RtnStep2.SectionBean, Boolean> entry = resort.get(i);

            RtnStep2.SectionBean key = entry.getKey();
            String tmp = key.getSection_title() + " " + entry.getValue();

            // ids
            sb.append(key.getSection_id());
            // A comma follows every id except the last; resort copies every entry, so the two
            // sizes match.
            if (i < sectionSelections.size() - 1) {
                sb.append(",");
            }
        }
        String ids = sb.toString();

        return ids;
    }

    /**
     * 至少要選擇一個主題
     */
    public boolean hasSelection() {
        // Returns true at the first selected entry; an empty map returns false.
        for (Map.Entry<RtnStep2.SectionBean, Boolean> entry : sectionSelections.entrySet()) {
            Boolean value = entry.getValue();
            if (value) {
                return true;
            }
        }
        return false;
    }

    public void submit(final boolean bSkip) {
        // The ids are built before the selection check, even when that check then fails.
        final String ids = buildSelectionIds();
        String idsText = ids + " <<";

        if (!bSkip) {
            if (!hasSelection()) {
                AlertUtil.showToastResource(getContext(), R.string.no_select);
                return;
            }
        }

        // From StepActivity the ids are saved on both skip and next before moving to login. From
        // BaseActivity only next saves them and broadcasts actionStep2Complete; skip just closes.
        switch (fromType) {
            case StepActivity: {
                // 儲存偏好
                SysPrefer.setSectionOrder(getBaseActivity(), ids);

                // 移轉到3
                changeFragment(getContainerId(),
                        LoginStepFragment.newInstance(activityTitle, activityDesc), true, ChgFragAnim.NONE);
            }
            break;

            case BaseActivity: {
                if (!bSkip) {
                    // 儲存偏好
                    SysPrefer.setSectionOrder(getBaseActivity(), ids);
                    getBaseActivity().sendBroadcast(new Intent(AppActions.actionStep2Complete));
                }

                closeStep();
            }
            break;

            default: {
                closeStep();
            }
            break;
        }
    }

    /**
     * Acts only with a StepActivity host, which gets RESULT_OK with its own intent, finishes and
     * fades out. With any other host nothing happens.
     */
    private void closeStep() {
        if (getBaseActivity() instanceof StepActivity) {
            getBaseActivity().setResult(Activity.RESULT_OK, getBaseActivity().getIntent());
            getBaseActivity().finish();
            getBaseActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * Sorts true values ahead of false ones. Collections.sort is stable, so entries with equal
     * values keep their order. Values must be Boolean, or the cast throws ClassCastException.
     */
    public static <K, V> void sortBySelection(List<Map.Entry<K, V>> list) {

        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                Boolean o2Val = (Boolean) o2.getValue();
                Boolean o1Val = (Boolean) o1.getValue();

                // The arguments are swapped: Boolean.compare(true, false) is positive, so
                // comparing o2 with o1 puts true entries first.
                return Boolean.compare(o2Val, o1Val);
            }
        });

        for (Map.Entry<K, V> entry : list) {
            String tmp = entry.getKey() + " " + entry.getValue();
        }
    }


}
