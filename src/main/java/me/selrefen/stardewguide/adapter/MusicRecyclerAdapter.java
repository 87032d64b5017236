/*
 * Lists the tracks of a VideoList in a RecyclerView, with a favourite star, the duration and a
 * highlight on the current track. The list is held in a static field, so each new adapter replaces
 * the list for all instances. Tapping a row asks the MusicActivity to play that track's URL,
 * records it as the current position and rebinds so the highlight moves. Tapping the star toggles
 * the favourite in the VideoList, restyles the star and shows a short toast. Favourite state and
 * the current position both live in the VideoList, and every bind reads them back.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.MusicActivity;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.VideoList;

public class MusicRecyclerAdapter extends RecyclerView.Adapter<MusicRecyclerAdapter.ViewHolder> {
    private static VideoList data;
    private MusicActivity musicActivity;
    private SharedPreferences settings;
    private Toast lastToast;

    public MusicRecyclerAdapter(VideoList vl, MusicActivity activity) {
        data = vl;
        settings = activity.getSharedPreferences("StardewGuide", Context.MODE_PRIVATE);
        musicActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Exchanges the elements at t1 and t2 in place; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final <T> void swap(T[] arr, int t1, int t2) {
        T buffer;

        buffer = arr[t1];
        arr[t1] = arr[t2];
        arr[t2] = buffer;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int index) {
        holder.textView.setText(data.getInPos(index).getName()); //per gang med at der scrolles vælges
        // hver enkelte view
        final int id = data.getInPos(index).getId();

        holder.starView.setOnClickListener(v -> {
            String text;

            // A true result from clickFav is taken to mean the track is now a favourite, which
            // gives the filled star and the add message; false gives the outline star and the
            // remove message.
            if (data.clickFav(index)) {
                setStarFavourite(holder);
                text = musicActivity.getString(R.string.music_add_to_favorites, data.getByID(id).getName());
            } else {
                setStarNormal(holder);
                text = musicActivity.getString(R.string.music_remove_from_favorites, data.getByID(id).getName());
            }
            // Rebinds every row so each star is read again from the VideoList.
            notifyDataSetChanged();

            // Sørger for at der ikke popper unødige toasts op
            // A text toast has no view on newer Android, and then each tap shows its own.
            if(lastToast == null || lastToast.getView() == null
                    || lastToast.getView().getWindowVisibility() != View.VISIBLE) {
                lastToast = Toast.makeText(musicActivity, text, Toast.LENGTH_SHORT);
                lastToast.show();
            }
            // A second full rebind runs 200 ms later, posted to a Handler on the thread that ran
            // the click.
            new Handler().postDelayed(this::notifyDataSetChanged, 200);
        });

        // The star is set on every bind because holders are reused and may still show another
        // track's star.
        if (data.isFavourite(id)) {
            setStarFavourite(holder);
        } else {
            setStarNormal(holder);
        }

        holder.layoutView.setOnClickListener(view -> {
            // Tapping the track that is already playing does nothing; any other row plays its URL,
            // stores the new position and rebinds so the highlight moves.
            if (index != data.getPos()) {
                musicActivity.playVideo(data.getInPos(index).getUrl());
                data.setPos(index);
                notifyDataSetChanged();
            }
        });
        // Only the current position gets the translucent primary colour; every other row is reset
        // to white, which clears a highlight left on a reused holder.
        if (index == data.getPos()) {
            holder.layoutView.setBackgroundColor(holder.colorPrimaryAlpha);
        } else {
            holder.layoutView.setBackgroundColor(Color.WHITE);
        }
        holder.durationText.setText(data.getInPos(index).getDuration());
    }

    /**
     * Filled star tinted with the dark primary colour; setStarNormal uses the outline star tinted
     * gray.
     */
    private void setStarFavourite(ViewHolder holder) {
        holder.starView.setImageDrawable(holder.star);
        holder.starView.setColorFilter(holder.colorPrimaryDark);
    }

    private void setStarNormal(ViewHolder holder) {
        holder.starView.setImageDrawable(holder.starOutline);
        holder.starView.setColorFilter(holder.colorSecond);
    }


    @Override
    public int getItemCount() {
        return data.getLenght();
    }





    //kobles til ViewHolder på hvilke elementer den kan ændre TextView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //TextView er et element med tekst og ikke muligt at redigere den
        public TextView textView;
        public ImageView starView;
        public RelativeLayout layoutView;
        public TextView durationText;

        /**
         * Colours and star drawables are looked up once per holder, so binding only assigns them.
         */
        public int colorPrimaryDark;
        public int colorSecond;
        public int colorPrimary;
        public int colorPrimaryAlpha;
        public int colorLight;

        public Drawable star;
        public Drawable starOutline;

        public ViewHolder(View v) {
            super(v);//det er i v, at teksten befinder sig

            //koble textView til v
            textView = v.findViewById(R.id.music_list_item_text);
            starView = v.findViewById(R.id.music_list_star);
            layoutView = v.findViewById(R.id.music_list_item_layout);
            durationText = v.findViewById(R.id.music_list_item_duration);

            colorPrimaryDark = v.getResources().getColor(R.color.primary_dark);
            colorSecond = v.getResources().getColor(R.color.gray);
            colorPrimary = v.getResources().getColor(R.color.primary);
            colorPrimaryAlpha = v.getResources().getColor(R.color.primary_alpha);
            colorLight = v.getResources().getColor(R.color.light);

            star = v.getResources().getDrawable(R.drawable.ic_star);
            starOutline = v.getResources().getDrawable(R.drawable.ic_star_border);
        }
    }
}
