package app.viewmodel

import api.runOp

class ProfileCountryJob(
    private val viewModel: ProfileViewModel,
    private val userId: String?
) { suspend fun run() {
    // Requires the main thread; the result is not cleared afterwards.
    viewModel.countriesLiveData.value = runOp { viewModel.repository.getAllCountries(userId) }
}}
