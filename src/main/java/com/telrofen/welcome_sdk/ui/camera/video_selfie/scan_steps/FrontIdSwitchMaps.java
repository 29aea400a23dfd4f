/*
 * Builds two lookup tables that turn enum constants into small case numbers: one for
 * FrontId.ScanError and one for ValidationState. Switch statements elsewhere can then branch on a
 * fixed number rather than on the constant's ordinal. Both tables are filled once, when the class
 * is first loaded, and are never written again. A constant without a case keeps the default 0 in
 * its slot.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps;

import com.telrofen.welcome_sdk.ui.camera.id_validation.base.ValidationState;

class FrontIdSwitchMaps {
    /**
     * Indexed by FrontId.ScanError ordinal. CAMERA_FACING reads 1, VALUE_OF 2, VALUES 3 and
     * GET_CAMERA_FACING 4, and any other constant reads 0.
     */
    static final int[] $SwitchMap$com$incode$welcome_sdk$ui$camera$video_selfie$scan_steps$FrontId$ScanError;
    /**
     * Indexed by ValidationState ordinal. It holds 1 to 5 for the five ID_* states set below, and
     * 0 for every other state.
     */
    static final int[] $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState;

    static {

        // Sizing the array by values().length makes every ordinal of the enum a valid index, so a
        // lookup never goes out of bounds.
        $SwitchMap$com$incode$welcome_sdk$ui$camera$video_selfie$scan_steps$FrontId$ScanError = new int[FrontId.ScanError.values().length];
        // Each assignment has its own try, so a constant absent from the enum at run time throws
        // NoSuchFieldError and leaves only its own slot at 0, while the remaining entries still
        // fill.
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$video_selfie$scan_steps$FrontId$ScanError[FrontId.ScanError.CAMERA_FACING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$video_selfie$scan_steps$FrontId$ScanError[FrontId.ScanError.VALUE_OF.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$video_selfie$scan_steps$FrontId$ScanError[FrontId.ScanError.VALUES.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$video_selfie$scan_steps$FrontId$ScanError[FrontId.ScanError.GET_CAMERA_FACING.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {

        }
        // Filled the same way as the ScanError table: too dark gives 1, blurred 2, glare 3,
        // front/back detected 4 and too small 5.
        $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState = new int[ValidationState.values().length];
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_TOO_DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e5) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_BLURRED.ordinal()] = 2;
        } catch (NoSuchFieldError e6) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_GLARE_DETECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e7) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_BACK_ID_DETECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e8) {

        }
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_TOO_SMALL_ID_DETECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e9) {

        }
    }
}
