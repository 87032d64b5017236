/*
 * Full-screen dialog fragment with one ViewPager tab per skill, each page a SkillFragment. The
 * same HashMap, map, is handed to every page, and whatever entries it holds are written to
 * SharedPreferences under Utils' prefix only when the toolbar save item is tapped. Pressing back
 * while map is non-empty asks for confirmation, while the toolbar navigation button closes without
 * asking. The lifecycle order matters: onCreate sets the style, onCreateView builds the pager
 * adapter, and onViewCreated uses that pager and adapter for tabs and the menu. display is the
 * entry point.
 */
package me.selrefen.stardewguide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.SkillFragment;
import me.selrefen.stardewguide.Utils;

public class SkillDialog extends DialogFragment {

	private static final String TAG = "SkillDialog";

	private Toolbar toolbar;
	/**
	 * Tab titles and page count; the index of each name is the "id" its page receives.
	 */
	private String[] skills = new String[]{"Farming", "Mining", "Foraging", "Fishing", "Combat"};
	private TabLayout tabs;
	private ViewPager pager;
	/**
	 * Pending preference key and value pairs shared with every page; any entry here makes back ask
	 * before closing.
	 */
	private HashMap<String, String> map = new HashMap<>();
	ProfessionPageAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_professions, container, false);
		toolbar = view.findViewById(R.id.toolbar);
		toolbar.setTitle("Skills");
		pager = view.findViewById(R.id.pager2);
		// With this behavior only the visible page reaches the resumed state.
		adapter = new ProfessionPageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		pager.setAdapter(adapter);
		return view;
	}

	/**
	 * Creates the dialog, shows it under TAG and returns it to the caller.
	 */
	public static SkillDialog display(FragmentManager fragmentManager) {
		SkillDialog dialog = new SkillDialog();
		dialog.show(fragmentManager, TAG);
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A Dialog subclass is used so the back key can be intercepted.
		Dialog dialog = new Dialog(getActivity(), getTheme()){
			@Override
			public void onBackPressed() {
				// Ask before discarding unsaved skill changes
				if (map.size() != 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(super.getContext());
					builder.setTitle("Unsaved Changes");
					builder.setMessage("Are you sure you want to exit?");

					builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The first call dismisses this window, and the second dismisses the
							// enclosing fragment.
							dismiss();
							SkillDialog.super.dismiss();
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.show();
				} else {
					// With no pending entries, back closes at once.
					dismiss();
				}

			}
		};

		// The built-in title bar is removed because the toolbar shows the title.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen theme is applied here, before the dialog is created, and onStart also
		// stretches the window.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		toolbar.setTitle("Skills");
		toolbar.inflateMenu(R.menu.dialog_save);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// All entries go into one editor and are applied asynchronously; map itself is not
				// cleared, only the dialog closed.
				SharedPreferences.Editor editor = getContext().getSharedPreferences(Utils.getPreferencePrefix(getContext()), Context.MODE_PRIVATE).edit();

				for (String key : map.keySet()) {
					editor.putString(key, map.get(key));
				}
				editor.apply();

				dismiss();
				return true;
			}
		});

		tabs = view.findViewById(R.id.tab_layout);
		tabs.setupWithViewPager(pager);

		// Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
		// from the adapter's titles.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			tabs.getTabAt(i).setCustomView(adapter.getTabView(i));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Done in onStart because the dialog's window exists by then; both dimensions fill the
			// screen.
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Consumes every options item and performs no action.
		return true;
	}

	class ProfessionPageAdapter extends FragmentStatePagerAdapter {

		public ProfessionPageAdapter(@NonNull FragmentManager fm, int behavior) {
			super(fm, behavior);
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			// Every page gets the same map instance, so edits from all tabs collect in one place.
			SkillFragment fragment = new SkillFragment(map);

			Bundle args = new Bundle();
			// position runs from 0 to 4; for example, 3 opens the Fishing page.
			args.putInt("id", position);
			fragment.setArguments(args);

			return fragment;
		}

		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return skills[position];
		}

		@Override
		public int getCount() {
			return skills.length;
		}

		public View getTabView(int position) {
			// Inflated without a parent, so the tab view gets no layout params from a container.
			View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
			TextView tv = v.findViewById(R.id.custom_text);
			tv.setText(skills[position]);
			return v;
		}
	}
}
