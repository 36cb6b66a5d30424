/*
 * Lets the user pick a recent photo or a fresh camera capture and crop it to a square for saving.
 * onCreate builds the photo grid. The grid's click handler either launches the camera, for the
 * camera pseudo item, or passes the chosen file to loadImage. Once storage permission is
 * confirmed, onPermissionGranted starts a background load into the activity-scoped
 * SystemPhotoViewModel and observes it; onPhotosLoaded then fills the grid and preselects the
 * entry at index 1. loadImage feeds a file into the crop view of albumView and keeps the previous
 * picture in a placeholder during the swap. A camera result is written to a temp file off the main
 * thread and then sent through loadImage, and the save button crops and writes on the thread pool.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.cameraedit;

import app.capture.CaptureHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.modules.camera.CameraActivity;
import fly.coloraxy.art.paint.pixel.modules.camera.cameraedit.view.CEEditAlbumView;
import fly.coloraxy.art.paint.pixel.modules.camera.systemphoto.SystemPhotoAdapter;
import fly.coloraxy.art.paint.pixel.modules.camera.systemphoto.SystemPhotoViewHolder;
import fly.coloraxy.art.paint.pixel.modules.camera.systemphoto.SystemPhotoViewModel;

import app.helper.AppUtils;
import app.camera.edit.CropCallback;
import app.camera.album.CropStateListener;
import app.camera.edit.storage.CameraStorage;
import app.model.MediaItem;
import app.model.ResultCallback;
import app.task.CommonUtils;
import app.task.PermissionUtils;
import app.task.ThreadUtils;
import fly.coloraxy.art.paint.pixel.modules.camera.systemphoto.StorageAccessFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraEditActivity extends BaseActivity implements StorageAccessFragment.PermissionCallback {

    /**
     * Static, so one value is shared by every instance; the grid click handler resets it to false
     * on each tap.
     */
    public static boolean clickLocked;
    /**
     * Assigned inside the setAdapter call in onCreate; the click lambda reads it back to move the
     * selection mark.
     */
    public SystemPhotoAdapter adapter;
    public CEEditAlbumView albumView;
    /**
     * Item last tapped in the grid or preselected by onPhotosLoaded; the save button does nothing
     * while it is null.
     */
    public MediaItem selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_edit_activity_lay);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(SystemPhotoViewHolder.createGridDecoration());
        // Vertical grid with SystemPhotoViewHolder.spanCount columns, which is 4 unless that
        // static is changed.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), SystemPhotoViewHolder.spanCount, RecyclerView.VERTICAL, false));
        // The initial selection of 1 matches the entry that onPhotosLoaded preselects, so the mark
        // and the loaded picture agree from the start.
        recyclerView.setAdapter(adapter = new SystemPhotoAdapter(
            (position, data) -> {
                clickLocked = false;
                // Record the tapped index and redraw every cell so the mark moves; the adapter
                // hides all marks when this is 0 or -1, so a tap on position 0 leaves no cell
                // marked.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                selectedItem = data;
                // The pseudo item with this path opens the camera instead of a photo
                if (data != null && "xxx/camera_edit_take_pick_icon.xxx".equals(data.path)) {
                    try {
                        Intent intent = new Intent(CameraEditActivity.this, CameraActivity.class);
                        if (!TextUtils.isEmpty("from_camera_edit")) {
                            intent.putExtra("key_from", "from_camera_edit");
                        }
                        // Request code 1003 is the one onActivityResult matches; the captured
                        // bitmap comes back through CaptureHolder, not through the result Intent.
                        startActivityForResult(intent, 1003);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                } else {
                    if (selectedItem != null)
                        loadImage(selectedItem.path);
                }
            }, 1)
        );
        // The recent photos need the storage permission; without it the access dialog asks first.
        if (PermissionUtils.hasStoragePermissions()) {
            onPermissionGranted();
        } else {
            new StorageAccessFragment().show(getSupportFragmentManager(), "storage_access");
        }

        findViewById(R.id.iv_back).setOnClickListener((v -> finish()));

        albumView = findViewById(R.id.edit_album);

        findViewById(R.id.save_btn_tv).setOnClickListener((v -> {
            // isFastClick filters out rapid repeated taps, and nothing is saved until an item has
            // been chosen.
            if (!CommonUtils.isFastClick() && selectedItem != null) {
                // Cropping and JPEG encoding at quality 90 run on a pool thread rather than the
                // main thread; CropCallback is handed this activity to receive the outcome.
                ThreadUtils.threadPool.execute(() -> albumView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new CropCallback(this)));
            }
        }));
    }

    /**
     * Observer for viewModel.photos. It replaces the adapter's whole list. With at least two items
     * it preselects index 1 and loads it; with zero or one item the crop view is left unchanged.
     */
    public final void onPhotosLoaded(List<MediaItem> photos) {
        adapter.items = photos;
        adapter.notifyDataSetChanged();
        if (photos != null && photos.size() > 1) {
            selectedItem = photos.get(1);
            if (selectedItem != null)
                loadImage(selectedItem.path);
        }
    }

    /**
     * A null or empty path does nothing. The crop view needs a destination Uri, so a fixed temp
     * file in CameraStorage's temp directory is created if missing and reused otherwise. Every
     * load points at that same target. If the file cannot be created, the method returns without
     * touching the view.
     */
    public final void loadImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri src = Uri.fromFile(new File(path));
            String tempFileName = CameraStorage.getTempDirectory() + "camera_edit_gallery_album_temp_picture.jpg";
            File tempFile = new File(tempFileName);
            Uri dest = null;
            if (!tempFile.exists()) {
                try {
                    if (tempFile.createNewFile()) {
                        dest = Uri.fromFile(tempFile);
                    }
                } catch (IOException e) {

                }
            } else {
                dest = Uri.fromFile(tempFile);
            }
            if (dest == null) {
                return;
            }
            if (src != null) {
                try {
                    // Keep the previous picture visible until the new one is laid out
                    Bitmap bit = albumView.cropImageView.getViewBitmap();
                    if (bit != null && !bit.isRecycled()) {
                        Bitmap savedBitmap = Bitmap.createBitmap(bit);
                        // The current crop bitmap goes into the placeholder, which stays visible
                        // until the first touch on albumView hides it.
                        albumView.placeholderView.setImageBitmap(savedBitmap);
                    }
                    albumView.placeholderView.setVisibility(View.VISIBLE);
                    // resetCropView swaps in a new UCropView and rebinds cropImageView. For that
                    // reason, the Uri, listener and visibility below must be set after this call,
                    // on the new references.
                    albumView.resetCropView();
                    // albumView.dispatchTouchEvent returns this flag, so from here on the view
                    // reports touches as not consumed.
                    albumView.consumeTouch = false;
                    albumView.cropImageView.setImageUri(src, dest);
                    albumView.cropImageView.setTransformImageListener(new CropStateListener(albumView));
                    albumView.cropView.setVisibility(View.VISIBLE);
                    albumView.loadState = 0;
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onPermissionGranted() {
        // ViewModelProviders scopes the model to this activity, so the LiveData outlives
        // configuration changes. The null check starts the background load only once per model.
        SystemPhotoViewModel viewModel = ViewModelProviders.of(this).get(SystemPhotoViewModel.class);
        if (viewModel.photos == null) {
            viewModel.photos = new MutableLiveData<>();
            ResultCallback<List<MediaItem>> listResultCallback = viewModel::updatePhotos;
            ThreadUtils.threadPool.execute(() -> AppUtils.loadPhotosWithCameraIcon(listResultCallback));
        }
        // Observation is tied to this activity's lifecycle; a list that is already loaded is
        // delivered again to the new observer.
        viewModel.photos.observe(this, this::onPhotosLoaded);
    }

    @Override
    public void onPermissionDenied() {
        // A denial reported by the access dialog closes this screen.
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the camera request is handled; a cancel keeps the current
        // picture.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            showLoadingDialog();
            ThreadUtils.threadPool.execute(() -> {
                // The capture is read from the CaptureHolder singleton rather than from the result
                // Intent.
                Bitmap bitmap = CaptureHolder.getInstance().bitmap;
                String tempFileName = CameraStorage.getTempDirectory() +
                    "camera_edit_gallery_capture_temp_picture.jpg";
                File tempFile = new File(tempFileName);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(tempFile);
                    // For PNG the quality argument of 100 is ignored, because the output is
                    // lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Back on the main thread, because the dialog and loadImage both touch views.
                ThreadUtils.runOnMainThread(() -> {
                    dismissLoadingDialog();
                    loadImage(tempFile.getAbsolutePath());
                });
            });
        }
    }
}
