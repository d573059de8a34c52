/*
 * First onboarding step: it collects gender and birth year, stores them through SysPrefer, then
 * replaces itself with SectionsFragment. Taps on the three gender labels, the birth field, skip
 * and next all go through onClick. Gender is kept in the gender field. The birth year lives only
 * as the text of choose_birth, which the picker listener writes and saveStep reads back. Next
 * requires both values, while skip stores whatever is present. onResume swaps in ErrorFragment
 * when there is no connection.
 */
package app.about;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.Gender;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.from.StepFragFrom;
import com.util.sys.SysPrefer;

import app.common.AppUtils;
import app.fragment.BaseFragment;
import app.widget2.MonthYearPickerFragment;

/**
 * 年齡＆性別
 */
public class GenderBirthFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    /**
     * Stays NONE until a gender label is tapped, and saveStep refuses to advance on next while it
     * is NONE.
     */
    public Gender gender = Gender.NONE;

    /**
     * Only the year reaches choose_birth, so month and day are dropped. Picking any day in 1990
     * leaves the field showing "1990", which is what saveStep later reads.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = year + " " + month + " " + day;

            TextView choose_birth = rootView.findViewById(R.id.choose_birth);
            choose_birth.setText(String.valueOf(year));
        }
    };

    /**
     * Selects only the label whose id equals the clicked id and clears the other two; an id
     * matching none of them clears all three.
     */
    private void updateGenderSelection(int id) {
        TextView male = rootView.findViewById(R.id.male);
        TextView female = rootView.findViewById(R.id.female);
        TextView other = rootView.findViewById(R.id.other);

        male.setSelected(id == male.getId());
        female.setSelected(id == female.getId());
        other.setSelected(id == other.getId());
    }

    public static GenderBirthFragment newInstance() {
        Bundle b = new Bundle();
        GenderBirthFragment fragment = new GenderBirthFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.male:
                this.gender = Gender.MALE;
                updateGenderSelection(view.getId());
                break;
            case R.id.female:
                this.gender = Gender.FEMALE;
                updateGenderSelection(view.getId());
                break;
            case R.id.other:
                this.gender = Gender.OTHER;
                updateGenderSelection(view.getId());
                break;
            case R.id.choose_birth:
                // A new picker is created on each tap, and its listener writes the chosen year
                // back into choose_birth.
                MonthYearPickerFragment fragment = new MonthYearPickerFragment();
                fragment.setDateSetListener(dateSetListener);
                fragment.show(getFragmentManager(), "MonthYearPickerDialog");
                break;
            // Skip saves without the checks that next runs first.
            case R.id.skip:
                saveStep(false);
                break;
            case R.id.next:
                saveStep(true);
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_setp1, container, false);

        ((StepActivity) getBaseActivity()).setHeadVisible(false);

        TextView male = rootView.findViewById(R.id.male);
        TextView female = rootView.findViewById(R.id.female);
        TextView other = rootView.findViewById(R.id.other);
        TextView choose_birth = rootView.findViewById(R.id.choose_birth);
        TextView skip = rootView.findViewById(R.id.skip);
        TextView next = rootView.findViewById(R.id.next);

        male.setOnClickListener(this);
        female.setOnClickListener(this);
        other.setOnClickListener(this);
        choose_birth.setOnClickListener(this);
        skip.setOnClickListener(this);
        next.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When offline, this step is replaced by ErrorFragment carrying RemFrag.StepFrag_1 and the
        // current arguments.
        if (!isInternetAvailable()) {
            changeFragment(R.id.frameLayout, ErrorFragment.newInstance(RemFrag.StepFrag_1, StepFragFrom.StepActivity, getArguments())
                    , true, ChgFragAnim.NONE);
            return;
        }
    }

    /**
     * Rebuilds the fragment from an existing bundle, whereas newInstance always gives it an empty
     * one.
     */
    public static GenderBirthFragment createWithArgs(Bundle args) {
        GenderBirthFragment fragment = new GenderBirthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void saveStep(boolean gotoNext) {

        TextView choose_birth = rootView.findViewById(R.id.choose_birth);
        // Text that is not numeric becomes an empty string, so skip stores "" rather than the
        // field's raw label text.
        String birth_year = choose_birth.getText().toString().trim();
        if (!AppUtils.isNumeric(birth_year)) {
            birth_year = "";
        }
        // On next, the first failing check shows a toast and returns, so nothing is stored and the
        // step does not advance.
        if (gotoNext) {
            if (this.gender == Gender.NONE) {
                Toast.makeText(getBaseActivity(), R.string.choose_gender, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AppUtils.isNumeric(birth_year)) {
                Toast.makeText(getBaseActivity(), R.string.choose_birth_year, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // On skip this runs even while gender is still NONE, so that value's getVal result is
        // stored as it is.
        SysPrefer.setGender(getBaseActivity(), this.gender.getVal());
        SysPrefer.setBirthYear(getBaseActivity(), birth_year);

        // SectionsFragment is told it came from StepActivity, which makes it show skip and next
        // and continue to the login step.
        changeFragment(R.id.frameLayout, SectionsFragment.newInstance(StepFragFrom.StepActivity)
                , true, ChgFragAnim.NONE);
    }

}
