/*
 * Carries the Vipps payment text and mobile number, either of which may be null.
 */
package vipps

data class VippsPayload(val vippsPaymentText: String?, val mobile: String?)
