package com.tornelia.icedroidplus.core.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.tornelia.icedroidplus.core.enums.StoreType
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings
import com.tornelia.icedroidplus.core.utility.IceDescriptions
import com.tornelia.ics.IcsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import payment.form.waitFor

@RunWith(RobolectricTestRunner::class)
class StoreIceActivityTest {
    private val server = IcsServer.start()

    @After
    fun reset() {
        GlobalSettings.getInstance().scheduleOrdersAutomatically = false
        server.stop()
    }

    @Test
    fun ordersTheCartOfTheMenuCardsStoreFromTheItemsICSLists() {
        GlobalSettings.getInstance().icsUrl = server.icsUrl()
        GlobalSettings.getInstance().scheduleOrdersAutomatically = true
        IceDescriptions.loadICEDescriptions(RuntimeEnvironment.getApplication(), "1")
        // the extras that the main menu's "Store" card passes
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreIceActivity::class.java)
            .putExtra("title", "Gift Shop").putExtra("storeType", StoreType.CUSTOM).putExtra("menuId", "14")
        val activity = Robolectric.buildActivity(StoreIceActivity::class.java, intent).setup().get()
        val screen = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        val (items, lines) = (screen.getChildAt(0) as ViewGroup) to (screen.getChildAt(1) as ViewGroup)
        fun action(list: ViewGroup, row: Int) = (list.getChildAt(row) as ViewGroup).getChildAt(1).performClick()
        fun alert(): String? = (ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(android.R.id.content)
            ?.getChildAt(0) as ViewGroup?)?.let { (it.getChildAt(0) as TextView).text.toString() }
        waitFor { items.childCount == 2 }
        assertEquals("T-shirt  $20.00", ((items.getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text)

        action(items, 1)
        // 20.00 + 10% gratuity + 3.00 service fee + tax 1.60 and 8% of the taxable fee
        assertEquals("Qty: 1   Total = $26.84", (screen.getChildAt(2) as TextView).text)
        screen.getChildAt(4).performClick()
        waitFor { alert() == "Thank you, your order has been sent." }
        val order = server.posted.single { it.path == StoreType.CUSTOM.storeSaveOrder }.body
        listOf("<MainMenuId>14</MainMenuId>", "<ItemId>gs-2</ItemId>", "<selectedContent>M</selectedContent>",
               "Delivery: To your room", "<TotalPrice>26.84</TotalPrice>").forEach { assertTrue(it, order.contains(it)) }
        assertEquals(0, lines.childCount)

        action(items, 0)
        action(items, 0)
        action(lines, 0)
        assertEquals(1, activity.storeIceModel.CART.itemCount)
        GlobalSettings.getInstance().icsUrl = server.icsUrl() + "gone/"
        screen.getChildAt(4).performClick()
        waitFor { alert() == "Your order could not be sent. Please try again or call the front desk." }
        assertEquals(1, lines.childCount)
        screen.getChildAt(3).performClick()
        assertEquals(0, activity.storeIceModel.CART.itemCount)
    }
}
