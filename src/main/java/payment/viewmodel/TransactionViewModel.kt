/*
 * Fetches the transaction from the backend, parses the response into the shared TransactionModel
 * and publishes it to observers. initialize posts an early no-cards flag, then launches
 * loadPaymentMethods in the view model scope. That method builds one handler per wallet or app
 * payment type and records which types are not installed on the device. It copies customer,
 * provider, card and basket fields from the response JSON into model.options, then filters the
 * offered and saved payment methods by those unavailable types. Results leave through the
 * EventLiveData fields, with transactionLiveData carrying the filled model last.
 */
package payment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import core.apiClient

import googlepay.GooglePayHandler

import kotlinx.coroutines.launch

import livedata.EventLiveData

import org.json.JSONObject

import paymentmethod.PaymentMethodFactory

import samsungpay.SamsungPayHandler

import ui.swish.SwishAppChecker

import transaction.CardInfo
import transaction.CardNumber
import transaction.CustomerBirthDate
import transaction.IntrumCustomerInfo
import transaction.CustomerInfo
import transaction.Basket
import transaction.PrefixFilter
import transaction.ProviderKey
import transaction.SwisspassCredentials
import transaction.TransactionModel
import transaction.UppArticle
import transaction.booleanOrNull
import transaction.intOrNull
import transaction.parseCustomer
import transaction.stringOrNull

import vipps.VippsHandler
import vipps.VippsPayload

internal class TransactionViewModel(application: Application, val model: TransactionModel) : AndroidViewModel(application) {
	private val resultData = MutableLiveData<PaymentState>()
	val methodLiveData = EventLiveData<Any?>()
	val aliasLiveData = EventLiveData<Any?>()
	val transactionLiveData = EventLiveData<Any?>()
	/**
	 * Posted from initialize depending on whether savedCards is null, and posted again with true
	 * from loadPaymentMethods when the model has neither a card nor a last saved method.
	 */
	val hasNoCardsLiveData = EventLiveData<Any?>()

	/**
	 * Suspends for the network request; every later step reads the PaymentState built from the
	 * response string, the mobile token and the current Swisspass flag.
	 */
	private suspend fun loadPaymentMethods() {
		val client = apiClient()
		val mobileToken = model.mobileToken
		val transactionRef = model.transactionRef
		val response: String = client.execute({ client.requestTransaction(mobileToken, transactionRef) }, "Unable to request initial transaction request.")
		val paymentState = PaymentState(response, model.mobileToken, model.isSwisspassEnabled.value)

		// create all handlers
		val handlers = model.options.let { options ->
			listOfNotNull(
					options.googlePayConfig?.let {
						// Google Pay and Samsung Pay handlers exist only when their config is set,
						// so listOfNotNull drops them otherwise; Swish and Vipps handlers are
						// always created.
						PaymentMethodFactory.create(GooglePayHandler(getApplication<Application>(), it, options.sandbox), paymentState)
					},
					options.samsungPayConfig?.let {
						PaymentMethodFactory.create(SamsungPayHandler(getApplication(), it, options.sandbox), paymentState)
					},
					PaymentMethodFactory.create(SwishAppChecker(getApplication(), options.sandbox), paymentState),
					PaymentMethodFactory.create(VippsHandler(getApplication(), options.sandbox), paymentState)
			)
		}

		// payment method types that cannot be offered on this device
		val unavailableTypes = handlers.mapNotNull {
			// A type counts as unavailable when its handler reports it is not installed; e.g. if
			// only the Vipps handler returns false, unavailableTypes holds just that type, while a
			// missing Google Pay config adds nothing because no handler was built for it.
			if (it.isInstalled()) null else it.paymentMethodType()
		}

		// update options
		model.options.apply {
			formState = paymentState.formState.value
			swisspassEnabled = paymentState.swisspassEnabled.value
			easyEnabled = paymentState.easyEnabled.value
			// language keeps its previous value when the key is absent, unlike the easy and
			// paysafecard fields below, which are overwritten with null.
			paymentState.jsonObject.stringOrNull("language")?.let { language = it }
			easyDescription = paymentState.jsonObject.stringOrNull("easyDescription")
			easyPaymentInfo = paymentState.jsonObject.stringOrNull("easyPaymentInfo")
			easyTitle = paymentState.jsonObject.stringOrNull("easyTitle")
			paysafecardMerchantClientId = paymentState.jsonObject.stringOrNull("paysafecardMerchantClientId")

			val jsonObject: JSONObject = paymentState.jsonObject
			// Each customer field is read on its own and may be null; CustomerInfo is always
			// created, even when every field is absent.
			val uppCustomer = jsonObject.parseCustomer("uppCustomer")
			val uppCustomerBirthDate = jsonObject.stringOrNull("uppCustomerBirthDate")?.let { CustomerBirthDate(it) }
			val uppCustomerCellPhone = jsonObject.stringOrNull("uppCustomerCellPhone")
			val uppCustomerCompanyRegisterNumber = jsonObject.stringOrNull("uppCustomerCompanyRegisterNumber")
			val uppCustomerEmail = jsonObject.stringOrNull("uppCustomerEmail")
			val uppCustomerFax = jsonObject.stringOrNull("uppCustomerFax")
			val uppCustomerGender = jsonObject.stringOrNull("uppCustomerGender")
			val uppCustomerId = jsonObject.stringOrNull("uppCustomerId")
			val uppCustomerIpAddress = jsonObject.stringOrNull("uppCustomerIpAddress")
			val uppCustomerLanguage = jsonObject.stringOrNull("uppCustomerLanguage")
			val uppCustomerMobile = jsonObject.stringOrNull("uppCustomerMobile")
			val uppCustomerPhone = jsonObject.stringOrNull("uppCustomerPhone")
			val uppCustomerType = jsonObject.stringOrNull("uppCustomerType")

			paymentMethodInfo = CustomerInfo(
					uppCustomer,
					uppCustomerBirthDate,
					uppCustomerCellPhone,
					uppCustomerCompanyRegisterNumber,
					uppCustomerEmail,
					uppCustomerFax,
					uppCustomerGender,
					uppCustomerId,
					uppCustomerIpAddress,
					uppCustomerLanguage,
					uppCustomerMobile,
					uppCustomerPhone,
					uppCustomerType
			)

			paymentState.jsonObject.let { jsonObject ->
				if (ProviderKey.values().any { jsonObject.has(it.key) }) {
					val subPaymentMethod = jsonObject.stringOrNull("sub_pmethod")
					val intrumCustomerEmailConfirmed = jsonObject.booleanOrNull("intrumCustomerEmailConfirmed")
					val intrumCustomerInfo1 = jsonObject.stringOrNull("intrumCustomerInfo1")
					val intrumCustomerInfo2 = jsonObject.stringOrNull("intrumCustomerInfo2")
					val intrumDeliveryMethod = jsonObject.stringOrNull("intrumDeliveryMethod")
					val intrumDeviceFingerprintId = jsonObject.stringOrNull("intrumDeviceFingerprintId")
					val intrumPaperInvoice = jsonObject.booleanOrNull("intrumPaperInvoice")
					val intrumRepaymentType = jsonObject.intOrNull("intrumRepaymentType")
					val intrumRiskOwner = jsonObject.stringOrNull("intrumRiskOwner")
					val intrumSiteID = jsonObject.stringOrNull("intrumSiteID")
					val intrumVerifiedDocument1Type = jsonObject.stringOrNull("intrumVerifiedDocument1Type")
					val intrumVerifiedDocument1Number = jsonObject.stringOrNull("intrumVerifiedDocument1Number")
					val intrumVerifiedDocument1Issuer = jsonObject.stringOrNull("intrumVerifiedDocument1Issuer")
					// Slots 1 through 10 are read and missing ones skipped, so only slots 2 and 5
					// present gives a two-item list in that order; no slots at all gives null.
					val intrumCustomData: List<String>? = buildList<String?> {
						for (index in 1..10) {
							add(jsonObject.stringOrNull("intrumCustomData_${index}_"))
						}
					}.filterNotNull().ifEmpty { null }
					val intrumFirstRateAmount = jsonObject.intOrNull("intrumFirstRateAmount")

					intrumCustomerInfo = IntrumCustomerInfo(
							subPaymentMethod = subPaymentMethod,
							intrumCustomerEmailConfirmed = intrumCustomerEmailConfirmed,
							intrumCustomerInfo1 = intrumCustomerInfo1,
							intrumCustomerInfo2 = intrumCustomerInfo2,
							intrumDeliveryMethod = intrumDeliveryMethod,
							intrumDeviceFingerprintId = intrumDeviceFingerprintId,
							intrumPaperInvoice = intrumPaperInvoice,
							intrumRepaymentType = intrumRepaymentType,
							intrumRiskOwner = intrumRiskOwner,
							intrumSiteID = intrumSiteID,
							intrumVerifiedDocument1Type = intrumVerifiedDocument1Type,
							intrumVerifiedDocument1Number = intrumVerifiedDocument1Number,
							intrumVerifiedDocument1Issuer = intrumVerifiedDocument1Issuer,
							intrumCustomData = intrumCustomData,
							intrumFirstRateAmount = intrumFirstRateAmount
					)
				} else {
					intrumCustomerInfo = null
				}
			}

			// Credentials are set only when both card and zip are present; either one missing
			// yields null.
			swisspassCredentials = paymentState.jsonObject.stringOrNull("swisspassCard")?.let {
				paymentState.jsonObject.stringOrNull("swisspassZip")?.let { zip ->
					SwisspassCredentials(
							no = it,
							zip = zip
					)
				}
			}
			cardNumber = paymentState.jsonObject.stringOrNull("cardno")?.let { CardNumber(it) }
			// Keys passing PrefixFilter are renamed by turning "]." and then "[" into underscores,
			// so "a[0].b" becomes "a_0_b", each mapped to its string value; an empty result gives
			// null.
			cardInfo = paymentState.jsonObject.keys().asSequence().filter(PrefixFilter).associate {
				it.replace("].", "_").replace("[", "_") to paymentState.jsonObject.optString(it)
			}.let { CardInfo(it) }.let { if (it.values.isEmpty()) null else it }
			// articles are numbered from 1 and read until the first empty one
			paymentResult = buildList<UppArticle> {
				// With articles 1, 2 and 4 present, index 3 is empty and breaks the loop, so
				// article 4 is never read.
				var index = 1
				while (true) {
					val prefix = "uppArticle_${index}_"
					val priceGross = jsonObject.intOrNull(prefix + "PriceGross")
					val price = jsonObject.intOrNull(prefix + "Price")
					val priceWithoutVat = jsonObject.intOrNull(prefix + "PriceWithoutVat")
					val quantity = jsonObject.intOrNull(prefix + "Quantity")
					val id = jsonObject.stringOrNull(prefix + "Id")
					val description = jsonObject.stringOrNull(prefix + "Description")
					val name = jsonObject.stringOrNull(prefix + "Name")
					val tax = jsonObject.stringOrNull(prefix + "Tax")
					val taxAmount = jsonObject.stringOrNull(prefix + "TaxAmount")
					val type = jsonObject.stringOrNull(prefix + "Type")
					val article = UppArticle(priceGross, price, priceWithoutVat, quantity, type, id, description, name, tax, taxAmount)
							.takeUnless { it.isEmpty() } ?: break
					add(article)
					index++
				}
			}.let { articles: List<UppArticle> ->
				val uppShipping = jsonObject.parseCustomer("uppShipping")
				val uppTaxAmount = jsonObject.stringOrNull("uppTaxAmount")
				val uppDiscountAmount = jsonObject.stringOrNull("uppDiscountAmount")
				val uppShippingAmount = jsonObject.stringOrNull("uppShippingAmount")
				// No basket is built when there are no articles, no shipping customer and no tax
				// amount; a discount or shipping amount alone does not create one.
				if (articles.isEmpty() && uppShipping == null && uppTaxAmount == null) {
					null
				} else {
					Basket(
							articles = articles,
							shipping = uppShipping,
							taxAmount = uppTaxAmount,
							discountAmount = uppDiscountAmount,
							shippingAmount = uppShippingAmount
					)
				}
			}
			// Reuses the customer mobile key already read for CustomerInfo.
			vippsPayload = VippsPayload(jsonObject.stringOrNull("vippsPaymentText"), jsonObject.stringOrNull("uppCustomerMobile"))
		}

		// With alias enabled, a saved method already on the model becomes the only offered type,
		// skipping the unavailable-type filter; otherwise the response's methods minus unavailable
		// types are offered and its selected saved method is applied.
		if (paymentState.aliasEnabled.value) {
			model.paymentInfo = paymentState.paymentInfo.value
			model.aliasPaymentMethods = paymentState.savedMethods.value
			model.savedMethod?.let {
				model.selectSavedMethod(it)
				model.setPaymentMethods(listOf(it.type))
				model.hasSavedMethod = true
			} ?: run {
				model.setPaymentMethods(paymentState.paymentMethods.value.filter {
					it !in unavailableTypes
				})
				model.selectSavedMethod(paymentState.selectedSavedMethod.value)
				model.hasSavedMethod = paymentState.selectedSavedMethod.value != null
			}
		} else {
			// Without alias, only types that support aliases and are available on the device are
			// offered.
			model.aliasOptions = paymentState.aliasOptions.value
			model.setPaymentMethods(paymentState.paymentMethods.value.filter {
				it.hasAliasSupport() && it !in unavailableTypes
			})
		}
		// Runs after both branches, so saved methods of an uninstalled type are dropped either
		// way.
		model.savedMethods = model.savedMethods.filter {
			it.type !in unavailableTypes
		}
		// Checked after filtering and only ever posts true, so when a card exists the value posted
		// from initialize stands.
		if (model.card == null && model.lastSavedMethod == null) {
			hasNoCardsLiveData.postValue(true)
		}

		// Posted last so observers receive the model after all options and method lists are set.
		transactionLiveData.postValue(model)
	}

	fun initialize() {
		// Posted before the request starts so observers get a value at once.
		hasNoCardsLiveData.postValue(model.options.savedCards == null)
		// Launched in viewModelScope, so the load is cancelled when the view model is cleared.
		viewModelScope.launch {
			loadPaymentMethods()
		}
	}

}
