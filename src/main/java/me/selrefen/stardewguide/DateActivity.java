/*
 * An abstract activity whose subclasses must implement onDateSet to accept a date.
 */
package me.selrefen.stardewguide;

import androidx.appcompat.app.AppCompatActivity;

public abstract class DateActivity extends AppCompatActivity {
    public abstract void onDateSet(StardewDate date);
}
