/*
 * Collects text from an EditText and, if it is not blank, draws it in red into a bitmap sized to
 * the text. The bitmap goes into the static textBitmap, and the screen then finishes with
 * RESULT_OK. The caller reads the picture from that field, not from the result intent.
 */
package rennonor.faceproframe.Subfile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import rennonor.faceproframe.R;

/**
 * Asks for a text and renders it into {@link #textBitmap}, which the editor adds as a sticker.
 */
public class TextDemoActivity extends AppCompatActivity {

    public static Bitmap textBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        final EditText textInput = findViewById(R.id.text_input);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Whitespace-only input counts as empty: a toast shows and the screen stays open.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextDemoActivity.this, R.string.empty_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Draws the text into a new bitmap just large enough for it. */
    private static Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(Color.RED);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // Ascent is negative, so this is the full line height; an ascent of -60 and a descent of
        // 16 would give 76 px.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent places the top of the tallest glyphs at row 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
