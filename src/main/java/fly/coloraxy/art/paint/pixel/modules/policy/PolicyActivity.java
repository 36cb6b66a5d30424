/*
 * Shows the policy message with two tappable link spans plus accept and reject buttons, and hands
 * the user's choice back to the calling activity as a result Intent whose EXTRA_REJECT flag is
 * false on acceptance and true on rejection. Acceptance goes through ensurePermissions, which
 * either continues at once when permissions are already held, or requests them and parks the
 * continuation in afterPermissions. onRequestPermissionsResult later takes and clears that
 * continuation. The ad SDK is started only on a path where PermissionUtils reports the required
 * permissions as held, and a back press counts as rejection.
 */
package fly.coloraxy.art.paint.pixel.modules.policy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.policy.ui.PolicyAcceptListener;
import app.policy.ui.PolicyClickListener;
import app.policy.ui.PrivacyPolicySpan;
import app.policy.ui.UserAgreementSpan;
import app.task.PermissionUtils;
import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

/**
 * The privacy policy and user agreement, shown on first start: accepting asks for the app's
 * permissions and returns to the caller; rejecting ends the app.
 */
public class PolicyActivity extends BaseActivity {

    /**
     * Boolean result extra, written by both ensurePermissions (false) and rejectPolicy (true).
     */
    public static final String EXTRA_REJECT = "intent_key_policy_reject";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores answers
     * carrying any other code.
     */
    public static final int REQUEST_PERMISSIONS = 2001;

    /** Runs once the permission answer is in. */
    public Runnable afterPermissions;

    /**
     * Records acceptance as the result, then asks for the app's permissions (if not yet held) and
     * runs next once they are answered. The ad SDK starts when they are granted.
     */
    public static void ensurePermissions(Activity activity, Runnable next) {
        // The result is set first, so it is already in place whichever branch follows, including
        // the one that waits on the permission dialog.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_REJECT, false));
        // With the permissions already held no dialog is shown, so next runs synchronously here
        // and afterPermissions is left untouched.
        if (PermissionUtils.hasRequiredPermissions()) {
            FCApplication.initAdSdk(activity.getApplicationContext());
            next.run();
            return;
        }
        // The continuation is stored only on a PolicyActivity, whose onRequestPermissionsResult
        // picks it up.
        if (activity instanceof PolicyActivity) {
            ((PolicyActivity) activity).afterPermissions = next;
        }
        // All three permissions are asked for in one dialog; the answer arrives later in
        // onRequestPermissionsResult with REQUEST_PERMISSIONS as its code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PERMISSIONS);
    }

    /**
     * Marks the result as cancelled with EXTRA_REJECT true and closes the screen; onBackPressed
     * uses it as well.
     */
    public static void rejectPolicy(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra(EXTRA_REJECT, true));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_activity_lay);
        // The link words are loaded separately and substituted into the message format, so the
        // same strings can be searched for below to place the spans.
        String privacy = getString(R.string.policy_privacy_policy_str);
        String agreement = getString(R.string.policy_user_agreement_str);
        String message = getString(R.string.policy_message_str, privacy, agreement);
        SpannableString text = new SpannableString(message);
        // indexOf finds the first occurrence of the word; if the formatted message lacked it, the
        // -1 start would make setSpan throw.
        int start = message.indexOf(privacy);
        text.setSpan(new PrivacyPolicySpan(this), start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = message.indexOf(agreement);
        text.setSpan(new UserAgreementSpan(this), start, start + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView messageView = findViewById(R.id.policy_message_tv);
        messageView.setText(text);
        // LinkMovementMethod routes touches inside the text to the clickable span under them;
        // without it the two links would not react.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.policy_accept_tv).setOnClickListener(new PolicyAcceptListener(this));
        findViewById(R.id.policy_reject_tv).setOnClickListener(new PolicyClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null afterPermissions means no ensurePermissions call is waiting, so the answer is
        // ignored.
        if (requestCode == REQUEST_PERMISSIONS && afterPermissions != null) {
            // Permission state is re-read rather than taken from grantResults; the SDK starts only
            // if everything required is now held, yet next runs either way, so a denial still
            // moves on.
            if (PermissionUtils.hasRequiredPermissions()) {
                FCApplication.initAdSdk(getApplicationContext());
            }
            // The field is cleared before next runs, so a repeated callback cannot run the same
            // continuation twice.
            Runnable next = afterPermissions;
            afterPermissions = null;
            next.run();
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out becomes a rejection, with a cancelled result, instead of the default back
        // behaviour.
        rejectPolicy(this);
    }
}
