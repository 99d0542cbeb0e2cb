package com.lanberix.videosfromallapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.utils.AppHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.net.URL;

/**
 * The download screen of one source. The link, from the "CopyIntent" extra or typed, is fetched,
 * the address of its video is read from the page's og:video tag, and the video is saved into the
 * source's gallery folder.
 */
public abstract class DownloadActivity extends AppCompatActivity {
    TextView titleText;
    EditText linkText;
    Button downloadButton;

    // The source's name, shown as the title.
    protected abstract String getSourceName();

    // The gallery folder of the source.
    protected abstract File getFolder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getSourceName());
        linkText = findViewById(R.id.et_link);
        // Without the extra the field is left empty, because setText treats null as empty text.
        linkText.setText(getIntent().getStringExtra("CopyIntent"));
        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on the main thread before the worker starts; the worker only ever sees this
                // copy.
                final String link = linkText.getText().toString().trim();
                if (link.isEmpty()) {
                    Toast.makeText(DownloadActivity.this, "Please paste a link first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Network work has to leave the main thread, where Android throws
                // NetworkOnMainThreadException.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String message = download(link);
                        // A toast has to be shown from the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DownloadActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    // Runs off the main thread and gives the text to show.
    String download(String link) {
        try {
            Document page = Jsoup.connect(link).get();
            // "abs:content" resolves a relative address against the page's own address; with no
            // such tag, attr gives an empty string.
            String videoUrl = page.select("meta[property=og:video]").attr("abs:content");
            if (videoUrl.isEmpty()) {
                return "No video found at this link";
            }
            // The file takes the last path segment, so a path /v/clip.mp4?a=1 gives clip.mp4;
            // saving the same name again overwrites the first file.
            String name = Uri.parse(videoUrl).getLastPathSegment();
            if (name == null) {
                // Reached only when the address has no path segments.
                name = "video_" + System.currentTimeMillis() + ".mp4";
            }
            File file = new File(getFolder(), name);
            // The download runs on this worker thread, and saveStream closes the stream.
            AppHelper.saveStream(new URL(videoUrl).openStream(), file);
            return "Saved to " + file.getAbsolutePath();
        } catch (Exception e) {
            // A link that is no address comes here too.
            e.printStackTrace();
            return "Download failed: " + e.getMessage();
        }
    }
}
