/*
 * Lets a host supply the ViewModelProvider.Factory used to create its view models.
 */
package app.lifecycle

import androidx.lifecycle.ViewModelProvider

/**
 * A context that supplies the factory for its view models.
 */
interface PVmOwner {
    fun getViewModelFactory(): ViewModelProvider.Factory
}
