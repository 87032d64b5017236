/*
 * Shows one guide section as a searchable list or grid, built from the string array and flags
 * passed in the launching intent. A single SearchAdapter, either a ListAdapter or a
 * GridItemAdapter, serves the layout, search and completion filtering. For sections marked
 * completable, a toolbar toggle hides or shows completed items. The choice is stored in shared
 * preferences under a key built from the screen title and applied again on create, on search close
 * and on every resume.
 */
package me.selrefen.stardewguide;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import me.selrefen.stardewguide.adapter.GridItemAdapter;
import me.selrefen.stardewguide.adapter.ListAdapter;
import me.selrefen.stardewguide.adapter.SearchAdapter;

public class ListActivity extends AppCompatActivity {

    /**
     * Both adapter types are used through this type so that search and completion filtering work
     * the same way in either layout.
     */
    private SearchAdapter adapter;
    /**
     * Set from the "completable" extra; it decides which menu is inflated and whether completion
     * filtering runs at all.
     */
    private boolean completable;
    private boolean showCompleted;
    private MenuItem showItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get item from toolsId
        int toolId  = getIntent().getIntExtra("id", 5);
        // The title also forms the preference key, so each section keeps its own show-completed
        // setting.
        setTitle(getString(Utils.getStringID("tool_"+ toolId)));

        String[] dat  = getIntent().getStringArrayExtra("array");

        RecyclerView rv;
        RecyclerView.LayoutManager layoutManager;
        // The "list" extra defaults to true, so an intent without it gets the list layout.
        if(getIntent().getBooleanExtra("list", true)){
            setContentView(R.layout.activity_list);
            rv = findViewById(R.id.list_activity_list);
            layoutManager = new LinearLayoutManager(this);
            // Tool 9 uses list type 3 and tool 6 uses type 2; every other tool uses type 0.
            int listType = 0;
            if(toolId == 9){
                listType = 3;
            }else if(toolId == 6){
                listType = 2;
            }
            adapter  = new ListAdapter(dat, listType);

            // Only tool 9 gets no divider between rows.
            if(toolId != 9){
                //Set divider for center lines
                final int[] ATTRS = new int[] {
                        android.R.attr.listDivider
                };
                float leftInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                TypedArray typedArray = obtainStyledAttributes(ATTRS);
                Drawable divider = typedArray.getDrawable(0);
                // The left inset is 70dp converted to pixels, while the right inset of 50 is
                // passed as raw pixels.
                InsetDrawable insetDivider = new InsetDrawable(divider, (int) leftInset, 0, 50, 0);

                typedArray.recycle();

                final int orientation = ((LinearLayoutManager) layoutManager).getOrientation();



                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, orientation);
                dividerItemDecoration.setDrawable(insetDivider);
                rv.addItemDecoration(dividerItemDecoration);
            }

        } else {
            setContentView(R.layout.activity_grid);
            rv = findViewById(R.id.gridactivity_grid);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density  = getResources().getDisplayMetrics().density;
            // The screen width in dp. For example, 1080px at density 2.625 is about 411dp, and
            // 411/120 rounds to 3 columns of roughly 120dp.
            float dpWidth = outMetrics.widthPixels / density;
            // Target cell width in dp; the width is divided by it and rounded to get the column
            // count.
            int gridSize = 120;
            int columns = Math.round(dpWidth/gridSize);

            layoutManager = new GridLayoutManager(this ,columns);

            adapter  = new GridItemAdapter(dat, this);
        }

        rv.setAdapter(adapter);
        rv.setLayoutManager(layoutManager);

        setSupportActionBar(findViewById(R.id.toolbar));

        completable = getIntent().getBooleanExtra("completable", false);
        if(completable){
            SharedPreferences prefs = getSharedPreferences("StardewGuide", MODE_PRIVATE);
            // The default of true means a section that has never been toggled shows every item.
            showCompleted = prefs.getBoolean(this.getTitle() + "_show_completed", true);

            if(!showCompleted){
                // Applies the hidden state to the adapter without writing the preference again.
                saveShowCompletedState(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the completable menu has the toggle item; the search item is looked up in both
        // menus.
        if(completable){
            getMenuInflater().inflate(R.menu.list_show_menu, menu);

            showItem = menu.findItem(R.id.show_toggle);
            if(!showCompleted){
                showItem.setIcon(R.drawable.eye_off);
            }
        }else {
            getMenuInflater().inflate(R.menu.search_menu, menu);
        }

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submitting and typing filter the adapter; returning false leaves the
                // SearchView's default handling in place.
                adapter.filter(query, ListActivity.this);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText, ListActivity.this);
                return false;
            }
        });

        if(completable){
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing the search reapplies the saved completed state, and the toggle is
                    // shown again after being hidden while searching.
                    saveShowCompletedState(false);
                    showItem.setVisible(true);
                    return false;
                }
            });

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle is hidden while search is open and shown again by the close
                    // listener above.
                    showItem.setVisible(false);
                }
            });
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle is matched by its title text, so this check must be kept in step with the
        // menu title.
        if (item.getTitle().equals("Show Completed")) {
            showCompleted = !showCompleted;
            // Writes the new state to preferences and applies it to the adapter straight away.
            saveShowCompletedState(true);
            if(showCompleted){
                item.setIcon(R.drawable.eye);
                Snackbar.make(findViewById(R.id.list_activity_list), getString(R.string.completed_items_shown), Snackbar.LENGTH_SHORT).show();
            }else{
                item.setIcon(R.drawable.eye_off);
                Snackbar.make(findViewById(R.id.list_activity_list), getString(R.string.completed_items_hidden), Snackbar.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Writes the preference only when savePrefs is true, but always refilters the adapter. Showing
     * completed items resets all filters, which also discards any search filter.
     */
    private void saveShowCompletedState(boolean savePrefs){
        if(savePrefs){
            SharedPreferences prefs = getSharedPreferences("StardewGuide", MODE_PRIVATE);
            prefs.edit().putBoolean(this.getTitle() + "_show_completed", showCompleted).apply();
        }

        if(showCompleted){
            adapter.resetFilters();
        }else {
            adapter.filterCompleted(this);
        }
    }

    /**
     * Reapplies the completed filter on every return to the foreground, not only the first time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(completable) {
            if(!showCompleted) {
                adapter.filterCompleted(this);
            }
        }
    }
}
