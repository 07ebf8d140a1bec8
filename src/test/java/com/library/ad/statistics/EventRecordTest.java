/*
 * Traces ad events into the records that StatisticsManager uploads. The opening flush and upload
 * empty whatever the library recorded at start-up. Loading place 8 then records a 202 and a 204
 * event. An event added while AdEvent.eventSwitch is off is dropped, and one added with the switch
 * on is kept. uploadInfo joins the records with '#'; each record starts with fourteen digits
 * followed by colon-separated fields.
 */
package com.library.ad.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.utils.EncryptUtil;
import com.norrorio.optimization.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventRecordTest {
    @Test
    public void aLoadIsRecordedAsRequestThenSuccess() {
        AdManager.init(RuntimeEnvironment.getApplication(), 100L, "1", R.xml.ad_places, false, false);
        AdLibraryContext.initActivity(Robolectric.buildActivity(Activity.class).setup().get());
        StatisticsManager.instance().flush();
        // The result is discarded; the call only empties the queue so that the records below are
        // the only ones uploaded.
        StatisticsManager.instance().uploadInfo();

        new AdManager("8").load();
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch off, the "dropped" event below never reaches the records, which is why
        // three records are expected and not four.
        AdEvent.eventSwitch = false;
        AdEvent.add(new EventBean(new AdInfo("8", "ALV", 2, "dropped"), 301, ""));
        // Turned back on so that the next event, and any later test, is recorded.
        AdEvent.eventSwitch = true;
        AdEvent.add(new EventBean(new AdInfo("11", "FM", 1, "com.netqin.ps"), 301, ""));
        StatisticsManager.instance().flush();
        String[] records = StatisticsManager.instance().uploadInfo().split("#");

        assertEquals(3, records.length);
        assertTrue(records[0], records[0].matches("\\d{14}:8:2:ALV:alv-place-8:1\\$202:::"));
        assertTrue(records[1], records[1].endsWith(":8:2:ALV:alv-place-8:1$204:network_success::"));
        // The package name is recorded as its EncryptUtil.getMd5 hash, not as plain text.
        assertTrue(records[2], records[2].endsWith(":11:1:FM:" + EncryptUtil.getMd5("com.netqin.ps") + ":1$301:::"));
        // A second upload holds at most one record, which shows that the first upload drained the
        // queue.
        assertFalse(StatisticsManager.instance().uploadInfo().contains("#"));
    }
}
