/*
 * Lets the user pick a villager, a date, a time and a few conditions (rain, a friend at six
 * hearts, the Community Center, the bus), then shows that villager's schedule as time-to-location
 * rows in one or two table cards. onCreate restores the last villager, date and switch states from
 * shared preferences. manageVillagerChange shows only the switches that apply to the chosen
 * villager. locate builds a Schedule from the villager's string array, fills the tables, marks the
 * current location on the map and saves the switches and date. onTimeSet and onDateSet only update
 * fields that the next locate call reads.
 */
package me.selrefen.stardewguide;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.Map;

import me.selrefen.stardewguide.adapter.CalendarDayAdapter;
import me.selrefen.stardewguide.dialog.DateDialog;

public class LocatorActivity extends DateActivity
        implements TimePickerDialog.OnTimeSetListener {

    /**
     * Chosen time as an HHMM integer (600 is 6:00, 1430 is 14:30). onTimeSet writes it, and
     * getCurrentLocation compares it with the schedule's time keys.
     */
    private int timeMilitar = 600;
    /**
     * Read by locate and saveSwitches, replaced by onDateSet, and handed to the date dialog when
     * that dialog is first built.
     */
    private StardewDate date;

    // Views
    private EditText timeEdit;
    private EditText dateEdit;
    private Button button;
    private AutoCompleteTextView npcSelector;
    private Switch rainSwitch;
    private TableLayout table;
    private Switch frenSwitch;
    /**
     * Friend name from the villager's "_affected_by_fren" string resource, or null when there is
     * none. It forms the preference key "last_friend_<name>".
     */
    private String affectedFren;
    private Switch communitySwitch;
    private Switch busSwitch;
    private ImageView mapLoc;
    private View cardA;
    private View cardB;
    private NestedScrollView content;

    private DateDialog dateDialog;
    /**
     * Villager the switches were last set up for. It starts empty, so with an empty selector the
     * first manageVillagerChange call returns at once.
     */
    private String previousNPC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_locator);
        setSupportActionBar(findViewById(R.id.toolbar));
        SharedPreferences sharedPreferences =
                getSharedPreferences(Utils.getPreferencePrefix(this), Context.MODE_PRIVATE);
        setTitle(R.string.activity_locator);

        timeEdit    = findViewById(R.id.locator_time_edit);
        dateEdit    = findViewById(R.id.locator_date_edit);
        button      = findViewById(R.id.locator_button);
        npcSelector = findViewById(R.id.locator_npc_selector);
        rainSwitch  = findViewById(R.id.locator_weather_switch);
        table       = findViewById(R.id.locator_output_table);
        frenSwitch  = findViewById(R.id.locator_fren_switch);
        communitySwitch = findViewById(R.id.locator_community_switch);
        busSwitch   = findViewById(R.id.locator_bus_switch);
        mapLoc      = findViewById(R.id.map_location);
        cardA       = findViewById(R.id.locator_schedule_table_card_a);
        cardB       = findViewById(R.id.locator_schedule_table_card_b);
        // Card B stays hidden until locate finds a schedule with a second option.
        cardB.setVisibility(View.GONE);
        content     = findViewById(R.id.content);

        ImageView mapView = findViewById(R.id.map);
        mapView.setImageDrawable(new AliasingDrawableWrapper(getDrawable(R.drawable.map)));

        // The saved date is a comma-separated string split into its parts for StardewDate.
        // saveSwitches writes date.toString() back under the same key.
        date = new StardewDate(sharedPreferences.getString("last_date", "1,Spring,1").split(","));
        dateEdit.setText(date.getLongDateWithOf(this));
        timeEdit.setOnClickListener(view -> {
            // Utils.militarTo24 gives an "hour,minute" string, which is split so the picker opens
            // at the current timeMilitar.
            String time = Utils.militarTo24(timeMilitar);
            String[] hourMinute = time.split(",");
            int hour = Integer.parseInt(hourMinute[0]);
            int minute = Integer.parseInt(hourMinute[1]);
            TimePickerFragment timePicker = new TimePickerFragment(hour, minute);
            timePicker.show(getSupportFragmentManager(), "time picker");

        });

        String[] villagers = getResources().getStringArray(R.array.list_villagers_moving);
        String lastVillager = sharedPreferences.getString("last_villager", null);

        // A villager passed in the intent takes precedence over the last one saved; with neither,
        // the rain switch is hidden until a villager is chosen.
        if (getIntent().getStringExtra("villager") != null) {
            npcSelector.setText(getIntent().getStringExtra("villager"));
            updateVillagerIcon();
        } else if (lastVillager != null) {
            npcSelector.setText(lastVillager);
            updateVillagerIcon();
        }
        else
            rainSwitch.setVisibility(View.GONE);

        npcSelector.setAdapter(new NPCIconAdapter(this, R.layout.spinner_item, villagers));
        // Picking from the list shows the rain switch, rebuilds the other switches, updates the
        // icon and saves the name for the next launch.
        npcSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rainSwitch.setVisibility(View.VISIBLE);
                manageVillagerChange();
                updateVillagerIcon();
                SharedPreferences sharedPreferences =
                        getSharedPreferences(Utils.getPreferencePrefix(LocatorActivity.this),
                                Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putString("last_villager", npcSelector.getText().toString())
                        .apply();
            }
        });

        // Runs once for the restored villager so affectedFren is set before it is used in the
        // preference key on the next line.
        manageVillagerChange();

        frenSwitch.setChecked(sharedPreferences.getBoolean("last_friend_" + affectedFren, false));
        busSwitch.setChecked(sharedPreferences.getBoolean("last_bus", false));
        communitySwitch.setChecked(sharedPreferences.getBoolean("last_community", false));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name without a schedule, typed or empty, gets the message.
                if (getResources().getIdentifier(npcSelector.getText().toString().toLowerCase()
                        + "_schedules", "array", getPackageName()) != 0)
                    locate();
                else
                    Toast.makeText(getBaseContext(),
                            getString(R.string.error_select_villager),
                            Toast.LENGTH_LONG)
                            .show();
            }
        });

        // Only wires the date field. The dialog itself is built on the first tap.
        createDateDialog();

    }

    /**
     * Looks up the "<name>_icon" drawable, decodes it, scales it to 70 by 70 pixels and sets it as
     * the selector's start drawable.
     */
    private void updateVillagerIcon() {
        String villager = npcSelector.getText().toString();
        int drawableID = Utils.getDrawableID(villager.toLowerCase() + "_icon");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableID);
        BitmapDrawable drawable = new BitmapDrawable(
                getResources(),
                Bitmap.createScaledBitmap(bitmap, 70, 70, true));
        npcSelector.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Rebuilds the switch set only when the selector text differs from previousNPC. It also clears
     * the map marker and hides both cards so results for the old villager are not left showing.
     */
    private void manageVillagerChange() {
        if (previousNPC.equals(npcSelector.getText().toString())) {
            return;
        } else {
            mapLoc.setImageResource(android.R.color.transparent);
        }
        previousNPC = npcSelector.getText().toString();
        cardA.setVisibility(View.GONE);
        cardB.setVisibility(View.GONE);

        // Villagers whose schedule depends on a friend reaching 6 hearts
        int resID = getResources().getIdentifier(previousNPC.toLowerCase() +
                "_affected_by_fren", "string", getPackageName());
        if (resID != 0) {
            affectedFren = getResources().getString(resID);
            frenSwitch.setVisibility(View.VISIBLE);
            frenSwitch.setText(getString(R.string.six_hearts_boolean, affectedFren));
            SharedPreferences sharedPreferences =
                    getSharedPreferences(Utils.getPreferencePrefix(this), Context.MODE_PRIVATE);
            boolean frenMoved = sharedPreferences.getBoolean("last_friend_" + affectedFren, false);
            frenSwitch.setChecked(frenMoved);
        } else {
            frenSwitch.setVisibility(View.GONE);
            // Unchecking keeps a hidden switch from changing the schedule passed to Schedule, and
            // no friend means saveSwitches writes no friend state.
            frenSwitch.setChecked(false);
            affectedFren = null;
        }

        // The bus switch is offered only for Pam.
        if (previousNPC.equals("Pam"))
            busSwitch.setVisibility(View.VISIBLE);
        else
            busSwitch.setVisibility(View.GONE);

        // Community Center boolean
        switch (previousNPC) {
            case "Evelyn":
            case "Pam":
            case "Clint":
            case "Caroline":
            case "Robin":
            case "Emily":
            case "Maru":
            case "Sam":
            case "Lewis":
            case "Shane":
            case "Penny":
                communitySwitch.setVisibility(View.VISIBLE);
                break;
            // Villagers not listed lose the Community Center switch. Unchecking it means locate
            // passes false.
            default:
                communitySwitch.setVisibility(View.GONE);
                communitySwitch.setChecked(false);
                break;
        }
    }

    /**
     * Builds the Schedule from the lowercased villager name, the date with its season lowercased,
     * all four switches and the villager's schedule array. It then fills card A with the first
     * option and card B with the second when there is one. Callers must first check that the
     * "_schedules" array exists, as the button handler does.
     */
    private void locate() {
        cardA.setVisibility(View.VISIBLE);
        cardB.setVisibility(View.GONE);
        String npcName = npcSelector.getText().toString().toLowerCase();
        int npcScheduleId = getResources().getIdentifier(npcName + "_schedules", "array", getPackageName());

        String[] scheduleArray = getResources().getStringArray(npcScheduleId);

        Schedule schedule = new Schedule(
                npcName,
                date.year,
                date.season.toLowerCase(),
                date.day,
                rainSwitch.isChecked(),
                communitySwitch.isChecked(),
                busSwitch.isChecked(),
                frenSwitch.isChecked(),
                Arrays.asList(scheduleArray),
                this
        );
        // Clears the previous rows so repeated presses do not append to the old table.
        table.removeAllViewsInLayout();
        Map<Integer, String> rainA = schedule.cleanLocs(this);
        fillTable(table, rainA);

        // The second card is filled only when the schedule has a second option; it otherwise stays
        // hidden.
        if (schedule.hasOption2) {
            // Card B contains the same view ids as card A, so its table and title are looked up
            // inside cardB, while the title on the next lines comes from the activity-level
            // lookup.
            TableLayout tableRainB = cardB.findViewById(R.id.locator_output_table);
            tableRainB.removeAllViewsInLayout();
            cardB.setVisibility(View.VISIBLE);
            TextView title =
                    findViewById(R.id.locator_schedule_table_text_a);
            title.setText(getString(R.string.schedule_a));

            TextView titleb =
                    cardB.findViewById(R.id.locator_schedule_table_text_a);
            titleb.setText(getString(R.string.schedule_b));
            fillTable(tableRainB, schedule.getRainB());
        }

        String loc = getCurrentLocation(rainA);
        // The location name becomes a drawable name, e.g. "Pierre's Shop" gives
        // "maploc_pierres_shop". If there is no such drawable, the marker is left unchanged.
        int resID = getResources().getIdentifier("maploc_" + loc.toLowerCase()
                .replace("'", "")
                .replace(" ", "_"),
                "drawable", getPackageName());
        if (resID != 0)
            mapLoc.setImageDrawable(getDrawable(resID));
        // Switch states and date are saved only after a successful lookup.
        saveSwitches();

    }

    /**
     * Stores the community, bus and date state every time. The friend flag is stored only when the
     * villager has a friend, under that friend's own key.
     */
    private void saveSwitches() {
        SharedPreferences sharedPreferences =
                getSharedPreferences(Utils.getPreferencePrefix(this), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("last_community", communitySwitch.isChecked());
        editor.putBoolean("last_bus", busSwitch.isChecked());
        if (affectedFren != null) {
            editor.putBoolean("last_friend_" + affectedFren, frenSwitch.isChecked());
        }
        editor.putString("last_date", date.toString());
        editor.apply();
    }

    /**
     * ret starts as the first entry's location, then the loop keeps the last key at or before
     * timeMilitar. With keys iterated in ascending order, keys 600, 900 and 1300 with time 1000
     * give the 900 location. A time before every key keeps the first entry. The map is expected to
     * be nonempty, because iterator().next() is called on it.
     */
    private String getCurrentLocation(Map<Integer, String> schedule) {
        String ret = null;
        if (timeMilitar < 6000) {
            ret = schedule.get(schedule.keySet().iterator().next());
        }
        for (int loc : schedule.keySet()) {
            if (loc <= timeMilitar)
                ret = schedule.get(loc);
        }
        // The snackbar action scrolls the content to its end.
        Snackbar.make(content,
                getString(R.string.currently_in, Utils.getTranslatedName(ret, this)),
                Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.action_schedule), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.fullScroll(View.FOCUS_DOWN);
                    }
                })
                .show();

        return ret;
    }

    /**
     * Adds one inflated row per map entry in the map's iteration order, showing the formatted time
     * and the translated location name.
     */
    private void fillTable(TableLayout layout, Map<Integer,String> rain) {
        for (int time : rain.keySet()) {
            View row = getLayoutInflater().inflate(R.layout.row_schedule, null);
            TextView timeText = row.findViewById(R.id.schedule_row_time);
            TextView locText = row.findViewById(R.id.schedule_row_loc);
            timeText.setText(Utils.getCleanTime(time));
            locText.setText(Utils.getTranslatedName(rain.get(time), this));
            layout.addView(row);
        }
    }

    /**
     * The dialog is created lazily on the first tap. Later taps call update() on the existing
     * dialog before showing it.
     */
    private void createDateDialog() {
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateDialog == null) {
                    createNewDateDialog();
                } else {
                    dateDialog.update();
                }
                dateDialog.show();
            }
        });
    }

    private void createNewDateDialog() {
        dateDialog = new DateDialog(this, new CalendarDayAdapter(), date);
    }

    /**
     * The minute is padded to two digits before the HHMM number is parsed. For example, 9:05 gives
     * "905" (905), 14:30 gives 1430, and 0:05 gives "005" (5).
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        timeEdit.setText(Utils.getCleanTime(hour, minute));
        // Stored as HHMM, minutes padded to two digits
        if (minute < 10)
            timeMilitar = Integer.parseInt(hour + "0" + minute);
        else
            timeMilitar = Integer.parseInt(hour + "" + minute);
    }

    /**
     * Only stores the date and its label. Nothing is recomputed until the next locate.
     */
    @Override
    public void onDateSet(StardewDate date) {
        this.date = date;
        dateEdit.setText(date.getLongDateWithOf(this));

    }

    /**
     * Each row is inflated fresh, ignoring convertView, and shows the villager name with its
     * "<name>_icon" drawable. The dropdown rows reuse getView.
     */
    class NPCIconAdapter extends ArrayAdapter<String> {
        String[] values;
        Context context;

        public NPCIconAdapter(Context context, int resource, String[] strings) {
            super(context, resource, strings);
            values = strings;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
            TextView text = ret.findViewById(R.id.spinner_text);
            text.setText(values[position]);
            ImageView icon = ret.findViewById(R.id.spinner_icon);
            int resID = context.getResources().getIdentifier(values[position].toLowerCase() + "_icon", "drawable", context.getPackageName());
            icon.setImageDrawable(new AliasingDrawableWrapper(getResources().getDrawable(resID)));
            return ret;
        }
    }
}
