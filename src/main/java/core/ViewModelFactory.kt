package core

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a fragment's view model with the constructor that fits what the fragment gives: its
 * repository, the repository and the Application (AndroidViewModels), or nothing.
 */
class ViewModelFactory(
    private val repository: ApiHelper,
    private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        for (constructor in modelClass.constructors) {
            val types = constructor.parameterTypes
            val args: Array<Any>? = when {
                types.size == 1 && types[0].isInstance(repository) -> arrayOf(repository)
                types.size == 2 && types[0].isInstance(repository) && types[1].isInstance(application) ->
                    arrayOf(repository, application)
                types.isEmpty() -> arrayOf()
                else -> null
            }
            if (args != null) return modelClass.cast(constructor.newInstance(*args))!!
        }
        throw IllegalArgumentException("No constructor of ${modelClass.name} takes ${repository.javaClass.name}")
    }
}
