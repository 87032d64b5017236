/*
 * Shows tool entries from a JSON array as section headers and compact icon rows, and can switch to
 * a flat list of item names. While itemMode is false, objects decides the row count, view type and
 * binding for each position. changeData switches to the itemData list until resetData switches
 * back. The context is captured in onCreateViewHolder and reused later by binding and click
 * handlers. Icons are built on a background thread and posted back to each row's view.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.MainTool;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.item.StardewItem;

import org.json.JSONObject;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.BaseHolder> {

	/**
	 * Tool and header entries in display order, one row each outside item mode; an entry whose
	 * "type" is "title" becomes a header row.
	 */
	private JSONObject[] objects;
	/**
	 * Item names shown in item mode; it is set only by changeData, so it stays null until that is
	 * called.
	 */
	private ArrayList<String> itemData;
	/**
	 * Taken from the parent in onCreateViewHolder and used later by binding, click handlers and
	 * icon loading.
	 */
	private Context context;
	/**
	 * When true, getItemCount, getItemViewType and onBindViewHolder all read itemData instead of
	 * objects.
	 */
	private boolean itemMode = false;

	public ToolAdapter(JSONObject[] objects) {
		this.objects = objects;
	}

	@NonNull
	@Override
	public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		// Only type 1 gets the divider layout, while tool rows (0) and item rows (2) share the
		// compact layout, so binding tells those two apart by itemMode and not by view type.
		if (viewType == 1) {
			View view = inflater.inflate(R.layout.textdivider_tool, parent, false);
			return new TextHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_compact, parent, false);
			return new CompatItemAdapter.CompactHolder(view);
		}

	}

	@Override
	public int getItemViewType(int position) {
		if (this.itemMode) {
			return 2;
		}
		// For example, {"type":"title"} gives 1 (header), and an entry without "type" reads as ""
		// and gives 0.
		return objects[position].optString("type", "").equals("title") ? 1 : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
		if (holder.getItemViewType() != 1) {
			CompatItemAdapter.CompactHolder h = (CompatItemAdapter.CompactHolder) holder;
			int resourceId;

			if (!itemMode) {
				JSONObject obj = objects[position];
				resourceId = Utils.getDrawableID(obj.optString("icon"));

				// An entry with "list": 3 is labelled with the string named "tool_3"; otherwise
				// its "title" value is used as the string name.
				String title = obj.has("list") ? "tool_" + obj.optInt("list") : obj.optString("title");

				h.title.setText(Utils.getStringID(title));

				h.itemView.setOnClickListener(v -> {
					// MainTool is built only when the row is tapped, from the entry at the
					// position bound here, and its intent opens the tool.
					MainTool tool = new MainTool(objects[position], context);
					context.startActivity(tool.intent);
				});
			} else {
				// In item mode the row's name both builds the StardewItem that supplies icon and
				// click action and is translated for the label.
				StardewItem item = new StardewItem(itemData.get(position), context);
				resourceId = item.getDrawableID(context);

				h.title.setText(Utils.getTranslatedSnakeName(itemData.get(position), context));

				h.itemView.setOnClickListener(item.createOnClickListener());
			}

			h.icon.setTag(resourceId);

			// Build the drawable off the UI thread, then set it on the view unless the row has
			// been bound to another icon since
			new Thread(() -> {
				Drawable d = new AliasingDrawableWrapper(resourceId, context);
				h.itemView.post(() -> {
					if (h.icon.getTag().equals(resourceId)) h.icon.setImageDrawable(d);
				});
			}).start();
		} else {
			TextHolder textHolder = (TextHolder) holder;
			// A header without "title" looks up the string named "error".
			textHolder.text.setText(Utils.getStringID(objects[position].optString("title", "error")));
		}
	}

	public void changeData(ArrayList<String> itemData) {
		// Item mode stays on until resetData; the caller's list is stored by reference, not
		// copied.
		if (!itemMode) {
			itemMode = true;
		}
		this.itemData = itemData;
		notifyDataSetChanged();
	}

	public void clearData() {
		// Empties the same list object the caller passed to changeData, so changeData must have
		// been called first.
		itemData.clear();
		notifyDataSetChanged();
	}

	public void resetData() {
		// itemData is kept, so a later changeData call replaces it, and rows come from objects
		// again.
		this.itemMode = false;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if (this.itemMode) {
			return itemData.size();
		}
		return objects.length;
	}


	/**
	 * Common holder type so one adapter can return both divider and compact holders.
	 */
	public static class BaseHolder extends RecyclerView.ViewHolder {

		public BaseHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	class TextHolder extends BaseHolder {

		private TextView text;

		public TextHolder(View v) {
			super(v);
			text = v.findViewById(R.id.textdivider);
		}
	}

	class ViewHolder extends BaseHolder {

		private CardView card;
		private ImageView img;
		private TextView text;

		public ViewHolder(View v) {
			super(v);

			card = v.findViewById(R.id.item_tool_card);
			img = v.findViewById(R.id.item_tool_img);
			text = v.findViewById(R.id.item_tool_text);
		}
	}
}
