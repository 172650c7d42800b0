/*
 * Shows the full record of one shipment bill. onCreate reads the server host and port from
 * preferences, takes the bill number from the launching intent and starts a background task. That
 * task calls ApiGetCustomerInfo, which fetches one JSON reply and parses its goods, delivery,
 * sender/receiver and tracking sections into thongtinHHINFO, thongtinPOD, thongtinCUSINFO and
 * listorder. onPostExecute then copies whichever of those were filled into the text views and list
 * on the UI thread. These fields are the only channel between the two threads, and the method's
 * return value is ignored.
 */
package vn.com.zalmevex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BillDetailInfoActivity extends ActionBarActivity {
	public static final String LOG_TAG = "BillDetailInfo.java";
	/**
	 * Filled by ApiGetCustomerInfo on the background thread and read in onPostExecute; each stays
	 * null when its section is empty or parsing stops before reaching it.
	 */
	private ThongtinPOD thongtinPOD;
	private ThongtinCUSINFO thongtinCUSINFO;
	private ThongtinHHINFO thongtinHHINFO;
    private ArrayAdapterListviewInfoOrders adapterListorders;
    private ListView listView;
    /**
     * Tracking rows are appended in reply order; the list is created with the activity, so it
     * starts empty for each screen.
     */
    private List<ThongtinvandonInfoOrder> listorder = new ArrayList<ThongtinvandonInfoOrder>();
	private TextView sovandon;
	private TextView dichvu;
	private TextView hanghoa;
	private TextView khoiluong;
	private TextView trangthai;
	private TextView nguoigui;
	private TextView tutinh;
	private TextView nguoinhan;
	private TextView dentinh;
	private TextView ngaytrahang;
	private TextView ghichu;
	private String so_van_don;
	public String test(){
		return "hello";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity2);
		sovandon = (TextView) findViewById(R.id.sovandon);
		dichvu = (TextView) findViewById(R.id.dichvu);
		hanghoa = (TextView) findViewById(R.id.hanghoa);
		khoiluong = (TextView) findViewById(R.id.khoiluong);
		trangthai = (TextView) findViewById(R.id.trangthai);
		nguoigui = (TextView) findViewById(R.id.nguoigui);
		tutinh = (TextView) findViewById(R.id.tutinh);
		nguoinhan = (TextView) findViewById(R.id.nguoinhan);
		dentinh = (TextView) findViewById(R.id.dentinh);
		ngaytrahang = (TextView) findViewById(R.id.ngaytrahang);
		ghichu = (TextView) findViewById(R.id.ghichu);
		listView = (ListView) findViewById(R.id.list);
		// get ip address of server from preferences
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
			"MyPref", MODE_PRIVATE);
		String urlCheck = pref.getString("ipUrl", "");
		String urlCheckPort = pref.getString("ipPort", "");
		if("".equals(urlCheck)) urlCheck = "203.0.113.10";
		if("".equals(urlCheckPort)) urlCheckPort = "9998";
		// Stored in the shared IpConfig.httpURL, which ApiGetCustomerInfo reads to build the
		// request address.
		IpConfig.httpURL="http://"+urlCheck+":"+urlCheckPort;
		Log.v(LOG_TAG, " IpConfig.httpURL:"+IpConfig.httpURL);
		Intent intent = this.getIntent();
        so_van_don = intent.getStringExtra("sovandon");
        // Without the extra, a fixed sample bill number is used, so so_van_don is never null
        // below.
        if(so_van_don == null) so_van_don = "ZB202177796-6756";
        Log.v(LOG_TAG, "getIntent()sovandon :"+so_van_don);
		// A blank number skips the request entirely and leaves every detail view as laid out.
		if(so_van_don.trim().length()>0){
            sovandon.setText(so_van_don);
            // the request runs off the UI thread; its result fills the screen on it
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Network and parsing run here, and results come back only through the
                    // activity fields.
                    ApiGetCustomerInfo(so_van_don);
                    return null;
                }
                @Override
                protected void onPostExecute(Void result) {
					// Each section is shown only if it was parsed, so a partial reply still fills
					// what it can.
					if(thongtinPOD != null){
					    khoiluong.setText(thongtinPOD.getWeight() + "\t Kg");
					    // The status shows the success text only when the delivery has a non-blank
					    // status date; otherwise it is cleared.
					    trangthai.setText((thongtinPOD.getStatus_date().trim().length()>0?getApplicationContext().getResources().getString(R.string.trangthaithanhcong):""));
					    ngaytrahang.setText(thongtinPOD.getStatus_date());
					    ghichu.setText(thongtinPOD.getConsignee());
					}
					if(thongtinHHINFO != null){
					    dichvu.setText(thongtinHHINFO.getTendv());
					    hanghoa.setText(thongtinHHINFO.getHanghoa());
					}
					if(thongtinCUSINFO != null){
					    nguoigui.setText(thongtinCUSINFO.getNguoigui());
					    tutinh.setText(thongtinCUSINFO.getTentutinh());
					    nguoinhan.setText(thongtinCUSINFO.getNguoinhan());
					    dentinh.setText(thongtinCUSINFO.getTendentinh());
					}
					//listview info orders

					Log.v(LOG_TAG, "listOrders:" + listorder.size());

					// With no tracking rows the list gets no adapter and shows nothing.
					if (listorder.size() > 0) {
						adapterListorders=new ArrayAdapterListviewInfoOrders(BillDetailInfoActivity.this, listorder);
						listView.setAdapter(adapterListorders);
					}
                }
            }.execute();
        }
	}
    /**
     * Sends a GET to /fe/api/GetStatusPOD/<bill number> and parses the reply; it returns the
     * unchanged empty idim. All four arrays POD, CusInfo, Tracking and HHInfo must exist, or
     * nothing is set. Sections are parsed as goods, delivery, people, tracking, and a missing
     * required key throws to the outer catch, so earlier sections stay filled. For example, a
     * CusInfo object without tendentinh leaves goods and delivery set but adds no tracking rows.
     */
    public String ApiGetCustomerInfo(String sovandon) {
    	HttpClient httpclient = new DefaultHttpClient();
    	JSONObject dato = new JSONObject();
    	String idim = "";
    	try {

    		// This JSON body is only logged; the bill number reaches the server in the URL path.
    		dato.put("sovandon", sovandon);		
    		String data = dato.toString();
    		Log.v(LOG_TAG, "Post data:" + data);
    		String url1=IpConfig.httpURL + "/fe/api/GetStatusPOD/";

    		String urlFullPath = url1 + sovandon;
    		Log.v(LOG_TAG, "Post url:" + urlFullPath);

    		HttpGet httpGet = new HttpGet(urlFullPath);

    		httpGet.setHeader("content-type",
    				"application/json;charset=UTF-8");
    		HttpResponse response = null;
    		try {
    			// If this throws, a toast is posted on the UI thread and response stays null, so
    			// reading the entity below fails into the outer catch and nothing is parsed.
    			response = httpclient.execute(httpGet);
    		} catch (Exception e) {  
    			runOnUiThread(new Runnable() {
    				public void run() {
    					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.loginfailserver), Toast.LENGTH_SHORT).show();
    				}
    			});
    		}
    		String respStr = EntityUtils.toString(response.getEntity(),
    				"UTF-8");
    		Log.v(LOG_TAG, "respStr:" + respStr);
    		JSONObject jObject = new JSONObject(respStr);
			final JSONArray arrayPOD = jObject.getJSONArray("POD");
			final JSONArray arrayCUSINFO = jObject.getJSONArray("CusInfo");
			final JSONArray arrayTRACKING = jObject.getJSONArray("Tracking");
			final JSONArray arrayHH = jObject.getJSONArray("HHInfo");
			Log.v(LOG_TAG, "arrayPOD=" + arrayPOD.toString());
			Log.v(LOG_TAG, "arrayCUSINFO=" + arrayCUSINFO.toString());
			Log.v(LOG_TAG, "arrayTRACKING=" + arrayTRACKING.toString());

			// Only the first HHInfo entry is used; hanghoa is optional and defaults to empty,
			// while tendv is required.
			if (arrayHH.length() > 0){
				JSONObject jsonObjectHHINFO = arrayHH.getJSONObject(0);
				Log.v(LOG_TAG, "jsonObjectHHINFO=" + jsonObjectHHINFO.toString());
				String hanghoa = "";			
				try{
					hanghoa = jsonObjectHHINFO.getString("hanghoa");					
				} catch(Exception e){
				}

				String tendv = jsonObjectHHINFO.getString("tendv");
				thongtinHHINFO = new ThongtinHHINFO(hanghoa,tendv);
				Log.v(LOG_TAG, "POD:hanghoa=" + hanghoa + "\t"+"tendv="+tendv+"\t");

			}
			// Only the first POD entry counts; status_date and consignee default to empty, while
			// weight is required.
			if (arrayPOD.length() > 0){
				JSONObject jsonObjectPOD = arrayPOD.getJSONObject(0);
				Log.v(LOG_TAG, "jsonObjectPOD=" + jsonObjectPOD.toString());
				String status_date = "";			
				try{
					status_date = jsonObjectPOD.getString("status_date");					
				} catch(Exception e){
				}
				String weight = jsonObjectPOD.getString("weight");
				String consignee = "";
				try{
					consignee = jsonObjectPOD.getString("consignee");
				} catch(Exception e){
				}
				thongtinPOD = new ThongtinPOD(status_date, weight,consignee);
				Log.v(LOG_TAG, "POD:status_date=" + status_date + "\t"+"weight="+weight+"\t"+"consignee="+consignee);

			}
			// Every key here is required; the sender values are read from the keys nguoigoi and
			// diachinguoigoi.
			if (arrayCUSINFO.length() > 0){
				JSONObject jsonObjectCUSINFO = arrayCUSINFO.getJSONObject(0);
				Log.v(LOG_TAG, "jsonObjectCUSINFO=" + jsonObjectCUSINFO.toString());
				String tentutinh = jsonObjectCUSINFO.getString("tentutinh");
				String nguoigui = jsonObjectCUSINFO.getString("nguoigoi");
				String diachinguoigui = jsonObjectCUSINFO.getString("diachinguoigoi");
				String tendentinh = jsonObjectCUSINFO.getString("tendentinh");
				String nguoinhan = jsonObjectCUSINFO.getString("nguoinhan");
				String diachinguoinhan = jsonObjectCUSINFO.getString("diachinguoinhan");
				thongtinCUSINFO = new ThongtinCUSINFO(tentutinh, nguoigui, diachinguoigui,tendentinh,nguoinhan,diachinguoinhan);
				Log.v(LOG_TAG, "nguoi gui:"+"\t"+"tentutinh="+tentutinh+"\t"+"nguoigui="+nguoigui+"\t"+ "diachinguoigui="+ diachinguoigui);
				Log.v(LOG_TAG, "nguoi nhan:"+"\t"+"tendentinh="+tendentinh+"\t"+"nguoinhan="+nguoinhan+"\t"+ "diachinguoinhan="+ diachinguoinhan);
			}
			if (arrayTRACKING.length() > 0){
			// Each tracking entry becomes one list row. status_date, is_scan_in and warehouse are
			// required, while delivery_man and phone_number default to empty. A missing required
			// key stops the loop and keeps the rows already added.
			for (int i = 0; i < arrayTRACKING.length(); i++) {
				JSONObject jsonObjectTRACKING = arrayTRACKING
						.getJSONObject(i);   
				Log.v(LOG_TAG, "jsonObjectTRACKING=" + i + "\t" + jsonObjectTRACKING.toString());
// status_date,is_scan_in,warehouse,delivery_man,phone_number
				String status_date = jsonObjectTRACKING.getString("status_date");
				String is_scan_in = jsonObjectTRACKING.getString("is_scan_in");
				String warehouse = jsonObjectTRACKING.getString("warehouse");
				String delivery_man = "";			
				try{
					delivery_man = jsonObjectTRACKING.getString("delivery_man");					
				} catch(Exception e){
				}
				String phone_number = "";			
				try{
					phone_number = jsonObjectTRACKING.getString("phone_number");					
				} catch(Exception e){
				}				
				ThongtinvandonInfoOrder ttvd = new ThongtinvandonInfoOrder(status_date,is_scan_in, warehouse, delivery_man, phone_number);
				listorder.add(ttvd);
				Log.v(LOG_TAG, "TRACKING" +i+":\t"+"status_date="+status_date+"\t"+"is_scan_in="+is_scan_in+"\t"+ "warehouse="+ warehouse+"\t"+ "delivery_man="+ delivery_man+"\t"+ "phone_number="+ phone_number);
				
			}
			}
    	} catch (final Exception e) {
    		Log.v(LOG_TAG, "Can not Get Customer Info");
    		e.printStackTrace();
    	}
    	// Runs after the try even when the request or parsing failed, releasing the client's
    	// connections.
    	httpclient.getConnectionManager().shutdown();
    	return idim;
    }	   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
