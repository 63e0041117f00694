package com.media.thainovel.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.media.thainovel.R;

import org.robolectric.Robolectric;

/** The records page (RecordActivity) as its static start opens it from another screen. */
final class RecordPages {
    private RecordPages() {
    }

    /** Opens the records from that screen and taps the tab (0 payments, 1 coins on novels, 2 coins on dramas); the pages. */
    static View tab(Activity from, int tab) {
        RecordActivity.start(from, 2, "", "");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((ViewGroup) records.findViewById(R.id.vp_indicator)).getChildAt(tab).performClick();
        return records.findViewById(R.id.vp_record_content);
    }
}
