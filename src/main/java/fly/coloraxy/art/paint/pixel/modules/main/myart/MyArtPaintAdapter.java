/*
 * Binds saved-painting entries into square grid cells. Each thumbnail is loaded through Glide from
 * the local file, or, if that file is missing, from a preview path derived from the entry's name.
 * Modes 1 and 3 show the saved progress percent, and non-pro users see a tag on paintings whose
 * type is 2. A click parses a key, a name and an orientation from the file's base name and runs a
 * `ResourceClickTask`, behind a reward video when the type is 2 and the host supports ads. The
 * signature string is renewed on construction and in `setItems`, which changes the Glide cache key
 * so thumbnails load fresh.
 */
package fly.coloraxy.art.paint.pixel.modules.main.myart;

import com.bumptech.glide.signature.ObjectKey;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;

import app.dialog.ResourceClickTask;
import coloring.app.common.lib.core.config.ShopConfig;
import app.data.model.ArtEntry;
import app.data.model.ResourceItem;
import app.paint.save.PaintSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyArtPaintAdapter extends RecyclerView.Adapter {

    public List<ArtEntry> items;
    public Context context;
    public String signature;
    public int itemPadding;
    public boolean isProUser;

    /**
     * The number coloring tab passes 1 and the free coloring tab passes 2; only 1 and 3 show
     * progress.
     */
    public int mode = 0;

    public MyArtPaintAdapter(Context context, List<ArtEntry> items, int mode) {
        // A null list becomes empty here, but `setItems` stores whatever it receives.
        this.items = items == null ? new ArrayList<ArtEntry>() : items;
        this.context = context;
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
            if (resources != null) {
                itemPadding = context.getResources().getDimensionPixelSize(R.dimen.art_list_item_padding_dim);
            } else {
                // Without resources, a fixed 6 pixels is used as the padding.
                itemPadding = 6;
            }
        } else {
            itemPadding = 6;
        }
        this.mode = mode;
        // This is a snapshot; it is refreshed only in `setItems`, not on each bind.
        isProUser = VipManager.getInstance().isProUser();
        refreshSignature();
    }

    public final void refreshSignature() {
        // Appending the current time makes every refresh produce a new key, so Glide will not
        // return a cached image for the same path.
        signature = new StringBuilder("Glide_My_Art_Signature").append(System.currentTimeMillis()).toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView percentTv;
        public ImageView tagImage;
        public View rootView;
        //debug使用
        public TextView debugTv;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.myart_item_root_view);
            imageView = itemView.findViewById(R.id.myart_item_iv);
            percentTv = itemView.findViewById(R.id.number_or_timing_paint_percent_tv);
            tagImage = itemView.findViewById(R.id.paint_tag_iv);
            debugTv = itemView.findViewById(R.id.debug_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holderItem = (ViewHolder) holder;
        ArtEntry item = items.get(position);
        // The six paddings match the decoration's per-row margins (2s + s + s + 2s). For example,
        // a 1080-pixel screen with 12-pixel padding gives (1080 - 72) / 2 = 504-pixel squares.
        int width = (ShopConfig.screenWidth - itemPadding * 6) / 2;
        holderItem.rootView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        holderItem.imageView.setVisibility(View.VISIBLE);

        String filePath = item.path;
        String fileName = item.name;
        //我的画作的名字需要去除路径和后缀
        if (!TextUtils.isEmpty(fileName) && fileName.contains("/")) {
            // For example, "folder/rose_3.png" becomes "rose_3"; a name without "/" has only its
            // extension removed.
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        } else {
            if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        }
        BitmapDrawable drawablePlaceHolder = null;
        if (holderItem.imageView != null) {
            Drawable drawable = holderItem.imageView.getDrawable();
            //复用当前显示的图片作为占位图
            if (drawable instanceof BitmapDrawable) {
                // The current image is copied so the placeholder keeps showing the old picture
                // while the new one loads, instead of a blank cell.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap.Config config = bitmap.getConfig();
                    drawablePlaceHolder = new BitmapDrawable(holderItem.imageView.getResources(), bitmap.copy(config, true));
                }
            }
        }
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            // The changing signature forces a reload even when the path has not changed.
            app.helper.AppUtils.getRequestManagerForContext(holderItem.imageView.getContext()).load(filePath).signature(new ObjectKey(signature)).placeholder(drawablePlaceHolder).error(R.drawable.loading_corner_bg_shp).into(holderItem.imageView);
        } else {
            // If the local file is missing, the preview is fetched from a path built from the
            // stripped name.
            String netUrl = AppUtils.getSvgPreviewPath(fileName);
            app.helper.AppUtils.getRequestManagerForContext(holderItem.imageView.getContext()).load(netUrl).signature(new ObjectKey(signature)).placeholder(drawablePlaceHolder).error(R.drawable.loading_corner_bg_shp).into(holderItem.imageView);
        }
        boolean completed = false;
        //数字上色和计时上色展示上色的百分比
        if (mode == 1 || mode == 3) {
            // Only the exact string "100%" marks the painting as completed; this flag is passed on
            // to the click task.
            String progress = PaintSaver.getPaintProgress(filePath);
            if (!TextUtils.isEmpty(progress)) {
                //百分百说明画作完成了
                completed = progress.equals("100%");
                holderItem.percentTv.setVisibility(View.VISIBLE);
                holderItem.percentTv.setText(progress);
            } else {
                holderItem.percentTv.setVisibility(View.GONE);
            }
        } else {
            holderItem.percentTv.setVisibility(View.GONE);
        }
        //画作需要看激励广告时显示一个小标记，PRO用户不显示
        final String source = fileName;
        // This type is read once per bind and reused by the click handler below for the reward
        // check.
        int adConfigType = AppUtils.getPaintType(source);
        if (isProUser) {
            holderItem.tagImage.setVisibility(View.GONE);
        } else {
            if (adConfigType != 2) {
                holderItem.tagImage.setVisibility(View.GONE);
            } else {
                //此处是需要看激励广告的画作标记
                holderItem.tagImage.setVisibility(View.VISIBLE);
                holderItem.tagImage.setImageResource(R.drawable.tag_reward_video_dra);
            }
        }
        // The debug label is always cleared and hidden here.
        holderItem.debugTv.setText("");
        holderItem.debugTv.setVisibility(View.GONE);
        boolean finalCompleted = completed;
        holderItem.rootView.setOnClickListener(v -> {
            // The entry is read again at click time, using the position captured when this cell
            // was bound.
            String baseName = AppUtils.getFileBaseName(items.get(position).path);
            String key = "";
            // For example, "cat_rose-3" gives key "cat_rose", name "rose" and orientation 3.
            // Without a dash, the key and name stay empty.
            if (baseName.contains("-")) {
                key = baseName.split("-")[0];
            }
            String realName = "";
            if (key.contains("_")) {
                realName = key.split("_")[1];
            }
            ResourceItem resourceItem = new ResourceItem(key, AppUtils.capitalizeFirst(realName));
            String baseNameMyArt = AppUtils.getFileBaseName(items.get(position).path);
            // The orientation stays 2 when there is no dash or when the part after the dash is not
            // an integer.
            int paintOrientation = 2;
            try {
                if (baseNameMyArt.contains("-")) {
                    paintOrientation = Integer.parseInt(baseNameMyArt.split("-")[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This cast requires the adapter's context to be a `BaseActivity`.
            BaseActivity activity = (BaseActivity) context;
            //打开画作的任务
            ResourceClickTask openPaintTask = new ResourceClickTask(resourceItem, paintOrientation, finalCompleted, activity);
            if (adConfigType == 2) {
                //需要先看激励广告再打开画作
                if (activity instanceof FCBaseAdsActivity) {
                    ((FCBaseAdsActivity) activity).showRewardVideo(openPaintTask, () -> app.helper.AppUtils.showLoadFailedToast(activity), true);
                } else {
                    // A host that is not an ads activity opens the painting directly, with no
                    // reward video.
                    openPaintTask.run();
                }
            } else {
                openPaintTask.run();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_art_list_adapter_item_lay, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This replaces the list, re-reads the pro status, renews the Glide signature and rebinds
     * every cell.
     */
    public void setItems(List<ArtEntry> items) {
        this.items = items;
        isProUser = VipManager.getInstance().isProUser();
        refreshSignature();
        notifyDataSetChanged();
    }
}
