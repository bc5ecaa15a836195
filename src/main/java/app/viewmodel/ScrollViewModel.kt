package app.viewmodel

import androidx.lifecycle.ViewModel

/** Activity-scoped view model the product screens hold for their scroll state; no caller reads a member of it yet. */
class ScrollViewModel : ViewModel()
