/*
 * Robolectric tests with native graphics, so that pixels are really drawn. They draw the theme
 * widgets into bitmaps and check fills, corner transparency and icons. They also check that
 * ThemeActivity subclasses color their window bars and drop out of ThemeManager's listener list
 * when destroyed. Some tests read or change private ThemeManager fields by reflection, so they
 * depend on those field names and on the shared singleton's state. barsTakeTheirOwnColors sets
 * darkMode back to true when it ends.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.theme.ThemeFloatButton;
import com.caldazo.walkr.theme.ThemeFloatCircle;
import com.caldazo.walkr.theme.ThemeGradientView;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeRectColorView;
import com.caldazo.walkr.theme.ThemeRectLinearLayout;
import com.caldazo.walkr.theme.ThemeRectPaddingView;
import com.caldazo.walkr.theme.ThemeRoundImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/** The theme widgets draw what they are given, and the theme screens set and leave the theme manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeWidgetsTest {

    /** A screen whose two bars ask for different colors. */
    public static class Bars extends ThemeActivity {
        /**
         * barsTakeTheirOwnColors reads these back from the window, both after setup and after
         * applyWindowTheme.
         */
        @Override
        public int getStatusBarColor() {
            return Color.RED;
        }

        @Override
        public int getNavBarColor() {
            return Color.BLUE;
        }
    }

    /**
     * A SwipeActivity with an empty initViews and the activity_ultimate layout, built only so
     * destroyedScreensLeaveTheThemeManager can set it up and destroy it.
     */
    public static class Sheet extends SwipeActivity {
        @Override
        protected void initViews() {
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.activity_ultimate;
        }
    }

    @Test
    public void floatButtonsShowTheirIcon() {
        Context context = AppHost.context();
        ThemeFloatButton button = new ThemeFloatButton(context, null);
        button.setImageResource(R.drawable.back_icon);
        assertNotNull(button.getDrawable());
        // The circle gets its icon through android:src in an attribute set, so this checks that
        // its XML constructor reads the source, not just setImageResource.
        ThemeFloatCircle circle = new ThemeFloatCircle(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/back_icon").build());
        assertNotNull(circle.getDrawable());
    }

    @Test
    public void roundedBackgroundsFillTheirShape() {
        Context context = AppHost.context();
        // Read before drawing so the fills below can be compared with it pixel by pixel.
        int theme = ThemeManager.getInstance().getThemeColor();
        // Recolored once laid out, then laid out larger.
        ThemeRectColorView bar = new ThemeRectColorView(context, null);
        draw(bar, 100, 40);
        bar.setColorMode(2);
        // Pixel (50, 20) lies inside both the 100x40 and the 200x80 layout, so it checks that the
        // color set between the two layouts reaches the redrawn shape.
        assertEquals(theme, draw(bar, 200, 80).getPixel(50, 20));
        ThemeRectLinearLayout box = new ThemeRectLinearLayout(context, null);
        draw(box, 100, 40);
        box.setFixedColor(Color.RED);
        assertEquals(Color.RED, draw(box, 200, 80).getPixel(50, 20));

        ThemeRectPaddingView dot = new ThemeRectPaddingView(context) {
        };
        dot.setColorMode(2);
        Bitmap drawn = draw(dot, 40, 40);
        assertEquals(theme, drawn.getPixel(20, 20));
        // The bitmap starts fully transparent, so alpha 0 at the corner means the rounded shape
        // left it undrawn, while the center carries the theme fill.
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
    }

    @Test
    public void gradientAndRoundImageDrawAtAnySize() {
        Context context = AppHost.context();
        // A 0x0 size still gets a 1x1 bitmap from draw, so this only checks that a view measured
        // to nothing draws without throwing.
        draw(new ThemeGradientView(context, null), 0, 0);
        draw(new ThemeGradientView(context, null), 40, 40);
        draw(new ThemeRoundImage(context) {
        }, 40, 40);
    }

    @Test
    public void barsTakeTheirOwnColors() throws Exception {
        Bars bars = Robolectric.buildActivity(Bars.class).setup().get();
        assertEquals(Color.RED, bars.getWindow().getStatusBarColor());
        assertEquals(Color.BLUE, bars.getWindow().getNavigationBarColor());

        Field dark = ThemeManager.class.getDeclaredField("darkMode");
        dark.setAccessible(true);
        // Sets the shared singleton's private flag to false so that applyWindowTheme takes its
        // non-dark path; finally puts it back to true for the tests that follow.
        dark.setBoolean(ThemeManager.getInstance(), false);
        try {
            // Zeroing both colors first makes the assertions below see only what applyWindowTheme
            // writes, not what setup left.
            bars.getWindow().setStatusBarColor(0);
            bars.getWindow().setNavigationBarColor(0);
            bars.applyWindowTheme();
            assertEquals(Color.RED, bars.getWindow().getStatusBarColor());
            assertEquals(Color.BLUE, bars.getWindow().getNavigationBarColor());
        } finally {
            dark.setBoolean(ThemeManager.getInstance(), true);
        }
    }

    @Test
    public void destroyedScreensLeaveTheThemeManager() throws Exception {
        for (Class<? extends Activity> type : List.of(Bars.class, Sheet.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity activity = controller.get();
            controller.destroy();
            Field field = ThemeManager.class.getDeclaredField("listeners");
            field.setAccessible(true);
            // listeners is a private list of weak references. Entries cleared by garbage
            // collection give null and pass, so only a live reference to the destroyed activity
            // fails, named by its class.
            for (Object ref : (List<?>) field.get(ThemeManager.getInstance())) {
                assertFalse(type.getSimpleName(), ((WeakReference<?>) ref).get() == activity);
            }
        }
    }

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Measures with EXACTLY specs, lays out at the origin and draws into a new ARGB bitmap.
        // Math.max keeps a zero size legal, because createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
