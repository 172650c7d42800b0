/*
 * Resolves the server base URL from private preferences, falling back to defaults, and stores it
 * in the shared static IpConfig.httpURL. It then reads a waybill number from the launching intent
 * and fetches that waybill's status on an AsyncTask. ApiGetCustomerInfo runs on the worker thread
 * and parses four JSON arrays into fields, appending each tracking entry to listorder.
 * onPostExecute then runs on the UI thread and binds listorder to the ListView.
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

/**
 * Shows one waybill's tracking history. The server call runs off the UI thread, and the list is
 * filled when it ends.
 */
public class BillDeliveryInfoActivity extends ActionBarActivity {
	public static final String LOG_TAG = "BillDeliveryInfo.java";

	private TextView sovandon,trangthai,hanghoa,dichvu,khoiluong,tutinh,dentinh,nguoigui,nguoinhan,ngaytrahang,ghichu;
	private ListView listView;
	private String so_van_don;

	/**
	 * Each of these holds the first element of its JSON array and is assigned only when that array
	 * is non-empty; otherwise it stays null.
	 */
	private ThongtinPOD thongtinPOD;
	private ThongtinHHINFO thongtinHHINFO;
	private ThongtinCUSINFO thongtinCUSINFO;
	
	/**
	 * Filled on the worker thread and read in onPostExecute. AsyncTask orders those two steps, so
	 * the list is complete before the adapter sees it.
	 */
	private List<ThongtinvandonInfoOrder> listorder = new  ArrayList<ThongtinvandonInfoOrder>();
	
	private ArrayAdapterListviewInfoOrders adapterListorders;
	
	public   String test() {
		return "hello";
	}

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_delivery_info);
		
		listView = (ListView) findViewById(R.id.list);
				
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("MyPref", MODE_PRIVATE);

		String urlCheck = pref.getString("ipUrl", "");
		String urlCheckPort = pref.getString("ipPort", "");
		if ("".equals(urlCheck))
			urlCheck = "203.0.113.10";
		if ("".equals(urlCheckPort))
			urlCheckPort = "9998";
		// Must be set before the task starts, because ApiGetCustomerInfo builds its request URL
		// from this static field.
		IpConfig.httpURL = "http://" + urlCheck + ":" + urlCheckPort;
		Log.v(LOG_TAG, " IpConfig.httpURL:" + IpConfig.httpURL);
		Intent i = this.getIntent();		
		
		// A missing extra falls back to a fixed default waybill number rather than leaving the
		// field null, so the trim call below cannot meet null.
		so_van_don = (i.getStringExtra("sovandon") == null ?
				"ZB202177796-6756" : i.getStringExtra("sovandon"));
		Log.v(LOG_TAG,"getIntent()sovandon :" + so_van_don );	
		
		// A number made only of whitespace skips the request, and the list is left without an
		// adapter.
		if (so_van_don.trim().length()>0) {			
			// the request runs off the UI thread; its result fills the list on it
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					ApiGetCustomerInfo(so_van_don);
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					Log.v(LOG_TAG,"listOrders:" + listorder.size() );	
					// An empty result leaves the ListView unbound. The adapter wraps this same
					// list instance, not a copy.
					if(listorder.size()>0){
						adapterListorders = new  ArrayAdapterListviewInfoOrders(BillDeliveryInfoActivity.this,listorder);
						listView.setAdapter(adapterListorders);
					}
				}
			}.execute();
		}
		

	}

	// Goi API
	public String ApiGetCustomerInfo(String sovandon) {

		// Runs on the worker thread. Results reach the activity only through the fields and
		// listorder; the returned idim is the empty string it starts as.
		HttpClient httpclient = new DefaultHttpClient();
		JSONObject dato = new JSONObject();
		String idim = "";
		try {

			dato.put("sovandon", sovandon);
		
			String data = dato.toString();
			
			Log.v(LOG_TAG, "Post data:" + data);

			String url1 = IpConfig.httpURL+"/fe/api/GetStatusPOD/";
			// The number is appended directly to the path. For example, waybill AB1 gives httpURL
			// followed by /fe/api/GetStatusPOD/AB1.
			String urlString = url1+sovandon;
			Log.v(LOG_TAG, "Post url:" + urlString);
			HttpGet httpGet = new HttpGet(urlString);

			httpGet.setHeader("content-type","application/json;charset=UTF-8");

			HttpResponse response = null;

			try {
				// When execute throws, a toast is posted to the UI thread and response stays null.
				// The getEntity call below then throws, and the outer catch ends parsing with
				// nothing filled.
				response = httpclient.execute(httpGet);
			} catch (Exception e) {			
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								getApplicationContext().getResources().getString(R.string.loginfailserver), Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			// parses data
			String respStr = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			//Phan tich chuoi json server tra ve
			Log.v(LOG_TAG, "respStr:" + respStr);
			 // All four keys are read before any section is parsed, so one missing array aborts
			 // everything and leaves listorder empty.
			 JSONObject jObject = new JSONObject(respStr);
			 JSONArray arrayPOD = jObject.getJSONArray("POD");
			 JSONArray arrayCUSINFO = jObject.getJSONArray("CusInfo");
			 JSONArray arrayTRACKING = jObject.getJSONArray("Tracking");
			 JSONArray arrayHH = jObject.getJSONArray("HHInfo");
			 Log.v(LOG_TAG, "arrayPOD="+arrayPOD.toString());			
			 Log.v(LOG_TAG, "arrayCUSINFO="+arrayCUSINFO.toString());
			 Log.v(LOG_TAG, "arrayTRACKING="+arrayTRACKING.toString());
			 

			 //GET jsonObjectHH
				if(arrayHH.length()>0){
					 
					 // Only the first HHInfo element is used.
					 JSONObject jsonObjectHHINFO = arrayHH.getJSONObject(0);
					
					 Log.v(LOG_TAG, "jsonObjectHHINFO="+jsonObjectHHINFO.toString());						
						

					 	// Optional keys default to the empty string, but tendv is required. A
					 	// JSONException here skips the POD, CusInfo and Tracking sections, because
					 	// they are parsed after this one.
					 	String hanghoa="";
						try {
							hanghoa = jsonObjectHHINFO.getString("hanghoa");
						} catch (Exception e) {
							
						}
						String tendv = jsonObjectHHINFO.getString("tendv");						
							
						
						thongtinHHINFO = new ThongtinHHINFO(
								hanghoa, tendv);		
						
					
						Log.v(LOG_TAG, "POD:" + "hanghoa=" + hanghoa+ "\t"
								+ "tendv=" + tendv   + "\t"   );
				}	 
			 //GET jsonObjectPOD
				if(arrayPOD.length()>0){
					 
					 JSONObject jsonObjectPOD = arrayPOD.getJSONObject(0);
					
					 Log.v(LOG_TAG, "jsonObjectPOD="+jsonObjectPOD.toString());
						

						// status_date and consignee are optional, while weight is required, and a
						// missing weight aborts the later sections.
						String status_date="";
						try {
							status_date = jsonObjectPOD.getString("status_date");
						} catch (Exception e) {
							
						}
						String weight = jsonObjectPOD.getString("weight");						
						String consignee="";
						try {
							consignee = jsonObjectPOD.getString("consignee");
						} catch (Exception e) {
							
						}
						thongtinPOD = new ThongtinPOD(
								status_date, weight,consignee );		
						
					
						Log.v(LOG_TAG, "POD:" + "status_date=" + status_date + "\t"
								+ "weight=" + weight + "\t" + "consignee="
								+ consignee );
				}	   
			
				//GET jsonObjectCUSINFO
				if(arrayCUSINFO.length()>0){
					 
					 JSONObject jsonObjectCUSINFO = arrayCUSINFO.getJSONObject(0);
				
					 Log.v(LOG_TAG, "jsonObjectCUSINFO="+jsonObjectCUSINFO.toString());					
						
						 // All six CusInfo keys are required, and a missing one skips the Tracking
						 // section that follows.
						 String tentutinh = jsonObjectCUSINFO.getString("tentutinh");					
						 String nguoigui = jsonObjectCUSINFO.getString("nguoigoi");
						 String diachinguoigui = jsonObjectCUSINFO.getString("diachinguoigoi");						
						 String tendentinh = jsonObjectCUSINFO.getString("tendentinh");
						 String nguoinhan = jsonObjectCUSINFO.getString("nguoinhan");						
						 String diachinguoinhan = jsonObjectCUSINFO.getString("diachinguoinhan");
						
						 thongtinCUSINFO = new ThongtinCUSINFO(
								 tentutinh, nguoigui, diachinguoigui, tendentinh, nguoinhan,diachinguoinhan );		
						
					
						Log.v(LOG_TAG, "nguoi gui:" + "\t"
								+ "tentutinh=" + tentutinh + "\t"
								+ "nguoigui=" + nguoigui + "\t"+ "diachinguoigui=" + diachinguoigui );
						
						Log.v(LOG_TAG, "nguoi nhan:" + "\t"
								+ "tendentinh=" + tendentinh + "\t"
								+ "nguoinhan=" + nguoinhan + "\t"+ "diachinguoinhan=" + diachinguoinhan );
				}	
				
				//GET jsonObjecTRACKING
				if(arrayTRACKING.length()>0){
					
					// Entries are appended in server order, and the adapter marks the last one as
					// done. If element i lacks a required key, elements 0 to i-1 stay in listorder
					// and are still shown.
					for (int i = 0; i < arrayTRACKING.length(); i++) {
						 JSONObject jsonObjectTRACKING = arrayTRACKING.getJSONObject(i);
						 Log.v(LOG_TAG, "jsonObjectTRACKING="+i+"\t"+jsonObjectTRACKING.toString());
						
						// Required here, unlike in the POD section. The adapter later cuts this
						// value at fixed positions up to index 16.
						String status_date = jsonObjectTRACKING.getString("status_date");					
						String is_scan_in = jsonObjectTRACKING.getString("is_scan_in");						
						String warehouse = jsonObjectTRACKING.getString("warehouse");
						String delivery_man="";
						try {
							delivery_man = jsonObjectTRACKING.getString("delivery_man");
						} catch (Exception e) {
							
						}						
						String phone_number ="";
						try {
							phone_number = jsonObjectTRACKING.getString("phone_number");
						} catch (Exception e) {
							
						}
						ThongtinvandonInfoOrder ttvd =  new ThongtinvandonInfoOrder(status_date,is_scan_in,warehouse,delivery_man,phone_number);
						listorder.add(ttvd);
						
						Log.v(LOG_TAG, "TRACKING"+i+":"+"\t" 
								+ "status_date=" + status_date + "\t"
								+ "is_scan_in=" + is_scan_in + "\t"+ "warehouse=" + warehouse  + "\t"  
								+ "delivery_man=" + delivery_man  + "\t" + "phone_number=" + phone_number );
					}
								
					   
				}
			
		} catch (Exception e) {
			Log.v(LOG_TAG, "Can not Get Customer Info");
			e.printStackTrace();

		}
		// Placed after the try/catch, so the connection manager is shut down on both the success
		// path and the failure path.
		httpclient.getConnectionManager().shutdown();
		return idim;

	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_activity2, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action; any other item goes to the superclass.
	 */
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
