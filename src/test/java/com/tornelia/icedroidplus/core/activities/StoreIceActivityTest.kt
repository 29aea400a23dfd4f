package com.tornelia.icedroidplus.core.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.tornelia.icedroidplus.core.domain.StoreItem
import com.tornelia.icedroidplus.core.enums.StoreType
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreIceActivityTest {
    @After
    fun reset() {
        GlobalSettings.getInstance().scheduleOrdersAutomatically = false
    }

    @Test
    fun opensTheMenuEntrysStoreAndShowsItsCart() {
        // the extras that the main menu's "Store" entry passes
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreIceActivity::class.java)
            .putExtra("title", "Gift shop").putExtra("storeType", StoreType.CUSTOM).putExtra("menuId", "menu-4")
        val activity = Robolectric.buildActivity(StoreIceActivity::class.java, intent).setup().get()
        val cart = activity.storeIceModel.CART
        assertEquals("Gift shop", activity.title)
        assertEquals(StoreType.CUSTOM, cart.type)
        assertEquals("menu-4", activity.storeIceModel.CUSTOM_STORE_MENU_ID)

        GlobalSettings.getInstance().scheduleOrdersAutomatically = true
        cart.addItem(activity, StoreItem().apply { name = "mug"; quantity = 2 }, false)
        val summary = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertTrue(summary.text.toString(), summary.text.contains(": 2 "))
    }
}
