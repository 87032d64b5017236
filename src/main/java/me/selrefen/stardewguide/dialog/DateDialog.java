/*
 * Lets the user pick a day on a seven-column calendar grid and step between seasons, then reports
 * the date to DateActivity.onDateSet. The adapter's selected field is the shared state: it is a
 * zero-based cell index, while StardewDate.day is one-based, so every transfer adds or subtracts
 * one. Both buttons hide rather than dismiss, so the same instance can be shown again, and update
 * resyncs the highlight before that.
 */
package me.selrefen.stardewguide.dialog;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.DateActivity;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.StardewDate;
import me.selrefen.stardewguide.adapter.CalendarDayAdapter;

public class DateDialog extends Dialog {

	private DateActivity con;
	private CalendarDayAdapter adapter;
	/**
	 * Date edited in place; prev and next change its season and year at once, and ok writes the
	 * day.
	 */
	private StardewDate date;

	public DateDialog(DateActivity context, CalendarDayAdapter adapter, StardewDate date) {
		super(context);

		setContentView(R.layout.dialog_date_pick);

		con = context;
		this.adapter = adapter;
		this.date = date;

		TextView title = findViewById(R.id.dialog_date_title);

		DisplayMetrics m = con.getResources().getDisplayMetrics();
		int width = m.widthPixels;

		RecyclerView recycler = findViewById(R.id.dialog_date_grid);
		recycler.setLayoutManager(new GridLayoutManager(context, 7));
		recycler.setAdapter(adapter);

		// Day 1 highlights cell 0, and day 28 highlights cell 27.
		adapter.selected = this.date.day - 1;

		title.setText(this.date.season + " Year " + date.year);

		ImageView prev = findViewById(R.id.dialog_date_prev);
		ImageView next = findViewById(R.id.dialog_date_next);

		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date.prevSeason();
				title.setText(date.season + " Year " + date.year);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date.nextSeason();
				title.setText(date.season + " Year " + date.year);
			}
		});

		setButtons();

		// Width is six sevenths of the screen with integer division, for example 1080 px gives
		// 6480 / 7 = 925 px.
		getWindow().setLayout(6 * width / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setButtons() {
		Button ok = findViewById(R.id.button_positive);
		Button cancel = findViewById(R.id.button_negative);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();

				// Cell 27 becomes day 28; season and year already hold whatever prev and next set.
				date.day = adapter.selected+1;

				con.onDateSet(date);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();

				// Redraws the cell that was highlighted, moves the highlight back to the date's
				// current day, then redraws that cell; season and year changes from prev and next
				// are still reported.
				adapter.notifyItemChanged(adapter.selected);
				adapter.selected = date.day-1;
				adapter.notifyItemChanged(adapter.selected);

				con.onDateSet(date);
			}
		});
	}

	/**
	 * Re-highlights the date's day and retitles after date has changed elsewhere, and redraws the
	 * whole grid.
	 */
	public void update() {
		adapter.selected = this.date.day - 1;
		((TextView) findViewById(R.id.dialog_date_title)).setText(date.season + " Year " + date.year);
		adapter.notifyDataSetChanged();
	}
}
