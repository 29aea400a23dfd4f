/*
 * Event field keys; each constant carries the string key sent with events.
 */
package com.telrofen.welcome_sdk.data

enum class EventField(val key: String) { SCREEN_NAME("screenName") }
