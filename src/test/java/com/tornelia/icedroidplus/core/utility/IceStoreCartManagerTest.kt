/*
 * Exercises the cart manager for store orders under Robolectric, with the Joda clock pinned to one
 * instant so each order time can be checked exactly. Each test builds a cart through cart(), which
 * links it back into its StoreIceModel and records its items-changed callbacks in told. It then
 * adds helper-built StoreItems and checks order time, lead time, counts, money totals, dialogs and
 * listener calls. Two tests post orders to a local IcsServer and read the XML body it received,
 * and one also reads the receipt row written to the receipt database. GlobalSettings is a shared
 * singleton, so reset() puts back the flags the tests switch on.
 */
package com.tornelia.icedroidplus.core.utility

import android.app.AlertDialog
import android.content.DialogInterface
import android.database.DatabaseUtils
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tornelia.android.widget.IceAlertDialog
import com.tornelia.icedroidplus.core.domain.OptionSet
import com.tornelia.icedroidplus.core.domain.OptionSetModifier
import com.tornelia.icedroidplus.core.domain.StoreItem
import com.tornelia.icedroidplus.core.domain.StoreMenuTime
import com.tornelia.icedroidplus.core.domain.StoreRemoteDeliveryOption
import com.tornelia.icedroidplus.core.enums.StoreType
import com.tornelia.icedroidplus.core.global.domain.Money
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings
import com.tornelia.icedroidplus.core.domain.GuestUserInfo
import com.tornelia.icedroidplus.core.model.StoreIceModel
import com.tornelia.icedroidplus.core.utility.db.DatabaseClient
import com.tornelia.ics.IcsServer
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class IceStoreCartManagerTest {
    // Wednesday 16 Dec 2026, 12:02:40 local time
    private val now = DateTime(2026, 12, 16, 12, 2, 40)
    /**
     * A bare FragmentActivity, created and resumed by setup(), that hosts the dialogs addItem
     * shows; JUnit makes a new test instance, and so a new activity, for each test method.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * One entry per items-changed callback: the item, which is null when the whole cart is
     * cleared, and the listener's boolean flag.
     */
    private val told = mutableListOf<Pair<StoreItem?, Boolean>>()

    /**
     * Pins Joda's current time to now, so lead times are counted from 12:02:40; reset() must
     * release it, or the frozen clock would carry into the next test in the same JVM.
     */
    @Before
    fun fixClock() = DateTimeUtils.setCurrentMillisFixed(now.millis)

    /**
     * Restores the system clock and clears the two GlobalSettings flags some tests turn on; the
     * settings object is a singleton, so a leftover true would carry into the next test.
     */
    @After
    fun reset() {
        DateTimeUtils.setCurrentMillisSystem()
        GlobalSettings.getInstance().scheduleOrdersAutomatically = false
        GlobalSettings.getInstance().isGlobalUser = false
    }

    /**
     * Builds a Money holding the exact decimal of the string, so totals can be compared digit for
     * digit.
     */
    private fun money(value: String) = Money().apply { this.value = BigDecimal(value) }

    /**
     * Id and name are both set to name; lead time is in minutes, and price and item tax default to
     * zero.
     */
    private fun item(name: String, leadTime: Int = 0, price: String = "0", tax: String = "0") = StoreItem().apply {
        this.id = name; this.name = name; this.leadTime = leadTime; this.price = money(price); this.taxes = money(tax)
    }

    /**
     * Creates a cart for the store type under store id "store-1", stores it as the model's CART
     * and registers the recorder, so its item changes show up in told.
     */
    private fun cart(type: StoreType, model: StoreIceModel = StoreIceModel()) =
        IceStoreCartManager(type, "store-1", model).also { cart ->
            model.CART = cart
            cart.addOnItemsChangedListeners { item, prompt -> told.add(item to prompt) }
        }

    /**
     * A December 2026 local time with zero seconds, matching the minute-precision order times the
     * cart produces.
     */
    private fun at(hour: Int, minute: Int, day: Int = 16) = DateTime(2026, 12, day, hour, minute)

    @Test
    fun addingAnItemSetsTheOrderTimeAndTellsTheListeners() {
        val spa = cart(StoreType.SPA)
        val massage = item("massage", leadTime = 30)
        spa.addItem(activity, massage, false)
        // 12:02:40 plus the 30-minute lead time is 12:32:40; the expected value is 12:32, so the
        // spa cart drops the seconds rather than rounding up.
        assertEquals(at(12, 32), spa.orderDateTime)
        assertEquals(30, spa.leadTime)
        // Passing false as the third argument reports true as the listener's flag; the dining add
        // below passes true and gets false.
        assertEquals(listOf(massage to true), told)

        // dining, scheduled automatically: the first time inside today's menu hours
        GlobalSettings.getInstance().scheduleOrdersAutomatically = true
        val dining = cart(StoreType.DINING)
        // One daily window, 5:00 PM to 10:00 PM; 12:02:40 plus the soup's 20 minutes is 12:22,
        // before the window opens, so the order time moves to 17:00.
        dining.currentMenuTimes = listOf(StoreMenuTime().apply { startTime = "5:00 PM"; endTime = "10:00 PM"; period = "DAILY" })
        dining.addItem(activity, item("soup", leadTime = 20), true)
        assertEquals(at(17, 0), dining.orderDateTime)
        assertEquals(false, told.last().second)

        // a later item with a longer lead time pushes the order time only when it must
        dining.addItem(activity, item("steak", leadTime = 45), false)
        // 12:02:40 plus 45 minutes is 12:47, still before 17:00, so the steak leaves the order
        // time unchanged.
        assertEquals(at(17, 0), dining.orderDateTime)
        assertEquals(2, dining.itemCount)
    }

    @Test
    fun theDateTimeDialogAddsTheItemOnlyWhenATimeIsPicked() {
        val requests = cart(StoreType.REQUEST_ITEM)
        // Service hours 8:00 to 11:00 AM, but 12:02:40 plus 15 minutes is already 12:17, after
        // they close.
        val towels = item("towels", leadTime = 15).apply { startTime = "8:00 AM"; endTime = "11:00 AM" }
        requests.addItem(activity, towels, false)
        // Runs the posted fragment transaction so the dialog fragment exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // For request items addItem shows a date-time dialog rather than adding at once, so the
        // cart is still empty here.
        assertEquals(0, requests.itemCount)

        // The dialog is the activity's only fragment; its positive button accepts the offered
        // time.
        val dialog = activity.supportFragmentManager.fragments.single() as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // past today's hours: the next morning's opening
        assertEquals(at(8, 0, day = 17), requests.orderDateTime)
        // The item reaches the cart and the listener only after the click, once, with the true
        // flag.
        assertEquals(listOf(towels to true), told)
    }

    @Test
    fun remoteDeliveryRoundsTheOrderTimeToTheNextFiveMinutes() {
        val model = StoreIceModel().apply {
            STORE_DELIVERY_INFO = StoreIceModel.StoreDeliveryInfo()
            STORE_DELIVERY_INFO.deliverySelection.options = listOf("poolside", "inroom").map { StoreRemoteDeliveryOption().apply { id = it } }
        }
        // With these delivery options on the model, order times are rounded up to a five-minute
        // mark: the salad has no lead time, so 12:02:40 becomes 12:05.
        val dining = cart(StoreType.DINING, model)
        dining.addItem(activity, item("salad"), false)
        assertEquals(at(12, 5), dining.orderDateTime)
        // Clearing empties the order time, so the next item computes it afresh.
        dining.clearCart()
        dining.addItem(activity, item("pizza", leadTime = 10), false)
        // 12:02:40 plus 10 minutes is 12:12:40, rounded up to 12:15.
        assertEquals(at(12, 15), dining.orderDateTime)
    }

    @Test
    fun anAlertTellsTheGuestWhenNoTimeIsAvailable() {
        GlobalSettings.getInstance().scheduleOrdersAutomatically = true
        val laundry = cart(StoreType.LAUNDRY_VALET)
        // With automatic scheduling, a 6:00 PM to 7:00 AM window yields no time here: the item is
        // not added, no order time is set, and an IceAlertDialog is shown instead.
        laundry.addItem(activity, item("shirt").apply { startTime = "6:00 PM"; endTime = "7:00 AM" }, false)
        assertEquals(0, laundry.itemCount)
        assertNull(laundry.orderDateTime)
        assertTrue(ShadowDialog.getLatestDialog() is IceAlertDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun removingTheLastItemOrClearingEmptiesTheOrder() {
        val spa = cart(StoreType.SPA)
        val facial = item("facial")
        spa.addItem(activity, item("massage"), false)
        spa.addItem(activity, facial, false)
        // Quantity is changed on the first listed item, and itemCount sums quantities: 3 + 1 = 4.
        spa.getItems()[0].quantity = 3
        assertEquals(4, spa.itemCount)

        spa.removeItem(spa.getItems()[0])
        assertEquals(1, spa.itemCount)
        // The remaining facial has no lead time, so the order time stays at now truncated to the
        // minute, 12:02.
        assertEquals(at(12, 2), spa.orderDateTime)
        // Removing the last item clears the order time and reports that item with the false flag.
        spa.removeItem(facial)
        assertNull(spa.orderDateTime)
        assertEquals(facial to false, told.last())

        spa.addItem(activity, item("sauna"), false)
        spa.numPeopleServed = 2
        spa.clearCart()
        assertEquals(0, spa.itemCount)
        assertNull(spa.orderDateTime)
        // clearCart also puts numPeopleServed back to 1 and reports a null item, whereas removing
        // an item reports that item.
        assertEquals(1, spa.numPeopleServed)
        assertEquals(null to false, told.last())
    }

    @Test
    fun totalsAddGratuityServiceFeeAndTaxOnTheTaxableCharges() {
        val model = StoreIceModel().apply {
            STORE_INFO = StoreIceModel.StoreInfo().apply {
                // Rates are fractions: tax 0.08 is 8%, and gratuity 0.18 with sign "%" is 18% of
                // the subtotal and is taxed; the service fee with sign "$" is a flat 2.00 and
                // untaxed here.
                tax = money("0.08"); gratuity = money("0.18"); gratuitySign = "%"; gratuityTaxable = true
                serviceFee = money("2.00"); serviceFeeSign = "$"
            }
        }
        val spa = cart(StoreType.SPA, model)
        val burger = item("burger", price = "10.00", tax = "0.80").apply {
            quantity = 2
            // Only the selected modifier counts; the 9.00 one is unselected and enters no total.
            optionSets = listOf(OptionSet().apply {
                modifiers = listOf(OptionSetModifier().apply { price = money("1.00"); tax = money("0.08"); selected = true },
                                   OptionSetModifier().apply { price = money("9.00"); tax = money("0.72") })
            })
        }
        spa.addItem(activity, burger, false)
        spa.addItem(activity, item("tea", price = "5.00", tax = "0.40"), false)

        // (10.00 burger + 1.00 modifier) × 2 = 22.00, plus the 5.00 tea, is 27.00.
        assertEquals("27.00", spa.cartSubtotal.toExactString())
        // 18% of 27.00 is 4.86.
        assertEquals("4.86", spa.cartGratuity.toExactString())
        assertEquals("2.00", spa.cartServiceFee.toExactString())
        // item tax 2.16 plus 8% of the gratuity
        assertEquals("2.55", spa.cartTax.toExactString())
        // 27.00 + 4.86 + 2.00 + 2.55 = 36.41.
        assertEquals("36.41", spa.cartTotal.toExactString())

        // The totals follow STORE_INFO as it is when they are read, so changing it after the items
        // were added changes the next results.
        model.STORE_INFO.serviceFeeTaxable = true
        model.STORE_INFO.serviceFeeSign = "%"
        model.STORE_INFO.serviceFee = money("0.10")
        // 10% of 27.00 is 2.70.
        assertEquals("2.70", spa.cartServiceFee.toExactString())
        // Tax now also covers the taxable fee: 2.16 + 0.3888 + 0.216 = 2.7648, shown as 2.76.
        assertEquals("2.76", spa.cartTax.toExactString())
    }

    @Test
    fun submittingSendsTheOrderAndKeepsAPickupReceiptForAGlobalUser() {
        // A local server per test, stopped in finally so a failed assertion still releases it.
        val server = IcsServer.start()
        try {
            GlobalSettings.getInstance().icsUrl = server.icsUrl()
            GlobalSettings.getInstance().isGlobalUser = true
            GuestUserInfo.getInstance().guestUserId = "guest-9"
            val model = StoreIceModel().apply {
                STORE_ID = "spa-7"
                STORE_INFO = StoreIceModel.StoreInfo().apply { name = "Spa"; integrated = true }
                STORE_DELIVERY_INFO = StoreIceModel.StoreDeliveryInfo()
                STORE_DELIVERY_INFO.deliverySelection.options = listOf(StoreRemoteDeliveryOption().apply { id = "pickup"; label = "Pick up" })
            }
            val spa = cart(StoreType.SPA, model)
            // The item's own 15:00 becomes spaDate and spaTime in the order, while the cart's
            // order time is 12:32 from the 30-minute lead time.
            spa.addItem(activity, item("massage", leadTime = 30, price = "80.00").apply {
                itemDateTime = at(15, 0); instructions = "Quiet room"
            }, false)
            // With a single delivery option on the model, the cart has already chosen it.
            assertEquals("pickup", spa.deliveryOption)

            // Email, guest name and room, then five more strings left empty; the call returns true
            // when the server accepts the post.
            assertTrue(spa.submitOrder(activity, "ann@example.org", "Ann Lee", "101", "", "", "", "", ""))

            // Exactly one post to the spa store's save-order path; its body is the order XML.
            val order = server.posted.single { it.path == StoreType.SPA.storeSaveOrder }.body
            // RequestDateTime is the order time printed in UTC with a US-locale pattern, so the
            // expected text is built the same way.
            val requestTime = DateTimeFormat.forPattern("MM/dd/yyyy h:mm a").withLocale(Locale.US).withZoneUTC().print(at(12, 32))
            // Each fragment must appear verbatim; the instruction joins the item's instructions,
            // the labelled guest email and the delivery option, one per line.
            listOf("<StoreId>spa-7</StoreId>", "<GuestId>guest-9</GuestId>", "<GuestName>Ann Lee</GuestName>",
                   "<SubTotal>80.00</SubTotal>", "<TotalPrice>80.00</TotalPrice>", "<Integrate>1</Integrate>",
                   "<spaList><selectedItemData><ItemId>massage</ItemId><ItemNum>1</ItemNum>",
                   "<instruction>Quiet room\n${IceDescriptions.get("request", "guestEmailHeaderLabel")}: ann@example.org\norder type: pickup</instruction>",
                   "<spaDate>12/16/2026</spaDate><spaTime>3:00 PM</spaTime>",
                   "<RequestDateTime>$requestTime</RequestDateTime>").forEach { assertTrue(it, order.contains(it)) }

            DatabaseClient.getInstance(activity).receiptDatabase.readableDatabase
                .rawQuery("SELECT store_name, text, order_date FROM requested_info_item", null).use {
                    assertEquals(1, it.count)
                    it.moveToFirst()
                    assertEquals("Spa", it.getString(0))
                    // The receipt text starts with the guest name and a labelled room line and
                    // lists the item as quantity, three spaces, name.
                    assertTrue(it.getString(1), it.getString(1).startsWith("Ann Lee\n${IceDescriptions.get("ICSNotifications", "Common", "room")}: 101\n") && it.getString(1).contains("1   massage"))
                    // order_date holds the cart's order time, 12:32, in millis, not the item's
                    // 15:00.
                    assertEquals(at(12, 32).millis, it.getLong(2))
                }

            // an order that the server does not take keeps no receipt
            GlobalSettings.getInstance().icsUrl = server.icsUrl() + "gone/"
            assertFalse(spa.submitOrder(activity))
            assertEquals(1L, DatabaseUtils.queryNumEntries(DatabaseClient.getInstance(activity).receiptDatabase.readableDatabase, "requested_info_item"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun diningOrdersNestTheChosenModifiersOfEachOption() {
        val server = IcsServer.start()
        try {
            GlobalSettings.getInstance().icsUrl = server.icsUrl()
            GlobalSettings.getInstance().scheduleOrdersAutomatically = true
            // Local builders: an option set whose id and name are both the id, and a modifier that
            // can carry nested option sets.
            fun option(id: String, vararg modifiers: OptionSetModifier) = OptionSet().apply { this.id = id; name = id; this.modifiers = modifiers.toList() }
            fun modifier(id: String, selected: Boolean, vararg sets: OptionSet) =
                OptionSetModifier().apply { this.id = id; name = id; this.selected = selected; modifierOptionSets = sets.toList() }
            val dining = cart(StoreType.DINING, StoreIceModel().apply { STORE_INFO = StoreIceModel.StoreInfo() })
            dining.addItem(activity, item("burger").apply {
                // side → fries (chosen) → sauce → ketchup (chosen) or mayo (not chosen); drink →
                // cola (not chosen).
                optionSets = listOf(option("side", modifier("fries", true, option("sauce", modifier("ketchup", true), modifier("mayo", false)))),
                                    option("drink", modifier("cola", false)))
            }, false)

            assertTrue(dining.submitOrder(activity))
            val order = server.posted.single { it.path == StoreType.DINING.storeSaveOrder }.body
            // A chosen modifier with no nested groups still writes an empty ModifierList, and
            // unset prices print as 0.00.
            val ketchup = "<ModifierInfo><ItemId>ketchup</ItemId><ItemName>ketchup</ItemName><Price>0.00</Price><Tax>0.00</Tax><ModifierList></ModifierList></ModifierInfo>"
            // The item's list holds only the side group, with fries and its nested sauce group
            // holding ketchup; mayo and the drink group, which has nothing chosen, are absent, so
            // selectedItemData closes right after.
            assertTrue(order, order.contains("<ModifierList><ModifierGroup><ModGrpId>side</ModGrpId><Title>side</Title><Modifiers>" +
                "<ModifierInfo><ItemId>fries</ItemId><ItemName>fries</ItemName><Price>0.00</Price><Tax>0.00</Tax>" +
                "<ModifierList><ModifierGroup><ModGrpId>sauce</ModGrpId><Title>sauce</Title><Modifiers>$ketchup</Modifiers></ModifierGroup></ModifierList>" +
                "</ModifierInfo></Modifiers></ModifierGroup></ModifierList></selectedItemData>"))
        } finally {
            server.stop()
        }
    }
}
