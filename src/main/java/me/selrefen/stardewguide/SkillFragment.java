/*
 * Shows one skill's six professions as two radio groups: two buttons for level 5 and four for
 * level 10. It restores saved picks from the preferences file named by Utils.getPreferencePrefix.
 * New picks are recorded into the map given to the constructor, and preferences are never written
 * here. The level-10 buttons work in pairs tied to the level-5 pick: the first level-5 profession
 * enables btn3 and btn4, and the second enables btn5 and btn6. The bundle's "id" selects the
 * skill.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import me.selrefen.stardewguide.item.Skill;

public class SkillFragment extends Fragment {

	private RadioButton btn1;
	private RadioButton btn2;
	private RadioButton btn3;
	private RadioButton btn4;
	private RadioButton btn5;
	private RadioButton btn6;
	/**
	 * Shared with the creator, and filled with the keys skill_<id>_level_5, _level_5_id, _level_10
	 * and _level_10_id.
	 */
	private HashMap<String, String> map;

	public SkillFragment(HashMap<String, String> map) {
		this.map = map;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.page_skill, viewGroup, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


		Bundle bundle = getArguments();
		int skillID = bundle.getInt("id", 0);
		Skill skill = new Skill(skillID);

		 btn1 = view.findViewById(R.id.level5_1);
		 btn2 = view.findViewById(R.id.level5_2);
		 btn3 = view.findViewById(R.id.level10_1);
		 btn4 = view.findViewById(R.id.level10_2);
		 btn5 = view.findViewById(R.id.level10_3);
		 btn6 = view.findViewById(R.id.level10_4);

		RadioGroup rg5 = view.findViewById(R.id.profession_group_5);
		RadioGroup rg10 = view.findViewById(R.id.profession_group_10);

		// Indices 0 and 1 are the level-5 professions, and indices 2 to 5 are the level-10 ones,
		// in button order.
		String[] professions = skill.professions;
		btn1.setText(professions[0]);
		btn2.setText(professions[1]);
		btn3.setText(professions[2]);
		btn4.setText(professions[3]);
		btn5.setText(professions[4]);
		btn6.setText(professions[5]);

		SharedPreferences prefs = getContext().getSharedPreferences(Utils.getPreferencePrefix(getContext()), Context.MODE_PRIVATE);

		String s5profession = prefs.getString("skill_" + skillID + "_level_5", "");

		// The saved level-5 pick is stored as profession text and compared with the current text.
		// If none matches, every level-10 button stays disabled until a level-5 profession is
		// picked.
		if (s5profession.equals(professions[0])){
			btn1.setChecked(true);
			selectLevel5Profession(0);
		}
		else if (s5profession.equals(professions[1])){
			btn2.setChecked(true);
			selectLevel5Profession(1);
		} else {
			btn3.setEnabled(false);
			btn4.setEnabled(false);
			btn5.setEnabled(false);
			btn6.setEnabled(false);
		}

		String s10profession_id = prefs.getString("skill_" + skillID + "_level_10_id", "");

		// The saved level-10 pick is a profession index from "2" to "5", so "2" checks btn3. The
		// listeners are attached after this restore, so restoring writes nothing into the map.
		switch (s10profession_id){
			case "2":
				btn3.setChecked(true);
				break;
			case "3":
				btn4.setChecked(true);
				break;
			case "4":
				btn5.setChecked(true);
				break;
			case "5":
				btn6.setChecked(true);
				break;
		}


		rg5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Changing the level-5 profession discards any level-10 choice, since it may
				// belong to the other branch; empty values overwrite the saved one on Save.
				String key = "skill_" + skillID + "_level_5";
				switch (i){
					case R.id.level5_1:
						map.put(key, professions[0]);
						map.put(key + "_id", "0");
						selectLevel5Profession(0);
						break;
					case R.id.level5_2:
						map.put(key, professions[1]);
						map.put(key + "_id", "1");
						selectLevel5Profession(1);
						break;

				}

				map.put("skill_" + skillID + "_level_10", "");
				map.put("skill_" + skillID + "_level_10_id", "");
			}
		});

		rg10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				RadioButton rb = view.findViewById(i);
				// The checked button's position among the group's children plus 2 gives the
				// profession index, so the first child maps to professions[2]. This depends on the
				// four buttons being the group's children in that order.
				int num = radioGroup.indexOfChild(rb);

				map.put("skill_" + skillID + "_level_10", professions[num + 2]);
				map.put("skill_" + skillID + "_level_10_id", num + 2 + "");
			}

		});

	}

	/**
	 * Unchecks and disables the pair belonging to the other branch, so a level-10 choice cannot
	 * contradict the level-5 one.
	 */
	private void selectLevel5Profession(int i) {
		if (i == 0){
			btn5.setChecked(false);
			btn6.setChecked(false);
			btn5.setEnabled(false);
			btn6.setEnabled(false);
			btn3.setEnabled(true);
			btn4.setEnabled(true);
		} else {
			btn3.setChecked(false);
			btn4.setChecked(false);
			btn3.setEnabled(false);
			btn4.setEnabled(false);
			btn5.setEnabled(true);
			btn6.setEnabled(true);
		}
	}
}
