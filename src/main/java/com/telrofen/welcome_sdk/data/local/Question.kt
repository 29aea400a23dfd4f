package com.telrofen.welcome_sdk.data.local

import android.os.Parcel
import android.os.Parcelable

/** A question (and its expected answer) handed to the video selfie by the host app. */
open class Question(val question: String, val answer: String) : LocalQuestion(question), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(answer)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(source: Parcel) = Question(source.readString() ?: "", source.readString() ?: "")
        override fun newArray(size: Int) = arrayOfNulls<Question>(size)
    }
}
