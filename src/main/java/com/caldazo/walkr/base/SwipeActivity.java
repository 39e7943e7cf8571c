/*
 * Bottom-sheet style activity: the subclass layout must contain views with the overlay and sheet
 * ids, and it is wrapped in a SwipeLayout that lets the user drag the sheet down to dismiss it.
 * onCreate inflates the layout hidden, then slideIn moves the sheet up from its own height while
 * fading the overlay in. Pressing back, tapping the overlay or dragging past the threshold runs
 * slideOut, which moves the sheet down and fades the overlay out before finishing the activity.
 * The activity's animating flag keeps slide-in and slide-out from overlapping, and SwipeLayout has
 * its own flag for its snap-back animation.
 */
package com.caldazo.walkr.base;

import com.caldazo.moon.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.NavigationBarHelper;
import com.caldazo.walkr.util.StatusBarHelper;
import com.caldazo.walkr.util.ViewUtils;
import androidx.core.view.ViewCompat;

public abstract class SwipeActivity extends FragmentActivity implements ThemeManager.ThemeListener {
    protected SwipeLayout swipeLayout;

    private class SwipeLayout extends FrameLayout {
        /**
         * This is how far the finger must move down before the layout takes the gesture away from
         * its children.
         */
        private float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        /**
         * A drag has to go further than 120 dp before release dismisses the sheet; a shorter drag
         * snaps it back.
         */
        private int dismissThreshold = ViewUtils.dpToPx(120, getContext());
        private boolean animating = false;

        /**
         * A copy of the last down event, taken in onInterceptTouchEvent. Every drag distance is
         * measured from its raw Y.
         */
        private MotionEvent downEvent;

        public SwipeLayout(Context context) {
            this(context, null);
        }

        public SwipeLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private void setContentTranslation(float y) {
            sheetView.setTranslationY(y);
        }

        private void onSlideProgress(float startTranslationY, ValueAnimator anim) {
            // The animated value runs from 0 to 1, so the translation shrinks from its start to 0.
            // For example, a start of 200 at value 0.25 gives 150.
            setContentTranslation(startTranslationY * (1 - (float) anim.getAnimatedValue()));
        }

        private void animateBack() {
            // A snap-back that is already running is not restarted.
            if (animating) return;
            float startTranslationY = ViewCompat.getTranslationY(sheetView);

            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.setDuration(300);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.addUpdateListener(animation -> onSlideProgress(startTranslationY, animation));
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });
            anim.start();
            animating = true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // While snapping back, touches are not handled here.
            if (animating) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int height = sheetView.getHeight();
                    // The drag distance is taken in raw screen coordinates, so moving the sheet
                    // does not change the reference point.
                    float translationY = event.getRawY() - downEvent.getRawY();
                    // keep the sheet between its rest position and its own height
                    if (translationY < 0) {
                        translationY = 0;
                    } else if (translationY > height) {
                        translationY = height;
                    }
                    setContentTranslation(translationY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // When the finger lifts or the gesture is cancelled, the unclamped distance is
                    // compared with the threshold. For example, at density 2 the threshold is 240
                    // px, so a 300 px drag calls slideOut(300) and the exit continues from where
                    // the finger left the sheet.
                    if (event.getRawY() - downEvent.getRawY() > dismissThreshold) {
                        slideOut((int) (event.getRawY() - downEvent.getRawY()));
                    } else {
                        animateBack();
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // While the sheet can still scroll up, the gesture is left to the sheet and never
            // intercepted.
            if (ViewCompat.canScrollVertically(sheetView, -1)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The event is copied with obtain so that it keeps its values after the system
                    // reuses the original.
                    downEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downEvent != null) {
                        float delta = event.getRawY() - downEvent.getRawY();
                        // The gesture is claimed only for downward moves larger than the touch
                        // slop. Upward moves and smaller moves stay with the children.
                        if (delta > touchSlop) return true;
                    }
                    break;
            }
            return false;
        }
    }

    protected int getThemeColor() {
        return ThemeManager.getInstance().getTextColorPrimary();
    }

    protected abstract void initViews();

    protected boolean isSwipeEnabled() {
        return true;
    }

    protected abstract int getLayoutRes();

    protected View overlayView;
    protected View sheetView;
    protected View rootView;
    protected boolean animating = false;
    /**
     * One listener is shared by the overlay and the sheet. A click on the sheet is consumed, but
     * handleClick acts only on the overlay.
     */
    private final View.OnClickListener clickListener = this::handleClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().addListener(this);
        applyStatusBar();
        rootView = ViewUtils.inflateView(this, getLayoutRes());
        // The root stays invisible until the first slide frame after the sheet has been measured,
        // so the sheet never appears at rest before it animates.
        rootView.setVisibility(View.INVISIBLE);
        overlayView = rootView.findViewById(R.id.overlay);
        overlayView.setOnClickListener(clickListener);
        sheetView = rootView.findViewById(R.id.sheet);
        sheetView.setOnClickListener(clickListener);
        swipeLayout = new SwipeLayout(this);
        swipeLayout.addView(rootView);
        setContentView(swipeLayout);
        // initViews runs after the overlay and sheet are found and before the slide-in starts.
        initViews();
        slideIn();
    }

    protected void applyStatusBar() {
        StatusBarHelper.setTranslucentStatusBar(this);
        NavigationBarHelper.setNavigationBarColor(this, getThemeColor());
        // Light bar icons are used only when swiping is enabled and the app is not in dark mode;
        // otherwise the light flags are cleared.
        if (!isSwipeEnabled() || ThemeManager.getInstance().isDarkMode()) {
            StatusBarHelper.clearLightStatusBar(this);
            NavigationBarHelper.clearLightNavigationBar(this);
        } else {
            StatusBarHelper.setLightStatusBar(this);
            NavigationBarHelper.setLightNavigationBar(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed in onDestroy, matching the registration in onCreate.
        ThemeManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back plays the slide-out animation instead of finishing at once. If an animation is
        // already running, slideOut returns early and the back press does nothing.
        slideOut(0);
    }

    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.overlay) {
            closeWithAnimation();
        }
    }

    private void slideIn() {
        if (animating) return;
        animating = true;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);

        animator.addUpdateListener(this::onSlideUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });

        animator.start();
    }

    private void onSlideUpdate(ValueAnimator animation) {
        // The sheet has height 0 before its first layout, so those frames are skipped, leaving the
        // root invisible and the overlay alpha unchanged.
        if (sheetView.getHeight() == 0) {
            return;
        }
        float value = (float) animation.getAnimatedValue();
        // The value runs from 0 to 1, so the translation goes from the full height down to 0. For
        // example, a height of 800 at value 0.5 gives 400.
        sheetView.setTranslationY(sheetView.getHeight() * (1 - value));
        ViewCompat.setAlpha(overlayView, value);
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private void slideOut(int startTranslationY) {
        if (animating) return;
        animating = true;

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);

        animator.addUpdateListener(animation -> onSlideOutUpdate(startTranslationY, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The activity finishes only when the animation ends, so the sheet is fully off
                // screen first.
                finish();
            }
        });

        animator.start();
    }

    public void closeWithAnimation() {
        slideOut(0);
    }

    private void onSlideOutUpdate(int startTranslationY, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The value runs from 1 to 0, moving the sheet from startTranslationY to its full height.
        // For example, with a start of 300 and a height of 800, value 0.5 gives 300 + 500 * 0.5 =
        // 550.
        sheetView.setTranslationY(startTranslationY + (sheetView.getHeight() - startTranslationY) * (1 - value));
        ViewCompat.setAlpha(overlayView, value);
    }
}
