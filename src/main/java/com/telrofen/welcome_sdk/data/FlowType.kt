/*
 * Two flow kinds, ONBOARDING and WORKFLOW, with no data of their own.
 */
package com.telrofen.welcome_sdk.data

enum class FlowType {
    ONBOARDING,
    WORKFLOW
}
