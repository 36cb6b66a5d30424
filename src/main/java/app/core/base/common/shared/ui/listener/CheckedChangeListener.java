/*
 * Tells which view's checked state changed and its new value.
 */
package app.core.base.common.shared.ui.listener;

import android.view.View;

public interface CheckedChangeListener {
    void onCheckedChanged(View view, boolean checked);
}
