package com.allatro.api.sdk.models

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import org.threeten.bp.LocalTime

/**
 * Reads and writes the affiliate settings' times ("15:00", "07:30:00") for Gson, which can't build
 * a LocalTime itself: register it with GsonBuilder.registerTypeAdapter(LocalTime::class.java, ...).
 */
class LocalTimeTypeAdapter : TypeAdapter<LocalTime>() {
    override fun write(out: JsonWriter, value: LocalTime?) {
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): LocalTime? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return LocalTime.parse(reader.nextString())
    }
}
