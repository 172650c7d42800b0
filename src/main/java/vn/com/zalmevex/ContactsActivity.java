package vn.com.zalmevex;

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
		openForm(R.id.btlienhe, ContentsFormActivity.class, "lienhe");
		openForm(R.id.bthoptac, ContentsFormActivity.class, "hoptac");
		openForm(R.id.btungtuyen, ContentsFormActivity.class, "ungtuyen");
		openForm(R.id.btdathang, OrderActivity.class, "lienhe");
		openForm(R.id.btkhieunai, RequestActivity.class, "khieunai");
	}

	private void openForm(int buttonId, final Class<?> form, final String contacttype) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this, form);
				intent.putExtra("contacttype", contacttype);
				startActivity(intent);
			}
		});
	}
}
