package ch.datatrans.payment.api

/** When a saved card's payment offers currency conversion: always, never, or now and then (SMART). */
enum class DCCShowMode { ALWAYS, NEVER, SMART }
