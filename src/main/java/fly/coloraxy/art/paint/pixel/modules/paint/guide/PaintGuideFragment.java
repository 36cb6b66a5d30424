/*
 * Shows a full-screen overlay that pages through guide views and tracks progress in guideStep.
 * showGuide builds the fragment with the manager and colorMode and adds it. onCreate fills in a
 * missing manager and sets the dialog style. onCreateView inflates rootView, shows the current
 * page, and installs a tap handler that advances guideStep. showGuideStep hides every page except
 * the current one, tints its icons, and on page 3 picks texts and checkboxes by colorMode.
 */
package fly.coloraxy.art.paint.pixel.modules.paint.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import fly.coloraxy.art.paint.pixel.R;
import fly.coloraxy.art.paint.pixel.framework.view.ImageCheckBoxWithTextView;

/**
 * Full-screen overlay that walks through guide pages 1 to 8. Each tap on the root view moves to
 * the next page, and a tap on page 8 removes the overlay.
 */
public class PaintGuideFragment extends AppCompatDialogFragment {

    /**
     * Null until onCreateView inflates the layout; showGuideStep and the tap handler both read it,
     * so neither may run earlier.
     */
    public View rootView;
    /**
     * Set by the two-argument constructor. After the system recreates the fragment through
     * the no-arg constructor, onCreate takes it from the fragment itself, and colorMode falls back to 0.
     */
    public FragmentManager fragmentManager;

    /**
     * Each call builds a new fragment and adds it with a tag and no container view, so as a dialog
     * fragment it shows itself as a dialog rather than inside a layout.
     */
    public static void showGuide(FragmentManager manager, int colorMode) {
        PaintGuideFragment fragment = new PaintGuideFragment(manager, colorMode);
        // The checks are made on the fragment just created, before any transaction includes it.
        if (!fragment.isAdded() && !fragment.isRemoving()) {
            // Allowing state loss lets the guide be added even after the host saved its state. In
            // that case the add is not restored with that state.
            manager.beginTransaction().add(fragment, "fragment_paint_guide_tag").commitAllowingStateLoss();
        }
    }

    /**
     * Expected range 1 to 8. Any other value makes showGuideStep change nothing.
     */
    public int guideStep = 1;
    /**
     * 0 selects the svg_color texts and checkboxes on page 3; any other value selects the
     * normal_color ones.
     */
    public int colorMode = 0;

    /**
     * Used when the system recreates the fragment. Fields keep their defaults: guideStep 1,
     * colorMode 0, and fragmentManager null until onCreate sets it.
     */
    public PaintGuideFragment() {
    }

    /**
     * Only showGuide calls this. The manager it stores is the one the last page later uses to
     * remove the fragment.
     */
    public PaintGuideFragment(FragmentManager manager, int colorMode) {
        this.fragmentManager = manager;
        this.colorMode = colorMode;
    }

    /**
     * 只显示当前步骤的引导视图
     */
    public final void showGuideStep() {
        // Every page view is looked up on each call, so rootView must already be inflated.
        View guide_1_view = rootView.findViewById(R.id.paint_guide_include_view_1);
        View guide_2_view = rootView.findViewById(R.id.paint_guide_include_view_2);
        View guide_3_view = rootView.findViewById(R.id.paint_guide_include_view_3);
        View guide_4_view = rootView.findViewById(R.id.paint_guide_include_view_4);
        View guide_5_view = rootView.findViewById(R.id.paint_guide_include_view_5);
        View guide_6_view = rootView.findViewById(R.id.paint_guide_include_view_6);
        View guide_7_view = rootView.findViewById(R.id.paint_guide_include_view_7);
        View guide_8_view = rootView.findViewById(R.id.paint_guide_include_view_8);

        // Icons and checkboxes on the pages are tinted white to stand out on the overlay.
        int whiteColor = Color.parseColor("#FFFFFF");
        // Each branch sets the current page VISIBLE and the other seven GONE, so exactly one page
        // shows for steps 1 to 8. Page 1 also tints its three title bar icons.
        if (this.guideStep == 1) {
            guide_1_view.setVisibility(View.VISIBLE);
            guide_2_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);

            ((ImageView) rootView.findViewById(R.id.guide_1_title_bar_delete_iv)).setColorFilter(whiteColor);
            ((ImageView) rootView.findViewById(R.id.guide_1_title_bar_save_iv)).setColorFilter(whiteColor);
            ((ImageView) rootView.findViewById(R.id.guide_1_title_bar_share_iv)).setColorFilter(whiteColor);
        } else if (this.guideStep == 2) {
            // Pages 2 and 4 to 8 only switch visibility; their contents appear as the layout
            // defines them.
            guide_2_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);
        } else if (this.guideStep == 3) {
            guide_3_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_2_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);

            ((ImageCheckBoxWithTextView) rootView.findViewById(R.id.guide_3_pick_color_cb)).setColor(whiteColor);
            // Example: showGuide(manager, 0) shows the svg_color title, message and checkbox pair;
            // showGuide(manager, 1) or any other non-zero value shows the normal_color ones.
            if (this.colorMode == 0) {
                ((TextView) rootView.findViewById(R.id.paint_guide_3_hint_message_tv)).setText(R.string.paint_guide_3_hint_svg_color_message_str);
                ((TextView) rootView.findViewById(R.id.paint_guide_3_hint_title_tv)).setText(R.string.paint_guide_3_hint_svg_color_title_str);

                // The visible pair is switched to VISIBLE explicitly, so the result does not
                // depend on what the layout set for these views.
                rootView.findViewById(R.id.guide_3_svg_color_cover_cb).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.guide_3_svg_color_gradient_cb).setVisibility(View.VISIBLE);
                // INVISIBLE, not GONE, so the hidden pair keeps its space and the visible pair
                // stays where the layout puts it.
                rootView.findViewById(R.id.guide_3_normal_color_add_line_cb).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.guide_3_normal_color_cover_cb).setVisibility(View.INVISIBLE);
                ((ImageCheckBoxWithTextView) rootView.findViewById(R.id.guide_3_svg_color_cover_cb)).setColor(whiteColor);
                ((ImageCheckBoxWithTextView) rootView.findViewById(R.id.guide_3_svg_color_gradient_cb)).setColor(whiteColor);
            } else {
                ((TextView) rootView.findViewById(R.id.paint_guide_3_hint_message_tv)).setText(R.string.paint_guide_3_hint_normal_color_message_str);
                ((TextView) rootView.findViewById(R.id.paint_guide_3_hint_title_tv)).setText(R.string.paint_guide_3_hint_normal_color_title_str);

                // Mirror of the colorMode 0 branch: the normal_color pair is shown and tinted, and
                // the svg_color pair is hidden.
                rootView.findViewById(R.id.guide_3_normal_color_add_line_cb).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.guide_3_normal_color_cover_cb).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.guide_3_svg_color_cover_cb).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.guide_3_svg_color_gradient_cb).setVisibility(View.INVISIBLE);

                ((ImageCheckBoxWithTextView) rootView.findViewById(R.id.guide_3_normal_color_add_line_cb)).setColor(whiteColor);
                ((ImageCheckBoxWithTextView) rootView.findViewById(R.id.guide_3_normal_color_cover_cb)).setColor(whiteColor);
            }
        } else if (this.guideStep == 4) {
            guide_4_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_2_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);
        } else if (this.guideStep == 5) {
            guide_5_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_2_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);
        } else if (this.guideStep == 6) {
            guide_6_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_2_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);
        } else if (this.guideStep == 7) {
            guide_7_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_2_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_8_view.setVisibility(View.GONE);
        } else if (this.guideStep == 8) {
            // Page 8 is the last page; the next tap removes the fragment instead of advancing.
            guide_8_view.setVisibility(View.VISIBLE);
            guide_1_view.setVisibility(View.GONE);
            guide_2_view.setVisibility(View.GONE);
            guide_3_view.setVisibility(View.GONE);
            guide_4_view.setVisibility(View.GONE);
            guide_5_view.setVisibility(View.GONE);
            guide_6_view.setVisibility(View.GONE);
            guide_7_view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before the view is created, so fragmentManager is already set when the tap handler
     * reads it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the constructor's manager is gone, so the manager this fragment is
        // attached to is used instead.
        if (this.fragmentManager == null) {
            this.fragmentManager = getParentFragmentManager();
        }
        // The dialog takes its look from PaintGuideDialogThemeSty.
        setStyle(STYLE_NORMAL, R.style.PaintGuideDialogThemeSty);
    }

    /**
     * Runs after onCreate, so the style set there applies to the dialog that holds this view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        rootView = inflater.inflate(R.layout.paint_guide_fragment_base_lay, container, false);
        // Called after rootView is assigned, because showGuideStep reads it. This shows the
        // current step (1 on first open).
        showGuideStep();
        // One tap moves one page. Example: with guideStep 3, a tap sets it to 4 and redraws,
        // showing page 4 and hiding page 3.
        rootView.setOnClickListener(v -> {
            // When fragmentManager is null, taps change nothing and the overlay stays on its
            // current page.
            if (this.fragmentManager != null) {
                if (this.guideStep == 1) {
                    this.guideStep = 2;
                    showGuideStep();
                } else if (this.guideStep == 2) {
                    this.guideStep = 3;
                    showGuideStep();
                } else if (this.guideStep == 3) {
                    this.guideStep = 4;
                    showGuideStep();
                } else if (this.guideStep == 4) {
                    this.guideStep = 5;
                    showGuideStep();
                } else if (this.guideStep == 5) {
                    this.guideStep = 6;
                    showGuideStep();
                } else if (this.guideStep == 6) {
                    this.guideStep = 7;
                    showGuideStep();
                } else if (this.guideStep == 7) {
                    this.guideStep = 8;
                    showGuideStep();
                } else if (this.guideStep == 8) {
                    // Last page: the guide removes itself through the manager it was added to.
                    this.fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                }
            }
        });
        // The same view is kept in rootView, so later calls to showGuideStep find the pages in it.
        return rootView;
    }
}
