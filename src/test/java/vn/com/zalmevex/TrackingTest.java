/*
 * Drives the customer's main screen. A typed or scanned waybill is looked up on CourierServer, and
 * the screen shows the details, the journey list behind the second tab and an email of both.
 * CourierTest's @Before runs before this class's @Before, so tasks already run in place when the
 * activity is built. Each test searches on one activity instance, and later searches overwrite
 * what earlier ones showed.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The customer's main screen: tracking a waybill, typed or scanned, and emailing it. */
public class TrackingTest extends CourierTest {
	private ActivityController<TabButtonMainActivity> controller;
	private TabButtonMainActivity activity;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(TabButtonMainActivity.class).setup();
		activity = controller.get();
	}

	private void search(String waybill) {
		enterInDialog(activity, R.id.btsearch, waybill);
	}

	private String shown(int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * A null convertView makes each call build a fresh row view, so rows read here never reuse one
	 * another's views.
	 */
	private View row(int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void searchShowsTheDetailsAndJourneyOfADeliveredWaybill() {
		search(DELIVERED);
		assertEquals(DELIVERED, shown(R.id.TextViewsovandon));
		// The view with id sovandon holds the waybill's status text, while TextViewsovandon holds
		// the waybill number.
		assertEquals(string(R.string.trangthaithanhcong), shown(R.id.sovandon));
		assertEquals("Chuyển phát nhanh", shown(R.id.dichvu));
		assertEquals("Tài liệu", shown(R.id.hanghoa));
		// The weight is followed by a tab character and " Kg".
		assertEquals("2.5\t Kg", shown(R.id.khoiluong));
		assertEquals("Nguyễn Văn An", shown(R.id.nguoigui));
		assertEquals("Hồ Chí Minh", shown(R.id.tutinh));
		assertEquals("Trần Thị Bích", shown(R.id.nguoinhan));
		assertEquals("Hà Nội", shown(R.id.dentinh));
		assertEquals("2026-07-03 10:15:00", shown(R.id.ngaytrahang));
		// For a delivered waybill, ghichu shows the name of the person who received it.
		assertEquals("Trần Thị Bích", shown(R.id.ghichu));

		// The second tab button shows mainlistview with one row per journey step. For the
		// delivered waybill that is three rows.
		activity.findViewById(R.id.bttab2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainlistview).getVisibility());
		assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Kho Hồ Chí Minh", text(row(0), R.id.textViewKho));
		assertEquals("2026-07-01", text(row(0), R.id.textViewNgay));
		assertEquals("08:30", text(row(0), R.id.textViewGio));
		// The first row is marked as entering the warehouse and the second as leaving it.
		assertEquals(string(R.string.nhapkho), text(row(0), R.id.textViewXuatkho));
		assertEquals(string(R.string.xuatkho), text(row(1), R.id.textViewXuatkho));
		// Only the last row's iconArrow2 is drawn with tracking_done. The test checks that row 1
		// uses a different drawable.
		assertEquals(R.drawable.tracking_done,
				shadowOf(row(2).findViewById(R.id.iconArrow2).getBackground()).getCreatedFromResId());
		assertNotEquals(R.drawable.tracking_done,
				shadowOf(row(1).findViewById(R.id.iconArrow2).getBackground()).getCreatedFromResId());
		// Going back to the first tab shows the details again, along with the email area, which is
		// shown for a delivered waybill.
		activity.findViewById(R.id.bttab1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainbody).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativemail).getVisibility());
	}

	@Test
	public void searchTellsInTransitAndUnknownWaybillsApart() {
		search(IN_TRANSIT);
		assertEquals(string(R.string.trangthaivanchuyen), shown(R.id.sovandon));
		// For an in-transit waybill the email area stays INVISIBLE, which still keeps its space in
		// the layout.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.relativemail).getVisibility());
		assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());

		// The unknown waybill follows the in-transit one on the same screen, so the empty service
		// and empty list show that the earlier values are cleared.
		search("ZB000000000-0000");
		assertEquals(string(R.string.trangthaikhongtontai), shown(R.id.sovandon));
		assertEquals("", shown(R.id.dichvu));
		assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void anEmptyWaybillShowsTheDialogsMessageAndAsksNothing() {
		// A waybill of only spaces counts as empty. The dialog stays open with its thongbao
		// message and no search runs.
		search(" ");
		assertEquals(string(R.string.thongbao), text(dialog().getWindow().getDecorView(), R.id.txtthongbao));
		assertTrue(dialog().isShowing());
		assertEquals("", shown(R.id.TextViewsovandon));
	}

	@Test
	public void aScannedWaybillIsTracked() {
		installScanner();
		// The scanner's result feeds the same lookup as a typed waybill, with no dialog.
		scan(controller, R.id.btsearchbarcode, DELIVERED);
		assertEquals(DELIVERED, shown(R.id.TextViewsovandon));
		assertEquals(string(R.string.trangthaithanhcong), shown(R.id.sovandon));
	}

	@Test
	public void theEmailHoldsTheWaybillsDetailsAndJourney() {
		search(DELIVERED);
		Intent email = email(activity);
		// The subject is the fixed prefix "Order Tracking - " followed by the waybill number.
		assertEquals("Order Tracking - " + DELIVERED, email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertHolds(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString(), "Tài liệu", "2.5", "Nguyễn Văn An", "Hà Nội", "2026-07-03 10:15:00",
				"Kho Hồ Chí Minh", "2026-07-02", "14:40", string(R.string.xuatkho));

		// Even without goods or customer rows, the email body still holds the weight, the sender
		// and the journey.
		search("ZB202177815-4096"); // delivered, with no goods or customer rows
		assertHolds(email(activity).getCharSequenceExtra(Intent.EXTRA_TEXT).toString(), "0.8", "Đỗ Minh Hải", "Kho Huế");
	}

	@Test
	public void theContactsDialogAndButtonsShowTheContacts() {
		// The contacts dialog's buttons are wired by ContactsActivity.openForm. The complaint
		// button opens RequestActivity with contacttype khieunai.
		activity.findViewById(R.id.btlienhedialog).performClick();
		dialog().findViewById(R.id.btkhieunai).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(RequestActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("khieunai", form.getStringExtra("contacttype"));
		// dialogButtonContact is found through the activity's own views here. Clicking it opens
		// ContactsActivity.
		activity.findViewById(R.id.dialogButtonContact).performClick();
		assertEquals(ContactsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The info dialog has its own dialogButtonContact, which also opens ContactsActivity.
		activity.findViewById(R.id.btthongtin).performClick();
		dialog().findViewById(R.id.dialogButtonContact).performClick();
		assertEquals(ContactsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
