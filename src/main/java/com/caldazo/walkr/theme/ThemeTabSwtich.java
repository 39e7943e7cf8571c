package com.caldazo.walkr.theme;

public final class ThemeTabSwtich extends ThemeRectLinearLayout {

    private float textSize;

    public final void setTextSize(float size) {
        // Only stores the size; no redraw or relayout is triggered.
        textSize = size;
    }

    protected ThemeTabSwtich() {
        super(null, null);
    }
}
