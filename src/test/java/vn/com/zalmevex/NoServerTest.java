/*
 * Drives the tracking search and the price request with no active network, and then with no server
 * answering. Both screens must report the problem and leave their result empty. The class does not
 * extend CourierTest, so no CourierServer is started and CourierTest's task executor override is
 * not applied.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.zalmevex.CourierTest.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Without a network, or with no server listening, the screens say so and ask nothing. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

	private static TabButtonMainActivity search() {
		TabButtonMainActivity activity = Robolectric.setupActivity(TabButtonMainActivity.class);
		enterInDialog(activity, R.id.btsearch, DELIVERED);
		return activity;
	}

	/**
	 * The same province at both ends and 1 kg form an otherwise valid quote, so only the
	 * connection can stop it.
	 */
	private static PriceBookActivity askPrice() {
		PriceBookActivity activity = quote("Hà Nội", "Hà Nội", "1");
		activity.findViewById(R.id.bttinhgia).performClick();
		return activity;
	}

	/**
	 * The no-internet dialog's message is taken from the first child of its content view, since
	 * the test has no id for it.
	 */
	private static String noInternetDialog() {
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void withoutInternetBothScreensShowTheNoInternetDialog() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active NetworkInfo, ConnectionDetector.isConnectingToInternet returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TabButtonMainActivity main = search();
		assertEquals(string(R.string.connectinternet), noInternetDialog());
		// The waybill heading staying empty shows that no lookup result reached the screen.
		assertEquals("", text(main.getWindow().getDecorView(), R.id.TextViewsovandon));
		PriceBookActivity price = askPrice();
		assertEquals(string(R.string.connectinternet), noInternetDialog());
		assertEquals(View.GONE, price.findViewById(R.id.editTextGia).getVisibility());
	}

	@Test
	public void aServerThatIsNotListeningShowsTheDisconnectedToast() {
		TabButtonMainActivity main = search();
		assertEquals(string(R.string.serverdisconnect), toast());
		assertEquals("", text(main.getWindow().getDecorView(), R.id.TextViewsovandon));
		// Runs what the search left on the main looper before the price screen opens, so the next
		// toast read belongs to the price request.
		idle();
		PriceBookActivity price = askPrice();
		assertEquals(string(R.string.serverdisconnect), toast());
		assertEquals(View.GONE, price.findViewById(R.id.editTextGia).getVisibility());
	}
}
