/*
 * Hosts a tabbed ViewPager in which each tab is a CollectionFragment built from a string-array
 * resource and a type tag. The inner PagerAdapter supplies the fragments, the titles and the
 * custom tab views. setupWithViewPager creates the tabs from getPageTitle, then onCreate replaces
 * each tab's view with the layout from getTabView.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CollectionsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        ViewPager viewPager = findViewById(R.id.viewpager);
        PagerAdapter fragmentPagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(fragmentPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // This loop must run after setupWithViewPager, which creates the tabs it customizes.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(fragmentPagerAdapter.getTabView(i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class PagerAdapter extends FragmentPagerAdapter {
        /**
         * The tab count and titles come from this array, so getItem's switch needs a case for
         * every index.
         */
        String tabTitles[] = new String[]{"Minerals", "Cooking", "Fish"};
        Context context;

        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            Fragment fragment = new CollectionFragment();

            switch (position) {
                case 0:
                    bundle.putStringArray("list", getResources().getStringArray(R.array.collection_minerals));
                    bundle.putString("type", "mineral");
                    break;
                case 1:
                    bundle.putStringArray("list", getResources().getStringArray(R.array.collections_cooking));
                    bundle.putString("type", "cooking");
                    break;
                case 2:
                    bundle.putStringArray("list", getResources().getStringArray(R.array.collection_fish));
                    bundle.putString("type", "fish");
                    break;
            }

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        public View getTabView(int position) {
            // Inflated with a null parent because TabLayout attaches the view itself.
            View view = LayoutInflater.from(CollectionsActivity.this).inflate(R.layout.custom_tab, null);
            TextView textView = view.findViewById(R.id.custom_text);
            textView.setText(tabTitles[position]);
            return view;
        }
    }
}
