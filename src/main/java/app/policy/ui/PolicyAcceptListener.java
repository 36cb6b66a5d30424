/*
 * On click, stores true under the policy-accept preference key. It then calls
 * PolicyActivity.ensurePermissions with a callback that finishes the activity.
 */
package app.policy.ui;

import android.view.View;

import fly.coloraxy.art.paint.pixel.modules.policy.PolicyActivity;

import app.prefs.SharedPrefs;

public class PolicyAcceptListener implements View.OnClickListener {
    public final PolicyActivity activity;

    public PolicyAcceptListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPrefs.applyDefaultBoolean("sp_key_policy_accept", true);
        PolicyActivity.ensurePermissions(activity, () -> activity.finish());
    }
}
