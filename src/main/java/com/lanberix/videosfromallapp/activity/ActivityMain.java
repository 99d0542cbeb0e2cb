/*
 * Serves as the app's home screen, turning a choice of source into the matching screen by way of
 * an interstitial step. A tile tap, or a link found in the launch extras, goes through
 * checkPermissionAndDownload on API 23 and later, then to adManager.showInterstitial with an item
 * name, and sourceListener opens the screen for that name. When permissions are still missing,
 * that step waits for onRequestPermissionsResult instead. A clipboard listener posts a
 * notification for copied links, and tapping it starts this activity again with a "Notification"
 * extra that initViews reads back. Request codes 101 to 106 tie each permission result to its
 * item.
 */
package com.lanberix.videosfromallapp.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.listener.AdEventListener;
import com.lanberix.videosfromallapp.utils.AppHelper;
import com.lanberix.videosfromallapp.utils.ClipboardChangeListener;
import com.lanberix.videosfromallapp.videolist.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used as the Context by initViews and the other methods, so it must be assigned before
     * initViews runs; onCreate sets it just before that call and onResume sets it again.
     */
    ActivityMain activity;
    /**
     * Holds the key being visited in the extras loop of initViews; after the loop it keeps the
     * last key seen.
     */
    String currentExtraKey = "";
    /**
     * Starts empty, so the Instagram, TikTok, Facebook and Twitter screens receive an empty string
     * as "CopyIntent" when the launch intent carried no link under EXTRA_TEXT or "Notification".
     */
    String copyIntentText = "";

    RelativeLayout instaLayout;
    RelativeLayout whatsAppLayout;
    RelativeLayout tikTokLayout;
    RelativeLayout fbLayout;
    RelativeLayout twitterLayout;
    RelativeLayout galleryLayout;
    AdManager adManager;
    LinearLayout adsLayout;

    public ClipboardManager clipboardManager;
    ClipboardChangeListener clipListener;

    /**
     * Both storage permissions are checked together in checkPermissionAndDownload, and only the
     * ones not yet granted are requested.
     */
    String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    // Opens the screen that belongs to the selected source
    AdEventListener sourceListener = new AdEventListener() {
        @Override public void onAdEvent(int position, String item, String itemPositionIndex) {
            // Item names come from the showInterstitial calls in this class; a name with no case
            // opens nothing. The position and index arguments are not used here.
            switch (item) {
                case "insta":
                    openInstagram();
                    break;
                case "gallery":
                    openGallery();
                    break;
                case "fb":
                    openFacebook();
                    break;
                case "tiktok":
                    openTikTok();
                    break;
                case "twitter":
                    openTwitter();
                    break;
                case "whatsapp":
                    openWhatsApp();
                    break;
            }
        }};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView inflates the layout, which
        // is why the window is set up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The listener is handed to AdManager, which calls onAdEvent with the item name given
        // to showInterstitial.
        adManager = new AdManager(this, sourceListener);
        adsLayout = findViewById(R.id.rl_ads);
        adManager.showBanner(adsLayout);
        // Must come before initViews, which calls activity.getSystemService and
        // activity.getIntent; with the order swapped both would throw a NullPointerException.
        this.activity = this;
        initViews();
    }

    public void initViews() {
        this.instaLayout = findViewById(R.id.rvInsta);
        this.whatsAppLayout = findViewById(R.id.rvWhatsApp);
        this.tikTokLayout = findViewById(R.id.rvTikTok);
        this.fbLayout = findViewById(R.id.rvFB);
        this.twitterLayout = findViewById(R.id.rvTwitter);
        this.galleryLayout = findViewById(R.id.rvGallery);
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every key of the launch extras is checked, not only the text ones, so a String extra
        // under any key that holds one of the four hosts also starts a flow. getString returns
        // null for a value that is not a String, and handleUrl catches the resulting exception.
        if (this.activity.getIntent().getExtras() != null) {
            for (String key : this.activity.getIntent().getExtras().keySet()) {
                this.currentExtraKey = key;
                String currentExtraValue = this.activity.getIntent().getExtras().getString(this.currentExtraKey);
                // copyIntentText is reset for every key, so it keeps the link of EXTRA_TEXT or
                // "Notification" only when that is the last key visited. It is then passed on as
                // "CopyIntent" by the open methods.
                if (this.currentExtraKey.equals(Intent.EXTRA_TEXT) || this.currentExtraKey.equals("Notification")) {
                    this.copyIntentText = this.activity.getIntent().getExtras().getString(this.currentExtraKey);
                }else{
                    this.copyIntentText = "";
                }
                // Runs once per key, so extras holding two matching links call handleUrl twice.
                handleUrl(currentExtraValue);
            }
        }
        if (clipboardManager != null) {
            // The listener is added on every initViews call and removed in onDestroy, so it reacts
            // to clipboard changes for as long as this screen lives.
            clipboardManager.addPrimaryClipChangedListener(this.clipListener = new ClipboardChangeListener() {
                @Override public void onPrimaryClipChanged() {
                    try {
                        // Only the first clip item is read. A missing clip or an item without text
                        // throws here, the exception is printed, and no notification is posted.
                        showClipNotification(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                    } catch (Exception e) {e.printStackTrace();}
                }});
        }

        // Code 0 matches no branch in checkPermissionAndDownload or onRequestPermissionsResult, so
        // this call only asks for missing storage permissions at start and opens nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionAndDownload(0);
        }

        this.instaLayout.setOnClickListener(this);
        this.whatsAppLayout.setOnClickListener(this);
        this.tikTokLayout.setOnClickListener(this);
        this.fbLayout.setOnClickListener(this);
        this.twitterLayout.setOnClickListener(this);
        this.galleryLayout.setOnClickListener(this);
        AppHelper.initHelper();
    }

    /**
     * Returns false when it has to ask; the item is then opened later from
     * onRequestPermissionsResult under the same code. Returns true when both permissions are
     * already held, after it has called showInterstitial itself. For example, code 103 with both
     * permissions granted shows the "tiktok" interstitial at once.
     */
    private boolean checkPermissionAndDownload(int requestCode) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
            return false;
        }
        // Codes map as 101 insta, 102 whatsapp, 103 tiktok, 104 fb, 105 gallery, 106 twitter; any
        // other code, such as 0, stops after the permission check.
        if (requestCode == 101) { // Insta
            adManager.showInterstitial(0,"insta","0");
        }else if (requestCode == 104) { // FB
            adManager.showInterstitial(0,"fb","0");
        }else if (requestCode == 106) { // Twitter
            adManager.showInterstitial(0,"twitter","0");
        }else if (requestCode == 103) { // Tiktok
            adManager.showInterstitial(0,"tiktok","0");
        }else if (requestCode == 102) {
            adManager.showInterstitial(0,"whatsapp","0");
        }else if (requestCode == 105) {
            adManager.showInterstitial(0,"gallery","0");
        }
        return true;
    }
    public void showClipNotification(String url) {
        // Plain substring tests, so any copied text containing one of these hosts matches, even
        // when the host appears inside a longer message. Text with another host gets no
        // notification.
        if (url.contains("instagram.com") || url.contains("facebook.com") || url.contains("tiktok.com") || url.contains("twitter.com")) {
            Intent resultIntent = new Intent(this.activity, ActivityMain.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("Notification", url);
            // With request code 0 and FLAG_UPDATE_CURRENT, a newer copied link replaces the extras
            // of the earlier pending intent. FLAG_ONE_SHOT lets the intent fire only once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this.activity, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id and name both come from app_name, and the builder below uses the
                // same string as its channel id. Creating a channel whose id already exists does
                // not add a second channel.
                NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.app_name), getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.activity, getResources().getString(R.string.app_name));
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setColor(getResources().getColor(R.color.black));
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_launcher));
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setContentTitle("Copied text");
            mBuilder.setContentText(url);
            mBuilder.setChannelId(getResources().getString(R.string.app_name));
            mBuilder.setFullScreenIntent(resultPendingIntent, true);
            // The fixed id 1 means each new copied link replaces the previous notification rather
            // than adding another.
            notificationManager.notify(1, mBuilder.build());
        }
    }

    public void openInstagram() {
        Intent i = new Intent(this.activity, ActivityInstagram.class);
        // Only these screens receive the shared link; WhatsApp and Gallery get nothing.
        i.putExtra("CopyIntent", this.copyIntentText);
        startActivity(i);
    }

    public void openWhatsApp() {
        Intent i = new Intent(activity, ActivityWhatsapp.class);
        startActivity(i);
    }

    public void openTikTok() {
        Intent i = new Intent(this.activity, ActivityTikTok.class);
        i.putExtra("CopyIntent", this.copyIntentText);
        startActivity(i);
    }

    public void openFacebook() {
        Intent i = new Intent(this.activity, ActivityFacebook.class);
        i.putExtra("CopyIntent", this.copyIntentText);
        startActivity(i);
    }
    public void openTwitter() {
        Intent i = new Intent(this.activity, ActivityTwitter.class);
        i.putExtra("CopyIntent", this.copyIntentText);
        startActivity(i);
    }
    public void openGallery() {
        Intent i = new Intent(this.activity, ActivityGallery.class);
        startActivity(i);
    }

    /**
     * Only the first matching host counts, tested in the order Instagram, Facebook, TikTok,
     * Twitter; a url with none of them does nothing. A null url throws in contains, and that
     * exception is caught below.
     */
    private void handleUrl(String url){
        try {
            if(url.contains("instagram.com")){
                // Below API 23, storage permissions are granted at install time, so the
                // interstitial is shown directly without a request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(101);
                } else {
                    adManager.showInterstitial(0,"insta","0");
                }
            }else if(url.contains("facebook.com")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(104);
                } else {
                    adManager.showInterstitial(0,"fb","0");
                }
            }else if(url.contains("tiktok.com")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(103);
                } else {
                    adManager.showInterstitial(0,"tiktok","0");
                }
            }else if(url.contains("twitter.com")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(106);
                } else {
                    adManager.showInterstitial(0, "twitter", "0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick( View v) {
        // Each tile uses the same request code that handleUrl uses for its host. WhatsApp (102)
        // and Gallery (105) have no link path and are reached only from here or sourceListener.
        switch (v.getId()) {
            case R.id.rvFB:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(104);
                } else {
                    adManager.showInterstitial(0,"fb","0");
                }
                return;
            case R.id.rvGallery:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(105);
                } else {
                    adManager.showInterstitial(0,"gallery","0");
                }
                return;
            case R.id.rvInsta:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(101);
                } else {
                    adManager.showInterstitial(0,"insta","0");
                }
                return;
            case R.id.rvTikTok:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(103);
                } else {
                    adManager.showInterstitial(0,"tiktok","0");
                }
                return;
            case R.id.rvTwitter:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(106);
                } else {
                    adManager.showInterstitial(0,"twitter","0");
                }
                return;
            case R.id.rvWhatsApp:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionAndDownload(102);
                } else {
                    adManager.showInterstitial(0,"whatsapp","0");
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 101) { // Insta
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adManager.showInterstitial(0,"insta","0");
            }
        }else if (requestCode == 104) { // FB
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adManager.showInterstitial(0,"fb","0");
            }
        }else if (requestCode == 106) { // Twitter
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adManager.showInterstitial(0,"twitter","0");
            }
        }else if (requestCode == 103) { // Tiktok
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adManager.showInterstitial(0,"tiktok","0");
            }
        }else if (requestCode == 102) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adManager.showInterstitial(0,"whatsapp","0");
            }
        }else if (requestCode == 105) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                adManager.showInterstitial(0,"gallery","0");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity = this;
        // The clipboard service is fetched again each time the screen returns to the front; the
        // listener itself was attached in initViews.
        this.clipboardManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Removes only the listener held in clipListener, which is the one most recently added by
        // initViews. The null check covers a missing clipboard service, in which case no listener
        // was added.
        if (this.clipboardManager != null) {
            this.clipboardManager.removePrimaryClipChangedListener(this.clipListener);
        }
        super.onDestroy();
    }
}
