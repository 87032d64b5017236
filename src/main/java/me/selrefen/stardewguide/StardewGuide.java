/*
 * Hands out one shared InfoLoader, created on first request.
 */
package me.selrefen.stardewguide;

public class StardewGuide {

	private static InfoLoader instance;

	public static InfoLoader getInfoLoader(){
		if(instance == null){
			instance = new InfoLoader();
		}
		return instance;
	}
}
