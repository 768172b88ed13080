/*
 * Drives TestingActivity under Robolectric with a simulated link whose records supply speed,
 * pressure and ignition data, then checks the screen before, during and after a run. Each test
 * opens the screen with the link handed in. startAndWaitFor presses start, checks the busy state
 * and polls until the status text settles. Without a 0x03 record, or with a link lacking the data
 * records, the run ends as failed.
 */
package com.priralio.edc7runuptestservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.priralio.diagcom.management.DiagServiceComProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestingActivityTest {

    private final DiagServiceComProtocol link = new DiagServiceComProtocol();
    private TestingActivity activity;

    @Before
    public void openScreenWithLink() {
        link.setRecord(0x5E, (byte) 0, (byte) 0, (byte) 0, (byte) 0x06, (byte) 0x40); // 1600 -> 800 rpm
        link.setRecord(0x84, (byte) 0x04, (byte) 0xB0);                               // 1200 -> 120 bar
        link.setRecord(0x01, (byte) 0, (byte) 0, (byte) 0, (byte) 1);                 // ignition ON
        // Clears the shared singleton's link so this screen starts without one left over from an
        // earlier test.
        KwpDiagService.instance().setComProtocol(null);
        activity = Robolectric.setupActivity(TestingActivity.class);
        // readsGoThroughTheHandedInLink shows that this call makes KwpDiagService read through
        // this link.
        assertEquals(0, activity.SetTestServiceComObj(link));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses start and waits up to 30 s for the run to end with the given status. */
    private void startAndWaitFor(String status) throws InterruptedException {
        activity.findViewById(R.id.btn_test_dll_start_test).performClick();
        assertEquals("正在测试,请勿操作", text(R.id.view_test_dll_error_txt));
        assertFalse(activity.startTestBtn.isEnabled());
        // Up to 300 waits of 100 ms each. Idling the main looper runs posted tasks, so the status
        // text can change while the loop waits.
        for (int i = 0; i < 300 && !text(R.id.view_test_dll_error_txt).equals(status); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(status, text(R.id.view_test_dll_error_txt));
        assertTrue(activity.startTestBtn.isEnabled());
    }

    @Test
    public void openedScreenShowsNoIgnitionAndNoData() {
        assertEquals("---", text(R.id.text_t15));
        assertNull(activity.chartView.getData());
        assertEquals("暂无数据", activity.chartView.getNoDataText());
    }

    @Test
    public void readsGoThroughTheHandedInLink() {
        KwpDiagServiceMacro.ParaInOutBuf buf = new KwpDiagServiceMacro.ParaInOutBuf();
        assertEquals(0, KwpDiagService.instance().readDataByLocalId(0x84, buf));
        assertEquals(1200, buf.numOfTwoLengthWithStartIndex(0));
    }

    @Test
    public void startSamplesHundredPointsAndDrawsBothLines() throws InterruptedException {
        // Without this record the run fails with a timeout toast, as
        // refusedStartReadSamplesNothing shows.
        link.setRecord(0x03, (byte) 1);
        startAndWaitFor("测试完成");
        assertEquals("ON", text(R.id.text_t15));
        assertFalse(ShadowToast.showedToast("打火超时"));
        LineData data = activity.chartView.getData();
        assertEquals(100, data.getDataSetByIndex(0).getEntries().size());
        // The last speed sample, at index 99, equals the value from the 0x5E record.
        assertEquals(800f, data.getDataSetByIndex(0).getEntries().get(99).getY(), 0f);
        assertEquals(120f, data.getDataSetByIndex(1).getEntries().get(0).getY(), 0f);

        startAndWaitFor("测试完成"); // a second run plots only its own points
        // Still 100 entries rather than 200, so points from the first run are not kept.
        assertEquals(100, activity.chartView.getData().getDataSetByIndex(1).getEntries().size());
    }

    @Test
    public void refusedStartReadSamplesNothing() throws InterruptedException {
        startAndWaitFor("测试失败");
        assertTrue(activity.speedEntries.isEmpty());
        assertEquals("---", text(R.id.text_t15));
        assertTrue(ShadowToast.showedToast("打火超时"));
        assertTrue(ShadowToast.showedToast("通信失败请检查线路连接！"));
    }

    @Test
    public void linkLostWhileSamplingEndsTheRunAsFailed() throws InterruptedException {
        // This link has only a 0x03 record, so every other read gets a 0x7F refusal.
        DiagServiceComProtocol lost = new DiagServiceComProtocol();
        lost.setRecord(0x03, (byte) 1);
        activity.SetTestServiceComObj(lost);
        startAndWaitFor("测试失败");
        assertNull(activity.chartView.getData());
    }
}
