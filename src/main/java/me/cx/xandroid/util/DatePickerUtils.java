package me.cx.xandroid.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框
 */
public class DatePickerUtils {

    /**
     * Opens a date picker set to the calendar's date, using the given dialog theme. The chosen
     * date is written into editText as yyyy-MM-dd and kept in the calendar.
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final EditText editText,
                                            final Calendar calendar) {
        new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
