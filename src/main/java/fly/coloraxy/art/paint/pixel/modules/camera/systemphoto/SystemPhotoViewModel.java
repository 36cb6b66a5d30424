/*
 * Activity-scoped holder of the recent-photo list; each setter calls setValue on photos, which the
 * caller must create before any result arrives.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.systemphoto;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.MediaItem;

import java.util.List;

public class SystemPhotoViewModel extends ViewModel {

    public MutableLiveData<List<MediaItem>> photos;

    /**
     * LiveData.setValue is only allowed on the main thread, and it fails while photos is still
     * null.
     */
    public void updatePhotos(List mediaItems) {
        photos.setValue(mediaItems);
    }

    public void publishPhotos(List mediaItems) {
        photos.setValue(mediaItems);
    }
}
