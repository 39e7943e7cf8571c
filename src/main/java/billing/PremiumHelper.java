package billing;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Purchase state of the app. No purchase exists in this app, so every user is unpaid.
 */
public class PremiumHelper {

    /**
     * Set only by a test's own call; nothing in the app sets it.
     */
    private static boolean premium = false;

    public static boolean isPremium(Context context) {
        return premium;
    }

    static void setPremium(boolean value) {
        premium = value;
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
