package app.viewmodel

/**
 * The true flag marks the primary menu request, unlike the secondary menu.
 */
suspend fun MenuViewModel.primaryMenuDataContinuation(menuName: String, locale: String) {
    this.primaryMenu.value = repository.getMenuData(
        menuName,
        true,
        locale
    )
}
