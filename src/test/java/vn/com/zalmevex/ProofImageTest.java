/*
 * Uses MainActivity, which needs an employee code and then a scanned waybill before it shows that
 * waybill's proof-of-delivery image in a WebView. The image lookup is held as a task and run only
 * when the test says so, so the WebView can be checked both before and after the lookup. With no
 * code typed, the scan is never requested.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Staff's proof-of-delivery image: employee code, then a scanned waybill. */
public class ProofImageTest extends CourierTest {
	/**
	 * The controller is kept because scan() must pause and resume the activity around the
	 * scanner's result.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void open() {
		// MainActivity needs the stored server address, and IntentIntegrator needs an installed
		// activity that answers the scan intent.
		pointAtServer();
		installScanner();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	private String scanned(String waybill) {
		((EditText) controller.get().findViewById(R.id.editText)).setText("NV0001");
		List<Runnable> lookup = holdTasks();
		scan(controller, R.id.btscan, waybill);
		// No URL is loaded before the held task runs, which shows the image lookup runs outside
		// the scan callback.
		assertNull(shadowOf((WebView) controller.get().findViewById(R.id.pic_view)).getLastLoadedUrl());
		runTheTask(lookup);
		return shadowOf((WebView) controller.get().findViewById(R.id.pic_view)).getLastLoadedUrl();
	}

	@Test
	public void aScannedWaybillShowsItsImage() {
		// The loaded URL must end with the id that the server data holds for the delivered
		// waybill.
		assertTrue(scanned(DELIVERED).endsWith("/6f1c2a9e-3b47-4d8a-9c21-5e0b7d4a1f36"));
	}

	@Test
	public void aWaybillWithoutImageSaysSo() {
		// An in-transit waybill has no image, so the screen shows sovandonfail.
		scanned(IN_TRANSIT);
		assertEquals(string(R.string.sovandonfail), toast());
	}

	@Test
	public void noEmployeeCodeStartsNoScan() {
		// With the employee code field left empty, the click must show manhanvien and request no
		// scan.
		controller.get().findViewById(R.id.btscan).performClick();
		assertEquals(string(R.string.manhanvien), toast());
		assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
	}
}
