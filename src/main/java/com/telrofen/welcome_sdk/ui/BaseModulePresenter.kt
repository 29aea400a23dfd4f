/*
 * Sends a module's result to the caller's RxJava subject and then closes the screen through mView.
 * In a workflow flow, publishing waits until processWorkflowNode supplies the next node, which is
 * then pushed on nextWorkflowModuleBus. Cancellation, emulator detection and certain ID scan
 * statuses skip that lookup.
 */
package com.telrofen.welcome_sdk.ui

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.FlowType
import com.telrofen.welcome_sdk.results.BaseResult
import com.telrofen.welcome_sdk.results.IdScanResult
import com.telrofen.welcome_sdk.results.ResultCode
import io.reactivex.subjects.Subject

abstract class BaseModulePresenter(val mView: BaseView) {

    fun <R : BaseResult> publishResult(resultSubject: Subject<R>, result: R) {
        // These codes publish and close at once, so the workflow is not advanced.
        if (result.resultCode == ResultCode.USER_CANCELLED ||
                result.resultCode == ResultCode.EMULATOR_DETECTED) {
            publishResultAndCloseScreen(resultSubject, result)
            return
        }

        // In a workflow the result is published only once the next workflow node is known
        if (IncodeWelcome.getInstance().flowType == FlowType.WORKFLOW) {
            IncodeWelcome.getInstance().processWorkflowNode { nextWorkflowNode ->
                publishResultAndCloseScreen(resultSubject, result)
                // The result is emitted and the screen closed before the next node goes on the
                // bus.
                IncodeWelcome.getInstance().nextWorkflowModuleBus.onNext(nextWorkflowNode)
            }
            return
        }
        publishResultAndCloseScreen(resultSubject, result)
    }


    @JvmOverloads
    fun publishIdScanResult(resultSubject: Subject<IdScanResult>, idScanResult: IdScanResult, proceedToIdBackScan: Boolean = false) {
        // Statuses -2 and 9 publish at once; a null scanStatus fails both checks and falls
        // through.
        if (idScanResult.scanStatus?.toInt() == -2 || idScanResult.scanStatus?.toInt() == 9) {
            publishIdScanResultAndCloseScreen(resultSubject, idScanResult)
            return
        }

        // Passing true skips the workflow lookup, so no next node is emitted even in a workflow.
        if (!proceedToIdBackScan && IncodeWelcome.getInstance().flowType == FlowType.WORKFLOW) {
            IncodeWelcome.getInstance().processWorkflowNode { nextWorkflowNode ->
                publishIdScanResultAndCloseScreen(resultSubject, idScanResult)
                IncodeWelcome.getInstance().nextWorkflowModuleBus.onNext(nextWorkflowNode)
            }
            return
        }

        publishIdScanResultAndCloseScreen(resultSubject, idScanResult)
    }


    private fun <R : BaseResult> publishResultAndCloseScreen(subject: Subject<R>, result: R) {
        // The subject receives the result before the screen closes.
        subject.onNext(result)
        mView.closeScreen()
    }

    private fun publishIdScanResultAndCloseScreen(subject: Subject<IdScanResult>, result: IdScanResult) {
        subject.onNext(result)
        mView.closeScreen()
    }
}
