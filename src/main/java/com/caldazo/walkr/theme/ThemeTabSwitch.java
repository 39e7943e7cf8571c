/*
 * A final theme layout that stores a text size set from outside. Its protected constructor passes
 * null for both of the parent's arguments.
 */
package com.caldazo.walkr.theme;

public final class ThemeTabSwitch extends ThemeRectLinearLayout {

    private float textSize;

    public final void setTextSize(float size) {
        // Only stores the size; no redraw or relayout is triggered.
        textSize = size;
    }

    protected ThemeTabSwitch() {
        super(null, null);
    }
}
