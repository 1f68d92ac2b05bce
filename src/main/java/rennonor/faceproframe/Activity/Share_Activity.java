/*
 * Shows AppConstants.sharedBitmap and, when the share button is pressed, sends the file at
 * AppConstants.savedImagePath through a chooser. Both statics are read rather than passed in, so
 * they must be set before this screen starts.
 */
package rennonor.faceproframe.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import rennonor.faceproframe.R;

import unnamed.AppConstants;

/**
 * Shows the saved picture and shares the saved file through the system share sheet.
 */
public class Share_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(AppConstants.sharedBitmap);
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConstants.savedImagePath)));
                // createChooser wraps the send intent, so the user picks the receiving app each
                // time; the wrapped intent sits under EXTRA_INTENT.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
