package app.main.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.modules.main.library.LibraryArtListAdapter;

import app.task.ScreenUtils;

/**
 * 项目间距装饰类
 * 用于为RecyclerView中的项目添加额外的间距
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 构造函数，创建一个间距装饰器实例
     * @param adapter LibraryArtListAdapter实例，未被使用
     */
    public ItemSpacingDecoration(LibraryArtListAdapter adapter) {
    }

    /**
     * 计算并应用项目之间的间距
     * 左右各10dp，上下各4dp，并将间距从dp转换为像素
     * 
     * @param outRect 用于设置此装饰提供的额外偏移量的矩形
     * @param view 正在被装饰的视图
     * @param parent RecyclerView的实例
     * @param state 当前的状态对象
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 使用ScreenUtils将dp转换为像素，以适应不同屏幕密度的设备
        outRect.set(
        		 // 左侧间距：10dp
            ScreenUtils.dpToPx(10),
            		// 顶部间距：4dp
        
            ScreenUtils.dpToPx(4),
            		// 右侧间距：10dp
            ScreenUtils.dpToPx(10),
            		// 底部间距：4dp
            ScreenUtils.dpToPx(4)
        );
    }
}
