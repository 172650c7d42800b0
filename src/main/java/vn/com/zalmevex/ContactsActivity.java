package vn.com.zalmevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * The courier's contact screen: each button opens its email form with its "contacttype".
 */
public class ContactsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		openForm(getWindow().getDecorView(), this);
	}

	/** Wires the contact buttons that {@code buttons} holds, on this screen or in the main screen's dialog. */
	static void openForm(View buttons, Activity starter) {
		openForm(buttons, starter, R.id.btlienhe, ContentsFormActivity.class, "lienhe");
		openForm(buttons, starter, R.id.bthoptac, ContentsFormActivity.class, "hoptac");
		openForm(buttons, starter, R.id.btungtuyen, ContentsFormActivity.class, "ungtuyen");
		openForm(buttons, starter, R.id.btdathang, OrderActivity.class, "lienhe");
		openForm(buttons, starter, R.id.btkhieunai, RequestActivity.class, "khieunai");
	}

	private static void openForm(View buttons, final Activity starter, int buttonId, final Class<?> form,
			final String contacttype) {
		buttons.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(starter, form);
				intent.putExtra("contacttype", contacttype);
				starter.startActivity(intent);
			}
		});
	}
}
