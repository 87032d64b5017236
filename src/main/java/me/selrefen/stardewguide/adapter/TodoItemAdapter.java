package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.selrefen.stardewguide.CalendarActivity;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;

public class TodoItemAdapter extends RecyclerView.Adapter<TodoItemAdapter.BaseHolder> {

    private CalendarActivity con;
    /**
     * dList holds the day entries plus a "%divider%" marker at its end when a divider is shown;
     * cList holds the custom entries, or null when there are none.
     */
    private ArrayList<String> dList, cList;
    private String todoCode;
    private boolean divider;

    /**
     * con must be a CalendarActivity, or the cast throws. The divider marker is added to the day
     * list passed in, so the caller's list gains it too.
     */
    public TodoItemAdapter(ArrayList<String> day, ArrayList<String> custom, String code, Context con) {
        this.con = (CalendarActivity) con;
        dList = day;
        cList = custom;
        todoCode = code;

        divider = showDivider();
        if(divider) this.dList.add("%divider%");
    }

    private boolean showDivider() {
        return (dList != null && cList != null);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;
        // Types 0 and 1 share the to-do layout and holder; type 2 and any other type get the
        // divider.
        switch (viewType) {
            case 0:
            case 1:
                v = inflater.inflate(R.layout.todo_item, parent, false);
                return new ViewHolder(v);

            case 2:
            default:
                v = inflater.inflate(R.layout.divider, parent, false);
                return new DividerHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside dList are day entries (1) or the divider marker (2), and positions past
        // it are custom entries (0). Example: dList [A, B, %divider%] and cList [x, y] give types
        // 1, 1, 2, 0, 0, and position 4 maps to cList index 1.
        if (position < dList.size()) {
            if(dList.get(position).equals("%divider%"))
                return 2;
            else
                return 1;
        }
        else
            return 0;
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View v) {
            super(v);
        }
    }

    public static class ViewHolder extends BaseHolder {

        TextView text;
        ImageView button;

        public ViewHolder(View v) {
            super(v);

            text = v.findViewById(R.id.todo_item_text);
            button = v.findViewById(R.id.todo_item_button);
        }
    }

    public static class DividerHolder extends BaseHolder {

        private View divider;

        public DividerHolder(View v) {
            super(v);

            divider = v.findViewById(R.id.divider);
        }
    }

    private void removeCustomItem(int index) {
        SharedPreferences sp = con.getSharedPreferences(Utils.getPreferencePrefix(con, "StardewCalendar"), Context.MODE_PRIVATE);

        // Only that one entry leaves cList; the rest is stored as addCustomItem and editItem store
        // it.
        cList.remove(index - dList.size());
        // When the last entry goes, putString with null removes the key, which also keeps
        // createCustomListString from running on an empty list.
        sp.edit().putString(todoCode, cList.isEmpty() ? null : createCustomListString()).apply();
    }

    public void addCustomItem(String item) {
        if(cList == null) cList = new ArrayList<>();

        cList.add(item);

        SharedPreferences sp = con.getSharedPreferences(Utils.getPreferencePrefix(con, "StardewCalendar"), Context.MODE_PRIVATE);
        sp.edit().putString(todoCode, createCustomListString()).apply();

        // A divider is appended only when day entries exist and the list doesn't already end in
        // one, as when the adapter started without custom entries; the divider row is announced
        // before the new entry.
        if(dList != null && dList.size() > 0 && !dList.get(dList.size()-1).equals("%divider%")) {
            dList.add("%divider%");
            notifyItemInserted(dList.size() - 1);
        }

        // The new entry is always last, so its position is the count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void editItem(int index, String text) {
        cList.set(index - dList.size(), text);

        SharedPreferences sp = con.getSharedPreferences(Utils.getPreferencePrefix(con, "StardewCalendar"), Context.MODE_PRIVATE);
        sp.edit().putString(todoCode, createCustomListString()).apply();

        notifyItemChanged(index);
    }

    /**
     * Each entry gets a leading comma and the first character is then dropped: [a, b] gives ",a,b"
     * and then "a,b". It is called only while cList has at least one entry.
     */
    private String createCustomListString() {
        StringBuilder items = new StringBuilder();

        for(String str : cList)
            items.append("," + str);

        return items.substring(1);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        int type = holder.getItemViewType();

        if(type < 2) {
            ViewHolder hold = (ViewHolder) holder;

            String item;
            if(type == 0)
                item = cList.get(position - dList.size());
            else
                item = dList.get(position);

            hold.text.setText(item);

            // Day entries hide the menu button and get no listener; RecyclerView only reuses a
            // holder for the same view type, so a hidden button never shows up on a custom row.
            if(getItemViewType(position) == 1) {
                hold.button.setVisibility(View.GONE);

                return;
            }

            hold.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu pm = new PopupMenu(v.getContext(), v);
                    pm.getMenuInflater().inflate(R.menu.todo_editor_menu, pm.getMenu());
                    pm.show();
                    pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    final EditText input = new EditText(con);
                                    // Fills the field with the current custom text before the
                                    // CalendarActivity dialog opens it for editing.
                                    input.setText(cList.get(position - dList.size()));
                                    input.setSelection(input.getText().length());

                                    con.createInputDialog(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            editItem(position, input.getText().toString());
                                        }
                                    }, input);
                                    break;
                                case R.id.remove:
                                    // Takes the entry out of cList and stores the rest.
                                    removeCustomItem(position);
                                    // An empty cList is set back to null, so getItemCount skips it
                                    // and addCustomItem starts a new list.
                                    if(cList.size() == 0)
                                        cList = null;

                                    notifyItemRemoved(position);
                                    // Later rows are rebound so their menu listeners capture their
                                    // new positions.
                                    notifyItemRangeChanged(position, getItemCount());
                                    break;
                            }
                            return true;
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(dList != null)
            count += dList.size();
        if(cList != null)
            count += cList.size();

        return count;
    }
}
