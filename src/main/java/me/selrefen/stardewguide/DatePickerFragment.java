/*
 * A dialog fragment that declares no members of its own.
 */
package me.selrefen.stardewguide;

import androidx.fragment.app.DialogFragment;

public class DatePickerFragment extends DialogFragment {
}
