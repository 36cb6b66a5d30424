/*
 * Click listener that passes the reject action to PolicyActivity.rejectPolicy for the activity
 * given at construction.
 */
package app.policy.ui;

import android.view.View;

import fly.coloraxy.art.paint.pixel.modules.policy.PolicyActivity;

/**
 * A listener for reject policy
 */
public class PolicyClickListener implements View.OnClickListener {

    public final PolicyActivity activity;

    public PolicyClickListener(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PolicyActivity.rejectPolicy(activity);
    }
}
