/*
 * Shows a list of country cards, each with a name and a flag drawable looked up by resource name.
 * Tapping a card copies that item's fields into shared adapter fields and builds a details dialog
 * with buttons to close it, search for the country in Google Maps, or request street-view
 * metadata. For eight listed country names, the dialog appears only after an interstitial ad
 * closes, fails to show or fails to load. The street-view button writes the request URL into the
 * shared url field, and RequestStreetView fetches it off the main thread. On an "OK" status it
 * opens a street-view intent, again after an ad attempt. Because these fields are shared, the most
 * recently tapped card's values drive the dialog buttons and the background task.
 */
package com.torsalin.driving.navigation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CarRecyclerViewDataAdapter extends RecyclerView.Adapter<CarRecyclerViewItemHolder> {

    private List<CarRecyclerViewItem> carItemList;
    Context context;
    CarRecyclerViewItem carItem1;
    ImageView flagImageView;
    /**
     * Per-tap copies of the clicked item's fields, filled in onClick and read by the dialog
     * buttons and RequestStreetView.
     */
    String name, area, capital, region, subRegion, population, callingCode, currency, language,  timeZone, imageUrl;
    /**
     * Set from the tapped item, then overwritten with the coordinates from a successful
     * street-view response.
     */
    double latitude, longitude;
    LinearLayout linearLayout;
    /**
     * One ad instance per adapter, reused for every ad load and show in both the card and
     * street-view paths.
     */
    private final StartAppAd startAppAd;
    int clickCount = 0;
    /**
     * Written by the StreetView button just before RequestStreetView runs, and read in
     * doInBackground.
     */
    String url = "";

    /**
     * Keeps the caller's list reference itself, so the adapter shows whatever that list holds at
     * bind time.
     */
    public CarRecyclerViewDataAdapter(List<CarRecyclerViewItem> carItemList, Context context) {
        this.carItemList = carItemList;
        this.context = context;
        startAppAd = new StartAppAd(this.context);
    }

    @Override
    public CarRecyclerViewItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_card_view_item, viewGroup, false);
        return new CarRecyclerViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final CarRecyclerViewItemHolder carRecyclerViewItemHolder, final int position) {
        // With a null list nothing is bound; getItemCount reports 0 in that case, so binding
        // should not normally be requested.
        if (carItemList != null ) {

            CarRecyclerViewItem carRecyclerViewItem = carItemList.get(position);

            // Set Title.
            carRecyclerViewItemHolder.getCarTitleText().setText(carRecyclerViewItem.getCarName());

            // This name uses a drawable named do_flag instead of its lowercased country code.
            if(carRecyclerViewItem.getCarName().equals("Dominican Republic")){
                int imageId = context.getResources().getIdentifier("do_flag",
                        "drawable", context.getPackageName());
                carRecyclerViewItemHolder.getCarImageView().setImageResource(imageId);
            }
            else{
                // A country code such as "FR" becomes the drawable name "fr"; getIdentifier
                // returns 0 when no drawable has that name.
                int imageId = context.getResources().getIdentifier(carRecyclerViewItem.getCountryCode().toLowerCase(),
                        "drawable", context.getPackageName());
                carRecyclerViewItemHolder.getCarImageView().setImageResource(imageId);
            }

            if(carRecyclerViewItem!=null) {
                // These fields are only filled on click, so this logs the values from the previous
                // tap, or nulls before any tap.
                Log.i("Test", "onBindViewHolder: "+language + area + callingCode +capital + region + population);

                carRecyclerViewItemHolder.getCard_view().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Looks the item up again at click time using the position captured when
                        // the card was bound.
                        CarRecyclerViewItem carRecyclerViewItem = carItemList.get(position);
                        name = carRecyclerViewItem.getCarName();
                        area = carRecyclerViewItem.getArea();
                        callingCode = carRecyclerViewItem.getCallingCode();
                        capital = carRecyclerViewItem.getCapital();
                        region = carRecyclerViewItem.getRegion();
                        population = carRecyclerViewItem.getPopulation();
                        subRegion = carRecyclerViewItem.getSubRegion();
                        timeZone = carRecyclerViewItem.getTimeZone();
                        currency = carRecyclerViewItem.getCurrency();
                        language = carRecyclerViewItem.getLanguage();
                        imageUrl = carRecyclerViewItem.getImageUrl();
                        latitude = carRecyclerViewItem.getLatitude();
                        longitude = carRecyclerViewItem.getLongitude();

                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The dialog icon is looked up like the card image: do_flag for the
                        // Dominican Republic, else the lowercased country code.
                        builder.setIcon(context.getResources().getIdentifier(carRecyclerViewItem.getCarName().equals("Dominican Republic") ? "do_flag" : carRecyclerViewItem.getCountryCode().toLowerCase(),
                                "drawable", context.getPackageName()))
                                .setTitle(name)
                                .setMessage("Capital:\t \t \t \t \t \t \t \t \t" + capital + "\nRegion: \t \t \t \t \t \t \t \t \t"
                                        + region + "\nSub Region:\t \t \t \t "+subRegion+"\nCalling Codes:  \t"+callingCode+"\nArea: " +
                                        "\t \t \t \t \t \t \t \t \t \t \t"+area +"\nPopulation: \t \t \t \t "+population+"\nTimes Zones: \t \t "+timeZone+"\nLanguage: " +
                                        " \t \t \t \t \t \t \t \t \t \t \t"+language + "\nCurrencies: " +
                                        "\t \t \t \t \t \t \t \t \t \t \t"+currency)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNeutralButton("StreetView", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The tapped item's coordinates go into the location
                                        // parameter; for example, 48.5 and 2.3 give
                                        // "location=48.5,2.3".
                                        url = Keys.streetViewMetadataEndpoint + "?size=600x300&location="+latitude+","+longitude+"&fov=90&heading=235&pitch=10&radius=1000000&key="+ Keys.googleMapKey;
                                        // AsyncTask runs doInBackground on a worker thread and
                                        // then onPostExecute on the main thread.
                                        new RequestStreetView().execute();

                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("Locate", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        try
                                        {
                                            // A geo URI with 0,0 and a q parameter asks the map
                                            // app to search for the country name.
                                            Uri mapUri = Uri
                                                    .parse("geo:0,0?q="+name);

                                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                                            // Restricting the intent to the Google Maps package
                                            // makes startActivity throw if that app is absent, and
                                            // the catch below then shows a toast.
                                            mapIntent.setPackage("com.google.android.apps.maps"); context.startActivity(mapIntent);
                                        }
                                        catch (Exception e)
                                        {
                                            Toast.makeText(context, "Google Map not Found!!!", Toast.LENGTH_SHORT)
                                                    .show();
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog is created once, before the branch, so every ad callback
                        // shows this same instance.
                        final AlertDialog detailsDialog = builder.create();

                        // Only these eight names go through the ad; any other country shows the
                        // dialog at once.
                        if(name.equals("Afghanistan")||name.equals("China")||name.equals("United States of America")||
                                name.equals("India")||name.equals("Japan")||name.equals("Pakistan")||name.equals("Singapore")
                                ||name.equals("Turkey")){
                            // Each ad outcome that ends the flow (ad hidden, not displayed, or
                            // failed to load) shows the dialog; adDisplayed and adClicked do
                            // nothing.
                            startAppAd.loadAd(new AdEventListener() {
                                @Override
                                public void onReceiveAd(Ad ad) {
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(Ad ad) {
                                            detailsDialog.show();
                                        }

                                        @Override
                                        public void adDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void adClicked(Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(Ad ad) {
                                            detailsDialog.show();
                                        }
                                    });
                                }

                                @Override
                                public void onFailedToReceiveAd(Ad ad) {
                                    detailsDialog.show();
                                }
                            });
                        }
                        else {
                            detailsDialog.show();
                        }
                        clickCount++;
                    }

                });
           }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != carItemList ? carItemList.size() : 0);
    }

    /**
     * Fetches the street-view metadata URL held in the shared url field. It returns the response
     * body, or null on an I/O failure. onPostExecute then reads the status and may replace the
     * shared coordinates before opening street view.
     */
    class RequestStreetView extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            HttpClient client = new DefaultHttpClient();
            // Reads url when the task runs, not when it was created.
            HttpGet httpGet = new HttpGet(url);
            // Log without the API key
            Log.e("url",url.split("&key=")[0]);
            try {
                HttpResponse httpResponse = client.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();
                response = EntityUtils.toString(entity);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shuts the connection manager down whether the request succeeded or threw.
                client.getConnectionManager().shutdown();
            }

            // Null here makes onPostExecute skip all handling.
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response",jsonObject.getString("status"));
                    // Only on an "OK" status does the task continue to the ad and the street-view
                    // intent.
                    if (jsonObject.getString("status").equals("OK")) {
                        try {
                            // Replaces the shared coordinates with the response's location; if
                            // parsing fails, the empty catch keeps the tapped item's coordinates.
                            latitude = Double.parseDouble(jsonObject.getJSONObject("location").getString("lat"));
                            longitude = Double.parseDouble(jsonObject.getJSONObject("location").getString("lng"));

                        }
                        catch (Exception e){

                        }
                        // As in the card flow, ad hidden, ad not displayed and ad load failure all
                        // open street view.
                        startAppAd.loadAd(new AdEventListener() {
                            @Override
                            public void onReceiveAd(Ad ad) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(Ad ad) {
                                        // For example, coordinates 48.5 and 2.3 give
                                        // "google.streetview:cbll=48.5,2.3".
                                        Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+latitude+","+longitude);
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                        mapIntent.setPackage("com.google.android.apps.maps");
                                        // If Google Maps is not installed, the failure is ignored
                                        // and nothing opens.
                                        try {
                                            context.startActivity(mapIntent);
                                        } catch (ActivityNotFoundException e) {

                                        }
                                    }

                                    @Override
                                    public void adDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void adClicked(Ad ad) {

                                    }

                                    @Override
                                    public void adNotDisplayed(Ad ad) {
                                        Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+latitude+","+longitude);
                                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                        mapIntent.setPackage("com.google.android.apps.maps");
                                        try {
                                            context.startActivity(mapIntent);
                                        } catch (ActivityNotFoundException e) {

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                                Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+latitude+","+longitude);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                try {
                                    context.startActivity(mapIntent);
                                } catch (ActivityNotFoundException e) {

                                }
                            }
                        });
                    }

                    else if(jsonObject.getString("status").equals("ZERO_RESULTS")){
                        // Statuses other than "OK" and "ZERO_RESULTS" produce no feedback.
                        Toast.makeText(context, "Not Found", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing field is logged and otherwise ignored.
                    Log.e("crash",e+"");
                }
            }
        }

    }
}
