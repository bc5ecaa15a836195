package app.viewmodel

internal suspend fun AdditionalFieldViewModel.editProfileCoroutine(
    profileId: String,
    jwAuthToken: String,
    params: HashMap<String, Any>
) {
    // Writes to userProfileResult, so observers of profile loads also see edit results.
    userProfileResult.value =
        repository.editProfile(profileId, jwAuthToken, params)
}
