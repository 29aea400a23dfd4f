/*
 * Opens the store screen against the ICS stub server with the extras a main-menu card passes, adds
 * items to the cart and checks the order that the server receives. Before each test, the settings
 * point at the stub, turn on automatic order scheduling and load descriptions for code 1; reset
 * restores the system clock and the scheduling flag and stops the server. The screen's parts are
 * reached by child index: the first child lists items, the second the cart lines, the third shows
 * quantity and total, the fourth clears the cart and the fifth sends the order.
 */
package com.tornelia.icedroidplus.core.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.tornelia.icedroidplus.core.enums.StoreType
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings
import com.tornelia.icedroidplus.core.utility.IceDescriptions
import com.tornelia.ics.IcsServer
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import payment.form.waitFor

@RunWith(RobolectricTestRunner::class)
class StoreIceActivityTest {
    /**
     * As a property initialiser, the server starts for each test instance before settings runs.
     */
    private val server = IcsServer.start()
    private lateinit var activity: StoreIceActivity
    private lateinit var screen: ViewGroup
    private val items get() = screen.getChildAt(0) as ViewGroup
    private val lines get() = screen.getChildAt(1) as ViewGroup

    @Before
    fun settings() {
        GlobalSettings.getInstance().icsUrl = server.icsUrl()
        GlobalSettings.getInstance().scheduleOrdersAutomatically = true
        IceDescriptions.loadICEDescriptions(RuntimeEnvironment.getApplication(), "1")
    }

    @After
    fun reset() {
        DateTimeUtils.setCurrentMillisSystem()
        GlobalSettings.getInstance().scheduleOrdersAutomatically = false
        server.stop()
    }

    /** Opens the store screen with the extras that the main menu's card passes, and waits for its items. */
    private fun open(type: StoreType, itemCount: Int, vararg extras: Pair<String, String>) {
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreIceActivity::class.java).putExtra("storeType", type)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        activity = Robolectric.buildActivity(StoreIceActivity::class.java, intent).setup().get()
        // The store's layout root is the first child of the first child of the content frame.
        screen = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        waitFor { items.childCount == itemCount }
    }

    /**
     * Each row's second child is its action control: on an item it adds one to the cart, and on a
     * cart line it removes one.
     */
    private fun action(list: ViewGroup, row: Int) = (list.getChildAt(row) as ViewGroup).getChildAt(1).performClick()

    /**
     * Reads the first TextView in the latest dialog's content, or null while no dialog has been
     * shown.
     */
    private fun alert(): String? = (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)
        ?.getChildAt(0) as ViewGroup?)?.let { (it.getChildAt(0) as TextView).text.toString() }

    private fun order(): String {
        screen.getChildAt(4).performClick()
        waitFor { alert() == "Thank you, your order has been sent." }
        // single requires exactly one post to the cart's save-order path.
        return server.posted.single { it.path == activity.storeIceModel.CART.type.storeSaveOrder }.body
    }

    @Test
    fun ordersTheCartOfTheMenuCardsStoreFromTheItemsICSLists() {
        open(StoreType.CUSTOM, 2, "title" to "Gift Shop", "menuId" to "14")
        assertEquals("T-shirt  $20.00", ((items.getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text)

        // Adding the T-shirt once gives quantity 1; the total is 20.00 + 2.00 + 3.00 + 1.84, where
        // the tax is 1.60 plus 0.24.
        action(items, 1)
        // 20.00 + 10% gratuity + 3.00 service fee + tax 1.60 and 8% of the taxable fee
        assertEquals("Qty: 1   Total = $26.84", (screen.getChildAt(2) as TextView).text)
        val order = order()
        listOf("<MainMenuId>14</MainMenuId>", "<ItemId>gs-2</ItemId>", "<selectedContent>M</selectedContent>",
               "Delivery: To your room", "<TotalPrice>26.84</TotalPrice>").forEach { assertTrue(it, order.contains(it)) }
        // After a successful order the cart has no lines left.
        assertEquals(0, lines.childCount)

        action(items, 0)
        action(items, 0)
        action(lines, 0)
        // Two adds and one removal leave one unit in the cart.
        assertEquals(1, activity.storeIceModel.CART.itemCount)
        // A path the stub does not answer makes the send fail; the failure alert then shows and
        // the cart keeps its line.
        GlobalSettings.getInstance().icsUrl = server.icsUrl() + "gone/"
        screen.getChildAt(4).performClick()
        waitFor { alert() == "Your order could not be sent. Please try again or call the front desk." }
        assertEquals(1, lines.childCount)
        // The clear control empties the cart even after a failed send.
        screen.getChildAt(3).performClick()
        assertEquals(0, activity.storeIceModel.CART.itemCount)
    }

    @Test
    fun aSpaOrderSendsEachTreatmentAtTheTimeTheStoreListsIt() {
        // the spa card names no store: the store is asked by its type alone
        open(StoreType.SPA, 1, "title" to "Spa")
        action(items, 0)
        val order = order()
        // The treatment's listed day and time travel in the order as spaDate and spaTime.
        listOf("<Integrate>1</Integrate>", "<ItemId>spa-1</ItemId>",
               "<spaDate>12/20/2026</spaDate><spaTime>3:00 PM</spaTime>").forEach { assertTrue(it, order.contains(it)) }
    }

    @Test
    fun aDiningItemPushedPastTheMenusEndMovesToTheNextDaysStart() {
        // A fixed clock makes the order times predictable; reset puts the system clock back.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 12, 16, 12, 2).millis)
        open(StoreType.DINING, 2, "title" to "Dining", "storeTypeId" to "3")
        action(items, 0)
        // The first dining item gives 12:22 on the same day, twenty minutes after the fixed 12:02.
        assertEquals(DateTime(2026, 12, 16, 12, 22), activity.storeIceModel.CART.orderDateTime)
        // four hours ahead is past the 3:00 PM close: the next day's 11:00 AM opening
        action(items, 1)
        assertEquals(DateTime(2026, 12, 17, 11, 0), activity.storeIceModel.CART.orderDateTime)
    }
}
