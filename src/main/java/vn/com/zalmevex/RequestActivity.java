package vn.com.zalmevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Activity class holding all the logic to enable sending e-mail messages
 * through installed email applications.
 * 
 */
public class RequestActivity extends ActionBarActivity {
	// Defining EditText items
	private EditText	editTextHoten;
	private EditText	editTextSodienthoai;
	private EditText	editTextNoidung;
	private EditText	editTextTieude;
	private EditText editTextSovandon;
	
	// Defining string for EditText items
	private String		hoten;
	private String		sodienthoai;
	private String		noidung;
	private String		tieude;
	private String		sovandon;
	
	// Defining for Intent extra
	private Intent		intent;
	private String		contacttype;
	
	public static final String		LOG_TAG			= "RequestActivity.java";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request);
		// Initializing EditText items
		editTextHoten = (EditText) findViewById(R.id.edittextHoten);
		editTextSodienthoai = (EditText) findViewById(R.id.edittextSodienthoai);
		editTextTieude = (EditText) findViewById(R.id.edittextTieude);
		editTextNoidung = (EditText) findViewById(R.id.edittextNoidung);
		editTextSovandon = (EditText) findViewById(R.id.edittextsovandon);
		intent = getIntent();
		// Only logged here. It is null when the launching intent has no such extra.
		contacttype = intent.getStringExtra("contacttype");
		Log.v(LOG_TAG, "contact type =" + contacttype);
	}
	
	// Send e-mail with entered data through an app chosen by user from the list of available email applications
	public void sendEMail(View v) {
		hoten = editTextHoten.getText().toString();
		sodienthoai = editTextSodienthoai.getText().toString();
		tieude = editTextTieude.getText().toString();
		noidung = editTextNoidung.getText().toString();
		sovandon = editTextSovandon.getText().toString();
		if (hoten.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.hotentoast), Toast.LENGTH_SHORT).show();
		}
		// if user didn't enter a phone number, show a toast
		else if (sodienthoai.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.sodienthoaitoast), Toast.LENGTH_SHORT)
					.show();
		} else if (tieude.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.tieudetoast), Toast.LENGTH_SHORT).show();
		} else if (noidung.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.noidungtoast), Toast.LENGTH_SHORT).show();
		} else {
			String to = "support@parcels.example";
			String subject = "Parcel Service (VN)";
			Intent email = new Intent(Intent.ACTION_SENDTO);
			email.setType("text/html");
			// prompts email clients only
			email.setData(Uri.parse("mailto:"));
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
			email.putExtra(Intent.EXTRA_SUBJECT, subject);
			// Html.fromHtml turns the markup into styled text for the mail app. The user's text is
			// inserted escaped, so it reads as typed.
			email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<h3><font color=\"#ec6c00\">"+getApplicationContext().getResources().getString(R.string.khieunai)+"</font></h3>\n"

					+ "        <p>"+getApplicationContext().getResources().getString(R.string.sovandon2)+": " + html(sovandon)+"</p>\n"
					+ "        <p>"+getApplicationContext().getResources().getString(R.string.hoten)+": " + html(hoten)+"</p>\n"
					+ "        <p>"+getApplicationContext().getResources().getString(R.string.sodienthoai)+": " + html(sodienthoai)+"</p>\n"
					+ "        <p>"+getApplicationContext().getResources().getString(R.string.tieude)+": " + html(tieude)+"</p>\n"
					+ "        <p>"+getApplicationContext().getResources().getString(R.string.noidung)+": "  + html(noidung)+"</p>\n"
					+ "        <br />\n"));
			startActivity(Intent.createChooser(email, getApplicationContext().getResources().getString(R.string.selectemailclient)));
			// The form closes as soon as the chooser opens, so its content is gone even if the
			// user backs out of the chooser.
			finish();
		}

	}
	
	// typed text as HTML, for every form's email: its markup characters escaped, its line breaks kept
	static String html(String text) {
		return TextUtils.htmlEncode(text).replace("\n", "<br />");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_request, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		
		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
