/*
 * A ThemeTextView subtype with only a protected no-argument constructor.
 */
package com.caldazo.walkr.view;

import com.caldazo.walkr.theme.ThemeTextView;

public class DarkTextView extends ThemeTextView {
    protected DarkTextView() {
        super(null);
    }
}
