/*
 * Reads the countries asset as one JSON array and turns each object into a CarRecyclerViewItem.
 * The items are shown in a vertical RecyclerView through CarRecyclerViewDataAdapter.
 */
package com.torsalin.driving.navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher: the compass above the list of countries read from assets/countries.json.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<CarRecyclerViewItem> carItemList = new ArrayList<>();
        try (InputStream in = getAssets().open("countries.json")) {
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // file text.
            JSONArray countries = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < countries.length(); i++) {
                JSONObject c = countries.getJSONObject(i);
                // Every key but imageUrl is required: getString and getDouble throw JSONException
                // when a key is missing, while optString gives an empty string. getString also
                // turns non-string values, such as a numeric population, into text.
                carItemList.add(new CarRecyclerViewItem(c.getString("name"), c.getString("area"),
                        c.getString("callingCode"), c.getString("capital"), c.getString("region"),
                        c.getString("population"), c.getString("subRegion"), c.getString("timeZone"),
                        c.getString("currency"), c.getString("language"), c.optString("imageUrl"),
                        c.getString("countryCode"), c.getDouble("latitude"), c.getDouble("longitude")));
            }
        } catch (IOException | JSONException e) {
            // Any read or parse failure stops onCreate instead of showing a partial list.
            throw new IllegalStateException("countries.json can't be read", e);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CarRecyclerViewDataAdapter(carItemList, this));
    }
}
