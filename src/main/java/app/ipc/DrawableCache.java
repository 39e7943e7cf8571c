/*
 * Specializes p.e_2 for Object keys and Drawable values, passing 0 to its constructor.
 */
package app.ipc;

import android.graphics.drawable.Drawable;

public final class DrawableCache extends p.e_2<Object, Drawable> {

  protected DrawableCache() {
    super(0);
  }
}
