// Stand-in for com.whiteelephant.monthpicker.MonthPickerDialog: an AlertDialog with month and year NumberPickers.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog extends AlertDialog {

    /** selectedMonth is 0-based (0 = January), selectedYear is the full year. */
    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    private MonthPickerDialog(Builder b) {
        super(b.context);
        monthPicker = new NumberPicker(b.context);
        monthPicker.setMinValue(b.minMonth);
        monthPicker.setMaxValue(b.maxMonth);
        String[] months = new DateFormatSymbols().getShortMonths();
        monthPicker.setDisplayedValues(Arrays.copyOfRange(months, b.minMonth, b.maxMonth + 1));
        monthPicker.setValue(b.activatedMonth);
        monthPicker.setVisibility(b.yearOnly ? View.GONE : View.VISIBLE);

        yearPicker = new NumberPicker(b.context);
        yearPicker.setMinValue(b.minYear);
        yearPicker.setMaxValue(b.maxYear);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(b.activatedYear);
        yearPicker.setVisibility(b.monthOnly ? View.GONE : View.VISIBLE);

        LinearLayout layout = new LinearLayout(b.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);
        setTitle(b.yearOnly ? "Select year" : b.monthOnly ? "Select month" : "Select month and year");

        final OnDateSetListener listener = b.listener;
        setButton(BUTTON_POSITIVE, b.context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                monthPicker.clearFocus();
                yearPicker.clearFocus();
                listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, b.context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int activatedYear;
        private final int activatedMonth;
        private boolean monthOnly;
        private boolean yearOnly;
        private int minMonth = 0;
        private int maxMonth = 11;
        private int minYear;
        private int maxYear;

        /** activatedMonth is 0-based, like the month handed to OnDateSetListener. */
        public Builder(Context context, OnDateSetListener listener, int activatedYear, int activatedMonth) {
            this.context = context;
            this.listener = listener;
            this.activatedYear = activatedYear;
            this.activatedMonth = activatedMonth;
            this.minYear = activatedYear - 10;
            this.maxYear = activatedYear + 10;
        }

        public Builder showMonthOnly() {
            monthOnly = true;
            yearOnly = false;
            return this;
        }

        public Builder showYearOnly() {
            yearOnly = true;
            monthOnly = false;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
