package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornelia.icedroidplus.core.domain.HotelInformation;

/** Map & Directions in its plainest form: where the hotel is and how to call it. */
public class MapIceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        HotelInformation hotel = HotelInformation.getInstance();
        text.setText(hotel.name + "\n" + hotel.phone);
        setContentView(text);
    }
}
