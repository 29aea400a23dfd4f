/*
 * Gives out one DatabaseClient, and with it one ReceiptDatabase, per application context.
 */
package com.tornelia.icedroidplus.core.utility.db;

import android.content.Context;

/**
 * Holds the app's databases, one of each per application.
 */
public class DatabaseClient
{
    private static DatabaseClient instance;

    private final Context         context;
    private final ReceiptDatabase receiptDatabase;

    private DatabaseClient(Context context)
    {
        this.context = context;
        receiptDatabase = new ReceiptDatabase(context);
    }

    public static synchronized DatabaseClient getInstance(Context context)
    {
        // Keeping the application context means the client never holds an Activity; getInstance is
        // synchronized so two threads cannot build two clients.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application)
        {
            // A different application context replaces the client and its ReceiptDatabase.
            instance = new DatabaseClient(application);
        }
        return instance;
    }

    public ReceiptDatabase getReceiptDatabase()
    {
        return receiptDatabase;
    }
}
