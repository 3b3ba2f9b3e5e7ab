/*
 * Lists contacts whose names contain a search word and calls the one tapped. The word comes from
 * the "link" extra, and the names and numbers arrive as parallel "name" and "number" lists in the
 * same extras. A case-insensitive substring match copies each hit's name and number into two
 * parallel lists, so a row's position also indexes its number. With no match, it shows a toast and
 * goes back. A tap places a call only when CALL_PHONE is already granted.
 */
package com.torsalin.driving.navigation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class ContactSuggestionsActivity extends AppCompatActivity {

    ListView listView;
    private String word="";
    ArrayList<String> suggestionsList;
    ArrayList<String> contactName;
    ArrayList<String> contactNumber;
    ArrayList<String> searchContactsList;
    ArrayList<String> searchContactsNumber;
    int matchFound = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_suggestions);
        listView = findViewById(R.id.listView);
        suggestionsList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        // Requires a "link" extra; its text is the search word.
        word = bundle.get("link").toString();
        final CustomList customList = new CustomList(this, suggestionsList);
        listView.setAdapter(customList);

        contactName = new ArrayList<>();
        contactNumber = new ArrayList<>();
        searchContactsList = new ArrayList<>();
        searchContactsNumber = new ArrayList<>();

        // These replace the empty lists created just above; names and numbers are paired by index,
        // so the number list must be at least as long as the name list.
        contactName = bundle.getStringArrayList("name");
        contactNumber = bundle.getStringArrayList("number");

        for (int i=0; i<contactName.size(); i++){
            // Both sides are lowercased, so the word "an" matches "Anna" and "Dan".
            if(contactName.get(i).toLowerCase().contains(word.toLowerCase())){
                searchContactsList.add(contactName.get(i));
                searchContactsNumber.add(contactNumber.get(i));
                // Rows are added in the same order as searchContactsNumber, which keeps row
                // position and number index aligned.
                customList.add(contactName.get(i));
                matchFound = 1;
            }
        }

        customList.notifyDataSetChanged();

        if(matchFound==0){
            Toast.makeText(this, "Contact not Found", Toast.LENGTH_SHORT).show();
            // With no matches, the activity closes after the toast.
            onBackPressed();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick (AdapterView<?> parent, View view,int position, long id){
                // If the permission is not granted, the tap does nothing; no permission request is
                // made here.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The number is used as-is in a tel: URI, and ACTION_CALL dials it directly.
                    callIntent.setData(Uri.parse("tel:"+searchContactsNumber.get(position)));
                    startActivity(callIntent);
                }

            }
        });

    }
}
