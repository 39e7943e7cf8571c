package com.caldazo.walkr.util;

import android.view.View;
import android.view.animation.AnimationUtils;

import resources.AnimationResources;

public class AnimationHelper {
    /**
     * Loads the fade-in animation anew on every call and starts it at once. The view must not be
     * null.
     */
    public static void playAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), AnimationResources.fadeIn));
    }
}
