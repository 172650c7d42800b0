/*
 * Collects four text fields and hands them to an email app as a formatted HTML message. onCreate
 * reads the "contacttype" extra from the launching intent and uses it to choose a heading string,
 * which is shown in textView and kept in contactname. sendEMail, triggered from a view, checks the
 * fields in a fixed order and shows a toast for the first blank one. When all four are filled, it
 * builds the message body with contactname as its heading, opens an email chooser, and finishes
 * the activity.
 */
package vn.com.zalmevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class OrderActivity extends ActionBarActivity {

	
	private EditText editTextHoten;
	private EditText editTextSodienthoai;
	private EditText editTextNoidung;
	private EditText editTextTieude;
	private TextView textView;
	private Intent intent;
	
	private String hoten;
	private String sodienthoai;
	private String noidung;
	private String tieude;
	private String contacttype;
	
	String contactname;
	
	public static final String LOG_TAG = "OrderActivity.java";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		editTextHoten = (EditText)findViewById(R.id.edittextHoten);
	    editTextSodienthoai = (EditText)findViewById(R.id.edittextSodienthoai);
		editTextTieude = (EditText)findViewById(R.id.edittextTieude);
		editTextNoidung = (EditText)findViewById(R.id.edittextNoidung);
		
		textView = (TextView)findViewById(R.id.TextViewOrderNumber);
		
		intent = getIntent();

		contacttype = intent.getStringExtra("contacttype"); 
		Log.v(LOG_TAG,"contact type =" + contacttype);

		
		// A switch on a null String throws NullPointerException, so the launching intent must
		// carry this extra. An unrecognised value leaves the heading unchanged and contactname
		// null, and a null contactname appears as "null" in the email heading.
		switch(contacttype){
		case "lienhe":
			textView.setText(getApplicationContext().getResources().getString(R.string.dathang));
			contactname = getApplicationContext().getResources().getString(R.string.dathang);
			break;
		case "hoptac":
			textView.setText(getApplicationContext().getResources().getString(R.string.hoptac));
			contactname = getApplicationContext().getResources().getString(R.string.hoptac);
			break;
		case "ungtuyen":
			textView.setText(getApplicationContext().getResources().getString(R.string.ungtuyen));
			contactname = getApplicationContext().getResources().getString(R.string.ungtuyen);
			break;
		default:
			break;
	    }
		
		
	}
	
	/**
	 * The checks run in field order, and only the first blank field gets a toast. A value
	 * containing only whitespace counts as blank, but the untrimmed text is what gets sent.
	 */
	public void sendEMail(View v) {
		hoten = editTextHoten.getText().toString();
		sodienthoai = editTextSodienthoai.getText().toString();
		tieude = editTextTieude.getText().toString();
		noidung = editTextNoidung.getText().toString();
		
	    if (hoten.trim().length() == 0){
	    	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.hotentoast)  , Toast.LENGTH_SHORT).show();
	    }else if(sodienthoai.trim().length()==0){
	    	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.sodienthoaitoast)  , Toast.LENGTH_SHORT).show();
	    }else if(tieude.trim().length()==0){
	    	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.tieudetoast)  , Toast.LENGTH_SHORT).show();
	    }else if(noidung.trim().length()==0){
	    	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.noidungtoast)  , Toast.LENGTH_SHORT).show();
	    }else{
	    	String to = "support@courier.example";
	    	String subject = "Parcel Service (VN)";
	    	
	    	// ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. setData
	    	// clears the type set just before it, so only the URI decides which apps match.
	    	Intent email = new Intent(Intent.ACTION_SENDTO);
	    	email.setType("text/html");    
	    	email.setData(Uri.parse("mailto:"));
	    	email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
	    	email.putExtra(Intent.EXTRA_SUBJECT, subject);
	    	// Each value typed by the user passes through RequestActivity.html before it is placed
	    	// in the markup. Html.fromHtml then turns the whole body into styled text for
	    	// EXTRA_TEXT.
	    	email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
	    				 "<h3><font color=\"#ec6c00\">" + contactname + "</font></h3>\n" +
	    			    "        <p>" + getApplicationContext().getResources().getString(R.string.hoten) + ": " + RequestActivity.html(hoten) + "</p>\n" +
	    			    "        <p>" + getApplicationContext().getResources().getString(R.string.sodienthoai) + ": " + RequestActivity.html(sodienthoai) + "</p>\n" +
	    			    "        <p>" + getApplicationContext().getResources().getString(R.string.tieude) + ": " + RequestActivity.html(tieude) + "</p>\n" +
	    			    "        <p>" + getApplicationContext().getResources().getString(R.string.noidung) + ": " + RequestActivity.html(noidung) + "</p>\n" +
	    			    "        <br />\n"));    
	    	startActivity(Intent.createChooser(email, getApplicationContext().getResources().getString(R.string.selectemailclient)));
	    	// finish runs right after the chooser opens, so the form closes and its input is gone
	    	// whether or not a mail is actually sent.
	    	finish();
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_order, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	

	

	
}
