/*
 * Names the ID scanning phases: front, passport, back and document.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation.base

enum class ValidationPhase { SCAN_ID_FRONT, SCAN_PASSPORT, SCAN_ID_BACK, SCAN_DOCUMENT }
