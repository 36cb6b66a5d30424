/*
 * Full-screen dialog that reports the storage permission state to its host activity through
 * PermissionCallback. It never requests the permission itself. Its settings button opens this
 * app's details page in system settings. The cancel button or a cancel by back press reports a
 * denial, while a grant found at start is reported as granted. A host that does not implement the
 * interface gets no callback, but the dialog dismisses either way.
 */
package fly.coloraxy.art.paint.pixel.modules.camera.systemphoto;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import fly.coloraxy.art.paint.pixel.R;

public class StorageAccessFragment extends AppCompatDialogFragment {

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof PermissionCallback) {
            ((PermissionCallback) activity).onPermissionDenied();
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, so onCreate is the place for the
        // full-screen theme.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialogThemeSty);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_dialog_fragment_storage_access_lay,
            container);
        rootView.findViewById(R.id.dialog_setting).setOnClickListener(v -> {
            // The package URI selects this app's own details page, where the user can grant
            // storage access by hand.
            Uri uri = Uri.parse("package:fly.coloraxy.art.paint.pixel");
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        });
        rootView.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof PermissionCallback) {
                ((PermissionCallback) activity).onPermissionDenied();
            }
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Checked again on every start, so a grant made in settings is picked up when the user
        // returns to the dialog.
        int permissionStatus = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            if (activity instanceof PermissionCallback) {
                ((PermissionCallback) activity).onPermissionGranted();
            }
            dismiss();
        }
    }

    /**
     * Implemented by the hosting activity; the fragment finds it with an instanceof check on
     * getActivity().
     */
    public interface PermissionCallback {

        void onPermissionGranted();

        void onPermissionDenied();
    }
}
