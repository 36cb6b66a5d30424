package app.color.art.studio.core.modules.util.common;

import app.analytics.events.EventDispatcher;
import alderix.paint.util.BitmapHelper;
import app.main.core.base.common.modules.push.model.NIPushInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.webview.FCWebViewActivity;
import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.CameraEditActivity;
import fly.coloraxy.art.paint.pixel.modules.main.MainActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeNormalPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.freepaint.FreeSvgPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.more.PaintMoreActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.numberpaint.NumberPaintActivity;
import fly.coloraxy.art.paint.pixel.modules.paint.timingpaint.TimingPaintActivity;

import coloring.app.common.lib.core.config.CategoryStyles;
import coloring.app.common.lib.core.config.ShopConfig;
import coloring.app.common.lib.core.config.TrackingIds;
import app.ads.BaseApplication;
import app.task.DescendingTimeComparator;
import app.task.PermissionUtils;
import app.data.model.ArtEntry;
import app.data.model.ResourceItem;
import app.paint.save.PaintSaver;
import common.lib.shared.tools.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Holds no state of its own; every member is static, so callers can use these helpers without
 * creating an instance.
 */
public class AppUtils {

    /**
     * convert dp to px
     *
     * @param context  Context
     * @param dipValue dp value
     * @return px value
     */
    public static int dpToPx(Context context, float dipValue) {
        // Multiplying by the display density converts dp to px, and adding 0.5 before the int cast
        // rounds positive results to the nearest pixel. For example, 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which truncates to 26.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Formats the current moment as year-month-day with zero padding, using the default locale and
     * time zone. A new formatter is built on each call, so no formatter is shared between threads.
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Strips any directory part, then the last extension. "dir/pic.v2.png" gives "pic.v2",
     * "pic.png" gives "pic", and "dir/" gives "". A null or empty input is returned unchanged.
     */
    public static String getFileBaseName(String fileName) {
        String ret = fileName;

        // The extension is removed only after the directory part is cut off, so a dot inside a
        // directory name such as "a.b/pic" is kept out of the result.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("/")) {
            ret = fileName.substring(fileName.lastIndexOf("/") + 1);

            if (!TextUtils.isEmpty(ret) && ret.contains(".")) {
                ret = ret.substring(0, ret.lastIndexOf("."));
            }
        } else if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            ret = fileName.substring(0, fileName.lastIndexOf("."));
        }

        return ret;
    }

    /**
     * judge sim country
     *
     * @return true: China
     */
    public static boolean isSimInChina() {
        String ret = "CN";
        if (!TextUtils.isEmpty(ret)) {
            // The country constant is never empty, so only the SIM or network country decides the
            // result. The upper-casing lets a lower-case ISO code such as "cn" match.
            String simCountry = getSimCountry();
            if (!TextUtils.isEmpty(simCountry)) {
                return ret.equals(simCountry.toUpperCase());
            }
        }
        return false;
    }

    /**
     * Creates the preview folder under the app files path on first use as a side effect, then
     * returns the folder path plus the given name with ".jpg" appended.
     */
    public static String getSvgPreviewPath(String svgFileName) {
        String previewPath = BitmapHelper.getAppFilesPath() + "/SvgPreview";

        File folder = new File(previewPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/" + svgFileName + ".jpg";
    }

    /**
     * judge instagram share
     *
     * @return true: locale or sim country is China and Instagram is not installed
     */
    public static boolean isInstagramShareAvailable() {
        boolean shouldHiddenShareInstagram = false;
        String ret = "CN";
        if (!TextUtils.isEmpty(ret)) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            String simCountry = getSimCountry();
            // The locale country is checked first; the SIM or network country is consulted only
            // when the locale does not match.
            if (!TextUtils.isEmpty(country) && ret.equals(country.toUpperCase())) {
                shouldHiddenShareInstagram = true;
            } else if (!TextUtils.isEmpty(simCountry)) {
                shouldHiddenShareInstagram = ret.equals(simCountry.toUpperCase());
            }
        }
        boolean hasInstagramInstalled = false;
        // Scans every installed package for one fixed package name and stops at the first hit. The
        // full package list is fetched on each call.
        PackageManager pm = BaseApplication.instance.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null) {

            for (int i = 0; i < installedPackages.size(); i++) {
                String packageName = installedPackages.get(i).packageName;
                if ("com.instagram.android".equals(packageName)) {
                    hasInstagramInstalled = true;
                    break;
                }
            }
        }


        // Returns true only when the country check matched and that package was not found on the
        // device.
        return shouldHiddenShareInstagram && !hasInstagramInstalled;

    }


    /**
     * Reads the sixth underscore field as an integer and treats 3 the same as 2. Take
     * "p_x_7_0_1_3_1-2": the part before "-" is "p_x_7_0_1_3_1", field 5 is "3", and the method
     * returns 2. A name with fewer than six fields gives 0, and a non-numeric field throws
     * NumberFormatException.
     */
    public static int getPaintType(String paintFileName) {
        String fileName = paintFileName;
        int type = 0;
        // Drops everything from the first "-" on, so the level suffix added by appendPaintIndex
        // never reaches the numeric fields.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("-")) {
            fileName = fileName.split("-")[0];
        }

        if (!TextUtils.isEmpty(fileName) && fileName.contains("_")) {
            String[] strings = fileName.split("_");
            if (strings.length >= 6) {
                type = Integer.parseInt(strings[5]);
            }
        }

        if (type == 3) {
            type = 2;
        }

        return type;
    }

    public static String getAssetsFolder(String path) {
        String folder = "";
        if (TextUtils.isEmpty(path)) {
            return folder;
        }

        if (path.contains("assets://")) {
            path = path.replace("assets://", "");

            if (path.contains("/")) {
                String[] split = path.split("/");
                folder = split[0];
            }
        }
        return folder;
    }

    /**
     * A paint counts as paid when its seventh field is 1 or its type field is 2, and the type
     * check covers raw 3 through getPaintType.
     */
    public static boolean isPaidPaint(String paintFile) {
        return isSpecialPaint(paintFile) || getPaintType(paintFile) == 2;
    }

    /**
     * 旧版本的不显示（列表中的除外）
     *
     * @return 是否需要显示
     */
    public static boolean isPaintVisible(String paintFile) {
        boolean isCurVersion = false;
        boolean isPreVersion = false;
        // Field 2 is read as a version number from the whole string. With versionCode 50, a name
        // whose field 2 is "50" or "49" is visible, while "48" is visible only if the exact name
        // is in the tracking id list.
        if (!TextUtils.isEmpty(paintFile) && paintFile.contains("_")) {
            String[] strings = paintFile.split("_");
            if (strings.length >= 3) {
                int version = Integer.parseInt(strings[2]);
                int versionCode = getVersionCode();
                isCurVersion = version == versionCode;
                isPreVersion = version == versionCode - 1;
            }
        }
        // The tracking list is copied into a new ArrayList on every call and matched against the
        // full, unsplit paintFile string.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(TrackingIds.trackingEventIds));

        boolean trackId = ids.contains(paintFile);
        return (isCurVersion || trackId || isPreVersion);
    }


    /**
     * Splits the full string without first dropping a "-" suffix and parses field 6 as it stands.
     * Fewer than seven fields means not special.
     */
    public static boolean isSpecialPaint(String paintFile) {
        int special = 0;
        if (!TextUtils.isEmpty(paintFile) && paintFile.contains("_")) {
            String[] strings = paintFile.split("_");
            if (strings.length >= 7) {
                special = Integer.parseInt(strings[6]);
            }
        }

        return special == 1;
    }

    /**
     * Category is field 4 of the part before the first "-". For "p_x_7_0_1_3_1-2", field 4 is "1",
     * so this returns true.
     */
    public static boolean isPaintCategoryOne(String paintFile) {
        int category = 0;
        if (!TextUtils.isEmpty(paintFile) && paintFile.contains("_")) {
            String fileName = paintFile;
            if (paintFile.contains("-")) {
                fileName = paintFile.split("-")[0];
            }

            String[] strings = fileName.split("_");
            if (strings.length >= 5) {
                category = Integer.parseInt(strings[4]);
            }
        }

        return category == 1;
    }

    /**
     * Uses the same parsing as isPaintCategoryOne but tests for category 2.
     */
    public static boolean isPaintCategoryTwo(String paintFile) {
        int category = 0;
        if (!TextUtils.isEmpty(paintFile) && paintFile.contains("_")) {
            String fileName = paintFile;
            if (paintFile.contains("-")) {
                fileName = paintFile.split("-")[0];
            }

            String[] strings = fileName.split("_");
            if (strings.length >= 5) {
                category = Integer.parseInt(strings[4]);
            }
        }

        return category == 2;
    }

    /**
     * Same test as isPaintCategoryOne, but the "-" suffix is not removed before splitting, so
     * field 4 comes from the whole string.
     */
    public static boolean isPaintCategoryOneRaw(String paintFile) {
        int category = 0;
        if (!TextUtils.isEmpty(paintFile) && paintFile.contains("_")) {
            String[] strings = paintFile.split("_");
            if (strings.length >= 5) {
                category = Integer.parseInt(strings[4]);
            }
        }

        return category == 1;
    }

    /**
     * getPaintType has already folded raw type 3 into 2, so both values pass here.
     */
    public static boolean isTypeTwo(String paintFile) {
        int type = getPaintType(paintFile);
        return type == 2;
    }


    /**
     * Null, empty and already upper-case inputs are returned as is. Only the first character
     * changes, and the rest are kept exactly.
     */
    public static String capitalizeFirst(String str) {
        if (TextUtils.isEmpty(str) || Character.isUpperCase(str.charAt(0))) {
            return str;
        }
        char[] chars = str.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    public static String formatDateYmd(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, so
        // single-digit values appear as one digit between the slashes.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "/" +
                month + "/" +
                day;
    }

    public static void startRalvaTix(Activity activity, ResourceItem item, boolean needRemoveCache) {
        if (item == null) {
            return;
        }
        String paintFile = item.path;
        String label = item.label;

        Intent intent = new Intent(activity, TimingPaintActivity.class);

        String assetsPath = "assets://" + label + "/" + paintFile;
        // With needRemoveCache set, the saved record and remaining time for this asset key are
        // cleared, and the stored paint and video are deleted with the fixed value 3 before the
        // screen opens. Then delete_paint_success is published.
        if (needRemoveCache) {
            PaintSaver.clearPaintRecord(assetsPath);
            PaintSaver.removeTimingLeftTime(assetsPath);

            BitmapHelper.deletePaintAndVideo(assetsPath,
                    3);

            EventDispatcher.publish("delete_paint_success");
        }
        intent.putExtra("key_paint_svg_original_path", assetsPath);
        activity.startActivityForResult(intent, 1001);

    }

    /**
     * Works like startRalvaTix but opens the number paint screen. When clearing, it passes the
     * fixed value 1 to the delete call and has no remaining-time entry to remove.
     */
    public static void startNumberPaint(Activity activity, ResourceItem item, boolean needRemoveCache) {
        if (item == null) {
            return;
        }
        String paintFile = item.path;
        String label = item.label;
        Intent intent = new Intent(activity, NumberPaintActivity.class);
        String assetsPath = "assets://" + label + "/" + paintFile;
        if (needRemoveCache) {
            PaintSaver.clearPaintRecord(assetsPath);

            BitmapHelper.deletePaintAndVideo(assetsPath,
                    1);

            EventDispatcher.publish("delete_paint_success");
        }

        intent.putExtra("key_paint_svg_original_path", assetsPath);

        activity.startActivityForResult(intent, 1001);
    }


    /**
     * Returns the text after the last "/" and "" when there is no slash; unlike getFileBaseName,
     * the extension is kept.
     */
    public static String getFileName(String svgPath) {
        String name = "";
        if (!TextUtils.isEmpty(svgPath) && svgPath.contains("/")) {
            name = svgPath.substring(svgPath.lastIndexOf("/") + 1);
        }

        return name;
    }

    /**
     * Deletes the share folder that shareMedia copies files into before sharing them.
     */
    public static void clearPreviewCache() {
        BitmapHelper.deleteRecursively(BitmapHelper.getShareCommonPath());
    }

    public static int getVersionCode() {
        PackageManager packageManager = BaseApplication.instance.getPackageManager();
        PackageInfo packInfo;
        int versionCode = 0;
        try {
            // Reads the installed package's versionCode and falls back to 0 if the lookup throws.
            // isPaintVisible then compares file versions against 0 and -1.
            packInfo = packageManager.getPackageInfo(BaseApplication.instance.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Base name up to the first "-": "dir/abc-3.png" gives "abc". path must be non-null, because
     * contains is called on the base name.
     */
    public static String getPaintId(String path) {
        String name = getFileBaseName(path);
        if (name.contains("-")) {
            return name.split("-")[0];
        }

        return name;
    }

    /**
     * Requires at least six underscore fields but returns only the second one. "p_x_7_0_1_3" gives
     * "x", and shorter names give "".
     */
    public static String getPaintCategory(String filePath) {
        String category = "";
        if (!TextUtils.isEmpty(filePath) && filePath.contains("_")) {
            String[] split = filePath.split("_");
            if (split.length >= 6) {
                category = split[1];
            }
        }

        return category;
    }

    /**
     * Picks the normal or SVG free paint screen, then decides whether to pass the saved-art path
     * or the original asset path. A null item or activity makes this a no-op.
     */
    public static void startFreePaint(Activity activity, ResourceItem item, int level, boolean needRemoveCache) {
        if (item == null || activity == null) {
            return;
        }

        final String file = item.path;
        final String folder = item.label;

        boolean isFromCamera = false;

        // The camera check is a substring test on the item path, so any path containing "cameras"
        // counts.
        if (!TextUtils.isEmpty(file) && file.contains("cameras")) {
            isFromCamera = true;
        }

        // camera paints and level 0 use the normal free paint screen
        boolean isNormal = true;
        if (!isFromCamera && level != 0) {
            isNormal = false;
        }

        Class<?> targetClass;
        if (isNormal) {
            targetClass = FreeNormalPaintActivity.class;
        } else {
            targetClass = FreeSvgPaintActivity.class;
        }

        Intent intent = new Intent(activity, targetClass);

        // 原始文件路径
        String originalPath = "assets://" + folder + "/" + file;


        String paintFile = appendPaintIndex(file, level);
        // 已经画过的涂鸦的路径
        String paintFilePath = FileUtils.newBuilder("file://").append(BitmapHelper.getMyArtPath()).append("/").append(paintFile).append(".png").toString();
        // The saved-art path is passed only when a saved file exists and no reset was asked for.
        // In every other case the screen gets the original asset path, so a reset always starts
        // from the source image.
        if (BitmapHelper.hasPaintFile(file, level)) {
            if (needRemoveCache) {
                if (isNormal) {
                    PaintSaver.clearFreePaint(paintFilePath);
                } else {
                    PaintSaver.clearFreeSvgPaint(paintFilePath);
                }

                BitmapHelper.deletePaintAndVideo(paintFilePath,
                        level);

                EventDispatcher.publish("delete_paint_success");
                intent.putExtra("key_paint_svg_original_path", originalPath);
            } else {
                intent.putExtra("key_paint_my_art_file_path", paintFilePath);
            }
        } else {
            // Even with no saved file found, a requested reset still clears the stored state and
            // deletes any paint or video for this level.
            if (needRemoveCache) {
                if (isNormal) {
                    PaintSaver.clearFreePaint(paintFilePath);
                } else {
                    PaintSaver.clearFreeSvgPaint(paintFilePath);
                }

                BitmapHelper.deletePaintAndVideo(paintFilePath,
                        level);

                EventDispatcher.publish("delete_paint_success");
            }

            intent.putExtra("key_paint_svg_original_path", originalPath);
        }

        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Opens the timing screen without clearing saved progress.
     */
    public static void openRalvaTix(Activity activity, ResourceItem item) {
        if (item == null) {
            return;
        }
        startRalvaTix(activity, item, false);
    }


    /**
     * Keeps the text before the first "-" and appends "-" plus the level. "a-b-c" with level 2
     * gives "a-2", and "abc" gives "abc-2". A null source yields "null-" plus the level, through
     * Java string concatenation.
     */
    public static String appendPaintIndex(String source, int level) {
        if (!TextUtils.isEmpty(source) && source.contains("-")) {
            StringBuilder sb = new StringBuilder();
            sb.append(source.split("-")[0]).append("-").append(level);
            return sb.toString();
        } else {
            return source + "-" + level;
        }
    }

    // 判断sim卡
    public static String getSimCountry() {
        // Prefers the SIM country ISO and falls back to the network country ISO, trimmed,
        // returning "" when neither is set or the service is missing.
        TelephonyManager manager = (TelephonyManager) BaseApplication.instance.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (manager != null) {
            if (!TextUtils.isEmpty(manager.getSimCountryIso())) {
                return manager.getSimCountryIso().trim();
            } else if (!TextUtils.isEmpty(manager.getNetworkCountryIso())) {
                return manager.getNetworkCountryIso().trim();
            }
        }

        return "";
    }

    /**
     * Moves up to maxCount paid paints to the front; paid paints past that limit keep their
     * original place among the others. Returns a new list, and null input gives null.
     */
    public static List<ResourceItem> reorderPaints(List<ResourceItem> items, int maxCount) {
        if (items == null) {
            return null;
        }


        List<ResourceItem> specialItems = new ArrayList<>();
        List<ResourceItem> normalItems = new ArrayList<>();

        int count = 0;
        for (ResourceItem resourceItem : items) {
            boolean isSpecial = isPaidPaint(resourceItem.path) && count < maxCount;
            if (isSpecial) {
                // Inserting at 0 stores the chosen paid items in reverse order. Input [S1, N1, S2,
                // S3, N2] gives specialItems [S3, S2, S1].
                specialItems.add(0, resourceItem);
                count++;
            } else {
                normalItems.add(resourceItem);
            }
        }

        Random random = new Random();
        // Chooses one of two layouts at random. If sameTime is true, each paid item goes to index
        // 0, which restores the original order, for example [S1, S2, S3, N1, N2].
        boolean sameTime = random.nextInt(2) == 0;
        for (int k = 0; k < specialItems.size(); k++) {
            if (sameTime) {
                normalItems.add(0, specialItems.get(k));
            } else {
                // Otherwise every paid item but the last goes to index 1 and the last one to index
                // 0. In the example, S3 and then S2 go to index 1 and S1 to index 0, giving [S1,
                // N1, S2, S3, N2]. Math.min keeps index 1 valid when the list is empty.
                if (k == specialItems.size() - 1) {
                    normalItems.add(0, specialItems.get(k));
                } else {
                    // 位置在第二个
                    normalItems.add(Math.min(1, normalItems.size()), specialItems.get(k));
                }
            }
        }

        return normalItems;
    }

    public static String getAssetPath(ResourceItem resourceItem) {
        if (resourceItem == null) {
            return "";
        }

        return "assets://" + resourceItem.label + "/" + resourceItem.path;
    }

    /**
     * Opens the normal free paint screen in camera mode under request code 1001; no asset path is
     * passed.
     */
    public static void startCameraFreePaint(Activity activity, boolean isCameraFront) {
        Intent intent = new Intent(activity, FreeNormalPaintActivity.class);
        intent.putExtra("key_from_camera", true);
        intent.putExtra("key_from_camera_front", isCameraFront);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Returns a shader paint from the first id list that contains path, checked in the order
     * below, or null for an empty path or no match. Lists are copied into new ArrayLists on each
     * test, and each color list must hold at least two entries, or three where three are read.
     */
    public static Paint createGradientPaint(String path, int w, int h) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // A (0,0) to (w,h) gradient runs from the top-left corner to the bottom-right corner.
        // CLAMP repeats the end colors beyond that line.
        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds1)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors1));

            // Color.parseColor throws IllegalArgumentException if a configured color string cannot
            // be parsed.
            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w,
                    h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }
        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds2)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors2));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w,
                    h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds3)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors3));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w,
                    h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds4)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors4));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w,
                    h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds5)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors5));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds6)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors6));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.loveIds1)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.loveColors1));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            // This gradient ends at a third of the width and height. For w = h = 300 it spans
            // (0,0) to (100,100), and the rest of the area takes the second color through CLAMP.
            LinearGradient linearGradient = new LinearGradient(0, 0, w / 3f, h / 3f, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds7)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors7));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.animalsIds8)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.animalsColors8));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.emptyIds)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.emptyColors));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            // Starting at (w,0) and ending at (0,h) makes this gradient run diagonally from the
            // top-right corner to the bottom-left corner.
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.flowersIds1)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.flowersColors1));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.flowersIds2)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.flowersColors2));

            Paint paint = FileUtils.newPaint(true);
            // A radial gradient centred in the area, with a radius of half the width. For w = 200,
            // h = 400 the circle has radius 100, and everything outside it takes the second color.
            RadialGradient radialGradient = new RadialGradient(w / 2f,
                    h / 2f, w / 2f, Color.parseColor(colors.get(0)),
                    Color.parseColor(colors.get(1)), Shader.TileMode.CLAMP);
            paint.setShader(radialGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.foodIds)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.foodColors));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.forkidsIds)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.forkidsColors));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.loveIds2)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.loveColors2));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.loveIds3)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.loveColors3));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.mandalaIds1)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.mandalaColors1));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.mandalaIds2)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.mandalaColors2));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.mandalaIds3)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.mandalaColors3));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.objectsIds)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.objectsColors));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.othersIds1)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.othersColors1));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.othersIds2)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.othersColors2));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.peopleIds1)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.peopleColors1));

            Paint paint = FileUtils.newPaint(true);
            RadialGradient radialGradient = new RadialGradient(w / 2f,
                    h / 2f, w / 2f, Color.parseColor(colors.get(0)),
                    Color.parseColor(colors.get(1)), Shader.TileMode.CLAMP);
            paint.setShader(radialGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.peopleIds2)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.peopleColors2));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.peopleIds3)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.peopleColors3));

            // Three stops with null positions are spread evenly along the diagonal: start, middle
            // and end.
            int[] cors = new int[]{
                    Color.parseColor(colors.get(0)),
                    Color.parseColor(colors.get(1)),
                    Color.parseColor(colors.get(2)),
            };

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }

        if (new ArrayList<>(Arrays.asList(CategoryStyles.mixedIds)).contains(path)) {
            ArrayList<String> colors = new ArrayList<>(Arrays.asList(CategoryStyles.mixedColors));

            int[] cors = new int[]{Color.parseColor(colors.get(0)), Color.parseColor(colors.get(1)),
                    Color.parseColor(colors.get(2))};

            Paint paint = FileUtils.newPaint(true);
            LinearGradient linearGradient = new LinearGradient(w, 0, 0, h, cors, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            return paint;
        }
        // A path that is in no list reaches this point, so callers must handle a null paint.
        return null;
    }

    /**
     * notification.color is used as a color resource id, both as the background resource and for
     * the color lookup below. The brightness of that color then picks the light or dark variants
     * for the title and message text.
     */
    public static RemoteViews createPushRemoteViews(Context context, NIPushInfo notification) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_lay);
        remoteViews.setTextViewText(R.id.push_notification_title_tv, notification.title);
        remoteViews.setTextViewText(R.id.push_notification_message_tv, notification.message);

        int bgColRes = notification.color;
        remoteViews.setInt(R.id.push_notification_container_rl, "setBackgroundResource", bgColRes);

        int color = ContextCompat.getColor(BaseApplication.instance, bgColRes);
        // Light backgrounds get the light-named text colors and dark ones the dark-named colors,
        // with the title and the message set separately.
        boolean isLightColor = !BitmapHelper.isDark(color);

        int textColor;
        if (isLightColor) {
            textColor = ContextCompat.getColor(BaseApplication.instance, R.color.push_local_title_light_col);
        } else {
            textColor = ContextCompat.getColor(BaseApplication.instance, R.color.push_local_title_dark_col);
        }
        remoteViews.setTextColor(R.id.push_notification_title_tv, textColor);

        if (isLightColor) {
            textColor = ContextCompat.getColor(BaseApplication.instance, R.color.push_local_message_light_col);
        } else {
            textColor = ContextCompat.getColor(BaseApplication.instance, R.color.push_local_message_dark_col);
        }
        remoteViews.setTextColor(R.id.push_notification_message_tv, textColor);
        return remoteViews;
    }

    /**
     * Copies the file into the share folder under a unique name and shares it through a chooser.
     * If the copy failed it falls back to the source file. A null activity, an empty path or a
     * missing file skips sharing, and the toast appears only when activity is non-null.
     */
    public static void shareMedia(final BaseActivity activity, String sourcePath, String socialTag) {
        if (activity != null && !TextUtils.isEmpty(sourcePath) && FileUtils.fileExists(sourcePath)) {
            String fileBaseName = getFileBaseName(sourcePath);
            String suffix = "";
            if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains(".")) {
                suffix = sourcePath.substring(sourcePath.lastIndexOf("."));
            }
            // Adding the current millis keeps repeated shares of one file apart. "dir/art.png"
            // becomes the share folder path plus "/art_<millis>.png".
            String target = BitmapHelper.getShareCommonPath() + "/" + fileBaseName + "_" +
                    System.currentTimeMillis() + suffix;
            File targetFile = new File(target);
            try {
                BitmapHelper.copyFile(new File(sourcePath), targetFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!targetFile.exists()) {
                targetFile = null;
            }

            if (targetFile == null) {
                targetFile = new File(sourcePath);
            }
            String path = targetFile.getAbsolutePath();
            // The authority is the package name plus ".fileprovider", and it must match a provider
            // declared by the app. The file must also lie in a path that provider exposes, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", targetFile);
            if (sourcePath.endsWith(".mp4")) {
                String log = "FCShareUtils shareVideoByMore ===> uri: " + uri + " tag: " + socialTag;
                Intent sendIntent;
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.setType("video/mp4");
                startActivitySafely(activity, Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_with_str, socialTag.toLowerCase())), 10);
                // Only the video and image branches mark a share task as done; the SVG branch does
                // not.
                app.helper.AppUtils.markTaskDone("ShareOneVideo", true);
            } else if (sourcePath.endsWith(".svg")) {
                String log = "FCShareUtils shareFileByMore ===> uri: " + uri + " tag: " + socialTag;
                Intent sendIntent;
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.setType("*/*");
                startActivitySafely(activity, Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_with_str, socialTag.toLowerCase())), 10);
            } else {
                String log = "FCShareUtils shareImageByMore ===> uri: " + uri + " tag: " + socialTag;
                Intent sendIntent;
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.setType("image/*");
                startActivitySafely(activity, Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_with_str, socialTag.toLowerCase())), 10);
                app.helper.AppUtils.markTaskDone("ShareOnePic", true);
            }

            // Set after every attempted share, including when the copy failed and the source file
            // was shared instead.
            MainActivity.pendingRateCheck = true;
        } else {
            if (activity != null) {
                Toast.makeText(activity, activity.getString(R.string.paint_number_share_loading_str), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the video name from the base name with the level suffix replaced: "dir/abc-2.png" at
     * level 5 gives "abc-5.mp4".
     */
    public static String getVideoFileName(String paintFile, int level) {
        return appendPaintIndex(getFileBaseName(paintFile), level) + ".mp4";
    }

    /**
     * Opens the number paint screen without clearing saved progress.
     */
    public static void openNumberPaint(Activity activity, ResourceItem item) {
        if (item == null) {
            return;
        }
        startNumberPaint(activity, item, false);
    }


    /**
     * Colors and bolds the text between the first "[" and the first "]", then removes all brackets
     * before display. text and tv must be non-null.
     */
    public static void setHighlightedText(TextView tv, String text, int col) {
        int tempIdx = text.indexOf("[");
        text = text.replace("[", "");
        // The "]" index is taken after the "[" has been removed, so it already marks the exclusive
        // end in the cleaned text. "Tap [here] now" gives start 4 and end 8, which is "here" in
        // "Tap here now".
        int idx = text.indexOf("]");
        text = text.replace("]", "");
        SpannableString spannableString = new SpannableString(text);
        // The start must be above 0, so a "[" at the very start of the text produces no highlight,
        // and the brackets are still removed.
        if (tempIdx > 0 && idx > 0) {
            ForegroundColorSpan foregroundColor = new ForegroundColorSpan(col);
            spannableString.setSpan(foregroundColor, tempIdx, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(span, tempIdx, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        tv.setText(spannableString);
        // LinkMovementMethod makes the TextView pass touches to any clickable spans in the text.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This is the same as startRalvaTix, but it takes the path and label directly. Either one
     * being empty aborts the call.
     */
    public static void startRalvaTixByPath(Activity activity, String paintFile, String label, boolean needRemoveCache) {
        if (TextUtils.isEmpty(paintFile) ||
                TextUtils.isEmpty(label)) {
            return;
        }

        Intent intent = new Intent(activity, TimingPaintActivity.class);

        String assetsPath = "assets://" + label + "/" + paintFile;
        // Clears the same state as startRalvaTix, including the remaining-time entry and the fixed
        // value 3 passed for deletion.
        if (needRemoveCache) {
            PaintSaver.clearPaintRecord(assetsPath);
            PaintSaver.removeTimingLeftTime(assetsPath);

            BitmapHelper.deletePaintAndVideo(assetsPath,
                    3);

            EventDispatcher.publish("delete_paint_success");
        }

        intent.putExtra("key_paint_svg_original_path", assetsPath);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Moves items that have a saved ".png" in the my-art folder to the front. Null input gives
     * null, and a missing or unreadable folder means no item counts as saved.
     */
    public static List<ResourceItem> sortPaintsLocalFirst(List<ResourceItem> items) {
        if (items == null) {
            return null;
        }

        List<ArtEntry> artEntries = new ArrayList<>();
        String localPaintFolder = BitmapHelper.getMyArtPath();
        File paintFiles = new File(localPaintFolder);
        File[] files = paintFiles.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The ".png" test is a substring check, so any name that contains ".png" anywhere
                // is included.
                if (files[i].getName().contains(".png")) {
                    ArtEntry artEntry = new ArtEntry(files[i].getName(),
                            FileUtils.concatBuilder(localPaintFolder, "/").append(files[i].getName()).toString(),
                            formatDateYmd(files[i].lastModified()),
                            files[i].lastModified(),
                            BitmapHelper.aspectRatio(files[i]));
                    artEntries.add(artEntry);
                    files[i].getName();
                    files[i].lastModified();
                }
            }
        }


        // The entries are sorted with DescendingTimeComparator, but the loop below only checks
        // whether a match exists.
        Collections.sort(artEntries, new DescendingTimeComparator());


        List<ResourceItem> outputList = new ArrayList<>();
        for (ResourceItem resourceItem : items) {
            String path = resourceItem.path;
            boolean localExists = false;
            for (ArtEntry artEntry : artEntries) {
                if (artEntry != null) {
                    // Uses a substring match, so path "abc" matches the saved file "abc-2.png" and
                    // also any other name that contains "abc".
                    if (artEntry.name.contains(path)) {
                        localExists = true;
                        break;
                    }
                }
            }


            if (localExists) {
                // Inserting at 0 reverses the order of the saved items. Input [A saved, B, C
                // saved] gives [C, A, B], and items without a saved file keep their relative
                // order.
                outputList.add(0, resourceItem);
            } else {
                outputList.add(resourceItem);
            }
        }

        return outputList;
    }

    /**
     * Opens the "more" screen with the image path and paint type, under request code 900 rather
     * than 1001.
     */
    public static void openPaintMore(BaseActivity activity, String assetsImagePath, final int paintType) {
        Intent intent = new Intent(activity, PaintMoreActivity.class);
        intent.putExtra("key_image_path", assetsImagePath);
        intent.putExtra("key_paint_type", paintType);

        activity.startActivityForResult(intent, 900);

    }

    /**
     * For a ".png" path, looks up the asset folder that holds the paint id and returns category +
     * "/" + id. Any other path is returned unchanged, and paintFile must be non-null.
     */
    public static String resolveAssetPath(String paintFile) {
        String src = "";
        if (paintFile.endsWith(".png")) {
            String category = "";
            String iconFilePath = "";
            try {
                iconFilePath = getFileBaseName(paintFile);
                // "my/abc-3.png" gives the base name "abc-3" and then the id "abc", which is
                // compared with the asset entry names.
                if (!TextUtils.isEmpty(iconFilePath) && iconFilePath.contains("-")) {
                    iconFilePath = iconFilePath.split("-")[0];
                }

                if (!TextUtils.isEmpty(iconFilePath)) {
                    for (String categoryFolder : ShopConfig.categories) {
                        // Lists every category folder in the app assets. An IOException stops the
                        // scan, and the folder found before it is kept.
                        String[] fileList = BaseApplication.instance.getAssets().list(categoryFolder);
                        if (fileList != null && fileList.length > 0) {
                            for (String fileName : fileList) {
                                if (iconFilePath.equals(fileName)) {
                                    category = categoryFolder;
                                    // This break leaves only the inner loop. If the id is in
                                    // several folders, the last one in ShopConfig.categories wins.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When no folder matched, category is still empty and is joined to "/" and the id as
            // is.
            src = FileUtils.concat(category, "/", iconFilePath);
        } else {
            src = paintFile;
        }
        return src;
    }

    public static void openCameraEdit(Activity activity, int rowId) {
        boolean requestResult = PermissionUtils.requestStoragePermissions(activity);
        // The editor opens only when the request call returned true and the permissions are
        // actually held. rowId is used as the request code.
        if (requestResult && PermissionUtils.hasStoragePermissions()) {
            try {
                Intent intent = new Intent(activity, CameraEditActivity.class);
                activity.startActivityForResult(intent, rowId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the url and title as extras. A null context does nothing, and any exception thrown
     * while starting the activity is discarded.
     */
    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, FCWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        try {
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores a null intent or activity and discards any exception from starting the activity,
     * such as when no app can handle the intent.
     */
    public static void startActivitySafely(Activity activity, @RequiresPermission Intent intent, int reqCode) {
        try {
            if (intent == null) {
                return;
            }

            if (activity != null) {
                activity.startActivityForResult(intent, reqCode);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps level 1 to 20, 11 to 30, 12 to 50, 13 to 80 and 14 to 100. Any other level also gets
     * 20.
     */
    public static int getSizeForLevel(int level) {
        if (level == 1) {
            return 20;
        } else if (level == 11) {
            return 30;
        } else if (level == 12) {
            return 50;
        } else if (level == 13) {
            return 80;
        } else if (level == 14) {
            return 100;
        }

        return 20; // 默认 20
    }

    /**
     * True for exactly the keys that getSizeForLevel maps explicitly: 1, 11, 12, 13 and 14.
     */
    public static boolean isSpecialLevel(int currentIndex) {
        return currentIndex == 1 || currentIndex == 11 || currentIndex == 12 || currentIndex == 13 || currentIndex == 14;
    }

}
