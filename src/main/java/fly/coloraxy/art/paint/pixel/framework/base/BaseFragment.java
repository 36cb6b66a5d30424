/*
 * Gives fragments one fixed creation path: onCreateView inflates the subclass layout, calls four
 * empty hooks on the new view and returns it, so subclasses override only the steps they need.
 */
package fly.coloraxy.art.paint.pixel.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId(), then runs the hooks in order: initView (finds the views), bindViews, initExtra,
 * setupListeners.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract String getTitle();

    public void bindViews(@NonNull View view) {
    }

    public void initView(@NonNull View view) {
    }

    public void initExtra() {
    }

    public void setupListeners(@NonNull View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        bindViews(view);
        initExtra();
        setupListeners(view);
        return view;
    }
}
