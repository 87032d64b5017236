/*
 * Collects a crop name, a planting amount and a location choice, and passes them to
 * CropPlanner.addCrop when confirmed. The constructor wires every listener and calls show, so
 * creating an instance is enough to display it. The dropdown's choices come from a string array
 * chosen by season in prepareCropSelector. They are rebuilt whenever a location chip is tapped,
 * and a typed crop that the new list lacks is cleared.
 * Picking an entry also stores it in crop and shows its icon in the field.
 */
package me.selrefen.stardewguide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import me.selrefen.stardewguide.CropPlanner;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.adapter.SpinnerAdapter;
import me.selrefen.stardewguide.item.StardewItem;

public class CropDialog extends Dialog {

	/**
	 * Context used for strings, resource arrays and the keyboard service.
	 */
	private Context con;
	/**
	 * Last entry picked from the dropdown, null until a pick; the ok handler reads the typed text
	 * instead of this field.
	 */
	public StardewItem crop = null;
	private AutoCompleteTextView spinner;
	public ChipGroup group;

	public CropDialog(@NonNull Context context, CropPlanner planner, int startingSeason) {
		super(context, R.style.Dialog);
		con = context;
		setContentView(R.layout.dialog_add_crop);

		setTitle(con.getString(R.string.plant_a_crop));

		TextInputLayout amountLayout = findViewById(R.id.dialog_crop_amount);


		TextInputEditText amount = findViewById(R.id.dialog_crop_amount_input);

		group = findViewById(R.id.group);

		Button ok = findViewById(R.id.button_positive);
		Button cancel = findViewById(R.id.button_negative);

		spinner = findViewById(R.id.filled_exposed_dropdown);
		TextInputLayout cropLayout = findViewById(R.id.dialog_crop_dropdown_layout);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount is checked before the crop, so each tap shows at most one error, and
				// the dialog stays open until both are filled.
				if (amount.getText().toString().isEmpty()) {
					amountLayout.setError(con.getString(R.string.error_must_set_amount));
					return;
				}
				if (spinner.getText().toString().isEmpty()) {
					cropLayout.setError(con.getString(R.string.error_must_select_crop));
					return;
				}
				dismiss();

				int intAmount = Integer.parseInt(amount.getText().toString());
				String cropName = spinner.getText().toString();
				// greenhouse is true only when the chip with id greenchip is the checked one,
				// false for the farm chip or no selection.
				boolean greenhouse = group.getCheckedChipId() == R.id.greenchip;
				planner.addCrop(cropName, intAmount, greenhouse);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard so it does not cover the dropdown list.
				hideKeyboard();
			}
		});

		// The initial list matches the planner's current season.
		prepareCropSelector(startingSeason);

		Chip greenChip = findViewById(R.id.greenchip);
		Chip farmChip = findViewById(R.id.farmchip);

		// Greenhouse allows every crop, otherwise only the season's crops
		greenChip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the chip, so unchecked restores the season's list
				// and checked loads every crop (case 4).
				if (!greenChip.isChecked()) {
					prepareCropSelector(startingSeason);
				} else {
					prepareCropSelector(4);
				}
			}
		});
		farmChip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The farm chip always restores the starting season's list.
				prepareCropSelector(startingSeason);
			}
		});


		show();
	}

	/**
	 * Maps 0 to 3 to spring through winter and 4 to all crops, then replaces both the adapter and
	 * the item listener on every call.
	 */
	private void prepareCropSelector(int season) {
		int id;
		switch (season) {
			case 0:
				id = R.array.crops_spring;
				break;
			case 1:
				id = R.array.crops_summer;
				break;
			case 2:
				id = R.array.crops_fall;
				break;
			case 3:
				id = R.array.crops_winter;
				break;
			case 4:
				id = R.array.list_crops;
				break;
			default:
				id = 0;
				break;
		}

		String[] list = con.getResources().getStringArray(id);

		SpinnerAdapter adapter = new SpinnerAdapter(con, list);
		spinner.setAdapter(adapter);
		// A crop that the new list lacks, such as an off-season one, is cleared from the field.
		if (!Arrays.asList(list).contains(spinner.getText().toString())) {
			spinner.setText("", false);
			spinner.setCompoundDrawablesRelative(null, null, null, null);
		}

		spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is in the drop-down, which typing filters, so the tapped crop is read
				// from it rather than from the full array.
				crop = new StardewItem((String) parent.getItemAtPosition(position), con);
				// The chosen crop's icon is placed at the start edge of the field.
				spinner.setCompoundDrawablesRelativeWithIntrinsicBounds(crop.getDrawable(), null, null, null);
			}
		});
	}

	private void hideKeyboard() {
		// Does nothing when no view in the dialog has focus.
		if (getCurrentFocus() != null) {
			InputMethodManager im = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS
			);
		}
	}
}
