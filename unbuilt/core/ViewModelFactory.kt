package core

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a fragment's view model from the fragment's repository and application: through the view
 * model's constructor whose parameters are all satisfied by them (repository and/or application),
 * preferring the one with the most parameters.
 */
class ViewModelFactory(
    private val repository: ApiHelper,
    private val app: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val constructor = modelClass.constructors
            .sortedByDescending { it.parameterTypes.size }
            .firstOrNull { c -> c.parameterTypes.all { it.isInstance(repository) || it.isInstance(app) } }
            ?: throw IllegalArgumentException("No constructor of ${modelClass.name} takes ${repository.javaClass.name}")
        val args = constructor.parameterTypes.map { if (it.isInstance(repository)) repository else app }
        return modelClass.cast(constructor.newInstance(*args.toTypedArray()))!!
    }
}
