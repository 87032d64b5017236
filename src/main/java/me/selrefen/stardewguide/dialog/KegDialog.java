/*
 * Creates an empty dialog using the app's Dialog style, with no content.
 */
package me.selrefen.stardewguide.dialog;

import android.app.Dialog;
import android.content.Context;

import me.selrefen.stardewguide.R;

public class KegDialog extends Dialog {
	public KegDialog(Context context) {
		super(context, R.style.Dialog);

	}
}
