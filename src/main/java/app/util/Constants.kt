package app.util

/** Argument keys and values the order screens pass between each other. */
object Constants {
    const val CURRENCY_PAYLOAD_OBJECT_KEY = "payload_object"
    const val END_POINT_KEY = "end_point"
    const val ORDER_ID = "order_id"
    const val ORDER_RECEIVED = "order_received"
    const val ORDER_RECEIVED_DOT = "order_received_dot"
    const val API_AMS_WC_GET_USER_ORDER_DETAILS = "api_ams_wc_get_user_order_details"
    const val REFRESH_ORDER_DEVICE_REQUEST_CODE = 1001
}
