/*
 * Builds a scrolling store screen in code: the store's item rows, then the cart's rows, a summary
 * line, and clear and order buttons. onCreate fills a StoreIceModel and its cart manager from the
 * intent extras, then registers the activity as the cart's listener, so each cart change rebuilds
 * the cart rows and summary through onItemsChanged; onDestroy unregisters it. Loading the store
 * and submitting an order both run on the AsyncTask thread pool, and their results come back
 * through runOnUiThread because views may only be touched on the main thread. Item rows appear
 * only after loadStore reports true.
 */
package com.tornelia.icedroidplus.core.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornelia.android.widget.IceAlertDialog;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.model.StoreIceModel;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen of one in-hotel store, opened from the main menu with the extras "title",
 * "storeType" (a {@link StoreType}), "storeTypeId", "menuId" and "overrideAuthentication".
 * It loads the store from ICS and lists its items, each with an add action; then the cart's
 * lines, each with a remove action, the cart's count and total, and the clear and order actions.
 */
public class StoreIceActivity extends AppCompatActivity implements IceStoreCartManager.OnItemsChangedListener
{
    /**
     * Log tag for the store-loading failure below.
     */
    private static final String TAG = "StoreIceActivity";

    /**
     * Shared by every handler and lambda here: store id, menu id, store info, the cart and, once
     * loaded, the store's ITEMS.
     */
    public StoreIceModel storeIceModel;
    private TextView     cartSummary;
    private LinearLayout itemList;
    private LinearLayout cartLines;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitle(title);

        // STORE_ID must be set before the cart manager is built, since the constructor receives
        // the value the field holds at that moment; setting it later would leave the cart with
        // null.
        storeIceModel = new StoreIceModel();
        storeIceModel.STORE_ID = intent.getStringExtra("storeTypeId");
        storeIceModel.CUSTOM_STORE_MENU_ID = intent.getStringExtra("menuId");
        storeIceModel.STORE_INFO = new StoreIceModel.StoreInfo();
        storeIceModel.STORE_INFO.name = title;
        storeIceModel.CART = new IceStoreCartManager((StoreType) intent.getSerializableExtra("storeType"),
                                                     storeIceModel.STORE_ID, storeIceModel);
        // Paired with the removal in onDestroy.
        storeIceModel.CART.addOnItemsChangedListeners(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        itemList = new LinearLayout(this);
        itemList.setOrientation(LinearLayout.VERTICAL);
        cartLines = new LinearLayout(this);
        cartLines.setOrientation(LinearLayout.VERTICAL);
        cartSummary = new TextView(this);
        // The add order is the on-screen order: items, cart lines, summary, then the clear and
        // order buttons.
        layout.addView(itemList);
        layout.addView(cartLines);
        layout.addView(cartSummary);
        layout.addView(button(IceDescriptions.get("stores", "clearLabel"), v -> storeIceModel.CART.clearCart()));
        layout.addView(button(IceDescriptions.get("stores", "orderLabel"), v -> order()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        // Called once by hand so the cart rows and summary show the cart as it already is;
        // onItemsChanged ignores both arguments, so null and false are harmless.
        onItemsChanged(null, false);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
        {
            try
            {
                // On false nothing is posted and the item list stays empty.
                if (storeIceModel.loadStore(this))
                {
                    runOnUiThread(this::showItems);
                }
            } catch (JSONException e)
            {
                // An unreadable store is only logged; the screen keeps its cart part with no item
                // rows.
                IceLogger.e(TAG, "Unreadable store", e);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Stops the cart from calling back into this activity once it is gone.
        storeIceModel.CART.removeOnItemsChangedListeners(this);
        super.onDestroy();
    }

    /**
     * Adds one row per entry of ITEMS; parseJson sets quantity to 1, so the label shows one unit's
     * price plus any modifiers marked selected.
     */
    private void showItems()
    {
        for (int i = 0; i < storeIceModel.ITEMS.length(); i++)
        {
            JSONObject json = storeIceModel.ITEMS.optJSONObject(i);
            StoreItem item = StoreItem.parseJson(json);
            // The tap parses the JSON again, so each add hands the cart a fresh StoreItem rather
            // than the object behind this label.
            addRow(itemList, item.name + "  " + item.getItemTotalPrice().toCurrencyString(), IceDescriptions.get("stores", "addLabel"),
                   v -> storeIceModel.CART.addItem(this, StoreItem.parseJson(json), false));
        }
    }

    /**
     * Sends the cart off the main thread; then says whether the hotel took the order, and empties the cart if it did.
     */
    private void order()
    {
        // submitOrder runs on a pool thread; its result is captured in a local so the UI lambda
        // can read it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
        {
            boolean ordered = storeIceModel.CART.submitOrder(this);
            runOnUiThread(() ->
            {
                // Only a successful order empties the cart; a failed one keeps it for another try.
                if (ordered)
                {
                    storeIceModel.CART.clearCart();
                }
                IceAlertDialog dialog = new IceAlertDialog(this);
                dialog.setMessage(IceDescriptions.get("stores", ordered ? "orderSentText" : "orderFailedText"));
                dialog.setGrayButton(IceDescriptions.get("stores", "dismissLabel"));
                dialog.show();
            });
        });
    }

    /**
     * Width 0 with weight 1 lets the label take the leftover width, leaving the button at its
     * natural size at the row's end.
     */
    private void addRow(LinearLayout list, String text, String action, View.OnClickListener onClick)
    {
        LinearLayout row = new LinearLayout(this);
        TextView label = new TextView(this);
        label.setText(text);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(button(action, onClick));
        list.addView(row);
    }

    private Button button(String text, View.OnClickListener onClick)
    {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * Rebuilds the cart rows from scratch on every change; without removeAllViews, rows would pile
     * up. Example: an item priced 3.00 with one selected modifier at 0.50 and quantity 2 shows as
     * "2 x name  7.00".
     */
    @Override
    public void onItemsChanged(StoreItem orderItem, boolean showPrompt)
    {
        cartLines.removeAllViews();
        for (StoreItem item : storeIceModel.CART.getItems())
        {
            addRow(cartLines, item.quantity + " x " + item.name + "  " + item.getItemTotalPrice().toCurrencyString(),
                   IceDescriptions.get("stores", "removeLabel"), v -> storeIceModel.CART.removeItem(item));
        }
        // Summary line: the cart's item count and total, labelled with texts from IceDescriptions.
        cartSummary.setText(IceDescriptions.get("ICSNotifications", "Store", "quantity") + ": " + storeIceModel.CART.getItemCount()
                            + "   " + IceDescriptions.get("ICSNotifications", "Store", "totalPrice") + " = "
                            + storeIceModel.CART.getCartTotal().toCurrencyString());
    }
}
