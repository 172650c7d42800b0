/*
 * Shows two tabs, each running its own child activity inside a LocalActivityManager that this
 * activity must drive through its create, resume, pause and destroy callbacks. scanBarcode reads
 * the text field and either starts a barcode scan through the zxing IntentIntegrator or, when the
 * field holds a code, opens the detail activity with that code. A scan result arrives in
 * onActivityResult and is kept in scanContent. onResume, which Android runs after that callback,
 * puts the result into the text field and then clears it. Switching back to the first tab calls
 * test() on that tab's child activity.
 */
package vn.com.zalmevex;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class TabhostActivity extends TabActivity {
	
	public static final String LOG_TAG = "TabhostActivity.java";
	TabHost tabHost;
	/**
	 * Owns the tab child activities; each lifecycle callback below forwards to it so they follow
	 * this activity's state.
	 */
	LocalActivityManager mlam;
	/**
	 * Carries a scan result from onActivityResult to the next onResume; it is never null, since
	 * every assignment gives either "" or a non-null string.
	 */
	private String scanContent = "";
	private String sovandon = "";
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		
		Resources resources = getResources();
		tabHost = (TabHost)findViewById(R.id.tabhost);

		// The second argument turns on single mode, so only the activity of the tab on screen is
		// resumed.
		mlam = new LocalActivityManager(this, true);
		mlam.dispatchCreate(savedInstanceState); 
		// Tabs whose content is an Intent need this manager; without setup(mlam), addTab with
		// intent content fails.
		tabHost.setup(mlam);

		// The tags double as the ids under which mlam starts the child activities, which is why
		// onTabChanged can fetch "Tab1".
		TabHost.TabSpec tab1 = tabHost.newTabSpec("Tab1");
		TabHost.TabSpec tab2 = tabHost.newTabSpec("Tab2");

		//Setting the tab layouts
		tab1.setIndicator("Thong tin van don", resources.getDrawable(R.drawable.selector_tab1));
		tab1.setContent(new Intent(this, BillDetailInfoActivity.class));

		tab2.setIndicator("Hanh trinh", resources.getDrawable(R.drawable.selector_tab1));
		tab2.setContent(new Intent(this, BillDeliveryInfoActivity.class));

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.setCurrentTab(0);
		// Searched within tabHost's view tree, so the field must sit inside that layout, or
		// editText stays null and scanBarcode fails.
		editText = (EditText)tabHost.findViewById(R.id.editText);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				int i = tabHost.getCurrentTab();
				String test = "";
				Toast.makeText(getApplicationContext(), "Tab=\t"+i, Toast.LENGTH_SHORT).show();
				if(i==0){
					// The cast relies on Tab1 hosting BillDetailInfoActivity; the result is null
					// until that child has been started.
					BillDetailInfoActivity childActivity = (BillDetailInfoActivity)mlam.getActivity("Tab1");
			        Log.d(LOG_TAG,"activity=" + childActivity);
					if(childActivity != null)
			        {
			            test = childActivity.test();
			        	Toast.makeText(getApplicationContext(), "test=\t"+test, Toast.LENGTH_SHORT).show();
			        }
					Log.d(LOG_TAG,"TAB=" + i);
				} else if(i==1){
					Log.d(LOG_TAG,"TAB=" + i);
				} else {
					Log.d(LOG_TAG,"TAB=" + i);
				}
			}
		});
	}
	/**
	 * The View parameter lets this serve as a click handler; v itself is not read.
	 */
	public void scanBarcode(View v) {
		sovandon = editText.getText().toString().trim();
		Log.v(LOG_TAG,"sovandon:" +sovandon +"\t" + sovandon.length());
		// A scan starts only while the field is empty. Otherwise the detail screen opens directly
		// with the code in it, scanned or typed.
		if (sovandon.length()==0){
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
		}else{
			Intent intent = new Intent(this, BillDetailInfoActivity.class);
        	// The code travels to BillDetailInfoActivity under the extra key "sovandon".
        	intent.putExtra("sovandon", sovandon);
        	startActivity(intent);
        	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.sovandon) + "\t"+sovandon, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for results that were not started by the integrator, so
		// other results leave scanContent unchanged.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanningResult != null) {
			scanContent = scanningResult.getContents();
			// getContents is null when the scan is cancelled; storing "" keeps the trim in
			// onResume safe.
			scanContent = scanContent == null?"":scanContent;
		}
	}
	 @Override
	 protected void onResume() {
	    super.onResume();
	    // The tabs' activities run in mlam, which only this activity's lifecycle drives.
	    mlam.dispatchResume();
	    // Example: a scan of "AB12" fills the field here, so the next scanBarcode call opens the
	    // detail screen instead of scanning.
	    if (scanContent.trim().length()>0){
	    	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.sovandon) + "\t"+scanContent, Toast.LENGTH_SHORT).show();
			Log.v(LOG_TAG,"scanContent:" +scanContent);
	    	editText.setText(scanContent);
	    }
	    
	    // Clearing on every resume applies a result only once.
	    scanContent="";
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing makes the child activities finish along with this one.
		mlam.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mlam.dispatchDestroy(isFinishing());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tabhost, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
