/*
 * Binds each explore grid cell: a square preview sized to half the screen minus the decoration's
 * spacing, category badges, a lock or price icon by paint type, and an optional progress label.
 * The preview comes from the user's saved paint file when one exists, otherwise from the asset
 * itself, and the mode last chosen for each file is read from SharedPrefs. Taps pass position,
 * mode, paint type and finished flag to itemClickListener, which the owning fragment sets.
 */
package fly.coloraxy.art.paint.pixel.modules.main.explore;

import fly.coloraxy.art.paint.pixel.common.listener.OnItemClickListener;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import common.lib.shared.tools.FileUtils;
import alderix.paint.util.BitmapHelper;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import fly.coloraxy.art.paint.pixel.R;

import coloring.app.common.lib.core.config.ShopConfig;
import app.prefs.SharedPrefs;
import app.paint.save.PaintSaver;
import app.coloring.book.main.core.feature.remote.file.FileStreamSource;
import app.data.model.ResourceItem;
import app.task.CommonUtils;

import java.util.List;

public class ExploreListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ResourceItem> items;
    public Fragment fragment;
    public int paddingPx;
    /**
     * Set by the owner after construction; while null, taps do nothing.
     */
    public OnItemClickListener itemClickListener;
    public boolean hideTags;

    public ExploreListAdapter(Context context, Fragment fragment, List<ResourceItem> items) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        paddingPx = context.getResources().getDimensionPixelSize(R.dimen.art_list_item_padding_dim);
        // Read once at construction, so a VIP change shows only in a new adapter unless hideTags
        // is reassigned.
        hideTags = VipManager.getInstance().isVip();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.explore_adapter_item_lay,
                parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FileUtils.concat("ArtListAdapter onBindViewHolder ====> position: ", position, " fragment: ", fragment);
        // Subtracts six paddings, matching the decoration's 2*ip outer plus ip + ip inner insets
        // per row: with a 1080 px screen and 12 px padding each cell is (1080 - 72) / 2 = 504 px
        // square.
        int width = (ShopConfig.screenWidth - 6 * paddingPx) / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        viewHolder.itemRoot.setLayoutParams(params);
        String fileName = items.get(position).path;
        String path = AppUtils.getAssetPath(items.get(position));
        // Views are recycled, so the debug text, preview visibility and every badge are reset on
        // each bind rather than only when shown.
        viewHolder.debugText.setText("");
        viewHolder.debugText.setVisibility(View.GONE);
        viewHolder.previewImage.setVisibility(View.VISIBLE);

        boolean isPaintCategoryOne = AppUtils.isPaintCategoryOneRaw(fileName);
        viewHolder.numberTag.setVisibility(isPaintCategoryOne ? View.VISIBLE : View.GONE);
        boolean isPaintCategoryTwo = AppUtils.isPaintCategoryTwo(fileName);
        viewHolder.timingTag.setVisibility(isPaintCategoryTwo ? View.VISIBLE : View.GONE);
        viewHolder.newTag.setVisibility(AppUtils.isPaintVisible(fileName) ? View.VISIBLE : View.GONE);
        viewHolder.hotTag.setVisibility(AppUtils.isPaidPaint(fileName) ? View.VISIBLE : View.GONE);

        int paintType = AppUtils.getPaintType(fileName);
        // VIP users see no type icon whatever the paint type.
        if (hideTags) {
            viewHolder.paintTagIcon.setVisibility(View.GONE);
        } else {
            switch (paintType) {
                case 3: {
                    viewHolder.paintTagIcon.setVisibility(View.VISIBLE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_pro_dra);
                }
                break;

                case 2: {
                    viewHolder.paintTagIcon.setVisibility(View.VISIBLE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_reward_video_dra);
                }
                break;

                // Coin-priced types show their icon only while the per-file flag under
                // sp_filename_resource is true; it defaults to true, so a file stays marked until
                // something stores false for it.
                case 1: {
                    boolean needShowLock = SharedPrefs.getBoolean("sp_filename_resource", fileName, true);
                    viewHolder.paintTagIcon.setVisibility(needShowLock ? View.VISIBLE : View.GONE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_20_dra);
                }
                break;

                case 11: {
                    boolean needShowLock = SharedPrefs.getBoolean("sp_filename_resource", fileName, true);
                    viewHolder.paintTagIcon.setVisibility(needShowLock ? View.VISIBLE : View.GONE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_30_dra);
                }
                break;

                case 12: {
                    boolean needShowLock = SharedPrefs.getBoolean("sp_filename_resource", fileName, true);
                    viewHolder.paintTagIcon.setVisibility(needShowLock ? View.VISIBLE : View.GONE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_50_dra);
                }
                break;

                case 13: {
                    boolean needShowLock = SharedPrefs.getBoolean("sp_filename_resource", fileName, true);
                    viewHolder.paintTagIcon.setVisibility(needShowLock ? View.VISIBLE : View.GONE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_80_dra);
                }
                break;

                case 14: {
                    boolean needShowLock = SharedPrefs.getBoolean("sp_filename_resource", fileName, true);
                    viewHolder.paintTagIcon.setVisibility(needShowLock ? View.VISIBLE : View.GONE);
                    viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_100_dra);
                }
                break;

                // Unknown types hide the icon so a recycled cell does not keep a previous item's
                // badge.
                default: {
                    viewHolder.paintTagIcon.setVisibility(View.GONE);
                }
                break;
            }
        }

        // Choose which saved image to preview: the finished one (mode 2) or the
        // in-progress one for the item's mode (1 for numbers, 3 for timelapse).
        int lastType = SharedPrefs.getInt("sp_filename_last_paint",
                fileName, 2);
        // numbr1Path is computed the same way as path and keys the three saved-file variants 1, 2
        // and 3 from BitmapHelper.
        String numbr1Path = AppUtils.getAssetPath(items.get(position));
        String finish = BitmapHelper.getPaintFilePath(numbr1Path, 2);
        String unfinish = BitmapHelper.getPaintFilePath(numbr1Path, 1);
        String timelapse = BitmapHelper.getPaintFilePath(numbr1Path, 3);
        boolean hasFinish = FileUtils.fileExists(finish);
        boolean hasUnfinish = FileUtils.fileExists(unfinish);
        boolean hasTime = FileUtils.fileExists(timelapse);
        String showNumbr1Path = "";
        boolean needShowPercent = true;
        // Both a finished and an in-progress file exist: the stored mode decides, showing the
        // finished image without a percent when it is 2, otherwise the in-progress image with its
        // percent and the stored mode kept.
        if (hasFinish && (isPaintCategoryOne ? hasUnfinish : hasTime)) {
            if (lastType == 2) {
                needShowPercent = false;
                showNumbr1Path = finish;
                lastType = 2;
            } else {
                showNumbr1Path = isPaintCategoryOne ? unfinish : timelapse;
                needShowPercent = true;
            }
        } else if (hasFinish || (isPaintCategoryOne ? hasUnfinish : hasTime)) {
            if (hasFinish) {
                needShowPercent = false;
                showNumbr1Path = finish;
                lastType = 2;
            } else {
                showNumbr1Path = isPaintCategoryOne ? unfinish : timelapse;
                if (isPaintCategoryOne) {
                    lastType = 1;
                } else {
                    lastType = 3;
                }
                needShowPercent = true;
            }
        } else {
            // Nothing saved yet: the preview falls back to the asset and the mode resets to 2.
            needShowPercent = false;
            showNumbr1Path = "";
            lastType = 2;
        }
        boolean isFinished = false;
        // isFinished can only become true when a percent is shown and the saved progress text is
        // exactly 100%; an empty progress hides the label.
        if (needShowPercent) {
            String progress = PaintSaver.getPaintProgress(numbr1Path);
            if (!TextUtils.isEmpty(progress)) {
                isFinished = progress.equals("100%");
                viewHolder.percentText.setVisibility(View.VISIBLE);
                viewHolder.percentText.setText(progress);
            } else {
                viewHolder.percentText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.percentText.setVisibility(View.GONE);
        }
        boolean needShowRes = !TextUtils.isEmpty(showNumbr1Path);
        // Copies into effectively final locals because the click lambda cannot capture isFinished
        // or lastType, which are reassigned above.
        boolean finalIsFinished = isFinished;
        int modeType = lastType;
        if (needShowRes) {
            // Saved files skip both Glide caches so a rebind after a save reads the current file
            // rather than an earlier copy at the same path.
            app.helper.AppUtils.getRequestManagerForFragment(fragment)
                    .load(showNumbr1Path)
                    .placeholder(R.drawable.loading_corner_bg_shp)
                    .error(R.drawable.loading_corner_bg_shp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHolder.previewImage);
        } else {
            viewHolder.previewImage.setTag(path);
            RequestManager manager = app.helper.AppUtils.getRequestManagerForFragment(fragment);
            // Unlike saved files, asset previews are read through FileStreamSource with full disk
            // caching.
            FileStreamSource fileSource = new FileStreamSource(path);
            RequestBuilder<Drawable> drawable = manager.asDrawable().load(fileSource);
            drawable.placeholder(R.drawable.loading_corner_bg_shp)
                    .error(R.drawable.loading_corner_bg_shp)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.previewImage);
        }

        viewHolder.itemRoot.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (itemClickListener != null) {
                // Rapid repeat taps are dropped above; position is the bind-time index, and the
                // mode sent is the shown file's mode, or 2 when the asset itself is shown.
                itemClickListener.onItemClick(viewHolder.itemRoot, position,
                        needShowRes ? modeType : 2,
                        paintType, finalIsFinished);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as when the fragment had no activity while loading, counts as empty.
        return (items == null ? 0 : items.size());
    }

    /**
     * Holds the views found once per inflated row so binding does not search the layout each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public ImageView previewImage;
        public View numberTag;
        public View timingTag;
        public View newTag;
        public View hotTag;
        public TextView percentText;
        public TextView debugText;
        public ImageView paintTagIcon;

        public ViewHolder(View root) {
            super(root);

            itemRoot = root.findViewById(R.id.item_root_view);
            previewImage = root.findViewById(R.id.preview_iv);
            numberTag = root.findViewById(R.id.number_paint_tag_cv);
            timingTag = root.findViewById(R.id.timing_paint_tag_cv);
            newTag = root.findViewById(R.id.new_tag_cv);
            hotTag = root.findViewById(R.id.hot_tag_cv);
            paintTagIcon = root.findViewById(R.id.paint_tag_iv);
            percentText = root.findViewById(R.id.number_or_timing_paint_percent_tv);
            debugText = root.findViewById(R.id.debug_tv);
        }
    }
}
