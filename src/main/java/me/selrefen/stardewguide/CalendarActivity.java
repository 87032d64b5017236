/*
 * Shows a day planner for an in-game calendar. The screen has a date header with previous and next
 * controls, a list of generated tips plus user-added to-dos, a crop planner list, and a card for
 * that day's birthday or festival. The shared StardewDate is loaded from a prefix-named
 * preferences file under "last_date". It is written back when state is saved or back is pressed.
 * Every date change, whether from the arrows, a double tap on a screen edge or the date dialog,
 * goes through updateDate, which rebuilds the list and refreshes the planner, the dialog and the
 * card. generateTODOS must run before updateBirthDayCard, because it sets the festival and
 * birthday fields that the card reads.
 */
package me.selrefen.stardewguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.selrefen.stardewguide.adapter.CalendarDayAdapter;
import me.selrefen.stardewguide.adapter.TodoItemAdapter;
import me.selrefen.stardewguide.dialog.CropDialog;
import me.selrefen.stardewguide.dialog.DateDialog;
import me.selrefen.stardewguide.item.StardewItem;

public class CalendarActivity extends DateActivity {


    private ArrayList<String> todos = new ArrayList<>();
    /**
     * Created on the first tap of the date field and reused after that. When it exists, updateDate
     * calls update on it so it follows date changes made elsewhere.
     */
    private DateDialog dialog;
    private EditText editDate;
    /**
     * A single mutable date that is shared with the planner and the dialog. The arrows and double
     * taps change it in place rather than replacing it.
     */
    private StardewDate date;
    /**
     * Set by generateTODOS for the shown day. updateBirthDayCard shows the birthday card instead
     * when a birthday is also set.
     */
    private String festival = null;
    private String birthdayVillager = null;
    private RecyclerView recyclerView;
    private TodoItemAdapter adapter;
    private CropPlanner planner;
    /**
     * Time of the last finger lift. A press within MAX_DURATION ms of it counts as a double tap,
     * and at its initial 0 the first press never qualifies.
     */
    long startTime;
    long duration;
    /**
     * Double-tap window in milliseconds.
     */
    static final int MAX_DURATION = 200;
    int clickCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.primary_text_dark));

        recyclerView = findViewById(R.id.calendar_grid);
        registerForContextMenu(recyclerView);

        SharedPreferences prefs = getSharedPreferences(Utils.getPreferencePrefix(this, "StardewCalendar"), MODE_PRIVATE);
        // With nothing saved, the default "1,Spring,1" is split into three parts for the
        // StardewDate constructor. This is the same comma format that saveDate writes.
        date = new StardewDate(prefs.getString("last_date", "1,Spring,1").split(","));

        ImageView next = findViewById(R.id.calendar_day_next);
        ImageView prev = findViewById(R.id.calendar_day_prev);
        editDate = findViewById(R.id.calendar_day_edit);
        RecyclerView cropsView = findViewById(R.id.calendar_cropss);
        cropsView.setNestedScrollingEnabled(false);
        // The planner must exist before updateDate runs, because updateDate calls
        // planner.updateDate on every refresh.
        planner = new CropPlanner(date, cropsView);
        updateDate(false);

        // Used only when the date dialog is first created.
        CalendarDayAdapter calAdapter = new CalendarDayAdapter();
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog == null) {
                    dialog = new DateDialog(CalendarActivity.this, calAdapter, date);
                    dialog.show();
                } else dialog.show();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date.nextDay();
                updateDate(true);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is refreshed only when prevDay reports that the date actually moved.
                if (date.prevDay()) updateDate(true);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        updateBirthDayCard();


        Button addButton = findViewById(R.id.calendar_add_button);
        // One EditText is reused by every add dialog. createInputDialog detaches it from the
        // previous dialog before attaching it to the new one.
        final EditText input = new EditText(this);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInputDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank input is ignored. The field is cleared here after adding, and the
                        // dismiss listener in createInputDialog also clears it on cancel.
                        if (!input.getText().toString().isEmpty()) {
                            // adapter is the one built by the latest updateDate, so the item goes
                            // to the date currently shown.
                            adapter.addCustomItem(input.getText().toString());
                            input.setText("");
                        }
                    }
                }, input);
            }
        });

        Button plantButton = findViewById(R.id.calendar_plant_button);
        plantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Given the shared planner and the current season ID, so it works on the same date
                // the screen shows.
                new CropDialog(v.getContext(), planner, date.getSeasonID());
            }
        });

        // The tutorial shows only once, because the flag is stored as soon as the dialog opens,
        // not when it is closed.
        boolean tutorialCompleted = prefs.getBoolean("tutorial_completed_calendar", false);
        if (!tutorialCompleted) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tutorial)
                    .setMessage(R.string.tutorial_calendar)
                    .show();
            prefs.edit().putBoolean("tutorial_completed_calendar", true).apply();
        }

    }

    /**
     * Sees every touch before the child views do, in order to detect double taps. The event is
     * always passed on to super, so normal clicks and scrolling still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a quick second tap on the left or right side of the screen changes the day
                if (System.currentTimeMillis() - startTime <= MAX_DURATION) {
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    // The left 30% goes back a day and the part beyond 60% goes forward, while the
                    // middle does nothing. For example, at width 1080 a press at x < 324 goes back
                    // and one at x > 648 goes forward.
                    if (ev.getX() < 0.3 * width) {
                        System.out.println("Left!");
                        date.prevDay();
                        updateDate(true);
                    } else if (ev.getX() > 0.6 * width) {
                        System.out.println("Right!");
                        date.nextDay();
                        updateDate(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Stored on lift, so the next press measures the gap between one tap ending and
                // the next starting.
                startTime = System.currentTimeMillis();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows at most one card, choosing the birthday first, then the festival, and hiding the card
     * when neither is set. It reads only the fields left by the last generateTODOS.
     */
    private void updateBirthDayCard() {
        View card = findViewById(R.id.item_compat_card);


        if (birthdayVillager != null) {
            StardewItem item = new StardewItem(birthdayVillager, this);
            card.setVisibility(View.VISIBLE);
            ImageView image = findViewById(R.id.item_compat_icon);
            TextView title = findViewById(R.id.item_compat_title);
            title.setText(birthdayVillager + " (" + getString(R.string.birthday) + ")");
            image.setImageDrawable(item.getDrawable());
            // A birthday card opens the villager's item. The festival branch sets this listener to
            // null so a previous birthday's listener does not carry over.
            card.setOnClickListener(item.createOnClickListener());
        } else if (festival != null) {
            card.setOnClickListener(null);
            AliasingDrawableWrapper d = new AliasingDrawableWrapper(getDrawable(R.drawable.festival_flag));
            card.setVisibility(View.VISIBLE);
            ImageView image = findViewById(R.id.item_compat_icon);
            TextView title = findViewById(R.id.item_compat_title);
            image.setImageDrawable(d);
            title.setText(festival);
        } else card.setVisibility(View.GONE);
    }

    /**
     * Rebuilds everything tied to the date in a fixed order: the planner, the header text, the
     * tips, the saved custom to-dos, the adapter, the dialog and the card.
     */
    private void updateDate(boolean savePrefs) {
        // A day of 0 is bumped to 1 before anything reads it.
        if (date.day == 0) date.day++;
        planner.updateDate(date);
        editDate.setText(date.getLongDate(this));
        todos.clear();
        // Also resets and then sets festival and birthdayVillager, which the card drawn at the end
        // relies on.
        generateTODOS(date.year, date.day, date.season);
        SharedPreferences prefs = getSharedPreferences(Utils.getPreferencePrefix(this, "StardewCalendar"), MODE_PRIVATE);
        // Custom to-dos are stored as one comma-joined string under the date's getTODOCode key, so
        // each date keeps its own list. A missing key leaves the list null for the adapter.
        String savedCustomTODOS = prefs.getString(date.getTODOCode(), null);
        ArrayList<String> customDateList = null;
        if (savedCustomTODOS != null) {
            customDateList = new ArrayList<>();
            // Empty pieces from leading, trailing or doubled commas are dropped. For example,
            // ",a,,b" splits into "", "a", "", "b" and keeps only [a, b].
            for (String item : savedCustomTODOS.split(",")) {
                if (!item.isEmpty()) customDateList.add(item);
            }
        }
        adapter = new TodoItemAdapter(todos, customDateList, date.getTODOCode(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);


        if (dialog != null) {
            dialog.update();
        }

        updateBirthDayCard();
    }

    /**
     * Builds and shows a new dialog on each call around the caller's EditText. The caller's
     * listener runs when OK is pressed.
     */
    public void createInputDialog(DialogInterface.OnClickListener optionsClickListener, final EditText input) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CalendarActivity.this);
        input.setHint(getString(R.string.custom_to_do));
        input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // A View can have only one parent, and this EditText may still sit in the previous
        // dialog's layout. Without detaching it first, adding it again would throw
        // IllegalStateException.
        if (input.getParent() != null) {
            ((ViewGroup) input.getParent()).removeView(input);
        }
        alertDialog.setView(input);

        alertDialog.setPositiveButton("OK", optionsClickListener);

        alertDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog finalAlertDialog = alertDialog.create();
        // Clears the text on any dismissal, both after OK (once the listener has read it) and
        // after cancel.
        finalAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                input.setText("");
            }
        });
        Window window = finalAlertDialog.getWindow();
        // Opens the keyboard together with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        finalAlertDialog.show();
    }

    private void generateTODOS(int year, int day, String season) {
        birthdayVillager = null;
        festival = null;
        // Weekday index from Utils, 0 (Monday) to 6 (Sunday). Below, 4 and 6 add the cart tip, 4
        // from year 2 adds the sprinkler tip, and 2 and 6 add recipe tips.
        int dayID = Utils.getDayOfWeekID(day);

        // Winter gets neither tip. Days 1 and 28 are exclusive, so at most one of the two tips
        // applies.
        if (day == 1 && !season.equals("Winter")) {
            todos.add(getString(R.string.tip_first_day, season));
        } else if (day == 28 && !season.equals("Winter")) {
            todos.add(getString(R.string.tip_last_day, season));
        }

        if (dayID == 4 || dayID == 6)
            todos.add(getString(R.string.tip_traveling_cart));

        if (dayID == 4 && year > 1)
            todos.add(getString(R.string.tip_sprinkler));

        if (dayID == 2 && (year != 1 || !season.equals("spring") || day != 1))
            todos.add(getString(R.string.tip_recipe_rerun));  //add recipe reminder if day 2 of the week

        if (dayID == 6)
            todos.add(getString(R.string.tip_recipe)); //remind recipes can be bought

        if (season.equals("Spring")) {
            // Each case sets one field or adds tips, and days with no case add nothing for the
            // season. Season names are matched with case-sensitive equals.
            switch (day) {
                case 2:
                    todos.add(getString(R.string.tip_fishing_pole));
                    break;
                case 4:
                    // Set only from year 2 on.
                    if (year > 1)
                        birthdayVillager = "Kent";
                    break;
                case 5:
                    todos.add(getString(R.string.tip_mines));
                    todos.add(getString(R.string.community_center));
                    break;
                case 7:
                    birthdayVillager = "Lewis";
                    break;
                case 10:
                    birthdayVillager = "Vincent";
                    break;
                case 13:
                    festival = getString(R.string.festival_egg);
                    break;
                case 14:
                    birthdayVillager = "Haley";
                    break;
                case 15:
                case 16:
                case 17:
                    // Days 15 to 18 share the salmonberry tip, and day 18 adds a birthday as well.
                    todos.add(getString(R.string.tip_berry_season, getString(R.string.salmonberry)));
                    break;
                case 18:
                    birthdayVillager = "Pam";
                    todos.add(getString(R.string.tip_berry_season, getString(R.string.salmonberry)));
                    break;
                case 20:
                    birthdayVillager = "Shane";
                    break;
                case 24:
                    festival = getString(R.string.festival_flower_dance);
                    break;
                case 26:
                    birthdayVillager = "Pierre";
                    break;
                case 27:
                    birthdayVillager = "Emily";
                    break;
            }
        } else if (season.equals("Summer")) {
            switch (day) {
                case 3:
                    todos.add(getString(R.string.tip_railroads));
                    break;
                case 4:
                    birthdayVillager = "Jas";
                    break;
                case 10:
                    birthdayVillager = "Maru";
                    break;
                case 11:
                    festival = "Luau";
                    break;
                // In a switch the order of the cases does not matter, so day 8 still matches
                // although it is listed after 11.
                case 8:
                    birthdayVillager = "Gus";
                    break;
                case 13:
                    birthdayVillager = "Alex";
                    break;
                case 17:
                    birthdayVillager = "Sam";
                    break;
                case 19:
                    birthdayVillager = "Demetrius";
                    break;
                case 22:
                    birthdayVillager = "Dwarf";
                    break;
                case 24:
                    birthdayVillager = "Willy";
                    break;
                case 28:
                    festival = getString(R.string.festival_jellyfish);
                    todos.add(getString(R.string.tip_railroads));
                    break;
            }
        } else if (season.equals("Fall")) {
            switch (day) {
                case 2:
                    birthdayVillager = "Penny";
                    break;
                case 5:
                    birthdayVillager = "Elliott";
                    break;
                case 8:
                // Days 8 to 11 share the blackberry tip, and day 11 adds a birthday. Day 27
                // repeats the tip alongside a festival.
                case 9:
                case 10:
                    todos.add(getString(R.string.tip_berry_season, getString(R.string.blackberry)));
                    break;
                case 11:
                    todos.add(getString(R.string.tip_berry_season, getString(R.string.blackberry)));
                    birthdayVillager = "Jodi";
                    break;
                case 13:
                    birthdayVillager = "Abigail";
                    break;
                case 15:
                    birthdayVillager = "Sandy";
                    break;
                case 16:
                    festival = getString(R.string.festival_fair);
                    break;
                case 18:
                    birthdayVillager = "Marnie";
                    break;
                case 21:
                    birthdayVillager = "Robin";
                    break;
                case 24:
                    birthdayVillager = "George";
                    break;
                case 27:
                    festival = getString(R.string.festival_spirits_eve);
                    todos.add(getString(R.string.tip_berry_season, getString(R.string.blackberry)));
                    break;
            }
        } else if (season.equals("Winter")) {
            switch (day) {
                case 1:
                    birthdayVillager = "Krobus";
                    break;
                case 3:
                    birthdayVillager = "Linus";
                    break;
                case 7:
                    birthdayVillager = "Caroline";
                    break;
                case 8:
                    festival = getString(R.string.festival_ice);
                    break;
                case 10:
                    birthdayVillager = "Sebastian";
                    break;
                case 14:
                    birthdayVillager = "Harvey";
                    break;
                case 15:
                // Days 15 to 17 get the night market tip, and day 17 also has a birthday.
                case 16:
                    todos.add(getString(R.string.tip_night_market));
                    break;
                case 17:
                    birthdayVillager = "Wizard";
                    todos.add(getString(R.string.tip_night_market));
                    break;
                case 20:
                    birthdayVillager = "Evelyn";
                    break;
                case 23:
                    birthdayVillager = "Leah";
                    break;
                case 25:
                    festival = getString(R.string.festival_winterstart);
                    break;
                case 26:
                    birthdayVillager = "Clint";
                    break;
            }
        }
    }

    /**
     * Saves the date whenever the system saves state, for example when the activity goes to the
     * background.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveDate();
    }

    /**
     * Overrides DateActivity's hook. The header is set from the parameter, and updateDate then
     * rebuilds the screen from the date field.
     */
    @Override
    public void onDateSet(StardewDate date) {
        editDate.setText(date.getLongDate(this));
        updateDate(true);
    }

    /**
     * Writes date.toString() under "last_date". onCreate splits that string on commas, so both
     * sides must use the same format.
     */
    private void saveDate() {
        String prefsRegion = Utils.getPreferencePrefix(this, "StardewCalendar");
        System.out.println("Prefprefix: " + prefsRegion);
        SharedPreferences.Editor prefsEditor = getSharedPreferences(prefsRegion, MODE_PRIVATE).edit();
        prefsEditor.putString("last_date", date.toString()).apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also saves when back is pressed, after super.onBackPressed has started finishing the
        // activity.
        saveDate();
    }
}
