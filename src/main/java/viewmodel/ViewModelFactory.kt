/*
 * Creates a `ViewModel` by matching the requested class against the given initializers and running
 * the matching lambda with the extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(
    vararg initializers: Initializer<*>,
) : ViewModelProvider.Factory {
    private val initializers = initializers

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // There is no break, so if several initializers share a class, the last one wins.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer(extras) as? ViewModel
            }
        }
        val viewModelToBeReturned = viewModel
        // With no match, `requireNotNull` throws `IllegalArgumentException` naming the class.
        requireNotNull(viewModelToBeReturned) {
            "No initializer set for given class ${modelClass.name}"
        }
        return viewModelToBeReturned as T
    }
}
