package me.selrefen.stardewguide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import me.selrefen.stardewguide.adapter.ToolAdapter;

/**
 * The start screen: the tools of assets/tools.json grouped under headers. A search in the
 * toolbar replaces them with the items of every list tool whose name holds the query.
 */
public class ToolActivity extends AppCompatActivity {

    private JSONObject[] tools;
    private ToolAdapter adapter;
    /**
     * Search results; the adapter keeps this same list once changeData has been given it.
     */
    private final ArrayList<String> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        setSupportActionBar(findViewById(R.id.toolbar));

        try {
            JSONArray array = new JSONArray(Utils.loadJSONFromAsset("tools", getResources()));
            tools = new JSONObject[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tools[i] = array.getJSONObject(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tools = new JSONObject[0];
        }

        RecyclerView list = findViewById(R.id.tool_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ToolAdapter(tools);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return false;
            }
        });
        searchView.setOnCloseListener(() -> {
            search("");
            return false;
        });
        return true;
    }

    /**
     * An empty query shows the tools again; any other shows the matching list items.
     */
    private void search(String query) {
        if (query.isEmpty()) {
            adapter.resetData();
            return;
        }
        // Results left from an earlier search mean the adapter already holds this list.
        if (!found.isEmpty()) adapter.clearData();
        query = query.toLowerCase();
        for (JSONObject tool : tools) {
            if (!tool.has("list")) continue;
            int id = Utils.getArrayID("list_item_" + tool.optInt("list"));
            for (String item : getResources().getStringArray(id)) {
                if (!item.contains("d=") && Utils.getTranslatedSnakeName(item, this).toLowerCase().contains(query))
                    found.add(item);
            }
        }
        adapter.changeData(found);
    }

    public static void openWebPage(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
