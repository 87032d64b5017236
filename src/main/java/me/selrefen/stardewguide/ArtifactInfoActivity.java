/*
 * Shows one artifact named by the intent's extra and adds the floating button through generateFAB,
 * keyed by its snake-case name. It then fills or hides the monster-drop and other-source lists.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;
import android.view.View;

import me.selrefen.stardewguide.item.ArtifactItem;
import me.selrefen.stardewguide.widget.CompactListView;

public class ArtifactInfoActivity extends CompletableItemInfoActivity {

    private String key;
    private boolean completed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact_info);
        ArtifactItem a = new ArtifactItem(getIntent().getStringExtra("name"), this);

        setValues(a);

        // fab stuff
        generateFAB(a.getSnakeName());

        // monsters
        CompactListView monsterListView = findViewById(R.id.monster_loot);
        // A first element of "0" marks an empty source list, so the view is removed with GONE
        // instead of filled; the other-sources list below works the same way.
        if (!a.monsterArray[0].equals("0"))
            monsterListView.setItem(a.monsterArray, getString(R.string.monster_drops));
        else
            monsterListView.setVisibility(View.GONE);

        // other sources
        CompactListView other = findViewById(R.id.sources);
        if (!a.otherArray[0].equals("0"))
            other.setItem(a.otherArray, getString(R.string.other_sources));
        else
            other.setVisibility(View.GONE);
    }
}
