/*
 * Builds one CustomAdapter row for the province named Hồ Chí Minh and checks that the row shows
 * both the province's name and its code.
 */
package vn.com.zalmevex;

import static org.junit.Assert.assertEquals;
import static vn.com.zalmevex.CourierTest.text;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {

	@Test
	public void aRowShowsAProvincesNameAndItsCode() {
		Context context = RuntimeEnvironment.getApplication();
		String[] tentinh = context.getResources().getStringArray(R.array.tentinh);
		// The row is found by the name's position in the R.array.tentinh array, so reordering that
		// array changes the position but not the outcome.
		int hoChiMinh = java.util.Arrays.asList(tentinh).indexOf("Hồ Chí Minh");
		// A null convertView makes the adapter inflate a fresh row from R.layout.spinnerlayout.
		View row = new CustomAdapter(context, R.layout.spinnerlayout, tentinh).getView(hoChiMinh, null, new FrameLayout(context));
		assertEquals("Hồ Chí Minh", text(row, R.id.tentinh));
		// Only the names are passed to the adapter, so the adapter works out the code on its own.
		assertEquals("79", text(row, R.id.matinh));
	}
}
