/*
 * Shows a three-plan subscription screen and starts a purchase for the chosen plan. onCreate fills
 * in fixed price texts based on whether the SIM is Chinese, wires each plan border to selectPlan,
 * which records the index in selectedPlan and highlights that border, and starts a repeating pulse
 * on the trial button. Tapping the trial button looks up ShopConfig.getProductIds() at
 * selectedPlan and passes that id to BillingManager. Both the back key and the close icon open an
 * exit dialog instead of leaving directly.
 */
package fly.coloraxy.art.paint.pixel.modules.subscribe.multiple;

import app.core.lib.common.base.service.billing.BillingManager;
import app.color.art.studio.core.modules.util.common.AppUtils;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import coloring.app.common.lib.core.config.ShopConfig;
import app.task.ScreenUtils;

public class FCSubscribeMultiPriceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both animators are replaced on each pulse; onResume and onDestroy cancel whichever pair is
     * current.
     */
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;

    public boolean smallScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity_multiprice_lay);

        // True when ScreenUtils reports a height of 1280 or less; it only shrinks the two longer
        // price labels to 16sp.
        smallScreen = ScreenUtils.getScreenHeight() <= 1280;

        final TextView m1PriceView = findViewById(R.id.month1_price_tv);
        final TextView m6PriceView = findViewById(R.id.month3_price_tv);
        final TextView y1PriceView = findViewById(R.id.year_price_tv);
        final TextView m6AvgPriceView = findViewById(R.id.month3_price_description_tv);
        final TextView y1AvgPriceView = findViewById(R.id.year1_price_description_tv);
        final TextView m6SaveView = findViewById(R.id.month3_save_percent_tv);
        final TextView y1SaveView = findViewById(R.id.year_save_percent_tv);
        boolean inChina = AppUtils.isSimInChina();
        String txtMonth = getString(R.string.subscribe_month);
        // These prices are display text only, since the purchase uses product ids. Averages and
        // savings are measured against the one-month price: abroad 12.99 / 3 = 4.33 per month,
        // about 13% below 4.99, and 34.99 / 12 ≈ 2.92, shown as 2.9, about 42% below; in China, 12
        // / 3 = 4 and 36 / 12 = 3 are 20% and 40% below 5.
        if (inChina) {
            m1PriceView.setText("¥5");
            m6PriceView.setText("¥12");
            y1PriceView.setText("¥36");
            m6AvgPriceView.setText("¥4" + "/" + txtMonth);
            y1AvgPriceView.setText("¥3" + "/" + txtMonth);
            m6SaveView.setText("-20%");
            y1SaveView.setText("-40%");
        } else {
            m1PriceView.setText("$4.99");
            m6PriceView.setText("$12.99");
            y1PriceView.setText("$34.99");
            m6AvgPriceView.setText("$4.33" + "/" + txtMonth);
            y1AvgPriceView.setText("$2.9" + "/" + txtMonth);
            m6SaveView.setText("-13%");
            y1SaveView.setText("-42%");
        }

        View vipServicePolicyTV = findViewById(R.id.vip_service_policy_tv);
        // The Chinese or English page is chosen from the app language at tap time, not when the
        // screen is created.
        vipServicePolicyTV.setOnClickListener(v -> AppUtils.openWebView(this,
                app.helper.AppUtils.isAppLanguageChinese() ? "http://www.app-vendor.example/apps/coloring/cn/hw/vipservice.html"
                        : "http://www.app-vendor.example/apps/coloring/en/hw/vipservice.html", ""));
        View autoRenewalServicePolicyTV = findViewById(R.id.auto_renewal_service_policy_tv);
        autoRenewalServicePolicyTV.setOnClickListener(v -> AppUtils.openWebView(this,
                app.helper.AppUtils.isAppLanguageChinese() ? "http://www.app-vendor.example/apps/coloring/cn/hw/autorenewservice.html"
                        : "http://www.app-vendor.example/apps/coloring/en/hw/autorenewservice.html", ""));

        freeTrialView = findViewById(R.id.free_trial_tv);
        freeTrialView.setOnClickListener(this);
        freeTrialView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        month1BorderView = findViewById(R.id.month1_border_iv);
        month3BorderView = findViewById(R.id.month3_border_iv);
        yearBorderView = findViewById(R.id.year_border_iv);

        // Indexes 0, 1 and 2 are positions in ShopConfig.getProductIds(), so this order must match
        // that array.
        month1BorderView.setOnClickListener(v -> {
            selectPlan(0);
        });
        month3BorderView.setOnClickListener(v -> {
            selectPlan(1);
        });
        yearBorderView.setOnClickListener(v -> {
            selectPlan(2);
        });

        if (smallScreen) {
            TextView textView6Price = findViewById(R.id.month3_price_tv);
            textView6Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            TextView textView1Price = findViewById(R.id.year_price_tv);
            textView1Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        ImageView imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);

        final ScrollView scrollView = findViewById(R.id.sub_scrollview);
        // Posted so that it runs after layout, when getBottom has a real value; ScrollView clamps
        // the offset to its range, so the view ends at the bottom.
        scrollView.post(() -> scrollView.scrollTo(0, scrollView.getBottom()));

        // The first pulse comes after 1000 ms, and pulseFreeTrialButton then schedules itself
        // every 5000 ms.
        mainHandler.postDelayed(this::pulseFreeTrialButton, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This stops only the running pulse; the delayed callback that restarts it stays posted.
        if (scaleYAnimator != null && scaleXAnimator != null) {
            scaleYAnimator.cancel();
            scaleXAnimator.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scaleYAnimator != null && scaleXAnimator != null) {
            scaleYAnimator.cancel();
            scaleXAnimator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button closes the screen, while the negative button only dismisses the
        // dialog and leaves the user on the plans.
        builder.setTitle(getString(R.string.subscribe_exit_alert_title_str))
                .setMessage(getString(R.string.subscribe_exit_alert_text_str))
                .setPositiveButton(getString(R.string.common_text_later_str), (dialog, which) -> finish())
                .setNegativeButton(getString(R.string.common_text_try_str), (dialog, which) -> {
                })
                .create()
                .show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.free_trial_tv: {
                // selectPlan only ever stores 0 to 2, so this index needs a product id array with
                // at least three entries.
                String productId = ShopConfig.getProductIds()[selectedPlan];
                // The click is logged before the empty-id check, so it is recorded even when no
                // purchase starts.
                app.helper.AppUtils.logFlurryEvent("App_SubscribeActivity_Sub_Btn_Clicked", "ProductId", productId);
                app.helper.AppUtils.logAnalyticsEvent("App_SubscribeActivity_Sub_Btn_Clicked", "ProductId", productId);
                if (!TextUtils.isEmpty(productId)) {
                    showMessageDialog(getString(R.string.loading_ing_str));
                    // The callback dismisses the loading dialog whatever paid says; this screen
                    // does nothing else on success.
                    BillingManager.getInstance().purchase(this, productId, paid -> dismissMessageDialog());
                }
                break;
            }
            case R.id.img_close: {
                showExitDialog();
                break;
            }
        }
    }

    public int selectedPlan = 0;
    public ImageView month1BorderView;
    public ImageView month3BorderView;
    public ImageView yearBorderView;

    /**
     * A value from 0 to 2 leaves exactly one border showing the selected drawable; any other value
     * leaves both the selection and the borders unchanged.
     */
    public final void selectPlan(int plan) {
        switch (plan) {
            case 0: {
                selectedPlan = 0;

                month1BorderView.setImageResource(R.drawable.sub_multi_price_border_selected_shp);
                month3BorderView.setImageResource(R.drawable.sub_multi_price_border_normal_shp);
                yearBorderView.setImageResource(R.drawable.sub_multi_price_border_normal_shp);
                break;
            }
            case 1: {
                selectedPlan = 1;

                month1BorderView.setImageResource(R.drawable.sub_multi_price_border_normal_shp);
                month3BorderView.setImageResource(R.drawable.sub_multi_price_border_selected_shp);
                yearBorderView.setImageResource(R.drawable.sub_multi_price_border_normal_shp);
                break;
            }
            case 2: {
                selectedPlan = 2;

                month1BorderView.setImageResource(R.drawable.sub_multi_price_border_normal_shp);
                month3BorderView.setImageResource(R.drawable.sub_multi_price_border_normal_shp);
                yearBorderView.setImageResource(R.drawable.sub_multi_price_border_selected_shp);
                break;
            }
        }
    }

    public final void pulseFreeTrialButton() {
        if (freeTrialView != null) {
            float scale = 1.06f;

            // Each axis goes 1 → 1.06 → 1 over 500 ms and plays twice because of repeat count 1,
            // so one pulse lasts about 1000 ms.
            scaleXAnimator = ObjectAnimator.ofFloat(freeTrialView, "scaleX", 1f, scale, 1f);
            scaleXAnimator.setDuration(500);
            scaleXAnimator.setRepeatCount(1);

            scaleYAnimator = ObjectAnimator.ofFloat(freeTrialView, "scaleY", 1f, scale, 1f);
            scaleYAnimator.setDuration(500);
            scaleYAnimator.setRepeatCount(1);

            scaleXAnimator.start();
            scaleYAnimator.start();

            // The next pulse is posted 5000 ms after this one starts, which leaves about four
            // seconds of rest, and the loop goes on while freeTrialView is set.
            mainHandler.postDelayed(() -> pulseFreeTrialButton(), 5000);
        }
    }

    /**
     * Assigned in onCreate; pulseFreeTrialButton does nothing while it is still null.
     */
    public TextView freeTrialView;

}
