package com.tornelia.icedroidplus.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.model.StoreIceModel;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;

/**
 * The screen of one in-hotel store, opened from the main menu with the extras "title",
 * "storeType" (a {@link StoreType}), "storeTypeId", "menuId" and "overrideAuthentication".
 * It holds the store and its cart, and shows the cart's count and total.
 */
public class StoreIceActivity extends AppCompatActivity implements IceStoreCartManager.OnItemsChangedListener
{
    public StoreIceModel storeIceModel;
    private TextView     cartSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitle(title);

        storeIceModel = new StoreIceModel();
        storeIceModel.STORE_ID = intent.getStringExtra("storeTypeId");
        storeIceModel.CUSTOM_STORE_MENU_ID = intent.getStringExtra("menuId");
        storeIceModel.STORE_INFO = new StoreIceModel.StoreInfo();
        storeIceModel.STORE_INFO.name = title;
        storeIceModel.CART = new IceStoreCartManager((StoreType) intent.getSerializableExtra("storeType"),
                                                     storeIceModel.STORE_ID, storeIceModel);
        storeIceModel.CART.addOnItemsChangedListeners(this);

        cartSummary = new TextView(this);
        setContentView(cartSummary);
        onItemsChanged(null, false);
    }

    @Override
    protected void onDestroy()
    {
        storeIceModel.CART.removeOnItemsChangedListeners(this);
        super.onDestroy();
    }

    @Override
    public void onItemsChanged(StoreItem orderItem, boolean showPrompt)
    {
        cartSummary.setText(IceDescriptions.get("ICSNotifications", "Store", "quantity") + ": " + storeIceModel.CART.getItemCount()
                            + "   " + IceDescriptions.get("ICSNotifications", "Store", "totalPrice") + " = "
                            + storeIceModel.CART.getCartTotal().toCurrencyString());
    }
}
