package app.viewmodel

/** Items per page of the paged lists; the paging sources ask the server for per_page=20 too. */
const val PAGE_SIZE = 20
