/*
 * Shows one collection as a grid. The string array and type tag come from the arguments set by
 * CollectionsActivity's pager, and the number of columns follows the screen width in dp.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.adapter.CollectionsItemAdapter;

public class CollectionFragment extends Fragment {

    String[] data;
    String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, as the pager does. Without
        // them getArguments() returns null and these calls throw.
        data = getArguments().getStringArray("list");
        type = getArguments().getString("type");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection, container, false);


        RecyclerView recyclerView = rootView.findViewById(R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(new CollectionsItemAdapter(data, type));


        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        // Uses one column per about 55 dp, rounded. For example, 1080 px at density 2.75 is about
        // 392.7 dp, and 392.7 / 55 ≈ 7.14 rounds to 7 columns.
        int spans = Math.round(dpWidth / 55);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
                spans));

        return rootView;
    }
}
