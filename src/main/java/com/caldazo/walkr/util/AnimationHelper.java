/*
 * Loads the fade_in animation resource with the view's own context and starts it on that view.
 */
package com.caldazo.walkr.util;

import com.caldazo.moon.R;

import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
    public static void playAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
    }
}
