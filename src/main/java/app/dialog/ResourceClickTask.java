/*
 * Handles a tap on a saved artwork: it logs a click event, builds two candidate PNG paths in the
 * MyArt folder, and then picks which DialogFactory dialog to show. With useCache set it shows the
 * finished dialog for the second path. Otherwise it shows the not-painted dialog when neither file
 * exists and the painted dialog when at least one does.
 */
package app.dialog;

import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import app.color.art.studio.core.modules.util.common.AppUtils;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import app.analytics.EventLogger;
import app.data.model.ResourceItem;

import java.util.HashMap;

public final class ResourceClickTask implements Runnable {

    public final ResourceItem resource;
    public final int mode;
    public final boolean useCache;
    public final BaseActivity activity;

    public ResourceClickTask(ResourceItem resource, int mode, boolean cache, BaseActivity activity) {
        this.resource = resource;
        this.mode = mode;
        this.useCache = cache;
        this.activity = activity;
    }

    @Override
    public void run() {

            String name = this.resource.path;
            boolean two = AppUtils.isPaintCategoryOneRaw(name);
            HashMap<String, String> params = new HashMap<>();
            params.put("Type", "MyArt");
            params.put("ResName", name);
            params.put("ResCategory", AppUtils.getPaintCategory(name));
            EventLogger.logEvent("App_Resource_Item_Clicked", params);

            // The index is 2 only when mode is 2 and 0 otherwise; for example, mode 2 builds
            // appendPaintIndex(name, 2) and mode 1 builds appendPaintIndex(name, 0).
            int z = 0;
            if (mode == 2)
               z = 2;
            else
               z = 0;
            String x = BitmapHelper.getMyArtPath() + "/" + AppUtils.appendPaintIndex(name, z) + ".png";

            // The second candidate uses index 1 for category-one raw names and 3 for all others;
            // the same number is passed to the finished dialog.
            String q = BitmapHelper.getMyArtPath() + "/" + AppUtils.appendPaintIndex(name,two ? 1 : 3) + ".png";

        // The cached branch skips both file-existence checks.
        if(useCache)
            new DialogFactory(this.activity, true).showPaintFinishedDialog(this.activity, this.resource, q, two ? 1 : 3);
        else
            if (!FileUtils.fileExists(x) && !FileUtils.fileExists(q))
                new DialogFactory(this.activity, 1.00F, 0).showNoPaintedDialog(this.activity, this.resource);
            else
                new DialogFactory(this.activity, true).showPaintedDialog(this.activity, this.resource, mode);

    }
}
