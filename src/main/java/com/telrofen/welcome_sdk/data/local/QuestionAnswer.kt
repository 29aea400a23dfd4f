/*
 * A Question with no members of its own; it inherits Question's parcel writing.
 */
package com.telrofen.welcome_sdk.data.local

class QuestionAnswer(question: String, answer: String) : Question(question, answer)
