// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView library):
// a plain AlertDialog holding the framework DatePicker and TimePicker.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.start = start;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Any of the year, month or day flags shows the whole framework DatePicker, so one flag
        // cannot hide the other two columns as the library's wheels do.
        final DatePicker datePicker = type[0] || type[1] || type[2] ? new DatePicker(context) : null;
        if (datePicker != null) {
            datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                    start.get(Calendar.DAY_OF_MONTH), null);
            content.addView(datePicker);
        }
        // Hour or minute shows both, and the seconds flag (type[5]) never gets a column here,
        // unlike the library's sixth wheel.
        final TimePicker timePicker = type[3] || type[4] ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = (Calendar) start.clone();
                        if (datePicker != null) {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        // no seconds column is shown unless asked for
                        if (!type[5]) {
                            chosen.set(Calendar.SECOND, 0);
                            chosen.set(Calendar.MILLISECOND, 0);
                        }
                        listener.onTimeSelect(chosen.getTime(), content);
                    }
                })
                .show();
    }
}
