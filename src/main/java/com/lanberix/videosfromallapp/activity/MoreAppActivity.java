/*
 * Lists other apps as a three-column grid and opens a tapped one in the Play Store. The grid is
 * first built from the static AdManager.videoList left over from earlier screens. When a network
 * is available, onCreate then posts this app's package name to the sponsor endpoint, and a
 * successful JSON answer replaces the shared list and rebuilds the grid. A bottom banner is shown
 * through AdManager, and leaving by back or the arrow returns to StartPage.
 */
package com.lanberix.videosfromallapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.videolist.AdManager;
import com.lanberix.videosfromallapp.videolist.ItemClickSupport;
import com.lanberix.videosfromallapp.videolist.VideoAdapter;
import com.lanberix.videosfromallapp.videolist.VideoItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {
    AdManager adManager;

    ImageView backArrow;
    RecyclerView recyclerView;
    LinearLayout bannerContainer;

    /**
     * Back reopens StartPage and finishes, so this screen is not kept under it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MoreAppActivity.this, StartPage.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);
        adManager = new AdManager(MoreAppActivity.this);
        backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bannerContainer = findViewById(R.id.bannerbottom_ll);
        adManager.showBanner(bannerContainer);

        recyclerView = findViewById(R.id.recyel_view);
        ItemClickSupport.get(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The shared list is read at tap time, so after a refresh the position indexes the
                // new list the current adapter was built from.
                String appPackageName = AdManager.videoList.get(position).getUrl();

                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
            }
        });

        // A null or empty list leaves the grid without an adapter until requestSponsorApps
        // succeeds.
        if (AdManager.videoList != null && AdManager.videoList.size() > 0) {


            VideoAdapter mAdapter = new VideoAdapter(getApplicationContext(), AdManager.videoList);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);


        }

        loadAds();

    }

    public void loadAds() {
        // Offline no request is made, and the grid keeps only what the shared list already held.
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            requestSponsorApps();
        }
    }

    public void requestSponsorApps() {
        RequestParams params = new RequestParams();
        // Client on ports 80 and 443 with a 60000 ms (60 s) timeout; the POST carries only
        // pkg_name.
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(60000);
        params.put("pkg_name", getPackageName());
        // The handler is created here on the main thread, so its callbacks run there and can touch
        // recyclerView directly.
        client.post(AdManager.BASE_URL + "Api_Sponser.php", params, new SponsorAppsHandler());
    }

    /**
     * Turns the sponsor answer, a JSON array of objects with apppkg, appname and applogo, into
     * VideoItems.
     */
    class SponsorAppsHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                // Parsed first, so an answer that is not a JSON array leaves the shown list as it was
                JSONArray res = new JSONArray(new String(response));
                String appPackageName = getPackageName();
                // The shared list is replaced, not appended to, so BackAct and later visits see
                // only this answer. Example: three entries, one whose apppkg equals this package,
                // yield a list of two.
                AdManager.videoList = new ArrayList<VideoItem>();

                for (int i = 0; i < res.length(); i++) {

                    // A non-object element or a missing key throws here or below. The empty catch
                    // then skips the grid rebuild, while videoList keeps the items added so far.
                    JSONObject jobj = res.getJSONObject(i);

                    VideoItem video = new VideoItem();

                    // This app itself is left out of the list
                    if (!appPackageName.equals(jobj.getString("apppkg"))) {

                        video.setUrl(jobj.getString("apppkg"));
                        video.setTitle(jobj.getString("appname"));
                        video.setImageUrl(jobj.getString("applogo"));
                        AdManager.videoList.add(video);
                    }
                }

                // A fresh adapter and layout manager replace those set in onCreate, with the same
                // three-column vertical grid.
                final VideoAdapter adapter = new VideoAdapter(getApplicationContext(), AdManager.videoList);
                final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
