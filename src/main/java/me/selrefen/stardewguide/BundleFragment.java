/*
 * Shows one room's bundles. onCreate reads the bundle list and room name from the arguments and
 * loads the matching bundles_<name>_size integer array. onCreateView passes both arrays to a
 * BundleItemAdapter in a vertical RecyclerView.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.adapter.BundleItemAdapter;

public class BundleFragment extends Fragment{

    private String[] data;
    private int[] sizes;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "list" and "name"; BundlesActivity's PagerAdapter sets both.
        data = getArguments().getStringArray("list");

        StringBuilder sizeResource = new StringBuilder();
        sizeResource.append("bundles_").append(getArguments().getString("name")).append("_size");

        // For name "pantry" this resolves the integer array bundles_pantry_size; getIdentifier
        // returns 0 when no such resource exists.
        int id = getResources().getIdentifier(sizeResource.toString(), "array", getContext().getPackageName());
        sizes = getResources().getIntArray(id);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_collection, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(true);

        BundleItemAdapter adapter = new BundleItemAdapter(data, sizes);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return rootView;
    }


}
