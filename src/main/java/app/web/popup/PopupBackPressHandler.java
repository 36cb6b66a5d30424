/*
 * A back-press listener for AdDialog popups; the constructor ignores its dialog argument.
 */
package app.web.popup;

import app.web.BackAwarePopupWindow;

public class PopupBackPressHandler implements BackAwarePopupWindow.BackPressListener {
    public PopupBackPressHandler(final AdDialog dialog) {
    }
}
