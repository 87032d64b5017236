/*
 * Tabbed screen of six bundle rooms. The inner PagerAdapter gives the ViewPager one BundleFragment
 * per room, and the TabLayout follows the pager with custom tabs that show translated room names.
 * The options menu opens a dialog with the current room's reward. The rooms and rewards arrays run
 * in parallel by pager position, so their order must match the cases in getItem.
 */
package me.selrefen.stardewguide;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class BundlesActivity extends AppCompatActivity {

    /**
     * Index i here, rewards[i] and case i in getItem all describe the same room, and getCount
     * returns this length.
     */
    private String[] rooms = {"Crafts Room", "Pantry", "Fish Tank", "Boiler Room", "Bulletin Board", "Vault"};
    private String[] rewards = {"Bridge Repair", "Greenhouse", "Glittering Boulder Removed (Mines Accessible)",
            "Minecarts Repaired", "Friendship", "Bus Repair"};

    private ViewPager pager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_bundles);
        setContentView(R.layout.activity_bundles);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Kept in a field because onOptionsItemSelected reads the page currently shown.
        pager = findViewById(R.id.viewpager);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), BundlesActivity.this);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the custom views
        // can only be attached after this call.
        tabLayout.setupWithViewPager(pager);

        // Replaces each default tab label with the custom_tab layout holding the translated name.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bundles_menu, menu);
        return true;
    }

    /**
     * Every menu item shows the same dialog, because the item itself is never checked. On page 2
     * the title is "Fish Tank Reward" and the message is "Minecarts Repaired".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(BundlesActivity.this);
        dialog.setTitle(rooms[pager.getCurrentItem()] + " Reward");
        dialog.setMessage(rewards[pager.getCurrentItem()]);
        dialog.show();
        return true;
    }

    class PagerAdapter extends FragmentPagerAdapter {

        Context context;

        public PagerAdapter(FragmentManager supportFragmentManager, Context context) {
            super(supportFragmentManager);
            this.context = context;
        }

        @Override
        public int getCount() {
            return rooms.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new BundleFragment();
            Bundle args = new Bundle();

            switch (position) {
                case 0:
                    args.putStringArray("list", getResources().getStringArray(R.array.bundles_crafts_room));
                    args.putString("name", "crafts_room");
                    break;

                case 1:
                    args.putStringArray("list", getResources().getStringArray(R.array.bundles_pantry));
                    args.putString("name", "pantry");
                    break;

                case 2:
                    args.putStringArray("list", getResources().getStringArray(R.array.bundles_fish_tank));
                    args.putString("name", "fish_tank");
                    break;

                case 3:
                    args.putStringArray("list", getResources().getStringArray(R.array.bundles_boiler_room));
                    args.putString("name", "boiler_room");
                    break;

                case 4:
                    args.putStringArray("list", getResources().getStringArray(R.array.bundles_bulletin_board));
                    args.putString("name", "bulletin_board");
                    break;

                case 5:
                    args.putStringArray("list", getResources().getStringArray(R.array.bundles_vault));
                    args.putString("name", "vault");
                    break;

            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return rooms[position];
        }

        public View getTabView(int position) {

            // Inflated with no parent, because setCustomView attaches it to the tab.
            View v = LayoutInflater.from(BundlesActivity.this).inflate(R.layout.custom_tab, null);
            TextView tv = v.findViewById(R.id.custom_text);
            // The tab shows the translated name, while getPageTitle returns the English name from
            // rooms.
            tv.setText(Utils.getTranslatedName(rooms[position], context));
            return v;
        }
    }
}
