/*
 * Builds the settings screen. It wires a set of text rows to actions: sending feedback mail,
 * opening the policy pages, restoring purchases, clearing caches, picking a language, rating,
 * sharing and showing a guide. Each handler logs a click event with its type to both AppUtils
 * logging calls. initView must run before setupListeners, because the listeners are attached to
 * the text views that initView looks up. initView also shows the installed version name and sets
 * up an undo stack size control whose value is read from shared preferences.
 */
package fly.coloraxy.art.paint.pixel.modules.main.settings;

import app.timing.SessionTimer;
import alderix.paint.util.BitmapHelper;
import app.helper.AppUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.BaseApplication;
import app.dialog.DialogFactory;
import app.dialog.UndoStackHolder;
import app.dialog.UndoStackSeekListener;
import app.helper.LanguageItem;
import app.core.lib.common.base.service.billing.BillingManager;
import app.prefs.SharedPrefs;
import app.task.CommonUtils;
import app.task.ThreadUtils;
import app.task.ToastHelper;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.application.FCApplication;
import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;
import fly.coloraxy.art.paint.pixel.framework.base.BaseCoinFragment;
import fly.coloraxy.art.paint.pixel.framework.base.FCBaseAdsActivity;
import fly.coloraxy.art.paint.pixel.framework.factory.language.LanguageAdapter;
import fly.coloraxy.art.paint.pixel.framework.factory.language.LanguageItemDecoration;

import java.util.ArrayList;

public class SettingsFragment extends BaseCoinFragment {

    @Override
    public void initView(@NonNull View view) {

        super.initView(view);

        feedbackText = view.findViewById(R.id.tv_setting_feedback);
        privacyText = view.findViewById(R.id.tv_setting_privacy);
        termsText = view.findViewById(R.id.tv_setting_terms_of_use);
        restorePurchaseText = view.findViewById(R.id.tv_setting_restore_purchase);
        clearCacheText = view.findViewById(R.id.tv_clear_cache);
        TextView checkAppUpdateText = view.findViewById(R.id.tv_check_app_update);
        languageText = view.findViewById(R.id.tv_language);
        rateStarText = view.findViewById(R.id.tv_setting_rate_star);


        shareText = view.findViewById(R.id.tv_share_app);

        insGuideText = view.findViewById(R.id.tv_ins_guide);
        View insGuideDivider = view.findViewById(R.id.tv_ins_guide_divider);
        // When isInstagramShareAvailable returns true, the guide row and its divider are hidden,
        // so the guide is offered only when it returns false.
        if (app.color.art.studio.core.modules.util.common.AppUtils.isInstagramShareAvailable()) {
            insGuideText.setVisibility(View.GONE);
            insGuideDivider.setVisibility(View.GONE);
        }

        TextView currentVersionTv = view.findViewById(R.id.current_version_message_tv);

        // Starts empty so that, if the package lookup throws, the label still shows just "v"
        // instead of failing.
        String versionName = "";
        Context appContext = BaseApplication.instance;
        try {
            // Flag 0 asks the package manager for the basic package data only, which already
            // includes versionName.
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentVersionTv.setText("v" + versionName);

        Context context = view.getContext();
        TextView stackSizeTv = view.findViewById(R.id.tv_current_stack_size);
        // Reads the saved maximum from the shared preferences file, falling back to 10 when
        // nothing is stored, so a fresh install shows 10 after the label.
        String stackSizeTxt = context.getText(R.string.settings_undo_stack_size_str) + " : " + context.getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE).getInt("stack_max_size", 10);
        stackSizeTv.setText(stackSizeTxt);
        SeekBar stackSeekBar = view.findViewById(R.id.seekbar_stack_size);
        // Creates the shared UndoStackHolder instance on first use if no earlier code has done so,
        // then passes it to the seek bar listener.
        if(UndoStackHolder.instance == null) {
            UndoStackHolder.instance = new UndoStackHolder();
        }
        UndoStackHolder undoStackHolder = UndoStackHolder.instance;
        // Progress runs from 0 to 27 and is shifted by 3, so sizes range from 3 to 30. A stored 10
        // gives progress 7, and progress 27 stands for 30.
        stackSeekBar.setMax(27);
        // The listener is attached before setProgress, so the initial setProgress below also
        // reaches it whenever the new progress differs from the starting value of 0. A stored 3
        // maps to 0 and produces no callback.
        stackSeekBar.setOnSeekBarChangeListener(new UndoStackSeekListener(undoStackHolder, stackSizeTv, context));
        stackSeekBar.setProgress(context.getSharedPreferences("AlderixHW_SP", Context.MODE_PRIVATE).getInt("stack_max_size", 10) - 3);//Here min is 3, remaining min is 0
    }

    public final String feedbackEmail = "support@mail.example";

    @Override
    public void setupListeners(@NonNull View view) {

        // Opens a mail app with a prefilled subject and body addressed to feedbackEmail; if no app
        // can handle the mailto intent, a toast says so instead.
        feedbackText.setOnClickListener(v -> {
            Uri uri = Uri.parse("mailto:" + feedbackEmail);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // The subject format string takes two arguments: the app name and a literal version
            // string.
            String emailTitle = String.format(getString(R.string.settings_text_feedback_email_title_str), getString(R.string.app_name_str), "1.0.3");
            intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.settings_text_feedback_email_content_str));
            // resolveActivity is checked first, so startActivity is only attempted when some app
            // can take the intent; any exception it still throws is swallowed.
            if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                Context activityContext = requireActivity();
                if (activityContext != null) {
                    try {
                        activityContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            } else {
                // Creates the ToastHelper singleton on first use before showing the message.
                if (ToastHelper.instance == null) {
                    ToastHelper.instance = new ToastHelper();
                }
                ToastHelper toastHelper = ToastHelper.instance;
                // The toast text comes from the top activity's resources when there is one, and
                // otherwise from the application's resources.
                if (FCApplication.getTopActivity() != null) {
                    toastHelper.showToast(FCApplication.getTopActivity().getResources().getString(R.string.settings_text_feedback_email_app_not_found_str), false);
                } else {
                    toastHelper.showToast(BaseApplication.instance.getResources().getString(R.string.settings_text_feedback_email_app_not_found_str), false);
                }
            }
            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "Feedback");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "Feedback");
        });

        privacyText.setOnClickListener(v -> {
            // Each policy row hands the host activity to an AppUtils opener and then logs its
            // type.
            AppUtils.openPrivacyPolicy(getActivity());
            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "Privacy");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "Privacy");
        });

        termsText.setOnClickListener(v -> {
            AppUtils.openServicePolicy(getActivity());
            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "TermsOfService");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "TermsOfService");
        });

        restorePurchaseText.setOnClickListener(v -> {

            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "RestorePurchase");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "RestorePurchase");

            // Asks the store for the user's purchases and says what it found; VIP follows them.
            BillingManager billingManager = BillingManager.getInstance();
            Activity activity = requireActivity();
            // The paid flag given to the callback picks one of the two messages. The toast uses
            // the activity captured when the row was tapped.
            billingManager.restorePurchases(activity, paid -> Toast.makeText(activity, paid
                    ? R.string.settings_restore_purchase_done_str : R.string.settings_restore_purchase_none_str,
                    Toast.LENGTH_SHORT).show());
        });

        clearCacheText.setOnClickListener(v -> {

                AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                        "Type", "ClearCache");
                AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                        "Type", "ClearCache");

            // The cast requires the host to be a BaseActivity, whose message dialog stays up until
            // the posted UI runnable dismisses it.
            BaseActivity activity = (BaseActivity) v.getContext();

            activity.showMessageDialog(activity.getString(R.string.settings_clearing_cache_str));

            Glide glide = Glide.get(BaseApplication.instance);
            // Glide requires its memory cache to be cleared on the main thread and its disk cache
            // off it. That is why clearMemory runs here and clearDiskCache runs inside the
            // executor task.
            glide.clearMemory();

            Runnable runnable = () -> {

                try {
                    Glide.get(BaseApplication.instance).clearDiskCache();
                    // Besides Glide's disk cache, the shared-files folder from
                    // BitmapHelper.getShareCommonPath is deleted with all its contents.
                    BitmapHelper.deleteRecursively(BitmapHelper.getShareCommonPath());

                    // The one-second pause keeps the dialog on screen for at least that long after
                    // the deletions end.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Runnable runnableUI = () -> {

                    activity.dismissMessageDialog();
                    Toast.makeText(activity, activity.getString(R.string.settings_clear_cache_success_str), Toast.LENGTH_SHORT).show();

                    // After the success toast, an interstitial is shown only when the host is an
                    // FCBaseAdsActivity and SessionTimer reports the launch as stale.
                    if (getActivity() instanceof FCBaseAdsActivity) {
                        SessionTimer appLaunchTimer = SessionTimer.getInstance();
                        if (appLaunchTimer.isLaunchStale()) {
                            ((FCBaseAdsActivity) getActivity()).showInterstitial(null);
                        }
                    }
                };

                ThreadUtils.mainHandler.post(runnableUI);
            };

            // The disk work is queued on ThreadUtils.serialExecutor; the dialog is dismissed only
            // by the runnable it posts back through mainHandler.
            ThreadUtils.serialExecutor.execute(runnable);
        });

        languageText.setOnClickListener(v -> {

            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "MultipleLanguage");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "MultipleLanguage");

            // Builds a dialog that cannot be cancelled, containing a list of 18 languages; picking
            // an item and closing are both handed back to this DialogFactory.
            DialogFactory dialogFactory = new DialogFactory(v.getContext(), true);


            Context languageContext = dialogFactory.context;

            dialogFactory.dialog.setCancelable(false);
            View languageView = View.inflate(languageContext, R.layout.dialog_language_lay, null);
            dialogFactory.dialog.setContentView(languageView);
            RecyclerView recyclerView = languageView.findViewById(R.id.language_recyclerview);

            Context context = recyclerView.getContext();



            // Each item holds a native display name, an English label and an index. The indices
            // run from 0 to 16 and then jump to 18, so for the last item the list position (17)
            // and its index differ.
            ArrayList<LanguageItem> items = new ArrayList<>();
            LanguageItem languageItem1 = new LanguageItem("English", "English", 0);
            LanguageItem languageItem2 = new LanguageItem("العربية", "Arabic", 1);
            LanguageItem languageItem3 = new LanguageItem("Deutsch", "GERMAN", 2);
            LanguageItem languageItem4 = new LanguageItem("Español", "Spanish", 3);
            LanguageItem languageItem5 = new LanguageItem("Français", "French", 4);
            LanguageItem languageItem6 = new LanguageItem("हिंदी", "Hindi", 5);
            LanguageItem languageItem7 = new LanguageItem("Indonesia", "Indonesian", 6);
            LanguageItem languageItem8 = new LanguageItem("Italiano", "Italian", 7);
            LanguageItem languageItem9 = new LanguageItem("日本語", "Japanese", 8);
            LanguageItem languageItem10 = new LanguageItem("한국어", "Korean", 9);
            LanguageItem languageItem11 = new LanguageItem("Dutch", "Dutch", 10);
            LanguageItem languageItem12 = new LanguageItem("Português", "Portuguese", 11);
            LanguageItem languageItem13 = new LanguageItem("русский", "Russian", 12);
            LanguageItem languageItem14 = new LanguageItem("ไทย", "Thai", 13);
            LanguageItem languageItem15 = new LanguageItem("Türkçe", "Turkish", 14);
            LanguageItem languageItem16 = new LanguageItem("Tiếng Việt", "Vietnamese", 15);
            LanguageItem languageItem17 = new LanguageItem("简体中文", "Chinese", 16);
            LanguageItem languageItem18 = new LanguageItem("繁體中文", "Tai Wan", 18);

            items.add(languageItem1);
            items.add(languageItem2);
            items.add(languageItem3);
            items.add(languageItem4);
            items.add(languageItem5);
            items.add(languageItem6);
            items.add(languageItem7);
            items.add(languageItem8);
            items.add(languageItem9);
            items.add(languageItem10);
            items.add(languageItem11);
            items.add(languageItem12);
            items.add(languageItem13);
            items.add(languageItem14);
            items.add(languageItem15);
            items.add(languageItem16);
            items.add(languageItem17);
            items.add(languageItem18);

            LanguageAdapter adapter = new LanguageAdapter(context, items);
            // The adapter forwards each pick with its view, position, label, name and index,
            // together with the full item list and the context.
            adapter.selectListener = (itemView, position, label, name, index) ->
                    dialogFactory.onLanguageSelected(items, context, itemView, position, label, name, index);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new LanguageItemDecoration());

            View closeView = languageView.findViewById(R.id.img_close);
            // The close button, not a back press or an outside touch, is the way out of the
            // dialog, because it was made non-cancelable above.
            closeView.setOnClickListener(clickedView -> dialogFactory.onCloseClick(context, clickedView));

            dialogFactory.show2();

            // The page-show event carries no parameters, so an empty array is passed to both
            // logging calls.
            AppUtils.logFlurryEvent("App_MultiLanguage_Page_Show", new String[0]);
            AppUtils.logAnalyticsEvent("App_MultiLanguage_Page_Show", new String[0]);


        });





        rateStarText.setOnClickListener(v -> {

            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked", "Type", "RateStar");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked", "Type", "RateStar");

            Activity activity = getActivity();
            // The rate prompt at start is not shown again once the store page was opened.
            SharedPrefs.applyDefaultBoolean("sp_key_rate_alert_comment_clicked", true);
            // On a device with no app for market links the ActivityNotFoundException is only
            // printed, so the tap then just records the preference.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        insGuideText.setOnClickListener(v -> {

            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "InsGuide");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "InsGuide");

            // The guide dialog is built from getContext(), the same way the language dialog uses
            // its DialogFactory.
            DialogFactory dialogFactory = new DialogFactory(getContext(), true);
            dialogFactory.showInstagramGuide();
        });

        shareText.setOnClickListener(v -> {
            // Rapid repeat taps return here, before logging and before a second chooser is opened.
            if (CommonUtils.isFastClick()) return;

            AppUtils.logFlurryEvent("App_SettingsFragment_Clicked",
                    "Type", "ShareApp");
            AppUtils.logAnalyticsEvent("App_SettingsFragment_Clicked",
                    "Type", "ShareApp");

            Context context = v.getContext();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String txt = context.getString(R.string.share_text_content_str);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_str));
            intent.putExtra(Intent.EXTRA_TEXT, txt);
            // The chooser lists the apps that accept plain-text sharing, with the share title
            // string as its heading.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_text_title_str)));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindViews(@NonNull View view) {

    }
    /**
     * Row views assigned in initView and given listeners in setupListeners; they are null until
     * initView has run.
     */
    public TextView feedbackText;
    public TextView privacyText ;
    public TextView termsText;
    public TextView restorePurchaseText;
    public TextView clearCacheText;
    public TextView languageText;
    public TextView rateStarText;
    public TextView insGuideText;
    public TextView shareText;

    @Nullable
    @Override
    public String getTitle() {
        // Unlike a fragment that returns null, this one uses the settings tab label from resources
        // as its title.
        return getResources().getString(R.string.main_tab_text_settings_str);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_fragment_lay;
    }

}
