/*
 * Both fields stay null until Gson fills them from their SerializedName keys or a Parcel restores
 * them. The Parcel constructor must read enabled and then url, the same order writeToParcel writes
 * them in.
 */
package com.allatro.api.sdk.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The web page a guest must go through first (terms, registration), as received in the affiliate
 * settings' JSON under "prerequisite_webview".
 */
class PrerequisitwebviewConfiguration() : Parcelable {
    @SerializedName("enabled")
    var enabled: Boolean? = null

    @SerializedName("url")
    var url: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, so a null enabled comes back as null rather than false.
        enabled = parcel.readValue(javaClass.classLoader) as Boolean?
        url = parcel.readString()
    }

    override fun toString(): String = "PrerequisitwebviewConfiguration(enabled=$enabled, url=$url)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(enabled)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up to rebuild
     * the object.
     */
    companion object CREATOR : Parcelable.Creator<PrerequisitwebviewConfiguration> {
        override fun createFromParcel(parcel: Parcel) = PrerequisitwebviewConfiguration(parcel)

        override fun newArray(size: Int): Array<PrerequisitwebviewConfiguration?> = arrayOfNulls(size)
    }
}
