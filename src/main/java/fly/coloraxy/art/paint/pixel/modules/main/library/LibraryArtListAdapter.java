/*
 * Binds a grid of paint artworks inside a fragment, optionally led by a full-width row of search
 * tags. Each artwork cell chooses a saved thumbnail or the raw asset, based on which thumbnail
 * files exist on disk and on the last paint state stored in SharedPrefs. It also shows tag badges
 * and a progress percent, and reports taps, with the paint state to open, through
 * itemClickListener. The header row builds its own LibrarySearchTagAdapter on its first bind. A
 * tag tap filters LibraryArtListFragment.cachedArtItems and hands the new list to
 * itemsChangedListener instead of replacing items itself.
 */
package fly.coloraxy.art.paint.pixel.modules.main.library;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;


import fly.coloraxy.art.paint.pixel.R;

import fly.coloraxy.art.paint.pixel.common.listener.OnItemClickListener;
import app.prefs.SharedPrefs;
import fly.coloraxy.art.paint.pixel.common.vip.VipManager;
import coloring.app.common.lib.core.config.ShopConfig;
import app.main.ui.adapter.ItemSpacingDecoration;
import app.data.model.ResourceItem;
import app.coloring.book.main.core.feature.remote.file.FileStreamSource;
import app.paint.save.PaintSaver;
import app.task.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LibraryArtListAdapter extends RecyclerView.Adapter {
  /**
   * Created on the header's first bind and reused afterwards; while it is null, onBindViewHolder
   * treats the header bind as the first one.
   */
  public LibrarySearchTagAdapter searchTagAdapter;

  public interface OnItemsChangedListener {
    void onItemsChanged(List<ResourceItem> items, int position);
  }

  /**
   * Only passed on to LibrarySearchTagAdapter when the header is built.
   */
  public int headerMode = 0;
  public Context context;
  public Fragment fragment;
  /**
   * The list shown, read by position; when its first entry has index 1, that entry is the tag
   * header row rather than an artwork.
   */
  public List<ResourceItem> items;
  /**
   * This is the same dimension the grid decoration uses, so cell widths computed from it line up
   * with the decoration's gaps.
   */
  public int itemPadding;
  /**
   * Read from VIP status once, at construction; every later bind uses this value.
   */
  public boolean hideTagIcons;

  public LibraryArtListAdapter(Context context, Fragment fragment, List<ResourceItem> items,
                               GridLayoutManager layoutManager, int headerMode) {
    this.context = context;
    this.items = items;
    this.fragment = fragment;
    this.itemPadding = context.getResources().getDimensionPixelSize(R.dimen.art_list_item_padding_dim);
    hideTagIcons = VipManager.getInstance().isVip();
    this.headerMode = headerMode;
    // The lookup is installed on the grid manager the caller passes in, so the header span applies
    // only to that manager.
    layoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
  }

  public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
      // The header row takes 2 spans and every artwork cell takes 1.
      if (isSearchTagHeader(position)) {
        return 2;
      }
      return 1;
    }
  }

  /**
   * True only for position 0 when the first item's index is 1; getSpanSize and getItemViewType,
   * and through it onCreateViewHolder, all depend on this one test.
   */
  public final boolean isSearchTagHeader(int position) {
    return position == 0
            && items != null
            && items.get(0) != null
            && items.get(0).index == 1;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (isSearchTagHeader(position)) {
      return 1;// search tag header
    }
    return 0;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
    // SearchTagHeaderViewHolder extends ViewHolder, so this cast holds for both view types.
    ViewHolder viewHolder = (ViewHolder) holder;
    if (viewHolder instanceof SearchTagHeaderViewHolder) {
      ((SearchTagHeaderViewHolder) viewHolder).tagRecyclerView.setVisibility(View.VISIBLE);
      // The tag list is set up only once: the decoration, the animator setting and the shared
      // staggeredLayoutManager are attached on the first header bind, and later binds only refresh
      // the tags.
      if (searchTagAdapter == null) {
        ((SearchTagHeaderViewHolder) viewHolder).tagRecyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        ((SimpleItemAnimator) Objects.requireNonNull(((SearchTagHeaderViewHolder) viewHolder).tagRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((SearchTagHeaderViewHolder) viewHolder).tagRecyclerView.setLayoutManager(staggeredLayoutManager);
        Context context = this.context;
        List<String> list = new ArrayList<>();
        // The labels are assembled from string resources, with theme_all_str innermost, each
        // passed through FileUtils.appendString together with list and "#"; the ads tag is
        // appended last and the resulting string is added to list.
        list.add(FileUtils.appendString(context, R.string.search_tag_coin,
                FileUtils.appendString(context, R.string.search_tag_popular,
                        FileUtils.appendString(context, R.string.search_tag_hot,
                                FileUtils.appendString(context, R.string.search_tag_number,
                                        FileUtils.appendString(context, R.string.search_tag_timing,
                                                FileUtils.appendString(context, R.string.search_tag_new, FileUtils.appendString(context, R.string.theme_all_str, FileUtils.newBuilder("#"), list, "#"), list, "#"), list, "#"), list, "#"), list, "#"), list, "#"), list, "#").append(context.getResources().getString(R.string.search_tag_ads)).toString());

        searchTagAdapter = new LibrarySearchTagAdapter(context, list, headerMode);
        // Tag clicks rebuild the visible list from LibraryArtListFragment.cachedArtItems. Labels are
        // matched as "#" plus the localized string, so they must match the strings used to build
        // the list.
        searchTagAdapter.tagClickListener = (view, pos2, str) -> {
          // Stays null only when "#" plus theme_all_str is tapped while the cache is null; in that
          // case neither the listener nor the selection changes.
          List<ResourceItem> tmpItems = null;
          if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.theme_all_str)).toString()).equals(str)) {
            tmpItems = LibraryArtListFragment.cachedArtItems;
          } else {
            List<ResourceItem> items = new ArrayList<>();
            List<ResourceItem> list1 = LibraryArtListFragment.cachedArtItems;
            if (list1 != null) {
              // Each filter reruns the same AppUtils check that drives the cell badges below: for
              // example, "#" plus search_tag_new keeps paths where isPaintVisible holds, the pro
              // tag keeps paint type 3 and the ads tag keeps type 2. A label that matches none of
              // them adds nothing.
              for (ResourceItem source : list1) {
                if (source != null) {
                  String filename = source.path;
                  if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_new)).toString()).equals(str)) {
                    if (AppUtils.isPaintVisible(filename)) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_pro)).toString()).equals(str)) {
                    if (AppUtils.getPaintType(filename) == 3) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_number)).toString()).equals(str)) {
                    if (AppUtils.isPaintCategoryOneRaw(filename)) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_timing)).toString()).equals(str)) {
                    if (AppUtils.isPaintCategoryTwo(filename)) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_hot)).toString()).equals(str)) {
                    if (AppUtils.isPaidPaint(filename)) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_popular)).toString()).equals(str)) {
                    if (AppUtils.isSpecialPaint(filename)) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_coin)).toString()).equals(str)) {
                    if (AppUtils.isSpecialLevel(AppUtils.getPaintType(filename))) {
                      items.add(source);
                    }
                  } else if ((FileUtils.newBuilder("#").append(this.context.getString(R.string.search_tag_ads)).toString()).equals(str)) {
                    if (AppUtils.getPaintType(filename) == 2) {
                      items.add(source);
                    }
                  }
                }
              }
            }
            // A ResourceItem(1) is inserted at position 0, the entry isSearchTagHeader checks for
            // index 1, which keeps the tag header in place; a null cache or a tag with no matches
            // leaves only this entry.
            items.add(0, new ResourceItem(1));
            tmpItems = items;
          }
          if (tmpItems != null) {
            if (itemsChangedListener != null) {
              itemsChangedListener.onItemsChanged(tmpItems, pos2);
            }
            // The selection moves only after the listener has received the new list and the tapped
            // index.
            searchTagAdapter.selectedIndex = pos2;
            searchTagAdapter.notifyDataSetChanged();
          }
        };

        ((SearchTagHeaderViewHolder) viewHolder).tagRecyclerView.setAdapter(searchTagAdapter);
      } else {
        searchTagAdapter.notifyDataSetChanged();
      }
    } else {
      // Two columns, each with 3×padding of horizontal decoration, share the screen width: a width
      // of 1080 and a padding of 12 give (1080 − 72) / 2 = 504 px square cells.
      final int width = (ShopConfig.screenWidth - itemPadding * 6) / 2;
      viewHolder.itemRootView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
      String path = items.get(pos).path;

      // Views are recycled, so each badge, text and visibility is set on every bind rather than
      // only when it applies.
      viewHolder.debugText.setText("");
      viewHolder.debugText.setVisibility(View.GONE);
      viewHolder.previewImage.setVisibility(View.VISIBLE);

      boolean isNumberPaint = AppUtils.isPaintCategoryOneRaw(path);
      viewHolder.numberPaintTag.setVisibility(isNumberPaint ? View.VISIBLE : View.GONE);
      boolean isRalvaTix = AppUtils.isPaintCategoryTwo(path);
      viewHolder.ralvaTixTag.setVisibility(isRalvaTix ? View.VISIBLE : View.GONE);
      boolean isPaintNew = AppUtils.isPaintVisible(path);
      viewHolder.newTag.setVisibility(isPaintNew ? View.VISIBLE : View.GONE);
      boolean isSpecialPaint = AppUtils.isPaidPaint(path);
      viewHolder.hotTag.setVisibility(isSpecialPaint ? View.VISIBLE : View.GONE);
      final int paintType = AppUtils.getPaintType(path);
      // When hideTagIcons is true, no type icon is shown for any paint type.
      if (hideTagIcons) {
        viewHolder.paintTagIcon.setVisibility(View.GONE);
      } else {
        // Types 1 and 11–14 show the coin icon of matching size unless the per-path
        // "sp_filename_resource" flag is false (it defaults to true); type 2 always shows the
        // reward-video icon, type 3 the pro icon, and any other type no icon.
        switch (paintType) {
          case 1:
            boolean visible = SharedPrefs.getBoolean("sp_filename_resource", path, true);
            viewHolder.paintTagIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_20_dra);
            break;
          case 2:
            viewHolder.paintTagIcon.setVisibility(View.VISIBLE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_reward_video_dra);
            break;

          case 11:
            boolean visible30 = SharedPrefs.getBoolean("sp_filename_resource", path, true);
            viewHolder.paintTagIcon.setVisibility(visible30 ? View.VISIBLE : View.GONE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_30_dra);
            break;
          case 12:
            boolean visible50 = SharedPrefs.getBoolean("sp_filename_resource", path, true);
            viewHolder.paintTagIcon.setVisibility(visible50 ? View.VISIBLE : View.GONE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_50_dra);
            break;
          case 13:
            boolean visible80 = SharedPrefs.getBoolean("sp_filename_resource", path, true);
            viewHolder.paintTagIcon.setVisibility(visible80 ? View.VISIBLE : View.GONE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_80_dra);
            break;
          case 14:
            boolean visible100 = SharedPrefs.getBoolean("sp_filename_resource", path, true);
            viewHolder.paintTagIcon.setVisibility(visible100 ? View.VISIBLE : View.GONE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_coin_100_dra);
            break;
          case 3:
            viewHolder.paintTagIcon.setVisibility(View.VISIBLE);
            viewHolder.paintTagIcon.setImageResource(R.drawable.tag_pro_dra);
            break;
          default:
            viewHolder.paintTagIcon.setVisibility(View.GONE);
            break;
        }
      }

      // The last paint state saved for this path, or 2 when none is stored; the branches below may
      // override it to match the files on disk.
      int tmpPaintState = SharedPrefs.getInt("sp_filename_last_paint", path, 2);
      boolean hasProgress = false;
      String thumbnailPath = null;
      String tmpPath = AppUtils.getAssetPath(items.get(pos));
      // Indices 0 to 3 give the color, number palette, number text and normal thumbnail files for
      // the asset path.
      String colorThumbnailPath = BitmapHelper.getPaintFilePath(tmpPath, 0);
      String numberPaletteThumbnailPath = BitmapHelper.getPaintFilePath(tmpPath, 1);
      String numberTextThumbnailPath = BitmapHelper.getPaintFilePath(tmpPath, 2);
      String normalThumbnailPath = BitmapHelper.getPaintFilePath(tmpPath, 3);

      boolean hasColorThumbnail = FileUtils.fileExists(colorThumbnailPath);
      boolean hasNumberPaletteThumbnail = FileUtils.fileExists(numberPaletteThumbnailPath);
      boolean hasNormalThumbnail = FileUtils.fileExists(normalThumbnailPath);

      // pick the thumbnail and the paint state to open, depending on which thumbnails exist
      if (FileUtils.fileExists(numberTextThumbnailPath)
              && tmpPaintState == 2) {
        thumbnailPath = numberTextThumbnailPath;
      } else if (hasColorThumbnail && (isNumberPaint ? hasNumberPaletteThumbnail : hasNormalThumbnail)) {
        if (tmpPaintState == 0) {
          thumbnailPath = colorThumbnailPath;
        } else {
          hasProgress = true;
          thumbnailPath = isNumberPaint ? numberPaletteThumbnailPath : normalThumbnailPath;
        }
      } else if (hasColorThumbnail || (isNumberPaint ? hasNumberPaletteThumbnail : hasNormalThumbnail)) {
        if (hasColorThumbnail) {
          thumbnailPath = colorThumbnailPath;
          tmpPaintState = 0;
        } else {
          hasProgress = true;
          thumbnailPath = isNumberPaint ? numberPaletteThumbnailPath : normalThumbnailPath;
          tmpPaintState = isNumberPaint ? 1 : 3;
        }
      } else {
        // With no thumbnail at all, thumbnailPath stays null, so the raw asset is loaded below and
        // a tap opens state 2.
        tmpPaintState = 0;
      }

      boolean isPaintComplete = false;
      if (hasProgress) {
        String progress = PaintSaver.getPaintProgress(tmpPath);
        if (!TextUtils.isEmpty(progress)) {
          // Completion requires the exact string "100%"; any other text is only shown as the
          // percent.
          isPaintComplete = progress.equals("100%");
          viewHolder.percentText.setVisibility(View.VISIBLE);
          viewHolder.percentText.setText(progress);
        } else {
          viewHolder.percentText.setVisibility(View.GONE);
        }
      } else {
        viewHolder.percentText.setVisibility(View.GONE);
      }
      final int thumbnailPaintState = tmpPaintState;
      final boolean isComplete = isPaintComplete;
      boolean hasPreview = !TextUtils.isEmpty(thumbnailPath);
      if (hasPreview) {
        // Both memory and disk caches are bypassed, so a thumbnail rewritten at the same path is
        // read afresh on every bind.
        app.helper.AppUtils.getRequestManagerForFragment(fragment).load(thumbnailPath)
                .placeholder(R.drawable.loading_corner_bg_shp)
                .error(R.drawable.loading_corner_bg_shp)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.previewImage);
      } else {
        // The asset path is stored as the image view's tag, and the asset stream is loaded through
        // FileStreamSource with full disk caching, unlike the thumbnail load above.
        viewHolder.previewImage.setTag(tmpPath);
        RequestManager requestManager = app.helper.AppUtils.getRequestManagerForFragment(fragment);
        FileStreamSource streamSource = new FileStreamSource(tmpPath);
        RequestBuilder<Drawable> imageRequestBuilder = requestManager.asDrawable().load(streamSource);
        imageRequestBuilder
                .placeholder(R.drawable.loading_corner_bg_shp)
                .error(R.drawable.loading_corner_bg_shp)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.previewImage);
      }
      viewHolder.itemRootView.setOnClickListener(v -> {
        // Rapid repeated taps are dropped, and so are taps when no listener is set.
        if (CommonUtils.isFastClick()) {
          return;
        }
        if (itemClickListener == null) {
          return;
        }
        // Without a thumbnail, the state set by the branches above (0) is replaced by 2; pos is
        // the position captured at this bind.
        int finalPaintState = thumbnailPaintState;
        if (!hasPreview) {
          finalPaintState = 2;
        }
        itemClickListener.onItemClick(viewHolder.itemRootView, pos, finalPaintState, paintType, isComplete);
      });
    }
  }

  /**
   * Lays the tags out in two rows that scroll horizontally, with gap handling off; there is one
   * instance per adapter, attached to the tag list on the first header bind.
   */
  public StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View view;
    ViewHolder viewHolder;
    // Type 1 is the value getItemViewType returns for the tag header.
    if (type == 1) {
      view = LayoutInflater.from(context).inflate(R.layout.library_search_tag_view, parent, false);
      viewHolder = new SearchTagHeaderViewHolder(view);
    } else {
      view = LayoutInflater.from(context).inflate(R.layout.art_list_adapter_item_lay, parent, false);
      viewHolder = new ViewHolder(view);
    }
    return viewHolder;
  }

  /**
   * Holds the views of an artwork cell; any id missing from the inflated layout leaves its field
   * null, which also applies to the header subclass, since it reuses this constructor.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public View itemRootView;
    public ImageView previewImage;
    public View numberPaintTag;
    public View ralvaTixTag;
    public View newTag;
    public View hotTag;
    public ImageView paintTagIcon;
    public TextView percentText;
    public TextView debugText;

    public ViewHolder(View view) {
      super(view);
      itemRootView = view.findViewById(R.id.item_root_view);
      previewImage = view.findViewById(R.id.preview_iv);
      numberPaintTag = view.findViewById(R.id.number_paint_tag_cv);
      ralvaTixTag = view.findViewById(R.id.timing_paint_tag_cv);
      newTag = view.findViewById(R.id.new_tag_cv);
      hotTag = view.findViewById(R.id.hot_tag_cv);
      paintTagIcon = view.findViewById(R.id.paint_tag_iv);
      percentText = view.findViewById(R.id.number_or_timing_paint_percent_tv);
      debugText = view.findViewById(R.id.debug_tv);
    }
  }

  public static class SearchTagHeaderViewHolder extends ViewHolder {
    public RecyclerView tagRecyclerView;

    public SearchTagHeaderViewHolder(View view) {
      super(view);
      // This is the only field used when binding the header.
      tagRecyclerView = view.findViewById(R.id.search_tag_rv);
    }
  }

  /**
   * Called on cell taps with the root view, the position, the paint state to open, the paint type
   * and whether progress reads "100%"; while it is null, taps do nothing.
   */
  public OnItemClickListener itemClickListener;

  /**
   * Receives the filtered list and the tapped tag index; the adapter leaves its own items
   * unchanged.
   */
  public OnItemsChangedListener itemsChangedListener;
}
