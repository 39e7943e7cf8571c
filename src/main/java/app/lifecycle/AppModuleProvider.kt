/*
 * attach must run before anything else: it stores the view and builds a ViewModelBinder and a
 * ViewHelper around it, which subclasses then use in bind.
 */
package app.lifecycle

import android.view.View
import com.caldazo.walkr.util.ViewHelper
import model.ListItem

/**
 * Base of every presenter: bound to one view, it shows one list item.
 */
open class AppModuleProvider {
    /**
     * Reading any of these three lateinit fields before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    lateinit var binder: ViewModelBinder
    lateinit var host: ViewHelper

    fun attach(view: View) {
        this.view = view
        binder = ViewModelBinder(view)
        host = ViewHelper(view)
    }

    open fun bind(item: ListItem) {}

    open fun unbind() {}
}
