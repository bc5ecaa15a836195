package app.util

import android.os.Parcel
import android.os.Parcelable

/** The page and item a screen was opened for, passed in its arguments. */
data class PayloadObject(
    val page_id: String = "",
    val data_id: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(page_id)
        parcel.writeString(data_id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PayloadObject> {
        override fun createFromParcel(parcel: Parcel): PayloadObject = PayloadObject(parcel)
        override fun newArray(size: Int): Array<PayloadObject?> = arrayOfNulls(size)
    }
}
