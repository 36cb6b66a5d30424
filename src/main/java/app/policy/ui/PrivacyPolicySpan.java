/*
 * Clickable text span that opens the privacy policy through AppUtils, using the stored activity.
 */
package app.policy.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import fly.coloraxy.art.paint.pixel.modules.policy.PolicyActivity;

import app.helper.AppUtils;

public class PrivacyPolicySpan extends ClickableSpan {

    public final PolicyActivity activity;

    public PrivacyPolicySpan(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        AppUtils.openPrivacyPolicy(activity);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Super is not called, so the default link colour and underline are not applied. The text
        // keeps its current paint colour and has no underline.
        ds.setUnderlineText(false);
    }
}
