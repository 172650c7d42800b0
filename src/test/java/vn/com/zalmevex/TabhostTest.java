/*
 * Covers the waybill tab screen, whose two tabs host BillDetailInfoActivity and
 * BillDeliveryInfoActivity. Each of those screens takes its waybill from the sovandon extra and
 * fills its views only after a held request task is run. One button scans a code into the field
 * when the field is empty; once the field holds a code, the same button opens the detail screen
 * for it.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The waybill tabs: detail and journey screens, and the waybill field with its scan button. */
public class TabhostTest extends CourierTest {

	/**
	 * The detail and journey screens read the server address from MyPref, so it is stored before
	 * each test.
	 */
	@Before
	public void setPreferences() {
		pointAtServer();
	}

	private static Intent forWaybill(Class<?> screen, String waybill) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sovandon", waybill);
	}

	@Test
	public void bothTabsHoldTheirScreens() {
		TabhostActivity activity = Robolectric.setupActivity(TabhostActivity.class);
		TabHost tabHost = activity.findViewById(R.id.tabhost);
		assertEquals(BillDetailInfoActivity.class.getName(), content(tabHost, "Tab1"));
		assertEquals(BillDeliveryInfoActivity.class.getName(), content(tabHost, "Tab2"));
		// Switching away and back makes the switch to tab 0 produce the latest toast, which shows
		// the tab index after a tab character.
		tabHost.setCurrentTab(1);
		tabHost.setCurrentTab(0);
		assertEquals("Tab=\t0", toast());
	}

	/**
	 * Reads the intent that a tab spec was given, which names the screen that the tab hosts.
	 */
	private static String content(TabHost tabHost, String tag) {
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void theDetailScreenShowsAGivenWaybill() {
		// The tasks are held before the screen is built, so the request that the screen starts
		// while it is created waits for runTheTask.
		List<Runnable> request = holdTasks();
		BillDetailInfoActivity detail = Robolectric.buildActivity(BillDetailInfoActivity.class,
				forWaybill(BillDetailInfoActivity.class, DELIVERED)).setup().get();
		// The waybill number comes from the extra straight away, while the sender stays empty
		// until the request has run.
		assertEquals(DELIVERED, text(detail.getWindow().getDecorView(), R.id.sovandon));
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.nguoigui));
		runTheTask(request);
		assertEquals(string(R.string.trangthaithanhcong), text(detail.getWindow().getDecorView(), R.id.trangthai));
		assertEquals("Tài liệu", text(detail.getWindow().getDecorView(), R.id.hanghoa));
		assertEquals("Nguyễn Văn An", text(detail.getWindow().getDecorView(), R.id.nguoigui));
		assertEquals("2026-07-03 10:15:00", text(detail.getWindow().getDecorView(), R.id.ngaytrahang));
		// The detail screen also lists the delivered waybill's three journey rows.
		assertEquals(3, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void theJourneyScreenListsAGivenWaybillsRows() {
		List<Runnable> request = holdTasks();
		BillDeliveryInfoActivity journey = Robolectric.buildActivity(BillDeliveryInfoActivity.class,
				forWaybill(BillDeliveryInfoActivity.class, IN_TRANSIT)).setup().get();
		ListView list = (ListView) journey.findViewById(R.id.list);
		// The list has no adapter until the request's result arrives.
		assertNull(list.getAdapter());
		runTheTask(request);
		assertEquals(1, list.getAdapter().getCount());
		// The single in-transit row names the warehouse where the parcel is now.
		assertEquals("Kho Đà Nẵng", text(list.getAdapter().getView(0, null, list), R.id.textViewKho));
	}

	@Test
	public void aScanFillsTheFieldAndACodeThereOpensItsDetail() {
		installScanner();
		ActivityController<TabhostActivity> controller = Robolectric.buildActivity(TabhostActivity.class).setup();
		// With the field empty, the scan button starts the scanner, and the scanner's result is
		// written into the field.
		scan(controller, R.id.btscan, IN_TRANSIT);
		EditText field = controller.get().findViewById(R.id.editText);
		assertEquals(IN_TRANSIT, field.getText().toString());

		// A second click with the field filled starts no scan and opens the detail screen for the
		// code that the field holds.
		controller.get().findViewById(R.id.btscan).performClick();
		Intent detail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(BillDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(IN_TRANSIT, detail.getStringExtra("sovandon"));
	}
}
