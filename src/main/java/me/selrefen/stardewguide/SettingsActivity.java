/*
 * Lets the user manage farm names. The saved list is read as JSON from the StardewGuide
 * preferences, or starts as a single "Default" entry when nothing is saved. FarmAdapter shows the
 * names, and a typed name is added through the adapter when the keyboard's done action fires. The
 * action bar's up arrow returns to the previous screen.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.selrefen.stardewguide.adapter.FarmAdapter;

public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);


		ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

		ArrayList<String> details;

		SharedPreferences preferences = getSharedPreferences("StardewGuide", Context.MODE_PRIVATE);
		String json = preferences.getString("farm_list", null);
		if(json != null){
			// The TypeToken keeps the generic type, so Gson builds a list of strings.
			details = new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
		}else{
			details = new ArrayList<>();
			details.add(0, "Default");
		}

		RecyclerView recyclerView = findViewById(R.id.farm_list);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		FarmAdapter adapter = new FarmAdapter(details, this);
		recyclerView.setAdapter(adapter);

        EditText editText = findViewById(R.id.farm_add);
        editText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // A name already in details shows a message and is not added, and empty text is
            // ignored. Returning true consumes the done action even when nothing was added, so the
            // default done handling does not run.
            if ( i == EditorInfo.IME_ACTION_DONE) {
                if(details.contains(editText.getText().toString())){
                    Snackbar.make(editText, "You cannot have duplicate farm names.", Snackbar.LENGTH_SHORT).show();
                }
                if (!editText.getText().toString().isEmpty() && !details.contains(editText.getText().toString())) {
                    adapter.addFarm(editText.getText().toString());
					editText.setText("");
					editText.clearFocus();
					// Because true suppresses the default done handling, focus is cleared and the
					// keyboard is hidden explicitly after a name is added.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return true;
            }
            return false;
        });
	}

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled on the action bar above.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
