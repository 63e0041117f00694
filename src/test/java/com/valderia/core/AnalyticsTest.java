package com.valderia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;
import com.media.thainovel.TestStandIn;
import com.media.thainovel.utils.ApkVersionCodeUtils;
import com.media.thainovel.utils.PropertiesUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.valderia.core.utils.device.Puid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import standin.StandIn;

/** A report of the app goes through AnalysisSDK and JMData to the log stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /** Where MyApplication's AnalysisSDK.initSDK(..., "clientlog/light_client_log") uploads. */
    private static final String FLOW = "clientlog/light_client_log";

    @Before
    public void setUp() {
        TestStandIn.start();
    }

    /** The event of that name the log stand-in received with that attribute value, or null. */
    private static JsonObject received(String event, String attr, String value) {
        List<JsonObject> all = StandIn.RECEIVED.get(FLOW);
        if (all == null) return null;
        synchronized (all) {
            for (JsonObject e : all) {
                JsonObject attrs = e.getAsJsonObject("attrs");
                if (event.equals(e.get("event").getAsString()) && attrs.has(attr) && value.equals(attrs.get(attr).getAsString())) return e;
            }
        }
        return null;
    }

    @Test
    public void reportReachesLogStandInWithItsParametersAndTheCommonOnes() {
        Application app = RuntimeEnvironment.getApplication();
        String button = "button_" + UUID.randomUUID();
        String tag = "tag_" + UUID.randomUUID();
        String area = "首页_浮窗_" + UUID.randomUUID();
        SupereraReportUtils.getInstance().reportClickEvent("BookDetailActivity", button, "101");
        SupereraReportUtils.getInstance().reportClickTagEvent(tag, "标签", 2, "BookDetailActivity");
        // the home screen's floating promo of a drama (media_type 2)
        SupereraReportUtils.getInstance().reportClickEventWithoutPageTitle("首页_通用", area, "1-1", 0, 201, 2);

        TestStandIn.await(() -> received("click_button", "button_name", button) != null
                && received("Novel_click_label", "content", tag) != null);
        JsonObject click = received("click_button", "button_name", button);
        JsonObject attrs = click.getAsJsonObject("attrs");
        assertEquals("BookDetailActivity", attrs.get("page_title").getAsString());
        assertEquals("101", attrs.get("book_id").getAsString());
        // the common parameters of every report
        String puid = Puid.getPuid(app);
        assertEquals(puid, attrs.get("puid").getAsString());
        assertEquals(ApkVersionCodeUtils.getVerName(app), attrs.get("$app_version").getAsString());
        assertEquals("Android", attrs.get("os").getAsString());
        assertEquals("v2", attrs.get("log_version").getAsString());
        assertEquals("0", attrs.get("uid").getAsString());
        assertEquals("游客", attrs.get("user_type").getAsString());
        assertEquals(puid, attrs.get("distinct_id").getAsString());
        // the batch's own fields, from AnalysisSDK's settings
        assertEquals(PropertiesUtil.getAppKey(), click.get("app_key").getAsString());
        assertEquals(puid, click.get("puid").getAsString());

        // a "wildcard" report gets the Novel_ prefix and its one-based location
        assertEquals("3", received("Novel_click_label", "content", tag).getAsJsonObject("attrs").get("location").getAsString());

        // a drama's promo click is a drama click, not a book click
        TestStandIn.await(() -> received("Novel_click_playlet", "mkt_area_name", area) != null
                || received("Novel_click_book", "mkt_area_name", area) != null);
        assertNull(received("Novel_click_book", "mkt_area_name", area));
        assertEquals("201", received("Novel_click_playlet", "mkt_area_name", area).getAsJsonObject("attrs").get("playlet_id").getAsString());
    }
}
