package app.viewmodel

/**
 * The false flag marks the secondary menu request, unlike the primary menu.
 */
suspend fun MenuViewModel.secondaryMenuDataContinuation(menuName: String, locale: String) {
    this.secondaryMenu.value = repository.getMenuData(
        menuName,
        false,
        locale
    )
}
