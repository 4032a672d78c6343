/*
 * Replaces the picker's whole range and labels at once and selects the first entry.
 */
package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A NumberPicker whose list of shown values can be replaced by a shorter or longer one. */
public class SelectZoneNumberPicker extends NumberPicker {

    public SelectZoneNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the values; min/max are reset first, as a shorter list must not stay under the old max. */
    public void setMyselfDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        // Indices run from 0 to length - 1, one per label. The array must not be empty, since the
        // picker rejects a negative max.
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }
}
