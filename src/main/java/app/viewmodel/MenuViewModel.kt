/*
 * Holds two LiveData slots, primaryMenu and secondaryMenu, which the menu continuation functions
 * fill with wrapped CustomMenu results from repository.
 */
package app.viewmodel

import app.repository.MenuRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.customMenu.CustomMenu
import network.Result

class MenuViewModel(val repository: MenuRepository) : ViewModel() {

    val primaryMenu = MutableLiveData<Result<CustomMenu?>>()

    val secondaryMenu = MutableLiveData<Result<CustomMenu?>>()

}
