/*
 * A ThemeIcon subtype with only a protected no-argument constructor.
 */
package com.caldazo.walkr.view;

import com.caldazo.walkr.theme.ThemeIcon;

public class DarkIconView extends ThemeIcon {
    protected DarkIconView() {
        super(null);
    }
}
