/*
 * Collects a card number, matches it against stored BIN ranges to find the card brand, and feeds
 * the result back into shared session state and into LiveData that drive the input field, the logo
 * strip and the menu items. The text watchers created here receive this fragment, and the number
 * watcher calls onNumberChanged. That method builds a PaymentForm, stores it in PaymentSession,
 * may start registration, and posts lengths, divider spaces, logos and menu states to
 * CardNumberViewModel. Observers registered in onActivityCreated and onCreateOptionsMenu apply
 * those values to the views. All of them are tied to viewLifecycleOwner, so they are only
 * registered once a view exists.
 */
package app.cardnumber

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ch.datatrans.payment.R
import ch.datatrans.payment.creditcard.DateAutofillEditText
import ch.datatrans.payment.creditcard.PlaceholderTextField
import ui.loading.HeaderViewModel
import payment.form.CardPaymentViewModel
import payment.form.PaymentForm
import payment.form.CardBrandInfo
import payment.session.PaymentSession
import binranges.BinRangesLocalSource
import binranges.BinRangesRepository
import binranges.PreferencesSource
import cardranges.BinRange
import cardranges.RangeMatch
import util.applyInputDelay
import io.card.payment.CardIOActivity

/**
 * Implements CardNumberView so the number watcher can call onNumberChanged on it; the date and CVV
 * watchers are also handed this fragment.
 */
class CardNumberFragment : Fragment(), CardNumberView {

    /**
     * Scoped to the activity, so the header state is shared with whatever else the activity hosts.
     */
    private val headerViewModel: HeaderViewModel by activityViewModels()
    /**
     * Uses the activity as owner, so this is the same instance the activity and its other
     * fragments see, unlike cardNumberViewModel, which lives only as long as this fragment.
     */
    private val paymentViewModel: CardPaymentViewModel by viewModels({ requireActivity() })

    private val cardNumberViewModel: CardNumberViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var input: PlaceholderTextField
    private lateinit var logosView: LinearLayout
    private lateinit var logoMessage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this the framework would not call onCreateOptionsMenu, and the next and scanner
        // items would never be bound.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.dtpl_credit_card_number_fragment, container, false)

        input = view.findViewById(R.id.credit_card_number_input)
        logosView = view.findViewById(R.id.credit_card_logos)
        logoMessage = view.findViewById(R.id.credit_card_logo_message)
        // Must follow the assignment of input, because the delayed focus request is posted on that
        // view.
        requestInputFocus()
        applyInputDelay(input, 1000L)

        // Both edit texts get watchers that report back to this fragment; setExpiryDate is the
        // public entry that turns a month and year into session state.
        view.findViewById<DateAutofillEditText>(R.id.credit_card_date_autofill_dummy)
            .apply {
                setDate(true)
                addTextChangedListener(DateTextWatcher(this@CardNumberFragment))
            }

        view.findViewById<AppCompatEditText>(R.id.credit_card_cvv_autofill_dummy)
            .apply {
                addTextChangedListener(CvvTextWatcher(this@CardNumberFragment))
            }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds with whatever form PaymentSession holds at this point; onNumberChanged later
        // replaces that form on every edit.
        cardNumberViewModel.bind(this, requireContext(), PaymentSession.paymentForm)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Marks the header as focused and starts input with the card number title before any
        // number observer fires.
        headerViewModel.setFocused(true)

        val action = getString(R.string.datatrans_sdk_credit_card_number_input_title)
        headerViewModel.startInput(action)

        // Each observer forwards to a companion helper that applies one value to input, the logo
        // strip or the message view.
        cardNumberViewModel.apply {
            dividerSpacesLiveData.observe(viewLifecycleOwner) { numberSpaces ->
                applyDividerSpaces(this@CardNumberFragment, numberSpaces)
            }
            maxLengthLiveData.observe(viewLifecycleOwner) { numberLength ->
                applyMaxLength(this@CardNumberFragment, numberLength)
            }
            minLengthLiveData.observe(viewLifecycleOwner) { hintLength ->
                applyHintLength(this@CardNumberFragment, hintLength)
            }
            numberLiveData.observe(viewLifecycleOwner) { number ->
                setNumberText(this@CardNumberFragment, number)
            }
            logosLiveData.observe(viewLifecycleOwner) { logos ->
                refreshLogoVisibility(this@CardNumberFragment, logos)
            }
            logoMessageRes.observe(viewLifecycleOwner) { resId ->
                showLogoMessage(this@CardNumberFragment, resId)
            }
        }
        // Every emission of cardLogos rebuilds the logo child views from scratch.
        observeLogos()
    }

    private fun requestInputFocus() {
        // Runs 400 ms later on the main thread; inside this lambda, this is the fragment, which
        // focusAndShowKeyboard expects.
        input.postDelayed({
            focusAndShowKeyboard(this)
        }, 400L)
    }

    private fun observeLogos() {

        paymentViewModel.cardLogos.observe(viewLifecycleOwner) { logos ->
            renderLogos(this, logos)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // limit the lifespan of the scanner visibility sources to this fragment's view lifecycle
        cardNumberViewModel.also {
            it.scannerVisible.removeSource(it.creditCardScannerHelper.scannerSource)
            it.scannerVisible.removeSource(it.nextItemVisible)
        }
    }

    override fun onDestroy() {
        // Hides the soft keyboard through the window insets controller before super.onDestroy,
        // while requireActivity still returns the host.
        requireActivity().window.let {
                WindowInsetsControllerCompat(it, it.decorView).hide(WindowInsetsCompat.Type.ime())
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Inflates with the activity's menuInflater rather than the inflater passed in.
        requireActivity().menuInflater.inflate(R.menu.dtpl_credit_card_number_fragment, menu)

        val nextItem = menu.findItem(R.id.next)
        val scannerItem = menu.findItem(R.id.scanner)
        // The observers registered there keep these MenuItem references, so each new menu creation
        // registers a fresh set for the new items.
        bindMenuItems(
            nextItem,
            scannerItem
        )

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.next -> {
                // Throws IllegalStateException when the current form is not valid. This path
                // passes false to startRegistration, while onNumberChanged passes true.
                check(PaymentSession.paymentForm.isValid())
                paymentViewModel.startRegistration(false)
                true
            }
            R.id.scanner -> {
                with(cardNumberViewModel.creditCardScannerHelper) {
                    // The SDK launcher is preferred; card.io is the fallback; when neither is
                    // available nothing launches but the item is still reported as handled.
                    if (sdkAvailable) {
                        sdkLauncher.launch(
                            IntentSenderRequest.Builder(intentSender).build()
                        )
                    } else if (cardIoAvailable) {
                        val scanIntent = Intent(fragment.requireContext(),
                            CardIOActivity::class.java)

                        // Extras for the card.io scan screen: expiry required, no manual entry, no
                        // logo, no confirmation step, app theme kept, and a guide color from
                        // resources.
                        scanIntent.apply {
                            putExtra("io.card.payment.requireExpiry", true)
                            putExtra("io.card.payment.suppressManual", true)
                            putExtra("io.card.payment.hideLogo", true)
                            putExtra("io.card.payment.suppressConfirmation", true)
                            putExtra("io.card.payment.keepApplicationTheme", true)
                            putExtra("io.card.payment.guideColor",
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.dtpl_scan_guide))
                        }

                        cardIoLauncher.launch(scanIntent)
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun bindMenuItems(
        nextItem: MenuItem,
        scannerItem: MenuItem
    ) {

        cardNumberViewModel.apply {
            nextItemVisible.observe(viewLifecycleOwner) { isNextItemVisible ->
                bindNextItemVisibility(nextItem, isNextItemVisible)
            }
            nextItemEnabled.observe(viewLifecycleOwner) { isNextItemEnabled ->
                applyNextItemEnabled(nextItem, this@CardNumberFragment, isNextItemEnabled)
            }
            scannerVisible.observe(viewLifecycleOwner) { isVisible ->
                bindScannerVisibility(scannerItem, isVisible)
            }
        }
    }

    private fun showKeyboard() = with(requireActivity().window) {
        WindowInsetsControllerCompat(this, decorView)
            .show(WindowInsetsCompat.Type.ime())
    }

    /**
     * Casts the argument, so passing any other Fragment type throws ClassCastException. Showing
     * the keyboard is posted so it runs on a later main-loop pass, after the focus request.
     */
    private fun focusAndShowKeyboard(fragment: Fragment) {
        with(fragment as CardNumberFragment) {
            input.requestFocus()
            input.post { showKeyboard() }
        }
    }

    /**
     * Stores the result in the shared PaymentSession.expiry, not in any view of this fragment.
     */
    fun setExpiryDate(month: Int, year: Int) {

        // The month and the year's last two digits, each zero-padded to two digits. For example,
        // month 3 and year 31 give "0331", and month 3 and year 5 give "0305".
        val date = String.format(
            "%02d%02d",
            month,
            year % 100
        )

        PaymentSession.expiry.value = date
    }

    /**
     * Called from refreshLogoVisibility and renderLogos; entries are drawable resource ids
     * compared against cardLogos. For example, cardLogos [A, B] with logos [B] shows only B.
     */
    private fun updateLogoVisibility(logos: List<Int>?) {

        // Child views line up by index with cardLogos because renderLogos adds one view
        // per entry in that order. A null list shows every logo except NO_LOGO.
        paymentViewModel.cardLogos.value?.forEachIndexed { index, resId ->

            logosView.getChildAt(index)
                .visibility =  if (logos?.contains(resId) ?: (resId != CardBrandInfo.NO_LOGO)
                ) VISIBLE else GONE
        }
    }


    override fun onResume() {
        super.onResume()

        with(input) {
            // Installed on every resume, so the watcher is in place whenever the fragment returns
            // to the foreground.
            setAfterTextWatcher(NumberTextWatcher(this@CardNumberFragment))
        }
    }

    /**
     * Invoked by the number watcher with the raw text. It narrows the stored BIN ranges to the
     * brands that still match, rebuilds the session form, and pushes the derived display state.
     */
    override fun onNumberChanged(number: String, isLastModified: Boolean) {

        // A fresh repository and its sources are built on each call; only the parsed ranges are
        // kept, in a static cache.
        val preferencesSource = PreferencesSource(requireContext())
        val binRangesLocalSource = BinRangesLocalSource(requireContext())
        val binRangesRepository = BinRangesRepository(preferencesSource, binRangesLocalSource)

        // Keeps digits only, so "4111 1111" becomes "41111111".
        val filtered = number.replace("[^0-9]".toRegex(), "")

        val availableCardTypes = paymentViewModel.paymentMethods

        // the stored bin ranges are parsed once and then shared
        if (BinRangesRepository.cachedBinRanges == null) {
            // The stored ranges are read as a string under a fixed key; getString yields null when
            // nothing was saved.
            val preferences = binRangesRepository.preferencesSource
            BinRangesRepository.cachedBinRanges = BinRangesRepository.parseBinRanges(
                preferences.sharedPreferences.getString("BIN_RANGES_PREFERENCES_KEY", null)
            )
        }

        // Keeps only ranges whose card type is among the merchant's payment methods.
        val binRanges = BinRangesRepository.cachedBinRanges!!
            .filter { availableCardTypes.contains(it.cardType) }
            .let {
                // With no digits entered, every available range is kept unchanged.
                if (filtered.isNotEmpty()) {

                    val allRangeMatches = it.map { range ->

                        val number = filtered.substring(0, filtered.length.coerceAtMost(9)).toInt()

                        // Structurally an overlap test between the number keyed with '0' and '9'
                        // and the range keyed with '0' and '9'.
                        val include =
                            BinRange.compareKey(range.start, '0') <= BinRange.compareKey(number, '9') &&
                                    BinRange.compareKey(number, '0') <= BinRange.compareKey(range.end, '9')
                        // Structurally a containment test: the number's keys must lie between the
                        // range's start and end keys, with the fill digits reversed.
                        val exactMatch = include &&
                                BinRange.compareKey(range.start, '9') <= BinRange.compareKey(number, '0') &&
                                BinRange.compareKey(number, '9') <= BinRange.compareKey(range.end, '0')


                        RangeMatch(include = include, exactMatch = exactMatch, range = range)
                    }

                    val rangeMatches = allRangeMatches
                        .filter { it.include }

                    // Exact matches compete for a single best range; wildcard matches are kept
                    // unless they enclose it.
                    val (exactMatches, wildcardMatches) =
                        rangeMatches.partition { it.exactMatch }

                    // keep the most specific exact match and drop the wildcard ranges enclosing it
                    exactMatches.reduceOrNull { current, next ->

                        if (!current.exactMatch) {
                            if (current.include && !next.include) current else next
                        } else if (next.exactMatch) {
                            // Of two different exact ranges, current survives only when it lies
                            // inside next; otherwise the later one wins. For 400000–499999 against
                            // 411111–411111, the narrower second range is kept.
                            if (current.range == next.range) next else {
                                if (current.range.start >= next.range.start &&
                                    current.range.end <= next.range.end
                                ) current else next
                            }
                        } else current
                    }?.let { best ->

                        (wildcardMatches.filterNot {
                            // Drops wildcard ranges that enclose the best exact range, then
                            // appends that range. With no exact match, reduceOrNull gives null and
                            // all included ranges are used.
                            best.range.start >= it.range.start && best.range.end <= it.range.end
                        } + best).map { match -> match.range }

                    } ?: rangeMatches
                        .map { match -> match.range }

                } else it
            }

        // The brand info, and with it the format, logos and expiry used below, comes from the
        // narrowed ranges.
        val brandInfo = CardBrandInfo(binRanges)

        // The session form is replaced on every edit, so earlier references to the old form no
        // longer see changes.
        PaymentSession.paymentForm = PaymentForm(filtered, brandInfo)

        // Registration starts when the new form's valid LiveData already holds true, or when the
        // form is valid and this edit was the last modification.
        if (PaymentSession.paymentForm.validLiveData.value == true ||
            (PaymentSession.paymentForm.isValid() && isLastModified)
        ) {
            paymentViewModel.startRegistration(true)
        }


        if (PaymentSession.paymentForm.isValid()) {
            with (paymentViewModel) {

                // Copied into the session card; dccLiveData receives true only when this value is
                // above zero.
                val expiry = PaymentSession.paymentForm.brandInfo.expiry
                PaymentSession.card.expiry = expiry

                errorLiveData.postValue(expiry)
                dccLiveData.postValue(expiry > 0)

                // cvvOptional is set only when a card type is known; otherwise the earlier value
                // stays.
                PaymentSession.paymentForm.brandInfo.cardType?.let { cardType ->
                    PaymentSession.card.cvvOptional = cardType.isCvvOptional()
                }
            }
        }
        val paymentForm = PaymentSession.paymentForm

        cardNumberViewModel.apply {

            with(paymentForm) {

                val brandInfo = paymentForm.brandInfo

                // postValue delivers on the main thread later, and several posts before delivery
                // collapse to the last value.
                numberLiveData.postValue(paymentForm.number)

                val maxLength = brandInfo.cardFormat.lengthRange.maxOrNull()
                val minLength = brandInfo.cardFormat.lengthRange.minOrNull()

                // Posts only when the value differs, so observers do not reapply the same length.
                if (maxLength != null &&
                    maxLength != maxLengthLiveData.value
                ) {
                    maxLengthLiveData.postValue(maxLength)
                }

                if (minLength != null &&
                    minLength != minLengthLiveData.value
                ) {
                    minLengthLiveData.postValue(minLength)
                }

                if (dividerSpacesLiveData.value != brandInfo.dividerSpaces) {
                    dividerSpacesLiveData.postValue(brandInfo.dividerSpaces)
                }

                if (logosLiveData.value != brandInfo.logos) {
                    logosLiveData.postValue(brandInfo.logos)
                }

                // logoMessage here resolves through the with and apply receivers, which are
                // searched before the fragment, so it is not the fragment's TextView.
                if (logoMessageRes.value != logoMessage.value) {
                    logoMessageRes.postValue(logoMessage.value)
                }

                nextItemEnabled.postValue(isValid())
                nextItemVisible.postValue(nextVisible)
            }
        }
    }

    companion object {

        private fun bindNextItemVisibility(nextItem: MenuItem, visible: Boolean) {
            nextItem.isVisible = visible
        }

        /**
         * Enabled items use the link color at alpha 0xFF (255) and disabled ones at 0x80 (128).
         * The whole title is re-wrapped in a SpannableString colored across its full length.
         */
        private fun applyNextItemEnabled(
            nextItem: MenuItem,
            fragment: CardNumberFragment,
            enabled: Boolean
        ) {
            nextItem.isEnabled = enabled

            val context = fragment.requireContext()
            val linkColor = ContextCompat.getColor(context, R.color.dtpl_bar_link_color)

            val textColor = if (nextItem.isEnabled) {
                ColorUtils.setAlphaComponent(linkColor, 0xFF)
            } else {
                ColorUtils.setAlphaComponent(linkColor, 0x80)
            }

            nextItem.title = SpannableString(nextItem.title.toString()).apply {
                this.setSpan(ForegroundColorSpan(textColor), 0, length, NO_FLAGS)
            }
        }

        private fun refreshLogoVisibility(fragment: CardNumberFragment, logos: List<Int>?) {
            // Waits until renderLogos has added children; before that getChildAt would return
            // null.
            if (fragment.logosView.childCount > 0) fragment.updateLogoVisibility(logos)
        }

        /**
         * A null id clears and hides the message; a non-null id shows it and announces the same
         * text for accessibility.
         */
        private fun showLogoMessage(fragment: CardNumberFragment, resId: Int?) {

            if (resId != null) {
                fragment.logoMessage.setText(resId)
                fragment.logoMessage.visibility = VISIBLE
                fragment.requireView().announceForAccessibility(fragment.requireContext()
                    .getString(resId))
            } else {
                fragment.logoMessage.text = ""
                fragment.logoMessage.visibility = GONE
            }
        }

        private fun bindScannerVisibility(scannerItem: MenuItem, visible: Boolean) {
            scannerItem.isVisible = visible
        }

        /**
         * Rebuilds one ImageView per logo in list order. That order is what updateLogoVisibility
         * relies on to map child indexes to logos.
         */
        private fun renderLogos(fragment: CardNumberFragment, logos: List<Int>) {

            fragment.logosView.apply {
                removeAllViews()
                logos.forEach { resId ->

                    val imageView = fragment.requireActivity().layoutInflater
                        .inflate(R.layout.dtpl_credit_card_item, fragment.logosView, false) as ImageView

                    imageView.apply {
                        setImageResource(resId)
                        clipToOutline = true
                    }

                    addView(imageView)
                }
                // Reapplies the latest brand logos so a rebuilt strip matches the current number,
                // even when cardLogos arrives after the brand was found.
                fragment.updateLogoVisibility(fragment.cardNumberViewModel.logosLiveData.value)
            }
        }

        /**
         * Pushes the digits-only number from numberLiveData back into the field.
         */
        private fun setNumberText(fragment: CardNumberFragment, number: String) {
            fragment.input.apply {
                setText(number)
            }
        }

        /**
         * The values passed on by these helpers come from the brand's card format lengths and
         * divider positions in onNumberChanged.
         */
        private fun applyMaxLength(fragment: CardNumberFragment, numberLength: Int) {
            fragment.input.apply {
                setMaxLength(numberLength)
            }
        }

        private fun applyDividerSpaces(fragment: CardNumberFragment, numberSpaces: List<Int>) {
            fragment.input.apply {
                setDividerSpaces(numberSpaces)
            }
        }

        private fun applyHintLength(fragment: CardNumberFragment, hintLength: Int) {

            fragment.input.apply {
                setHintLength(hintLength)
            }
        }

        /**
         * Passed as the setSpan flags argument, so the span uses no extra flags.
         */
        const val NO_FLAGS = 0
    }
}
