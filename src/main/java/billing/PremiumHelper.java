/*
 * Answers with fixed values: isPremium is false for any context, and getColor returns the same
 * ARGB constant on every call. The nested abstract listener implements all three SeekBar callbacks
 * as no-ops, so subclasses override only the ones they use.
 */
package billing;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Purchase state of the app. No purchase exists in this app, so every user is unpaid.
 */
public class PremiumHelper {

    public static boolean isPremium(Context context) {
        return false;
    }

    /**
     * Base colour of the overlay's dim layer.
     */
    public static int getColor() {
        return 0xCC000000;
    }

    /**
     * SeekBar listener with empty methods, so subclasses override only what they need.
     */
    public abstract static class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
