/*
 * Feeds a looping pager with a fixed number of pages, each pairing a localized background drawable
 * with a preview image of an item drawn from CaptureHolder. The constructor picks the drawable
 * list by app language and Instagram share availability, then draws one distinct item per
 * drawable, so items and resourceIds stay index-aligned. Binding a page sets its background at
 * once and decodes the preview on the shared thread pool, posting the bitmap back through the main
 * handler. Clicks report the page position and its item to the listener.
 */
package app.main.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import fly.coloraxy.art.paint.pixel.R;

import app.capture.CaptureHolder;
import app.helper.AppUtils;
import app.pager.loop.ViewHolderPool;
import app.svg.SvgRenderer;
import app.data.model.ResourceItem;
import app.task.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动循环适配器类
 * 用于展示自动循环的资源图片
 */
public class AutoLoopAdapter extends ViewHolderPool<AutoLoopAdapter.AutoLoopViewHolder> {

    /**
     * 自动循环页面的 ViewHolder
     * 用于缓存和管理自动循环页面中的UI组件
     */
    public static class AutoLoopViewHolder extends ViewHolderPool.ViewHolder {
        public ImageView background;     // 背景图片视图
        public View endContainer;        // 结束状态容器
        public ImageView endImage;       // 结束状态图片
        public View startContainer;      // 开始状态容器
        public ImageView startImage;     // 开始状态图片

        /**
         * AutoLoopViewHolder的构造函数
         * 初始化视图组件，获取布局中的各个视图引用
         * 
         * @param view 根视图，包含所有子视图
         */
        public AutoLoopViewHolder(@NonNull View view) {
            super(view);
            // Each id must exist in auto_loop_item_lay; findViewById returns null otherwise, and
            // binding would then fail on the background or the start image.
            background = view.findViewById(R.id.auto_loop_item_bg_iv);
            endImage = view.findViewById(R.id.auto_loop_item_resource_end_iv);
            startImage = view.findViewById(R.id.auto_loop_item_resource_start_iv);
            endContainer = view.findViewById(R.id.auto_loop_item_resource_end_cv);
            startContainer = view.findViewById(R.id.auto_loop_item_resource_start_cv);
        }
    }

    /**
     * 项目点击监听器接口
     * 用于处理项目被点击时的回调
     */
    public interface ItemClickListener {
        /**
         * 当项目被选中时调用的方法
         * 
         * @param position 被点击项目的位置
         * @param autoLoopBean 被点击项目的数据对象
         */
        void onItemSelected(int position, ResourceItem autoLoopBean);
    }

    /**
     * May be null, in which case onItemClick drops the click.
     */
    public final ItemClickListener listener;  // 点击监听器实例
    /**
     * Written on a pool thread and read in the posted main-thread callback; positions 0, 1 and 2
     * each keep their latest decoded bitmap here until the next decode replaces it.
     */
    public Bitmap firstBitmap;         // 第一个资源的位图缓存
    public Bitmap secondBitmap;        // 第二个资源的位图缓存
    public Bitmap thirdBitmap;         // 第三个资源的位图缓存
    /**
     * Background drawables by page position; its length fixes how many items the constructor
     * draws.
     */
    public final int[] resourceIds;              // 资源ID数组
    /**
     * The items are kept unique, and their count equals resourceIds.length: 3 when
     * instagramShareAvailable is true, otherwise 4.
     */
    public final List<ResourceItem> items = new ArrayList();  // 资源项目列表

    /**
     * 构造函数
     * 初始化资源ID数组和创建初始项目列表
     * 
     * @param autoLoopListener 点击事件监听器
     */
    public AutoLoopAdapter(ItemClickListener autoLoopListener) {
        // Chinese UI picks the _cn variant of each drawable; for example, with Chinese and
        // Instagram sharing available the array becomes main_autoloop_1_cn, main_autoloop_3_cn,
        // main_autoloop_4_cn.
        boolean isCn = AppUtils.isAppLanguageChinese();
        boolean instagramShareAvailable = app.color.art.studio.core.modules.util.common.AppUtils.isInstagramShareAvailable();
        // When instagramShareAvailable is true this value is unused, because the three-entry array
        // omits slot 2.
        int autoloop2Res = instagramShareAvailable ?
           (isCn ? R.drawable.main_autoloop_2_cn : R.drawable.main_autoloop_2_cn_1) :
           R.drawable.main_autoloop_2;
        int autoloop4CnRes = R.drawable.main_autoloop_4_cn;
        int autoloop3CnRes = R.drawable.main_autoloop_3_cn;
        int autoloop1CnRes = R.drawable.main_autoloop_1_cn;
        if (instagramShareAvailable) {
            resourceIds = new int[] {
                isCn ? autoloop1CnRes : R.drawable.main_autoloop_1,
                isCn ? autoloop3CnRes : R.drawable.main_autoloop_3,
                isCn ? autoloop4CnRes : R.drawable.main_autoloop_4
            };
        } else {
            // In this branch instagramShareAvailable is false, so the second entry is
            // main_autoloop_2 whatever the language, while the other three entries still follow
            // isCn.
            resourceIds = new int[] {
                isCn ? autoloop1CnRes : R.drawable.main_autoloop_1,
                autoloop2Res,
                isCn ? autoloop3CnRes : R.drawable.main_autoloop_3,
                isCn ? autoloop4CnRes : R.drawable.main_autoloop_4
            };
        }
        listener = autoLoopListener;
        // The loop variable is ignored; the loop only calls fillItems once per drawable, giving
        // one item per page.
        for (int i : resourceIds) {
            fillItems();  // 初始化填充资源项目
        }
    }

    /**
     * 填充资源项目到列表
     * 从CaptureHolder获取一个项目，如果重复则递归调用自身重新获取
     */
    public final void fillItems() {
        // Each call pulls a fresh item from the CaptureHolder singleton; an item already in the
        // list by List.contains is discarded and another is drawn, so the call returns only once a
        // new item has been added.
        var item = CaptureHolder.getInstance().nextItem();  // 从CaptureHolder获取项目
        if (items.contains(item)) {
            fillItems(); // 如果项目已存在，递归调用自身重新获取
            return;
        }

        items.add(item);
    }

    /**
     * 处理项目点击事件
     * 当项目被点击时，通知监听器
     * 
     * @param position 被点击项目的位置
     * @param view 被点击项目的视图
     */
    public void onItemClick(int position, View view) {
        if (listener != null) {
            // 通知监听器项目被点击
            listener.onItemSelected(position, items.get(position));
        }
    }

    /**
     * 为指定位置的ImageView加载位图
     * 在后台线程加载位图，然后在主线程更新UI
     * 
     * @param position 要加载的位图位置
     * @param imageView 要加载位图的ImageView
     */
    public final void loadBitmap(final int position, final ImageView imageView) {
        // The whole load runs on the pool, and any exception, such as a missing file or a failed
        // render, is printed and leaves the ImageView as it was.
        ThreadUtils.threadPool.execute(()->{
            try {
                // 获取指定位置的资源项目
                var item = items.get(position);
                // 获取SVG预览路径
                var path = item == null ? "" : app.color.art.studio.core.modules.util.common.AppUtils.getSvgPreviewPath(item.path);
                // Prefers an existing SVG preview file for the item's path; when that path is
                // empty or the file is absent, the item's asset is rendered by SvgRenderer into a
                // cache file and read from there.
                FileInputStream openInputStream;
                
                // 检查预览路径是否存在且文件存在
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    // 获取资源路径并渲染为缓存文件
                    path = app.color.art.studio.core.modules.util.common.AppUtils.getAssetPath(item);
                    openInputStream = new FileInputStream(SvgRenderer.renderToCacheFile(path));
                } else {
                    // 直接打开预览文件
                    openInputStream = new FileInputStream(path);
                }
                
                // 根据位置加载相应的位图
                if (position == 0) {
                    // Only positions 0 to 2 have a bitmap slot. Any higher position is decoded
                    // into a local bitmap and shown.
                    firstBitmap = BitmapFactory.decodeStream(openInputStream);
                    // 在主线程更新ImageView
                    ThreadUtils.mainHandler.post(() -> {
                        imageView.setImageBitmap(firstBitmap);
                    });
                } else {
                    if (position == 1) {
                        secondBitmap = BitmapFactory.decodeStream(openInputStream);
                        // 在主线程更新ImageView
                        ThreadUtils.mainHandler.post(() -> {
                            imageView.setImageBitmap(secondBitmap);
                        });
                    } else {
                        if (position == 2) {
                            thirdBitmap = BitmapFactory.decodeStream(openInputStream);
                            // 在主线程更新ImageView
                            ThreadUtils.mainHandler.post(() -> {
                                imageView.setImageBitmap(thirdBitmap);
                            });
                        } else {
                            final Bitmap bitmap = BitmapFactory.decodeStream(openInputStream);
                            // 在主线程更新ImageView
                            ThreadUtils.mainHandler.post(() -> {
                                imageView.setImageBitmap(bitmap);
                            });
                        }
                    }
                }
                // Closed after decoding, since the posted updates use the decoded bitmap rather
                // than the stream.
                openInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getCount() {
        // Page count equals the number of items drawn in the constructor.
        return items.size();
    }

    @Override
    public AutoLoopViewHolder onCreateViewHolder(ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout parameters; the inflated view is
        // not added to it here.
        return new AutoLoopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_loop_item_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(AutoLoopViewHolder holder, int position) {
        // position indexes resourceIds and items alike, which holds because both have the same
        // length.
        holder.background.setImageResource(resourceIds[position]);
        loadBitmap(position, holder.startImage);
        // The lambda captures this bind's position, so a reused holder gets a new listener that
        // reports its current page.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }
}
