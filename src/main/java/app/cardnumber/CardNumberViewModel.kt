package app.cardnumber

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import payment.form.PaymentForm

/** What the card-number screen shows: the number's format, the logos, and its menu items. */
class CardNumberViewModel : ViewModel() {
    val dividerSpacesLiveData = MutableLiveData<List<Int>>()
    val maxLengthLiveData = MutableLiveData<Int>()
    val minLengthLiveData = MutableLiveData<Int>()
    val numberLiveData = MutableLiveData<String>()
    val logosLiveData = MutableLiveData<List<Int>?>()
    val logoMessageRes = MutableLiveData<Int?>()
    val nextItemVisible = MutableLiveData(false)
    val nextItemEnabled = MutableLiveData(false)

    /** The scanner is offered while no number is typed, when a scanner can be had. */
    val scannerVisible = MediatorLiveData<Boolean>()

    lateinit var creditCardScannerHelper: CreditCardScannerHelper

    /** Joins the screen's view (made anew each time) to the form typed so far. */
    fun bind(fragment: CardNumberFragment, context: Context, paymentForm: PaymentForm) {
        creditCardScannerHelper = CreditCardScannerHelper(fragment)
        val update = { _: Any? ->
            scannerVisible.value = creditCardScannerHelper.scannerSource.value == true && nextItemVisible.value != true
        }
        scannerVisible.addSource(creditCardScannerHelper.scannerSource, update)
        scannerVisible.addSource(nextItemVisible, update)
        nextItemVisible.value = paymentForm.nextVisible
        nextItemEnabled.value = paymentForm.isValid()
    }

    /**
     * The card scanners: the platform's (needs Google Play services) and card.io (needs its camera
     * library); neither can be had in this build, so no scanner is offered.
     */
    class CreditCardScannerHelper(val fragment: Fragment) {
        val sdkAvailable = false
        val cardIoAvailable = false
        val scannerSource: LiveData<Boolean> = MutableLiveData(sdkAvailable || cardIoAvailable)
        val intentSender: IntentSender get() = throw UnsupportedOperationException("No platform card scanner")
        val sdkLauncher: ActivityResultLauncher<IntentSenderRequest> by lazy {
            fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}
        }
        val cardIoLauncher: ActivityResultLauncher<Intent> by lazy {
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        }
    }
}
