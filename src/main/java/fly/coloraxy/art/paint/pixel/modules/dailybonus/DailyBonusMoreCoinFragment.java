/*
 * Dialog fragment shown after the daily bonus that tells the user about more coins. show() builds
 * it with the FragmentManager and a listener, adds it by tag with a state-loss-tolerant commit,
 * and stamps the show time on SessionTimer. The OK button removes the dialog and then notifies the
 * listener. The close icon logs an event to both analytics services and removes the dialog without
 * notifying. Both buttons remove the dialog through the FragmentManager that was passed to the
 * constructor.
 */
package fly.coloraxy.art.paint.pixel.modules.dailybonus;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import fly.coloraxy.art.paint.pixel.R;

import app.ads.BaseApplication;
import app.timing.SessionTimer;

public class DailyBonusMoreCoinFragment extends AppCompatDialogFragment {

    public FragmentManager fragmentManager;
    public DismissListener dismissListener;
    public View rootView;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment; both fields
     * then stay null, so the buttons below do nothing.
     */
    public DailyBonusMoreCoinFragment() {
    }

    public DailyBonusMoreCoinFragment(FragmentManager fm, DismissListener dismissListener) {
        this.fragmentManager = fm;
        this.dismissListener = dismissListener;
    }

    public static void show(FragmentManager fm, DismissListener dismissListener) {
        DailyBonusMoreCoinFragment more = new DailyBonusMoreCoinFragment(fm, dismissListener);
        if (!more.isAdded() && !more.isRemoving()) {
            // Adding with a tag and no container shows the dialog; commitAllowingStateLoss does
            // not throw if the host has already saved its state.
            fm.beginTransaction().add(more, "fragment_daily_bonus_more_coins_tag").commitAllowingStateLoss();
        }
        // Stored on the shared session timer every time show runs.
        SessionTimer.getInstance().lastRateTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, with the dialog theme applied.
        setStyle(0, R.style.PaintGuideDialogThemeSty);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.daily_bonus_more_coin_fragment_lay, container, false);
        // The listener is called only if the manager is present, after the remove is committed.
        rootView.findViewById(R.id.ok_btn_ll).setOnClickListener(view -> {
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        String message = getString(R.string.daily_bonus_more_coin_message_str);
        TextView messageTv = rootView.findViewById(R.id.success_coin_description_tv);
        // The message is shown with highlighted spans in white.
        AppUtils.setHighlightedText(messageTv, message, ContextCompat.getColor(BaseApplication.appContext, R.color.common_white_col));
        // The same event and parameters go to both analytics calls; closing does not notify the
        // DismissListener.
        rootView.findViewById(R.id.close_iv).setOnClickListener(view -> {
            String[] params = {"Type", "Close"};
            app.helper.AppUtils.logFlurryEvent("DailyBonus_MoreCoin_Button_Clicked", params);
            app.helper.AppUtils.logAnalyticsEvent("DailyBonus_MoreCoin_Button_Clicked", params);
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
