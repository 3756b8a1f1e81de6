/*
 * Exercises the floating counter that MainActivity's button adds to the WindowManager. It covers
 * permission granted, permission denied and then granted through the settings result, and card
 * taps inside the overlay. Overlays are picked out of the window manager's views by their rv_have
 * list, and cards by the face text in each row.
 */
package com.zensarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating card counter: starting and stopping the overlay, and counting cards in it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private MainActivity main;
    private Button btn;

    @Before
    public void start() throws Exception {
        Host.serve(200, Host.CONFIGURE);
        main = Host.start();
        btn = main.findViewById(R.id.btn);
    }

    /** The floating overlays added to the WindowManager. */
    private List<View> overlays() {
        // The shadow records every view added through the WindowManager.
        ShadowWindowManagerImpl windowManager = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(windowManager.getViews());
        // Keeps only views holding the held-card list, so other windows are not counted.
        views.removeIf(view -> view.findViewById(R.id.rv_have) == null);
        return views;
    }

    @Test
    public void startAndStopWithPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Host.tap(btn);
        assertEquals(1, overlays().size());
        assertEquals("点击停止", btn.getText().toString());

        // A second tap within the double-tap interval is dropped: the overlay stays.
        btn.performClick();
        assertEquals(1, overlays().size());

        Host.tap(btn);
        assertEquals(0, overlays().size());
        assertEquals("点击启动", btn.getText().toString());
    }

    @Test
    public void withoutPermissionAsksForItThenShowsOverlay() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Host.tap(btn);
        // Without permission, the tap opens the overlay-permission settings screen for a result
        // instead of adding the overlay.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(24, request.requestCode);
        assertEquals(0, overlays().size());

        ShadowSettings.setCanDrawOverlays(true);
        // Returns from settings with permission now granted, and the overlay is added without
        // another tap.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, overlays().size());
        assertEquals("点击停止", btn.getText().toString());
    }

    /** The card view in a row that shows this face. */
    private static View card(View overlay, int row, String face) {
        RecyclerView recyclerView = overlay.findViewById(row);
        // Searches only child views currently laid out, and returns null when no row shows the
        // face.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (face.equals(((TextView) child.findViewById(R.id.tv_par_value)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private static String count(View overlay, String face) {
        return ((TextView) card(overlay, R.id.rv_have, face).findViewById(R.id.tv_number)).getText().toString();
    }

    private static List<String> played(View overlay) {
        RecyclerView recyclerView = overlay.findViewById(R.id.rv_out);
        List<String> faces = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Each played row is itself the TextView.
            faces.add(((TextView) recyclerView.getChildAt(i)).getText().toString());
        }
        return faces;
    }

    @Test
    public void countsPlayedCards() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Host.tap(btn);
        View overlay = overlays().get(0);
        // Card taps go through Host.click with no 600 ms wait, and all three still count, so the
        // double-tap guard does not apply here.
        Host.click(card(overlay, R.id.rv_have, "K"));
        Host.click(card(overlay, R.id.rv_have, "K"));
        Host.click(card(overlay, R.id.rv_have, "大王"));
        // K started at 4 and was played twice.
        assertEquals("2", count(overlay, "K"));
        assertEquals("0", count(overlay, "大王"));
        // The used-up joker's row takes the card_used_up colour.
        assertEquals(main.getColor(R.color.card_used_up), ((ColorDrawable) card(overlay, R.id.rv_have, "大王").getBackground()).getColor());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ll_out).getVisibility());
        assertEquals(Arrays.asList("K", "K", "大王"), played(overlay));

        // A used-up card can't be played again.
        Host.click(card(overlay, R.id.rv_have, "大王"));
        assertEquals(Arrays.asList("K", "K", "大王"), played(overlay));

        // Tapping a played K returns it, moving the held K count from 2 to 3.
        Host.click(card(overlay, R.id.rv_out, "K"));
        assertEquals("3", count(overlay, "K"));
        assertEquals(Arrays.asList("K", "大王"), played(overlay));

        // Clean empties the played list and hides its area but leaves the held counts.
        Host.tap(overlay.findViewById(R.id.tv_clean));
        assertEquals(View.GONE, overlay.findViewById(R.id.ll_out).getVisibility());
        assertEquals(0, ((RecyclerView) overlay.findViewById(R.id.rv_out)).getAdapter().getItemCount());
        assertEquals("3", count(overlay, "K"));

        // Reset restores the full deck, 4 per face and 1 per joker.
        Host.tap(overlay.findViewById(R.id.tv_reset));
        assertEquals("4", count(overlay, "K"));
        assertEquals("1", count(overlay, "大王"));
    }
}
