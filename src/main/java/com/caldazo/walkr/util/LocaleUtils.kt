/*
 * Reads Locale.getDefault() on every access, so a later change of the default locale shows at the
 * next read.
 */
package com.caldazo.walkr.util

import java.util.Locale

/**
 * The locale the date formats use: the device's current one.
 */
object LocaleUtils {
    val locale: Locale
        get() = Locale.getDefault()
}
