/*
 * Card layout whose shadow color follows the theme's dark or light mode. The color is set when the
 * view initializes and set again whenever the color mode changes.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import res.ColorIds

open class ThemeFloatRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ThemeCardLayout(context, attrs, defStyle) {

    private fun updateShadowColor() {
        // 颜色模式 0、1 且未设置自定义颜色时使用基础阴影色
        if (colorMode == 0 || colorMode == 1) {
            if (customColor == -1024) {
                setShadowOpacity(
                    resources.getColor(if (ThemeManager.getInstance().isDarkMode) {
                        ColorIds.shadow_dark_base
                    } else {
                        ColorIds.shadow_light_base
                    })
                )
                return
            }
        }

        // Used for every other color mode, and for modes 0 and 1 when a custom color is set.
        setShadowOpacity(
            resources.getColor(if (ThemeManager.getInstance().isDarkMode) {
                ColorIds.shadow_dark
            } else {
                ColorIds.shadow_light
            })
        )
    }

    override fun initView(context: Context, attributeSet: AttributeSet?) {
        super.initView(context, attributeSet)
        updateShadowColor()
    }

    override fun setColorMode(mode: Int) {
        // Stored before the update because updateShadowColor reads colorMode.
        colorMode = mode
        updateShadowColor()
    }
}
