/*
 * Leaves the inflated view as it is and ignores the item, for rows that take no data.
 */
package app.ui.binder

import app.lifecycle.AppModuleProvider
import model.ListItem

class EmptyBinder : AppModuleProvider() {
    override fun bind(item: ListItem) {}
}
