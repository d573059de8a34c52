/*
 * Shows an AlertDialog with a month picker (1 to 12, set to the current month) and a year picker
 * (1900 to 3500, set to 1990). Confirm passes the year, the month and day 0 to the listener, with
 * a null view, when a listener is set. Cancel just closes the dialog. The listener is a plain
 * field, so it must be set on this instance, and the system saves none of these fields when it
 * recreates the fragment.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.galdador.oner.R;

import java.util.Calendar;

public class MonthYearPickerFragment extends DialogFragment {
    public Context context;
    public DatePickerDialog.OnDateSetListener listener;

    public void setDateSetListener(DatePickerDialog.OnDateSetListener listen) {
        listener = listen;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The listener is read when the button is pressed, so one set after the dialog was built is
     * still used.
     */
    public static DatePickerDialog.OnDateSetListener listenerOf(MonthYearPickerFragment monthYearPicker) {
        return  monthYearPicker.listener;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public Dialog onCreateDialog(Bundle savedInstanceState){


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final Calendar calendar = Calendar.getInstance();
        final View dialog = inflater.inflate(R.layout.month_year_picker_dialog, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH starts at 0, so adding 1 fits the 1 to 12 range. For example, March gives
        // 2, then 3.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1); //highlight current month

        /* Set the Year Picker Value and Range */
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(3500);
        yearPicker.setValue(1990);



        dialogBuilder.setView(dialog);
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (listenerOf(MonthYearPickerFragment.this) != null )
                    listenerOf(MonthYearPickerFragment.this).onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        return dialogBuilder.create();
    }

    static public final int MAX_YEAR = 2099;
}
