/*
 * Decodes a drawable resource into a Bitmap with BitmapFactory's default decode options.
 */
package app.core.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtil {

    fun getBitmap(context: Context, resId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resId)
}
