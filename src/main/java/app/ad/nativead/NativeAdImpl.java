package app.ad.nativead;

import app.ads.model.AdData;

/**
 * The loaded native ad handed to the app: its data to lay out in the app's own views.
 */
public class NativeAdImpl {
    /**
     * Null until assigned.
     */
    public AdData adData;
}
