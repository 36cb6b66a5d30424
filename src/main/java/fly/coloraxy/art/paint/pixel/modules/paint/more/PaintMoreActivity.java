/*
 * Reads the image path and paint type from the intent, decodes the image file into the preview,
 * and wires back, share and delete; back closes without setting a result.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.more;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import app.paint.share.ShareResultCallback;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

/**
 * The "more" page of a saved painting: the picture, share and delete. Delete returns result 999
 * to the paint screen, which removes the painting.
 */
public class PaintMoreActivity extends BaseActivity {

    public static final int RESULT_DELETE = 999;

    public String imagePath;
    public int paintType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_more_activity_lay);
        imagePath = getIntent().getStringExtra("key_image_path");
        paintType = getIntent().getIntExtra("key_paint_type", 0);
        // A missing path leaves the preview empty instead of decoding null.
        if (imagePath != null) {
            ((ImageView) findViewById(R.id.paint_more_image_iv)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        findViewById(R.id.paint_more_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.paint_more_share_tv).setOnClickListener(v -> {
            showMessageDialog(getString(R.string.share_ing_str));
            // Hands the existing file to the share callback as though it had just been saved,
            // after showing the message dialog.
            new ShareResultCallback(this).onSaveSucceeded(imagePath);
        });
        findViewById(R.id.paint_more_delete_tv).setOnClickListener(v -> {
            // Only the result code is returned; no data Intent is attached.
            setResult(RESULT_DELETE);
            finish();
        });
    }
}
