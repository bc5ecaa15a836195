package app.repository

import core.ApiHelper

/**
 * Takes no ApiService in its constructor, so api must come from ApiHelper.
 */
class CustomSearchRepository : ApiHelper()
