package me.selrefen.stardewguide;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A 24-hour time picker; the chosen time goes to the activity, which must implement
 * TimePickerDialog.OnTimeSetListener.
 */
public class TimePickerFragment extends DialogFragment {
    private static final String ARG_HOUR = "hour";
    private static final String ARG_MINUTE = "minute";

    /**
     * Used by the fragment manager when it recreates the dialog, e.g. after a rotation; the time
     * then comes from the saved arguments.
     */
    public TimePickerFragment() {
    }

    public TimePickerFragment(int hour, int minute) {
        Bundle args = new Bundle();
        args.putInt(ARG_HOUR, hour);
        args.putInt(ARG_MINUTE, minute);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(),
                getArguments().getInt(ARG_HOUR), getArguments().getInt(ARG_MINUTE), true);
    }
}
