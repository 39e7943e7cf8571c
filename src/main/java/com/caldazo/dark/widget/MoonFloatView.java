/*
 * Draws a full-screen overlay window that tints the display with two stacked layers: a blend layer
 * in the filter colour and a dim layer on top of it. The window is sized to the real display size
 * and is neither touchable nor focusable, so input still reaches the apps below. From Android O it
 * uses the application-overlay window type, and system-alert before that. syncWindow reads
 * ThemeSettings to refresh both colours, then adds the window to the WindowManager or removes it.
 * The attached flag stops it from being added or removed twice.
 */
package com.caldazo.dark.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import billing.PremiumHelper;

import theme.ThemeSettings;

public class MoonFloatView extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;

    private View blendView;
    private View dimView;

    /**
     * Set to true only after addView succeeds and to false only after removeView succeeds. Because
     * failures are swallowed, the flag keeps its old value and the next syncWindow call tries
     * again.
     */
    private boolean attached = false;

    public MoonFloatView(Context context) {
        this(context, null);
    }

    public MoonFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoonFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the system bar areas, so the overlay also covers the status and
        // navigation bars.
        display.getRealSize(point);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        blendView = new View(context);
        dimView = new View(context);

        addView(blendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(dimView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        updateColors();
    }

    private int getBlendColor(int position) {
        int color = ThemeSettings.getInstance().getFilterColor();
        // With a position from 0 to 100, the alpha scales up with position while red and green
        // fade toward position/10 and blue fades toward 0. For example, filter colour (200, 255,
        // 100, 50) at position 50 gives alpha 100, red 132, green 55 and blue 25. At position 0
        // the colour is fully transparent.
        int alpha = (int) (((float) position / 100) * Color.alpha(color));
        int red = (int) (Color.red(color) * (1f - (float) position / 100) + (float) position / 10);
        int green = (int) (Color.green(color) * (1f - (float) position / 100) + (float) position / 10);
        int blue = (int) (Color.blue(color) * (1f - (float) position / 100));
        return Color.argb(alpha, red, green, blue);
    }

    private int getDimColor(int position) {
        int color = PremiumHelper.getColor();
        // The dim alpha falls as the position rises, and the multiplication is done before the
        // integer division. For example, a colour alpha of 200 at position 30 gives 70 * 200 / 100
        // = 140, and position 100 gives 0, which means no dimming.
        int alpha = (100 - position) * (Color.alpha(color)) / 100;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private void updateColors() {
        blendView.setBackgroundColor(getBlendColor(ThemeSettings.getInstance().getColorAlpha()));
        dimView.setBackgroundColor(getDimColor(ThemeSettings.getInstance().getBrightnessAlpha()));
    }

    public void syncWindow() {
        if (ThemeSettings.getInstance().isMoonSwitchOn()) {
            // The colours are refreshed even when the window is already attached, so calling
            // syncWindow after a settings change updates a visible overlay.
            updateColors();
            if (attached) return;
            try {
                windowManager.addView(this, layoutParams);
                attached = true;
            } catch (Throwable ignore) {
            }
        } else {
            if (!attached) return;
            try {
                windowManager.removeView(this);
                attached = false;
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The real size is read again, so after a rotation the window covers the swapped width and
        // height.
        layoutParams.width = point.x;
        layoutParams.height = point.y;

        windowManager.updateViewLayout(this, layoutParams);

    }
}
