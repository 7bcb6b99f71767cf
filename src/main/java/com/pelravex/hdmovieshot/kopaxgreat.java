/*
 * Runs at launch with no layout of its own. It fetches the server's config in the background,
 * writes the settings and tabs to the local database, and keeps the alert items and filter flag in
 * static fields. It then always starts kopaxdrop and finishes. Ad flags travel as intent extras
 * only when the config contains them; if the fetch or parse fails, kopaxdrop starts with no extras
 * and the screens use what the database already held.
 */
package com.pelravex.hdmovieshot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.attribute.diblaris.CryptoUtil;
import com.attribute.diblaris.HttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies.data.AdsManager;
import app.movies.model.AppConfig;
import app.movies.ui.Movie;

/**
 * Launcher: loads the server's config, stores its ad settings and home tabs, keeps the alert
 * items and the filter flag for the other screens, then opens kopaxdrop with the ad flags. When
 * the server can't be reached kopaxdrop opens all the same, with what was stored before.
 */
public class kopaxgreat extends AppCompatActivity {

    /**
     * Static so other screens can read it without a reference. It stays false until a config loads
     * and resets when the process restarts.
     */
    public static Boolean filterFlag = false;
    /**
     * Replaced as a whole by each successful parse, never appended to.
     */
    public static ArrayList<AppConfig> remoteItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ConfigTask().execute(CryptoUtil.decrypt(getString(R.string.surf), "energizer")
                + CryptoUtil.decrypt(getString(R.string.getconfig), "energizer")
                + CryptoUtil.decrypt(getString(R.string.javac), "energizer") + KeyProvider.getKey()
                + CryptoUtil.decrypt(getString(R.string.emu), "energizer") + TokenProvider.getToken()
                + CryptoUtil.decrypt(getString(R.string.paknam), "energizer")
                + CryptoUtil.decrypt(getString(R.string.getPackageName), "energizer"));
    }

    /** Stores the config and puts its ad flags on the intent for kopaxdrop. */
    private void applyConfig(String body, Intent home) throws JSONException {
        // A body that is not a JSON object throws here before anything is stored.
        JSONObject config = new JSONObject(body);
        AdsManager db = new AdsManager(getBaseContext());
        // The finally closes the helper even when parsing the settings or tabs throws.
        try {
            JSONObject settings = config.getJSONObject("settings");
            for (Iterator<String> names = settings.keys(); names.hasNext(); ) {
                String name = names.next();
                // Every value is stored as text, because getString turns numbers and booleans into
                // strings; a setting of 5 is stored as "5".
                db.putSetting(name, settings.getString(name));
            }
            ArrayList<Movie> tabs = new ArrayList<>();
            JSONArray tabArray = config.getJSONArray("tabs");
            for (int i = 0; i < tabArray.length(); i++) {
                JSONObject tab = tabArray.getJSONObject(i);
                tabs.add(new Movie(tab.getString("title"), tab.getInt("section")));
            }
            // Tabs are written only after the whole array has parsed. A bad tab throws before
            // setTabs, so the old tabs stay, although the settings above are already stored.
            db.setTabs(tabs);
        } finally {
            db.close();
        }
        ArrayList<AppConfig> items = new ArrayList<>();
        JSONArray alert = config.optJSONArray("alert");
        // A missing alert array gives an empty list, and optString fills missing fields with empty
        // strings.
        for (int i = 0; alert != null && i < alert.length(); i++) {
            JSONObject o = alert.getJSONObject(i);
            items.add(new AppConfig(o.optString("title"), o.optString("rate"), o.optString("message"),
                    o.optString("gdpr"), o.optString("term"), o.optString("index")));
        }
        remoteItems = items;
        // A missing "flags" object throws here after settings, tabs and alerts are stored;
        // filterFlag then keeps its previous value.
        JSONObject flags = config.getJSONObject("flags");
        filterFlag = flags.optBoolean("filter", false);
        for (String flag : new String[]{"statusads", "statusbanner", "intrhome", "admo", "fbad"}) {
            // Flags that are absent are not put on the intent, so kopaxdrop's own defaults apply.
            // getBoolean accepts true/false or the strings "true" and "false", and throws for
            // anything else.
            if (flags.has(flag)) {
                home.putExtra(flag, flags.getBoolean(flag));
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ConfigTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                return HttpClient.get(urls[0]);
            } catch (IOException e) {
                Log.w("kopaxgreat", "config: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String body) {
            // Built before parsing so applyConfig can add extras. startActivity runs on every
            // path, so a failed config still opens the home screen.
            Intent home = new Intent(kopaxgreat.this, kopaxdrop.class);
            if (body != null) {
                try {
                    applyConfig(body, home);
                } catch (JSONException e) {
                    Log.w("kopaxgreat", "config: " + e);
                }
            }
            startActivity(home);
            // Finishing removes the launcher from the back stack.
            finish();
        }
    }
}
