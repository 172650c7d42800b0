/*
 * Opens each form from a freshly set-up ContactsActivity and fills it. It then checks what the
 * form does when send is clicked. A full form must offer an email through a chooser whose body
 * holds every typed value. A form with one blank field must show that field's toast and start
 * nothing.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.zalmevex.CourierTest.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contacts screen and the contact, order and complaint forms that it opens. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	/**
	 * Clicking a contact button under Robolectric only records the started intent, so the intent
	 * is returned here and no form is launched yet.
	 */
	private static Intent formFrom(int button) {
		ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
		contacts.findViewById(button).performClick();
		return shadowOf(contacts).getNextStartedActivity();
	}

	/**
	 * The form is built with the recorded intent so that it receives the contacttype extra.
	 * setup() runs the form through create, start and resume before it is used.
	 */
	private static <T extends Activity> T open(Class<T> form, int button) {
		Intent intent = formFrom(button);
		assertEquals(form.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(form, intent).setup().get();
	}

	/**
	 * values are read in the order name, phone, title, content, so any call with fewer than four
	 * values throws ArrayIndexOutOfBoundsException.
	 */
	private static void fill(Activity form, String... values) {
		int[] fields = {R.id.edittextHoten, R.id.edittextSodienthoai, R.id.edittextTieude, R.id.edittextNoidung};
		for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
	}

	/** Sends the filled form; the body of the email that the chooser offers. */
	private static String send(Activity form) {
		return email(form).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
	}

	/**
	 * TextViewOrderNumber is the view where the opened form shows its heading.
	 */
	private static String title(Activity form) {
		return text(form.getWindow().getDecorView(), R.id.TextViewOrderNumber);
	}

	/**
	 * The order button sends contacttype lienhe, the same value as the contact button, yet the
	 * test expects the dathang title rather than lienhe1. The complaint form is only checked to
	 * open, because open() already asserts its class.
	 */
	@Test
	public void eachContactButtonOpensItsFormWithItsTitle() {
		assertEquals(string(R.string.lienhe1), title(open(ContentsFormActivity.class, R.id.btlienhe)));
		assertEquals(string(R.string.hoptac), title(open(ContentsFormActivity.class, R.id.bthoptac)));
		assertEquals(string(R.string.ungtuyen), title(open(ContentsFormActivity.class, R.id.btungtuyen)));
		assertEquals(string(R.string.dathang), title(open(OrderActivity.class, R.id.btdathang)));
		open(RequestActivity.class, R.id.btkhieunai);
	}

	@Test
	public void theContactFormSendsItsFields() {
		// The content holds a newline, angle brackets and Vietnamese letters, so the check shows
		// the email body keeps them as typed.
		ContentsFormActivity form = open(ContentsFormActivity.class, R.id.bthoptac);
		fill(form, "Lê Thị Hoa", "0909123456", "Đại lý", "Muốn làm\n<đại lý>");
		assertHolds(send(form), string(R.string.hoptac), "Lê Thị Hoa", "0909123456", "Đại lý", "Muốn làm\n<đại lý>");
		// After a successful send the form finishes itself.
		assertTrue(form.isFinishing());
	}

	@Test
	public void theOrderFormSendsItsFields() {
		OrderActivity form = open(OrderActivity.class, R.id.btdathang);
		fill(form, "Lê Thị Hoa", "0909123456", "Lấy hàng", "12 Lê Lợi\nA & B");
		assertHolds(send(form), string(R.string.dathang), "Lê Thị Hoa", "0909123456", "Lấy hàng", "12 Lê Lợi\nA & B");
	}

	@Test
	public void theComplaintFormSendsItsWaybill() {
		// The complaint form has an extra waybill field before the four shared fields, and the
		// waybill must appear in the body as well.
		RequestActivity form = open(RequestActivity.class, R.id.btkhieunai);
		((EditText) form.findViewById(R.id.edittextsovandon)).setText("ZB202177796-6756");
		fill(form, "Lê Thị Hoa", "0909123456", "Trễ hàng", "Chưa nhận\n<3 gói> & thư");
		assertHolds(send(form), string(R.string.khieunai), "ZB202177796-6756", "Lê Thị Hoa", "Trễ hàng", "Chưa nhận\n<3 gói> & thư");
	}

	@Test
	public void aBlankFieldShowsItsToastAndSendsNothing() {
		// Each form is paired with the field left blank at the same index: form i has field i
		// blank. For example, the contact form gets " " for its name and must show hotentoast.
		// This shows that a field holding only spaces counts as blank, just as an empty one does.
		Activity[] forms = {open(ContentsFormActivity.class, R.id.btlienhe), open(OrderActivity.class, R.id.btdathang),
				open(RequestActivity.class, R.id.btkhieunai), open(ContentsFormActivity.class, R.id.btungtuyen)};
		String[][] values = {{" ", "1", "2", "3"}, {"1", "", "2", "3"}, {"1", "2", " ", "3"}, {"1", "2", "3", ""}};
		int[] toasts = {R.string.hotentoast, R.string.sodienthoaitoast, R.string.tieudetoast, R.string.noidungtoast};
		for (int i = 0; i < forms.length; i++) {
			fill(forms[i], values[i]);
			forms[i].findViewById(R.id.btsendemail).performClick();
			assertEquals(string(toasts[i]), toast());
			// A null next activity means no chooser was started, so nothing was sent.
			assertNull(shadowOf(forms[i]).getNextStartedActivity());
		}
	}
}
