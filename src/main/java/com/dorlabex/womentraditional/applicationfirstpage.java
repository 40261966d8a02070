/*
 * Each button opens its screen through openOnClick. The fetch runs only when online and the shared
 * list is still empty, so the first creation of this screen fetches and later ones reuse the list.
 * The worker thread builds a local list, and only the main thread, through handler, adds it to
 * AppListHolder.appList.
 */
package com.dorlabex.womentraditional;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorlabex.CropItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The home screen: the suits, my creations and the free apps. When online it loads the promoted
 * apps' list into AppListHolder.appList in the background, where freeapps polls for it.
 */
public class applicationfirstpage extends AppCompatActivity {
    /**
     * Created with the activity on the main thread, so its posts run there.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstpagelayout);
        openOnClick(R.id.start, applicationsecondpage.class);
        openOnClick(R.id.mycreations, applicationcreationactivity.class);
        openOnClick(R.id.freeapps, freeapps.class);

        if (new ConnectionDetector(this).isConnectingToInternet() && AppListHolder.appList.isEmpty()) {
            loadFreeApps(getString(R.string.freeapps_url));
        }
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(applicationfirstpage.this, screen));
            }
        });
    }

    /**
     * Reads the JSON array of apps (appName, imgUrl, appUrl) off the main thread and hands the
     * entries to the main thread. A failed load leaves the list empty.
     */
    private void loadFreeApps(final String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CropItem> apps = new ArrayList<CropItem>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads until read gives no bytes, collecting the whole response before
                    // parsing.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // getJSONObject and getString throw on a non-object entry or a missing key;
                    // entries parsed before that stay in apps and are still delivered.
                    JSONArray array = new JSONArray(body.toString("UTF-8"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject app = array.getJSONObject(i);
                        apps.add(new CropItem(app.getString("appName"), app.getString("imgUrl"),
                                app.getString("appUrl")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even after a failure, where an empty apps changes nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread because another load may have filled
                        // the list while this one ran; the first list delivered wins and no
                        // entries are doubled.
                        if (AppListHolder.appList.isEmpty()) {
                            AppListHolder.appList.addAll(apps);
                        }
                    }
                });
            }
        }).start();
    }
}
