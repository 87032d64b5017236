/*
 * Mutable in-game date, with day 1 to 28, the season as a capitalized English name, and a year
 * starting at 1. It can be built from text, an array, another date or numbers, stepped forward or
 * back in place, and formatted through resources or as keys. Splitting the toString output
 * "day,season,year" on commas gives exactly the array the String[] constructor expects.
 */
package me.selrefen.stardewguide;

import android.content.Context;

import androidx.annotation.NonNull;

public class StardewDate {
	public int day;
	public String season;
	public int year;
	/**
	 * The switches below compare season names case-sensitively, so a lowercase name matches none
	 * of them.
	 */
	public static String[] seasons = {"Spring", "Summer", "Fall", "Winter"};

	/**
	 * The digits of the day token are parsed, so "15th" gives 15; the year is the fourth word.
	 */
	public StardewDate(String s){
		String[] sp = s.split(" ");
		day = Integer.parseInt(sp[0].replaceAll("[^0-9]", ""));
		season = sp[1];
		year = Integer.parseInt(sp[3]);
	}

	public StardewDate(StardewDate s){
		season = s.season;
		day = s.day;
		year = s.year;
	}

	/**
	 * The array order is day, season, year.
	 */
	public StardewDate(String[] s){
		season = s[1];
		day = Integer.parseInt(s[0]);
		year = Integer.parseInt(s[2]);
	}

	/**
	 * season is 1-based, so 1 is Spring and 4 is Winter.
	 */
	public StardewDate(int day, int season, int year){
		this.day = day;
		this.year = year;
		this.season = seasons[season - 1];
	}

	public String getLongDate(Context context) {
		String[] seasons = context.getResources().getStringArray(R.array.seasons);
		// daySuffixes is indexed directly by the day number.
		String stylizeNumber =  context.getResources().getBoolean(R.bool.day_suffix) ? Utils.daySuffixes[day] : day + "";
        return context.getString(R.string.long_date, stylizeNumber, seasons[getSeasonID()], year);
	}


	public String getLongDateWithOf(Context context) {
		String[] seasons = context.getResources().getStringArray(R.array.seasons);
		String stylizeNumber =  context.getResources().getBoolean(R.bool.day_suffix) ? Utils.daySuffixes[day] : day + "";
		return context.getString(R.string.long_date_of, stylizeNumber, seasons[getSeasonID()], year);
	}


	public String getTODOCode() {
		return "todos_" + day + "_" + season.toLowerCase() + "_" + year;
	}

	public String getTQSFormat(Context context) {
		return context.getString(R.string.the_queen_of_sauce_date_format, day, season, year);
	}

	/**
	 * Changes this date in place and returns it, so 28 Winter year 1 becomes 1 Spring year 2.
	 */
	public StardewDate nextDay() {
		if(day == 28){
			day = 1;
			nextSeason();
		}else day += 1;
		return this;
	}

	public String getDayOfWeek() {
		// ID 0 maps to monday, and any unexpected ID also falls back to monday.
		switch (Utils.getDayOfWeekID(day)){
			case 0:
				return "monday";
			case 1:
				return "tuesday";
			case 2:
				return "wednesday";
			case 3:
				return "thursday";
			case 4:
				return "friday";
			case 5:
				return "saturday";
			case 6:
				return "sunday";
			default:
				return "monday";
		}
	}

	public boolean prevDay(){
		// 1 Spring year 1 is the earliest date, so it returns false and leaves the date unchanged.
		if(day == 1 && season.equals("Spring") && year == 1) return false;
		if(day == 1){
			day = 28;
			prevSeason();
		}else day -= 1;
		return true;
	}

	public void nextSeason() {
		switch (season) {
			case "Spring":
				season = "Summer";
				break;
			case "Summer":
				season = "Fall";
				break;
			case "Fall":
				season = "Winter";
				break;
			case "Winter":
				year += 1;
				season = "Spring";
				break;
		}
	}

	public void prevSeason() {
		switch (season) {
			case "Spring":
				// Spring of year 1 stays put, which prevDay never reaches because of its earlier
				// check.
				if(year != 1) {
					year -= 1;
					season = "Winter";
				}
				break;
			case "Summer":
				season = "Spring";
				break;
			case "Fall":
				season = "Summer";
				break;
			case "Winter":
				season = "Fall";
				break;
		}
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getSeasonID() {
		switch (season){
			case "Spring":
				return 0;
			case "Summer":
				return 1;
			case "Fall":
				return 2;
			case"Winter":
				return 3;
		}
		// A season name that matches nothing counts as Spring.
		return 0;
	}

	/**
	 * Day within the year, ignoring the year itself: 3 Fall gives 3 + 28 × 2 = 59.
	 */
	public int getTotalDay() {
		return day + (28 * getSeasonID());
	}

	@NonNull
	@Override
	public String toString() {
		return day + "," + season + "," + year;
	}

}
