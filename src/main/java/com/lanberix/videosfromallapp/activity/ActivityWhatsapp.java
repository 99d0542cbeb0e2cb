/*
 * Hosts the WhatsApp status screen. It sets a layout and, on a first creation only, adds a single
 * WhatsStatusFragment into fl_container, which shows the statuses.
 */
package com.lanberix.videosfromallapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.gallery.WhatsStatusFragment;

public class ActivityWhatsapp extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        // On a restart the fragment manager puts the fragment back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new WhatsStatusFragment()).commit();
        }
    }
}
