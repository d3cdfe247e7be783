package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<Initializer<*>>()

    /**
     * Adds a [ViewModel] [initializer], which uses [create] to create the [ViewModel] when
     * constructing the [ViewModelFactory].
     *
     * @param clazz the class of the [ViewModel].
     * @param initializer a lambda that takes a [CreationExtras] as a param and returns a [ViewModel]
     * instance of type [clazz].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (extras: CreationExtras) -> T
    ) {
        // Entries keep insertion order; if a class is added twice, ViewModelFactory uses the later
        // one.
        initializers.add(Initializer(clazz.java, initializer))
    }

    /**
     * Creates a [ViewModelFactory] from the [ViewModelFactoryBuilder].
     */
    fun build(): ViewModelProvider.Factory {
        // The factory gets a copy of the current list, so initializers added after build do not
        // reach it.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
