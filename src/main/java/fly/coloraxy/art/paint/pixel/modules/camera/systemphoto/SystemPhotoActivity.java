/*
 * Photo picker that shows recent device photos in a grid and returns the tapped one's path to the
 * caller. onCreate builds the grid, starts a background load into the activity-scoped
 * SystemPhotoViewModel only while its LiveData is still null, and observes it so onPhotosLoaded
 * refreshes the adapter. A tap puts the item's path in the image_url extra, sets RESULT_OK and
 * finishes.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.systemphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import app.helper.AppUtils;
import app.model.MediaItem;
import app.model.ResultCallback;
import app.task.ThreadUtils;

import java.util.List;

public class SystemPhotoActivity extends BaseActivity {

    public SystemPhotoAdapter adapter;
    /**
     * Set on the first tap so that a second tap, before finish takes effect, cannot set another
     * result.
     */
    public boolean pickInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_photo_activity_lay);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(SystemPhotoViewHolder.createGridDecoration());
        recyclerView.setLayoutManager(new GridLayoutManager(
            recyclerView.getContext(),
            SystemPhotoViewHolder.spanCount,
            RecyclerView.VERTICAL,
            false
        ));
        recyclerView.setAdapter(adapter = new SystemPhotoAdapter(
            (position, data) -> {
                if (pickInProgress) {
                    return;
                }
                pickInProgress = true;
                Intent intent = new Intent();
                intent.putExtra("image_url", data.path);
                setResult(RESULT_OK, intent);
                finish();
            }, -1)
        );

        SystemPhotoViewModel viewModel = ViewModelProviders.of(this).get(SystemPhotoViewModel.class);
        // The view model survives rotation, so this null check keeps the photo load to one run.
        if (viewModel.photos == null) {
            viewModel.photos = new MutableLiveData<>();
            ResultCallback<List<MediaItem>> listResultCallback = viewModel::publishPhotos;
            ThreadUtils.threadPool.execute(() -> AppUtils.loadRecentPhotosAsync(listResultCallback));
        }
        viewModel.photos.observe(this, this::onPhotosLoaded);
    }

    /**
     * Replaces the adapter's list as a whole; a null list shows an empty grid, because
     * getItemCount treats null as zero.
     */
    public final void onPhotosLoaded(List<MediaItem> photos) {
        SystemPhotoAdapter adapter = this.adapter;
        adapter.items = photos;
        adapter.notifyDataSetChanged();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 100 is passed up as RESULT_OK without data, and
        // this screen closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
