/*
 * Covers staff sign-in and the price book it leads to. An employee code typed in the main screen's
 * dialog is checked against CourierServer's data, and only an active code opens PriceBookActivity.
 * The walk-in quote reads its price from the server. A contract customer with no code, or a
 * province name outside the list, is stopped by a toast before any price is shown.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Staff sign-in by employee code on the main screen, and the price quote it opens. */
public class StaffTest extends CourierTest {

	/**
	 * idle() lets the sign-in result, sent back to the UI thread, run before the test looks for a
	 * started activity.
	 */
	private TabButtonMainActivity signIn(String code) {
		TabButtonMainActivity activity = Robolectric.setupActivity(TabButtonMainActivity.class);
		enterInDialog(activity, R.id.btbanggia, code);
		idle();
		return activity;
	}

	@Test
	public void anActiveEmployeeOpensThePriceBook() {
		TabButtonMainActivity activity = signIn("NV0001");
		assertEquals(PriceBookActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anInactiveOrEmptyCodeOpensNothing() {
		// The test expects NV0002 to be rejected as inactive, so the screen shows loginfail and
		// opens nothing.
		TabButtonMainActivity activity = signIn("NV0002");
		assertEquals(string(R.string.loginfail), toast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An empty code never reaches the server: the dialog's own message switches to thongbaoNV.
		activity = signIn("");
		assertEquals(string(R.string.thongbaoNV), text(dialog().getWindow().getDecorView(), R.id.txtthongbao));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aWalkInQuoteShowsTheServersPriceForTheChosenService() {
		PriceBookActivity activity = quote("Hồ Chí Minh", "Hà Nội", "2.5");
		((Spinner) activity.findViewById(R.id.spinnerdichvu)).setSelection(2);
		// Lets the spinner's selection callback run, so the chosen service is in place before the
		// price is asked for.
		idle();
		activity.findViewById(R.id.bttinhgia).performClick();
		idle();
		// service 0203 between provinces: 50000 for the first kg, 10000 for each further kg begun
		assertEquals("70000", text(activity.findViewById(android.R.id.content), R.id.editTextGia));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextGia).getVisibility());
	}

	@Test
	public void aContractCustomerWithoutCodeAndAProvinceOutOfTheListAskNothing() {
		PriceBookActivity activity = quote("Hồ Chí Minh", "Hà Nội", "2");
		((Spinner) activity.findViewById(R.id.spinnermakhach)).setSelection(1);
		// Choosing the second customer type shows the customer code field, which is left empty
		// here.
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextMakhach).getVisibility());
		activity.findViewById(R.id.bttinhgia).performClick();
		idle();
		assertEquals(string(R.string.pricemakhach), toast());
		assertEquals(View.GONE, activity.findViewById(R.id.editTextGia).getVisibility());

		// Sài Gòn is not a name in the province list, so the quote stops with pricetutinh and asks
		// nothing.
		activity = quote("Sài Gòn", "Hà Nội", "2");
		activity.findViewById(R.id.bttinhgia).performClick();
		idle();
		assertEquals(string(R.string.pricetutinh), toast());
		assertEquals(View.GONE, activity.findViewById(R.id.editTextGia).getVisibility());
	}
}
