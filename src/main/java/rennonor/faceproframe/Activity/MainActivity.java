/*
 * Lets the user pick an image with the system picker and, once a picture comes back, opens
 * Edit_Activity. The picked uri travels through the static AppConstants.imageUri, not through the
 * intent, so the next screen finds it there.
 */
package rennonor.faceproframe.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import rennonor.faceproframe.R;

import unnamed.AppConstants;

/**
 * The start screen: picks a photo and opens the editor with it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to tell this pick apart from other results.
     */
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null intent or one without a uri falls through and starts nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            AppConstants.imageUri = data.getData();
            startActivity(new Intent(MainActivity.this, Edit_Activity.class));
        }
    }
}
