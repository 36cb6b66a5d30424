package app.capture;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ads.BaseApplication;
import app.data.model.ResourceItem;
import coloring.app.common.lib.core.config.ShopConfig;

/**
 * Hands pictures between screens: the camera's photo, and paints picked from the shipped art.
 */
public class CaptureHolder {

    /**
     * Created eagerly; getInstance and get return this same object.
     */
    private static final CaptureHolder instance = new CaptureHolder();

    /** The last photo taken or cropped, for the screen that opens next. */
    public Bitmap bitmap;

    private final Random random = new Random();

    public static CaptureHolder getInstance() {
        return instance;
    }

    public static CaptureHolder get() {
        return instance;
    }

    /** A paint picked at random from the shipped art; null when none ships. */
    public ResourceItem nextItem() {
        // Rebuilt on every call from the assets of every category.
        List<ResourceItem> items = new ArrayList<>();
        for (String folder : ShopConfig.categories) {
            try {
                String[] files = BaseApplication.instance.getAssets().list(folder);
                if (files != null) {
                    for (String file : files) {
                        items.add(new ResourceItem(file, folder));
                    }
                }
            } catch (IOException e) {
                // An unreadable category is skipped; the others still count.
                e.printStackTrace();
            }
        }
        // Every file across all categories is equally likely, so a category with more files is
        // picked more often.
        return items.isEmpty() ? null : items.get(random.nextInt(items.size()));
    }

    public ResourceItem getCapturedPaint() {
        return nextItem();
    }
}
