/*
 * Runs the splash screen, which decides whether to open StartPage at once, after a splash
 * interstitial, or only after an update prompt. onCreate checks the network and, when online,
 * POSTs the package name to the ad settings endpoint. A parsed reply fills the static ad IDs in
 * AdManager and starts UpdateCheckTask. A failed request starts StoreVersionTask instead. Both
 * tasks read the version from the Play Store page and compare it with versionName through
 * isOlderThan. An older install gets a blocking dialog; otherwise UpdateCheckTask leaves through
 * an interstitial tagged "Splash", which adListener turns into StartPage, while StoreVersionTask
 * opens StartPage directly.
 */
package com.lanberix.videosfromallapp

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.lanberix.videosfromallapp.activity.StartPage
import com.lanberix.videosfromallapp.videolist.AdManager
import com.lanberix.videosfromallapp.listener.AdEventListener
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.io.IOException
import kotlin.system.exitProcess
import org.json.JSONArray
import org.json.JSONException
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class SplashActivity : AppCompatActivity() {
    /**
     * Filled from PackageInfo in onCreate; stays null if the package lookup fails, and both update
     * tasks dereference it with !!.
     */
    private var versionName: String? = null
    private var yesButton: Button? = null
    private var noButton: Button? = null
    /**
     * Readable from outside, assigned only here in onCreate; every network check and interstitial
     * in this class goes through it, so it must exist before any callback runs.
     */
    var adHelper: AdManager? = null
        private set
    /**
     * AdManager reports ad events here. Only the case-insensitive tag "Splash" moves on to
     * StartPage; code and extra are ignored, so events with other tags leave the splash open.
     */
    private val adListener: AdEventListener = object : AdEventListener {
        override fun onAdEvent(code: Int, tag: String, extra: String) {
            if (tag.equals("Splash", ignoreCase = true)) {
                startActivity(Intent(this@SplashActivity, StartPage::class.java))
                finish()
            }
        }
    }

    /**
     * Asks the ad settings endpoint for this app's ad configuration, keyed by package name, and
     * chains into the update check on either outcome.
     */
    private fun getadsIDcallingAPI() {
        val pkgname = packageName
        // Volley delivers both listeners on the main thread, so they can start activities and
        // AsyncTasks directly.
        val adSettingsRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            AdManager.BASE_URL + "Api_manage.php",
            Response.Listener<String> { response: String ->
                Log.e("getadsIDcallingAPI", "response  ::  $response")
                try {
                    val jsonArray = JSONArray(response)
                    for (i in 0 until jsonArray.length()) {
                        val adSettings = jsonArray.getJSONObject(i)
                        // Each element writes the same static AdManager fields, so with several
                        // elements the last one's values remain; a missing key throws
                        // JSONException and drops into the catch below.
                        AdManager.facebookBannerId = adSettings.getString("fbBanner")
                        AdManager.facebookInterstitialId = adSettings.getString("fbPopUp")
                        AdManager.admobBannerId = adSettings.getString("banner")
                        AdManager.admobInterstitialId = adSettings.getString("popUp")
                        AdManager.admobNativeId = adSettings.getString("native")
                        AdManager.facebookNativeId = adSettings.getString("fbnative")
                        AdManager.adProvider = adSettings.getString("displayAd")
                        AdManager.privacyPolicyUrl = adSettings.getString("privacypolicy_url")
                        // The check starts once per array element that parsed fully.
                        UpdateCheckTask().execute()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Bad or unexpected JSON skips the version check: offline goes straight to
                    // StartPage, online waits on the splash interstitial.
                    if (!adHelper!!.isNetworkAvailable(applicationContext)) {
                        startActivity(Intent(this@SplashActivity, StartPage::class.java))
                        finish()
                    } else {
                        // Leaving the splash then waits on the ad: only onAdEvent with tag
                        // "Splash" starts StartPage.
                        adHelper!!.showInterstitial(0, "Splash", "0")
                    }
                }
            },
            Response.ErrorListener {
                // Any request error, such as no reply or an HTTP error status, skips the ad
                // settings and runs the version check variant that never shows an ad.
                StoreVersionTask().execute()
            }) {
            // For a POST, Volley sends these pairs form-encoded as the request body.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["pkg_name"] = pkgname
                return params
            }
        }
        // Builds a fresh request queue for this single request.
        Volley.newRequestQueue(this).add(adSettingsRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar while the splash is shown.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Must come before the network check below, which is made through this instance.
        adHelper = AdManager(this, adListener)
        // Without a network StartPage opens at once, as the later steps do when offline.
        if (adHelper!!.isNetworkAvailable(applicationContext)) {
            getadsIDcallingAPI()
        } else {
            startActivity(Intent(this@SplashActivity, StartPage::class.java))
            finish()
        }
    }

    // Compares dotted versions part by part as numbers, so "1.10" is above "1.9" and "1.0.1" above
    // "1.0"; a part that is not a number counts as 0.
    private fun isOlderThan(version: String, storeVersion: String): Boolean {
        // Traced: "2.9" against "2.10" gives [2,9] and [2,10]; index 1 differs and 9 < 10, so
        // true. "2" against "2.0" pads the shorter list with 0, no part differs, so false.
        val mine = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val store = storeVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(mine.size, store.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = store.getOrElse(i) { 0 }
            if (a != b) {
                return a < b
            }
        }
        return false
    }

    /**
     * Runs after the ad settings loaded, so a current version leads to the splash interstitial.
     */
    private inner class UpdateCheckTask : AsyncTask<Void?, String?, String?>() {
        override fun doInBackground(vararg voids: Void?): String? {
            var newVersion: String? = null
            try {
                // Reads the version shown on the Play Store listing
                val doc: Element? = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()

                // Takes every element whose own text contains "Current Version" and copies each
                // sibling's text into newVersion, so the last sibling of the last match wins; no
                // match leaves null.
                if (doc != null) {
                    for (h in doc.getElementsContainingOwnText("Current Version")) {
                        if (h.siblingElements() != null) {
                            for (p in h.siblingElements()) {
                                newVersion = p.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // Jsoup's 30000 ms timeout surfaces here as an IOException too; the task then
                // returns null, which onPostExecute handles like an up-to-date app.
                e.printStackTrace()
            }


            return newVersion
        }

        /**
         * Runs on the main thread once the scrape finishes, so it can show the dialog or start
         * activities.
         */
        override fun onPostExecute(storeVersion: String?) {
            super.onPostExecute(storeVersion)
            // A version that could not be read does not block the user; the app carries on as if
            // current.
            if (storeVersion != null && !storeVersion.isEmpty()) {

                // A null versionName throws here.
                if (isOlderThan(versionName!!, storeVersion)) {


                    // Inflated without a parent because the AlertDialog hosts the view; the button
                    // fields are reassigned each time a dialog is built.
                    val inflater = layoutInflater
                    val dialogLayout: View = inflater.inflate(R.layout.dialogtitel, null)
                    noButton = dialogLayout.findViewById<Button>(R.id.btnno)
                    yesButton = dialogLayout.findViewById<Button>(R.id.btnyes)

                    val builder = AlertDialog.Builder(this@SplashActivity)
                    builder.setView(dialogLayout)
                    // Back press and outside taps cannot dismiss it, so the user must pick one of
                    // the two buttons.
                    builder.setCancelable(false)
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                    // "No" closes this activity and the rest of its task, then ends the process
                    // with status 0.
                    noButton!!.setOnClickListener { v: View? ->
                        dialog.dismiss()
                        this@SplashActivity.finish()
                        finishAffinity()
                        exitProcess(0)
                    }
                    // "Yes" opens the store listing through the market scheme; this activity stays
                    // open and this branch does not start StartPage.
                    yesButton!!.setOnClickListener { v: View? ->
                        dialog.dismiss()
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)
                            )
                        )
                    }
                } else {
                    // Current version: online waits on the splash interstitial, offline opens
                    // StartPage at once.
                    if (adHelper!!.isNetworkAvailable(applicationContext)) {
                        adHelper!!.showInterstitial(0, "Splash", "0")
                    } else {
                        startActivity(Intent(this@SplashActivity, StartPage::class.java))
                        finish()
                    }
                }
            } else {
                // Same outcome when no store version could be read.
                if (adHelper!!.isNetworkAvailable(applicationContext)) {
                    adHelper!!.showInterstitial(0, "Splash", "0")
                } else {
                    startActivity(Intent(this@SplashActivity, StartPage::class.java))
                    finish()
                }
            }

            // Logged after any branch, including when the dialog is shown, so storeVersion may be
            // null here.
            Log.d("update", "Current version " + versionName + "playstore version " + storeVersion)
        }
    }

    /**
     * Repeats UpdateCheckTask's scrape and dialog, but runs only after the ad settings request
     * failed, so it never shows an ad and opens StartPage directly.
     */
    private inner class StoreVersionTask : AsyncTask<Void?, String?, String?>() {
        override fun doInBackground(vararg voids: Void?): String? {
            var newVersion: String? = null
            try {
                // Reads the version shown on the Play Store listing
                val doc: Element? = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()

                if (doc != null) {
                    for (h in doc.getElementsContainingOwnText("Current Version")) {
                        if (h.siblingElements() != null) {
                            for (p in h.siblingElements()) {
                                newVersion = p.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }


            return newVersion
        }

        override fun onPostExecute(storeVersion: String?) {
            super.onPostExecute(storeVersion)

            // Null or empty again means the store version could not be read, and StartPage opens.
            if (storeVersion != null && !storeVersion.isEmpty()) {

                // Same version comparison as in UpdateCheckTask.
                if (isOlderThan(versionName!!, storeVersion)) {


                    val inflater = layoutInflater
                    val dialogLayout: View = inflater.inflate(R.layout.dialogtitel, null)
                    noButton = dialogLayout.findViewById<Button>(R.id.btnno)
                    yesButton = dialogLayout.findViewById<Button>(R.id.btnyes)

                    val builder = AlertDialog.Builder(this@SplashActivity)
                    builder.setView(dialogLayout)
                    builder.setCancelable(false)
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                    noButton!!.setOnClickListener { v: View? ->
                        dialog.dismiss()
                        this@SplashActivity.finish()
                        finishAffinity()
                        exitProcess(0)
                    }
                    yesButton!!.setOnClickListener { v: View? ->
                        dialog.dismiss()
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)
                            )
                        )
                    }
                } else {
                    // Current version goes straight to StartPage, with no interstitial.
                    startActivity(Intent(this@SplashActivity, StartPage::class.java))
                    finish()
                    // Called right after finish so the fade animations replace the default
                    // transition between the two activities.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            } else {
                // A missing store version leads to the same direct move to StartPage with the
                // fade.
                startActivity(Intent(this@SplashActivity, StartPage::class.java))
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }

            // Same log as in UpdateCheckTask, reached on every branch.
            Log.d("update", "Current version " + versionName + "playstore version " + storeVersion)
        }
    }
}
