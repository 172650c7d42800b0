/*
 * Runs a price-lookup screen where the user picks a customer type and a service, types origin and
 * destination provinces and a weight, and gets a price back from the server. onCreate wires the
 * widgets and spinner listeners, stores the server host and port in SharedPreferences and builds
 * IpConfig.httpURL from them. CountPrice validates the input, turns province names into codes
 * through two parallel arrays, and calls checkconnectserver, which checks the network, resolves
 * the domain, probes the port and calls connectServer. Only when that passes does it start
 * GetRate, whose background step calls GetMOBILETINHGIA with the request fields that CountPrice
 * filled in on the UI thread.
 */
package vn.com.zalmevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PriceBookActivity extends ActionBarActivity {
	// Defining progress dialog
	private ProgressDialog dialog;

	// Defining for Internet Connection Manager to connect to the Internet
	ConnectionDetector cd;

	// Defining for AsyncTask
	GetRate asyncRate;

	// Defining for SharedPreferences
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	private Dialog mydialog;

	private Spinner spkhachhang, spdichvu;

	private TextView txtkhachhang, txtdichvu, txtkhoiluong, txtmakhach, editextmakhach, txtgia, editextgia;

	private EditText editextkhoiluong;

	private AutoCompleteTextView tutinh, dentinh;
	
	/**
	 * madichvuArr is read by the same index as dichvuArr, so a service's code sits at the same
	 * position as its label.
	 */
	private String[] khachhangArr, dichvuArr, madichvuArr;

	private ArrayAdapter<String> khachhangadapter, dichvuadapter;
	
	public static final String			LOG_TAG			= "PriceBookActivity.java";
	// tentinh and matinh for autocomplete text view
	private List<String> tentinhlist, matinhlist;

	// Values sent to the price request
	private String loaikhach = "VL";
	/**
	 * Used until the service spinner listener overwrites it with madichvuArr[position].
	 */
	private String madichvu = "0201";
	/**
	 * This field and the two below are filled by CountPrice just before GetRate starts, and
	 * doInBackground reads them from another thread.
	 */
	private String tu_tinh = "";
	private String den_tinh = "";
	private String makhach = "";
	private String khoi_luong = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_price_book);

		txtkhachhang = (TextView) findViewById(R.id.txtkhachhang);
		spkhachhang = (Spinner) findViewById(R.id.spinnermakhach);
		txtdichvu = (TextView) findViewById(R.id.txtdichvu);
		spdichvu = (Spinner) findViewById(R.id.spinnerdichvu);
		tutinh = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewtutinh);
		dentinh = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewdentinh);
		txtkhoiluong = (TextView) findViewById(R.id.txtkhoiluong);
		editextkhoiluong = (EditText) findViewById(R.id.editTextkhoiluong);
		txtmakhach = (TextView) findViewById(R.id.txtmakhach);
		editextmakhach = (EditText) findViewById(R.id.editTextMakhach);
		txtgia = (TextView) findViewById(R.id.txtgia);
		editextgia = (EditText) findViewById(R.id.editTextGia);

		txtmakhach.setVisibility(View.GONE);
		editextmakhach.setVisibility(View.GONE);
		txtgia.setVisibility(View.GONE);
		editextgia.setVisibility(View.GONE);
		// Call khachhangArr from strings file
		khachhangArr = getResources().getStringArray(R.array.khachhang);
		// Create an ArrayAdapter using the string array and a default spinner layout
		khachhangadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				khachhangArr);
		// Specify the layout to use when the list of choices appears
		khachhangadapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		// Apply the adapter to the spinner
		spkhachhang.setAdapter(khachhangadapter);
		// Selects the first entry so getSelectedView returns the row shown in the spinner, whose
		// text is then recolored to DimGray.
		spkhachhang.setSelection(0, true);
		View v = spkhachhang.getSelectedView();
		((TextView) v).setTextColor(getResources().getColor(R.color.DimGray));

		// Each new customer type clears the customer code and hides any earlier price, so a code
		// typed for one type never carries over to the other.
		spkhachhang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView) view).setTextColor(getResources().getColor(R.color.DimGray));
				// Position 0 is the type sent as "VL", which hides the code field; any other
				// position is sent as "DA" and shows the field so a code can be typed.
				if (position == 0) {
					loaikhach = "VL";
					Log.v(LOG_TAG, "makhach=" + makhach);
					makhach = "";
					editextmakhach.setText("");
					txtmakhach.setVisibility(View.GONE);
					editextmakhach.setVisibility(View.GONE);
					txtgia.setVisibility(View.GONE);
					editextgia.setVisibility(View.GONE);
				} else {
					loaikhach = "DA";
					Log.v(LOG_TAG, "makhach=" + makhach);
					makhach = "";
					editextmakhach.setText("");
					txtmakhach.setVisibility(View.VISIBLE);
					editextmakhach.setVisibility(View.VISIBLE);
					txtgia.setVisibility(View.GONE);
					editextgia.setVisibility(View.GONE);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		Log.v(LOG_TAG, "madichvu=" + madichvu);
		// Set up dichvu text view to the spinner
		// Call dichvuArr from strings file
		dichvuArr = getResources().getStringArray(R.array.dichvu);
		madichvuArr = getResources().getStringArray(R.array.madichvu);
		// Create an ArrayAdapter using the string array and a default spinner layout
		dichvuadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, dichvuArr);
		// Specify the layout to use when the list of choices appears
		dichvuadapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		// Apply the adapter to the spinner
		spdichvu.setAdapter(dichvuadapter);
		spdichvu.setSelection(0, true);
		View vdv = spdichvu.getSelectedView();
		((TextView) vdv).setTextColor(getResources().getColor(R.color.DimGray));

		spdichvu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The listener recolors the row, then switches the service code and hides the old
			// price; madichvuArr must have at least as many entries as dichvuArr, or
			// madichvuArr[position] throws.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView) view).setTextColor(getResources().getColor(R.color.DimGray));
				// dich vu type
				madichvu = madichvuArr[position];
				Log.v(LOG_TAG, "madichvu=" + madichvu);
				txtgia.setVisibility(View.GONE);
				editextgia.setVisibility(View.GONE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		String tentinh[] = getResources().getStringArray(R.array.tentinh);
		String matinh[] = getResources().getStringArray(R.array.matinh);
		// These two lists are parallel: the index of a province name in tentinhlist is the index
		// of its code in matinhlist.
		tentinhlist = Arrays.asList(tentinh);
		matinhlist = Arrays.asList(matinh);
		// One adapter serves both the origin and the destination fields, so both suggest the same
		// province names.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				tentinh);
		tutinh.setAdapter(adapter);
		dentinh.setAdapter(adapter);

		// SharedPreferences
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// The fixed host, port and domain are written on every onCreate, which replaces any ipUrl
		// that checkconnectserver stored during an earlier run.
		editor = pref.edit();
		editor.putString("ipPort", "9998");
		editor.putString("ipUrl", "203.0.113.10");
		editor.putString("ipDomain", "api.parcels.example");
		editor.commit();
		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());
		// set up url
		String urlCheck = pref.getString("ipUrl", "");
		String urlCheckPort = pref.getString("ipPort", "");
		// These fallbacks only matter if the preferences come back empty, because the values were
		// committed just above.
		if (urlCheck == "") {
			urlCheck = "203.0.113.10";
		}
		if (urlCheckPort == "") {
			urlCheckPort = "9998";
		}
		// IpConfig.httpURL is static, so any code that reads it sees the URL set here and rebuilt
		// in GetMOBILETINHGIA.
		IpConfig.httpURL = "http://" + urlCheck + ":" + urlCheckPort;
		Log.v(LOG_TAG, " IpConfig.httpURL:" + IpConfig.httpURL);
		// Allow network calls from the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// checkconnectserver runs its DNS lookup, port probe and gateway GET on the UI thread from
		// CountPrice. This policy lets those calls go ahead.
		StrictMode.setThreadPolicy(policy);
	}

	// Validate the input, check the server connection and request the price
	public void CountPrice(View view) {
		// Hides the previous price first, so an old value is not left showing when this attempt
		// fails.
		txtgia.setVisibility(View.GONE);
		editextgia.setVisibility(View.GONE);
		// check tu tinh
		String tutinhStr = tutinh.getText().toString();
		String dentinhStr = dentinh.getText().toString();
		// The checks run in order (origin, destination, weight, province lookup, customer code),
		// and only the first failing one shows a toast.
		if (tutinhStr.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.pricetutinh), Toast.LENGTH_SHORT).show();
		} else if (dentinhStr.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.pricedentinh), Toast.LENGTH_SHORT).show();
		} else {
			khoi_luong = editextkhoiluong.getText().toString();
			// check khoi luong
			if (khoi_luong.trim().length() == 0) {
				Toast.makeText(getApplicationContext(),
						getApplicationContext().getResources().getString(R.string.pricekhoiluong), Toast.LENGTH_SHORT)
						.show();
			} else {
				// Check tutinh
				int tutinhposition = tentinhlist.indexOf(tutinhStr);
				try {
					// indexOf returns -1 when the typed text is not an exact province name, for
					// example a partial name. get(-1) then throws, and the catch shows the origin
					// toast and stops.
					tu_tinh = matinhlist.get(tutinhposition);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.pricetutinh),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Check dentinh
				int dentinhposition = tentinhlist.indexOf(dentinhStr);
				try {
					den_tinh = matinhlist.get(dentinhposition);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.pricedentinh),
							Toast.LENGTH_SHORT).show();
					return;
				}
				String makhachStr = editextmakhach.getText().toString();
				// Check khach hang last condition
				if (makhachStr.trim().length() == 0 && loaikhach == "DA") {
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.pricemakhach),
							Toast.LENGTH_SHORT).show();
				}
				else{
					if (makhachStr.trim().length() == 0 && loaikhach == "VL"){
						// A walk-in customer with no code gets the origin province code followed
						// by five zeros; for example, origin code "X" gives "X00000".
						makhach = tu_tinh + "00000";
					}
					else{
						makhach = makhachStr.trim();
					}
					Log.v(LOG_TAG, "loaikhach=" + loaikhach + "\nmakhach=" + makhach + "\ndichvu="
							+ madichvu + "\ntutinh=" + tu_tinh + "\ndentinh=" + den_tinh + "\nkhoiluong=" + khoi_luong);
					// The price request starts only if the network, DNS, port and gateway checks
					// all succeed; otherwise those checks have already shown a toast or dialog.
					if (checkconnectserver()) {
						try {

							asyncRate = new GetRate();
							asyncRate.execute();
						} catch (Exception e) {
						}
					}
				}

			}
		}
	}

	// Request the price for the given shipment from the server, 0 on failure
	public int GetMOBILETINHGIA(String ma_khach, String ma_dv, String tu_tinh, String den_tinh, String khoi_luong) {
		// The base URL is rebuilt from the preferences, so an ipUrl replaced by checkconnectserver
		// with the resolved address is used here.
		String urlCheck = pref.getString("ipUrl", "");
		String urlCheckPort = pref.getString("ipPort", "");
		if (urlCheck == "")
			urlCheck = "203.0.113.10";
		if (urlCheckPort == "")
			urlCheckPort = "9998";
		IpConfig.httpURL = "http://" + urlCheck + ":" + urlCheckPort;
		Log.v(LOG_TAG, " IpConfig.httpURL:" + IpConfig.httpURL);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
		JSONObject dato = new JSONObject();
		// Stays 0 unless a price is parsed, so every failure path returns 0.
		int flagpost = 0;
		try {
			dato.put("ma_khach", ma_khach);
			dato.put("ma_dv", ma_dv);
			dato.put("tu_tinh", tu_tinh);
			dato.put("den_tinh", den_tinh);
			dato.put("khoi_luong", khoi_luong);
			String data = dato.toString();
			Log.v(LOG_TAG, "Post data:" + data);
			// The JSON is sent as a URL-encoded data query parameter on a GET, not as a request
			// body.
			String url1 = IpConfig.httpURL + "/fe/api/GetMOBILETINHGIA?data=";
			String input = url1 + URLEncoder.encode(data, "utf-8");
			Log.v(LOG_TAG, "GetMOBILETINHGIA=" + input);
			// GET to server with url and data
			HttpGet httpGet = new HttpGet(input);
			httpGet.setHeader("content-type", "text/plain");
			try {
				// Errors from execute are swallowed and leave response null, which logs "Can not
				// connect to server" and returns 0.
				response = httpclient.execute(httpGet);
			} catch (Exception e) {
			}
			if (response != null) {
				String respStr = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject jObject = new JSONObject(respStr);
				// read the price from the server response
				String gia = jObject.getString("GIA");
				Log.v(LOG_TAG, "respStr:" + respStr + "\tgia=" + gia);
				flagpost = Integer.parseInt(gia);
			} else {
				Log.v(LOG_TAG, "Can not connect to server");

			}
		} catch (Exception e1) {
			Log.v(LOG_TAG, "Can not Post userpass to server");
		}
		// Reached on every path, because all exceptions above are caught inside the try.
		httpclient.getConnectionManager().shutdown();
		return flagpost;
	}

	// check the Internet connection, then whether the server answers
	public boolean checkconnectserver() {
		Boolean flagCheckconnect = false;
		// these are for get data from Shared Preferences object when it is needed.
		String ipUrl = pref.getString("ipUrl", "");
		String ipPort = pref.getString("ipPort", "");
		String ipDomain = pref.getString("ipDomain", "");
		// A blank ipDomain falls back to the same literal as ipUrl, so getByName then gets a
		// numeric address.
		if (ipUrl.equals(""))
			ipUrl = "203.0.113.10";
		if (ipPort.equals(""))
			ipPort = "9998";
		if (ipDomain.equals(""))
			ipDomain = "203.0.113.10";
		Log.v(LOG_TAG, "ipUrl=" + ipUrl + "\tipPort=" + ipPort);

		InetAddress address = null;
		// get Internet status
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			// resolve the server domain
			try {
				// A lookup failure leaves address null, which sets connectserver to false and
				// shows the server-disconnect toast.
				address = InetAddress.getByName(ipDomain);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}

			boolean connectserver = false;
			if (address != null) {
				Log.v(LOG_TAG, "domain = " + ipDomain);

				try {
					// A non-numeric ipPort makes parseInt throw here. The catch shows a toast and
					// connectserver stays false.
					connectserver = IpConfig.isPortOpen(address.getHostAddress(), Integer.parseInt(ipPort),
							5000);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.serverdisconnect),
							Toast.LENGTH_SHORT).show();
				}
				// Stores the resolved address as ipUrl, so the later price request goes straight
				// to that address.
				editor.putString("ipUrl", address.getHostAddress().trim());
				Log.v(LOG_TAG, "domain Ip:" + address.getHostAddress());
			} else
				connectserver = false;
			editor.commit();
			Log.v(LOG_TAG, "connect server  :" + connectserver);
			if (connectserver) {
				// connect server
				Log.v(LOG_TAG, "urlCheck pref:" + address.getHostAddress().trim() + ":" + ipPort);
				// Passing the port probe is not enough: connectServer must also get status "true"
				// from the gateway before this method returns true.
				flagCheckconnect = connectServer(address.getHostAddress().trim(), ipPort);
			} else {
				Log.v(LOG_TAG, "Can not Post to server");
				Toast.makeText(getApplicationContext(),
						getApplicationContext().getResources().getString(R.string.serverdisconnect),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Internet Connection is not present
		else {
			// Ask user to connect to Internet
			showAlertDialog(PriceBookActivity.this, "NO INTERNET CONNECTION",
					getApplicationContext().getResources().getString(R.string.connectinternet), false);
		}
		return flagCheckconnect;
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {

		// Builds a title-less Dialog from dialoglayoutnointernet; a new one is made on each call.
		mydialog = new Dialog(this);

		mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mydialog.setContentView(R.layout.dialoglayoutnointernet);
		mydialog.show();
	}

	/**
	 * Sends a GET to /fe/api/connectgateway and returns true only when the JSON field status is
	 * the string "true". Any other value, a missing field or any exception shows the disconnect
	 * toast and returns false.
	 */
	public boolean connectServer(String urlCheck, String urlCheckPort) {
		Boolean checkconnect = false;
		HttpResponse response = null;
		HttpClient httpclient = new DefaultHttpClient();
		JSONObject dato = new JSONObject();
		try {
			Log.v(LOG_TAG, "connect gateway:" + "http://" + urlCheck + ":" + urlCheckPort);
			String url1 = "http://" + urlCheck + ":" + urlCheckPort + "/fe/api/connectgateway";
			// GET to server with url
			HttpGet httpGet = new HttpGet(url1);
			httpGet.setHeader("content-type", "application/json;charset=UTF-8");
			response = httpclient.execute(httpGet);
			if (response != null) {
				String respStr = EntityUtils.toString(response.getEntity(), "UTF-8");
				// parse the response as a JSON object
				JSONObject jObject = new JSONObject(respStr);
				String status = jObject.getString("status");
				if (status.equals("true"))
					checkconnect = true;
				else
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.serverdisconnect),
							Toast.LENGTH_SHORT).show();
				Log.v(LOG_TAG, "status:" + status);
			}
		} catch (Exception e1) {
			Log.v(LOG_TAG, "Can not Post to server");
			Toast.makeText(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.serverdisconnect), Toast.LENGTH_SHORT)
					.show();
		}
		// The client is shut down whether or not the call succeeded, because exceptions are caught
		// above.
		httpclient.getConnectionManager().shutdown();
		return checkconnect;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_price_book, menu);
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
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * GetRate shows a progress dialog that cannot be cancelled, fetches the price off the UI
	 * thread, then dismisses the dialog and shows the price or a toast.
	 */
	private class GetRate extends AsyncTask<Void, Integer, Integer> {
		protected void onPreExecute() {
			// Display progress dialog
			dialog = new ProgressDialog(PriceBookActivity.this);
			dialog.setMessage(getString(R.string.pricedialog));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Starts at 0, so an exception from GetMOBILETINHGIA also gives the failure value that
			// onPostExecute checks.
			int gia = 0;
			Log.v(LOG_TAG, " doInBackground GetMOBILETINHGIA");
			// Request the price from the server
			try {
				gia = GetMOBILETINHGIA(makhach, madichvu, tu_tinh, den_tinh, khoi_luong);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return gia;
		}

		@Override
		protected void onPostExecute(Integer rate) {
			int gia = rate;
			// Dismiss progress dialog
			dialog.dismiss();
			asyncRate.onCancelled();
			Log.v(LOG_TAG, " onPostExecute gia= " + gia);
			// A failed request returns 0, which is no price: it shows the disconnect toast instead.
			if (gia == 0) {
				Toast.makeText(getApplicationContext(),
						getApplicationContext().getResources().getString(R.string.serverdisconnect), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			txtgia.setVisibility(View.VISIBLE);
			editextgia.setVisibility(View.VISIBLE);
			// Shows the price as plain digits, e.g. 25000 becomes "25000".
			editextgia.setText(Integer.toString(gia));
		}
	}
}
