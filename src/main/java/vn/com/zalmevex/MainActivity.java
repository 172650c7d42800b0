/*
 * Looks up an image for a scanned code and shows it in a WebView, and also holds separate helpers
 * that talk to a content repository. onCreate builds IpConfig.httpURL from a host and port saved
 * in the "MyPref" preferences, falling back to built-in defaults. It also makes the WebView answer
 * HTTP auth challenges from the image host. A lookup takes three steps: scanBarcode captures
 * manhanvien and starts a ZXing scan, onActivityResult stores the scanned text in scanContent, and
 * onResume, which Android runs after the result arrives, sends both to ApiGetAlfrescoImageId on a
 * background thread and loads the returned node id under urlimage. getSession, imageSync,
 * extractBytes, alfresco and ConnectToRepo open CMIS or Alfresco SDK sessions, walk folders,
 * upload re-encoded JPEGs and log what they find.
 */
package vn.com.zalmevex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.alfresco.mobile.android.api.exceptions.AlfrescoSessionException;
import org.alfresco.mobile.android.api.model.Node;
import org.alfresco.mobile.android.api.model.RepositoryInfo;
import org.alfresco.mobile.android.api.model.Site;
import org.alfresco.mobile.android.api.services.DocumentFolderService;
import org.alfresco.mobile.android.api.services.SiteService;
import org.alfresco.mobile.android.api.session.RepositorySession;
import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ItemIterable;
import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.impl.Base64;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ContentStreamImpl;
import org.apache.http.HttpRequestFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

		public static final String CMIS_URL = "/public/cmis/versions/1.1/atom";
		private WebView picView;
		private EditText editText;
		public static final String TAG = "MainActivity";
		public static final String LOG_TAG = "MainActivity.java";
		/**
		 * Scanned text handed from onActivityResult to onResume; an empty or blank value means no
		 * lookup is pending.
		 */
		private String scanContent = "";
		/**
		 * Node id from the most recent lookup, written in onPostExecute on the UI thread.
		 */
		private String idimg = "";
		/**
		 * Trimmed edit-text value captured when a scan starts; ApiGetAlfrescoImageId sends it with
		 * every lookup, so it must be set before the scan result is processed.
		 */
		private String manhanvien = "";
	      
	    /**
	     * Base of every image URL: a node id is appended to it. Its host is also the only host the
	     * WebView supplies credentials to.
	     */
	    private static final String urlimage = "http://10.10.100.15:8080/alfresco/service/api/node/content/workspace/SpacesStore/";
	    
	    String[] tentinh;
	    String[] matinh;
	    Spinner spinner;
	    
	    CustomAdapter adapter;
	    
	    /**
	     * Gson result of the last lookup, written from the background thread in
	     * ApiGetAlfrescoImageId.
	     */
	    private ImageIdList tnlist;
	    private Session cmisSession;
	    private HttpRequestFactory requestFactory;
	    Session ss;
	   	@Override
	   	protected void onCreate(Bundle savedInstanceState) {
	   		super.onCreate(savedInstanceState);
	   		setContentView(R.layout.activity_main);
			
			
			
			picView = (WebView) findViewById(R.id.pic_view);
			picView.setBackgroundColor(Color.TRANSPARENT);
		     
			
		     editText = (EditText)findViewById(R.id.editText);
		     
		     
		     // Empty strings from the preferences mean the value was never saved.
		     SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		     String urlCheck =  pref.getString("ipUrl", ""); 
		     String urlCheckPort = pref.getString("ipPort", "");
		     
		     // Host and port fall back to their defaults independently, so a saved host with no
		     // saved port still gets the default port.
		     if("".equals(urlCheck)){
		    	 urlCheck = "203.0.113.10"; 
		     }
		     if("".equals(urlCheckPort))
		     {
		    	 urlCheckPort = "9998";    
		     }
		           
		           
		     // Kept in a static so that ApiGetAlfrescoImageId can append the API path to it
		     // without reading the preferences again.
		     IpConfig.httpURL = "http://" + urlCheck + ":" + urlCheckPort;
		     Log.v(LOG_TAG," IpConfig.httpURL:" + IpConfig.httpURL);
		     
		     // The host is compared case-insensitively with the host parsed from urlimage. Every
		     // other host goes to the default WebViewClient handling, which cancels the auth
		     // request.
		     picView.setWebViewClient(new WebViewClient()
		        {
		        @Override
		                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		                        String imageHost = Uri.parse(urlimage).getHost();
		                        if (host != null && host.equalsIgnoreCase(imageHost)) {
		                                // the image host's account is a setting, with the given account as its default
		                                handler.proceed(pref.getString("imageUser", "admin"), pref.getString("imagePassword", "YOUR_PASSWORD"));
		                        } else {
		                                super.onReceivedHttpAuthRequest(view, handler, host, realm);
		                        }
		                }
		        });
		            
		     tentinh = getResources().getStringArray(R.array.tentinh);
		     matinh = getResources().getStringArray(R.array.matinh);
		     
		     	
		     
		     // This local adapter shadows the CustomAdapter field of the same name and is filled
		     // from the tentinh array.
		     ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_single_choice, tentinh);
		     adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		     
		     
	   	}
	   	
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_main, menu);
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
	    
		/**
		 * Performs a blocking GET, so on Android it has to run off the main thread. It logs
		 * whether the reply's "status" string equals "true". Any exception, including a body that
		 * is not JSON or a missing status key, prints the same failure line, and the connection
		 * manager is shut down afterwards on both paths.
		 */
		public static void httpGet() {
			 DefaultHttpClient httpclient = new DefaultHttpClient();
			 String url = "http://172.21.174.34:7777";
			 
			 try {
				 System.out.println("httpGetconnect gateway:" + url);
		         String url1 = "http://10.10.100.15:8080/alfresco/service/api/sites/swsdp";
		         HttpGet httpGet = new HttpGet(url1);
		         httpGet.setHeader("content-type", "application/json;charset=UTF-8");
		         HttpResponse response = httpclient.execute(httpGet);
		         
		         if (response != null) {
	        		String respStr = EntityUtils.toString(response.getEntity(),"UTF-8");
	    		    System.out.println("response: " + respStr);
	    		    JSONObject jObject = new JSONObject(respStr);
    		    	String status =jObject.getString("status");
    		    	Log.d(TAG,jObject.toString());
    		    	if(status.equals("true")){
    		    		System.out.println("connect api success");
    	        		Log.d(TAG,"connect api success");
    		    	}else{
    		    		System.out.println("connect api unsuccess");
    	        		Log.d(TAG,"connect api unsuccess");
    		    	}
	    		    
		    	}
		        else {
		        	System.out.println("connect api fail");
		        }
		         
			 }catch (Exception e) {
			 	System.out.println("connect api fail");
		     }
			 httpclient.getConnectionManager().shutdown();
		 }
	    
	    /**
	     * Opens an AtomPub CMIS session for a fixed repository id with the given credentials, then
	     * walks the repository and logs the names and ids it finds before returning the session.
	     */
	    public Session getSession(String url,
	    		                  String username, String password) throws Exception{
	    	SessionFactory factory = SessionFactoryImpl.newInstance();
	    	Map<String, String> parameter = new HashMap<String, String>();

	    	// user credentials
	    	parameter.put("org.apache.chemistry.opencmis.user", username);
	    	parameter.put("org.apache.chemistry.opencmis.password", password);

	    	// connection settings
	    	parameter.put("org.apache.chemistry.opencmis.binding.atompub.url", "http://10.10.100.15:8080/alfresco/cmisatom");
	    	parameter.put("org.apache.chemistry.opencmis.binding.spi.type", BindingType.ATOMPUB.value());
	    	
	    	parameter.put("org.apache.chemistry.opencmis.session.repository.id", "14cfe153-23cb-40b2-b02a-cee99ca041b5");
	    	// The repository list is fetched before the session is created, and its first entry is
	    	// read near the end, so an empty list throws IndexOutOfBoundsException there.
	    	List<Repository> readrepo =factory.getRepositories(parameter);
	    	
	    	Session session = factory.createSession(parameter);

	    	Folder root = session.getRootFolder();
	 		Folder subroot = null;
		    ItemIterable<CmisObject> children = root.getChildren();
		    Iterator<CmisObject> iterator = children.iterator();
		    String path;
		    // Picks the root child whose name contains the fixed folder name. If several children
		    // match, the last one wins; if none match, subroot stays null and the getChildren call
		    // below throws.
		    while (iterator.hasNext()) {
			   CmisObject child = iterator.next();
			   System.out.println(child.getName());
			   if(child.getName().contains("Kerry Image")){
				   subroot = (Folder) child;
				   Log.d(TAG, "CmisObject contains Kerry Image: " + child.getName().contains("Kerry Image"));
			   }
			   Log.d(TAG, "CmisObject o: " + child.getName());
		    }
		    
		    ItemIterable<CmisObject> childrensubroot = subroot.getChildren();
		    iterator = childrensubroot.iterator();
		    while (iterator.hasNext()) {
			    CmisObject child = iterator.next();
			    System.out.println(child.getName()+ "\n" + child.getId());
			    path = child.getId().split("/")[3].split(";")[0];
			    System.out.println(path);
		    }
		    
            // path is overwritten here, so the value computed in the loop is only printed.
            path = "/image/";
	 		CmisObject object = session.getObjectByPath(path);
		    Log.d(TAG, "id: " + object.getId());
	        
	        
	        
		    // list the files in the public pictures directory
		    File folderDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// listFiles returns null when the directory can't be read, and reading element 0 needs
			// at least one entry; either case throws.
			File[] listOfFiles = folderDir.listFiles();
			Log.d(TAG, "file image" + listOfFiles[0].getAbsolutePath());
			
		    for (File file : listOfFiles) {
		    	if (file.isFile()) {
		    		System.out.println("imageSync" + file.getName());
		    		if(file.length()>0){
		                }
		            Log.d(TAG, "imageSync success" + file.getName());
		    	}
				
			}
		    
		    Map<String, Object> properties = new HashMap<String, Object>();
		    properties.put("cmis:objectTypeId", "cmis:folder");
		    properties.put("cmis:name", "Kerry Image");

         	Repository repoInfo = readrepo.get(0);
			Log.d(TAG, "repoName: " + repoInfo.getName());
		    Log.d(TAG, "repoDescription: " + repoInfo.getId());
		    
		    Log.d(TAG, "getSession success ");
		    return session;
	    }  
	    /**
	     * Uploads into subroot a new cmis:document named filename, created as a major version. The
	     * bytes come from extractBytes, so the upload is the re-encoded JPEG rather than the
	     * original file, and the declared length is the length of that array.
	     */
	    public void imageSync(String filename,String path, Folder subroot) {
	        byte[] imageInByte = extractBytes(path);    
	        
	        Map<String, Object> mproperties = new HashMap<String, Object>();
	        mproperties.put("cmis:objectTypeId", "cmis:document");
	        mproperties.put("cmis:name", filename);
		    
		    InputStream stream = new ByteArrayInputStream(imageInByte);
		    ContentStream contentStream = new ContentStreamImpl(filename, BigInteger.valueOf(imageInByte.length), "image/jpeg", stream);
			
			subroot.createDocument(mproperties, contentStream, VersioningState.MAJOR);
	    	return;
	    }
	    
	    /**
	     * Decodes the file into a Bitmap and compresses it back to JPEG at quality 100. If the
	     * file is missing, the exception is only printed and fis stays null, so the close call
	     * throws. If decoding fails, bm is null and compress throws.
	     */
	    public byte[] extractBytes (String ImageName) {
			// open image
			File imagefile = new File(ImageName);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(imagefile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// decode and re-encode as JPEG
			Bitmap bm = BitmapFactory.decodeStream(fis);
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] imageInByte = baos.toByteArray();	
			return imageInByte;
		}
	    /**
	     * Connects through the Alfresco mobile SDK to alfrescoURL, passing basic-auth AtomPub
	     * settings as extra parameters. It then logs the repository details and the children of
	     * the first site's document library. Only AlfrescoSessionException is caught, so an empty
	     * site list makes get(0) throw out of the method.
	     */
	    public void alfresco(String alfrescoURL,String username, String password){
	    	String url = "http://10.10.100.15:8080/alfresco/service/cmis";
	    	Log.d(TAG, (alfrescoURL + "-" + username));

	    	Map<String, Serializable> parameter = new HashMap<String, Serializable>();

	    	parameter.put("org.apache.chemistry.opencmis.binding.atompub.url", url);
	    	parameter.put("org.apache.chemistry.opencmis.binding.spi.type", BindingType.ATOMPUB.value());
	     		
	     	parameter.put("org.apache.chemistry.opencmis.binding.auth.http.basic", "true");
	    	parameter.put("org.apache.chemistry.opencmis.user", username);
	    	parameter.put("org.apache.chemistry.opencmis.password", password);
	    	
 		    RepositorySession session;
			try {
				session = RepositorySession.connect(alfrescoURL, username, password, parameter);
		        if (session != null)
		        {
		            Log.d(TAG, "baseUrl: " + session.getBaseUrl());

		            Log.d(TAG, "rootFolder: " + session.getRootFolder().getName());

		            RepositoryInfo repoInfo = session.getRepositoryInfo();
		            Log.d(TAG, "repoId: " + repoInfo.getIdentifier());
		            Log.d(TAG, "repoName: " + repoInfo.getName());
		            Log.d(TAG, "repoDescription: " + repoInfo.getDescription());
		            Log.d(TAG, "repoVersion: " + repoInfo.getVersion());
		            Log.d(TAG, "repoEdition: " + repoInfo.getEdition());
		            
		            SiteService siteService = session.getServiceRegistry().getSiteService();
		            Site site = siteService.getSites().get(0); // Get the first
		            org.alfresco.mobile.android.api.model.Folder folder = siteService.getDocumentLibrary(site);
		            
		            DocumentFolderService documentFolderService = session.getServiceRegistry().getDocumentFolderService();
		            List<Node> nodes = documentFolderService.getChildren(folder); // Get first children of document library
		            
		            for(Node node : nodes)
		            {
		               Log.d(TAG, "node: " + node.getTitle() + "=" + node.getName() + " created by: " + node.getCreatedBy() +
		                        " isFolder: " + node.isFolder());
		            }
		        }
		        else
		        {
		            Log.d(TAG, "No Session available!");
		        }

			} catch (AlfrescoSessionException e) {
				 Log.e(TAG, "Failed to connect: " + e.toString());
			}
	    }
	    /**
	     * On IOException the stack trace is printed and the empty array is returned, so a caller
	     * sees a decode failure the same way as empty input.
	     */
	    private byte[] getByteFromString(String jsonString){
			byte[] decodedString = new byte[0];
			try {
				decodedString = Base64.decode(jsonString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return decodedString;
		}
	  
	    /**
	     * Called when the 'Scan' button is clicked.
	     * @param view
	     */
	    public void scanBarcode(View view){
	    	
	    	//respond to scan button
	    	
	    	manhanvien = editText.getText().toString().trim();
		    Log.v(LOG_TAG,"manhanvien:" + manhanvien);
		    // A scan starts only when the field holds non-blank text, because that text goes into
		    // every lookup. Otherwise the toast shows a prompt string followed by the current
		    // scanContent.
		    if(manhanvien.length()>0){
		    	IntentIntegrator scanIntegrator = new IntentIntegrator(this);
		    	scanIntegrator.initiateScan();
		    }else{
		    	Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.manhanvien) + scanContent , Toast.LENGTH_SHORT).show();	
		    }
	    }
	    
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    	
	    	// parseActivityResult returns null for results that did not come from the scanner, so
	    	// other activity results leave scanContent untouched.
	    	IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	    	//capture the result of activities

	    	//check if anything is scanned to result
	    	if (scanningResult != null) {
	    		//get the content retrieved from the scan
	    		 
		    	scanContent = scanningResult.getContents();
		    	// A cancelled scan gives null contents. Storing it as "" keeps onResume from
		    	// starting a lookup.
		    	scanContent = (scanContent == null)?"":scanContent;

	    	}
	    }
	    
	    @Override
	    protected void onResume(){
	    	super.onResume();
	    	
	    	// Android delivers the scanner result to onActivityResult before resuming the
	    	// activity, so a pending scan is acted on here.
	    	if (scanContent.trim().length() > 0){
	    		
	    		Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.sovandon) + scanContent , Toast.LENGTH_SHORT).show();	
	    		
	    		Log.v(LOG_TAG,"scanContent:" + scanContent);
	    		
	    		// the lookup runs off the UI thread; its answer loads the image on it
	    		new AsyncTask<String, Void, String>() {
	    			@Override
	    			protected String doInBackground(String... params) {
	    				// The second argument always sends status "Y".
	    				return ApiGetAlfrescoImageId(params[0],"Y");
	    			}
	    			@Override
	    			protected void onPostExecute(String result) {
	    				idimg = result;
			    		// An empty id covers both "no match" and any failure inside the lookup.
			    		// Either case takes the else branch, which loads a fixed fallback node
			    		// without enabling JavaScript or zoom.
			    		if(idimg.trim().length()>0){
			    			picView.loadUrl(urlimage + idimg);
			    			picView.getSettings().setLoadWithOverviewMode(true);
				            picView.getSettings().setUseWideViewPort(true);
				            picView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			     			picView.setScrollbarFadingEnabled(false);
			     			picView.setInitialScale(30);
			     			picView.getSettings().setJavaScriptEnabled(true);
			     			picView.getSettings().setSupportZoom(true);
			     			picView.getSettings().setBuiltInZoomControls(true);
			    		}
			    		else{
			    			picView.loadUrl(urlimage + "526c36c7-b07b-414a-8098-74c5c5b10e8a");
			    			picView.getSettings().setLoadWithOverviewMode(true);
				            picView.getSettings().setUseWideViewPort(true);
				            picView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			     			picView.setScrollbarFadingEnabled(false);
	     			
			    		}
	    			}
	    		}.execute(scanContent);
	    		
	    		// Cleared right after the task starts so that later resumes don't repeat the
	    		// lookup. The task already received the value as its parameter.
	    		scanContent = "";
	    	
	     	}
	    	    	
	    }
	    
	    
		/**
		 * Runs on the background thread. It sends a GET to IpConfig.httpURL plus the lookup path,
		 * with the JSON of manhanvien, sovandon and status URL-encoded into the data parameter. It
		 * returns the id of the first record, or "" when the reply is "[]" or any step throws.
		 */
		public String ApiGetAlfrescoImageId(String sovandon,String status) {
			HttpClient httpclient = new DefaultHttpClient();
			JSONObject dato = new JSONObject();
			String idim = "";
			try {
				dato.put("manhanvien", manhanvien);
				dato.put("sovandon", sovandon);
				dato.put("status", status);
			    
				String data = dato.toString();
				Log.v(LOG_TAG,"Post data:" + data);
				String url = IpConfig.httpURL + "/fe/api/GetIdVDAlfresco?data=";
				url = url + URLEncoder.encode(data,"utf-8");
				Log.v(LOG_TAG, "Post url:" + url);
				HttpGet httpGet = new HttpGet(url);
				httpGet.setHeader("content-type", "application/json;charset=UTF-8");
				HttpResponse response=null;
				try {
					// When execute fails, a toast is posted to the UI thread, but response stays
					// null. Reading it below then throws, and the outer catch turns that into an
					// empty return.
					response = httpclient.execute(httpGet);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.loginfailserver)  , Toast.LENGTH_SHORT).show();
						}
					});
				}	
				
				String respStr = EntityUtils.toString(response.getEntity(),"UTF-8");
				Log.v(LOG_TAG,"respStr:" + respStr);
				if (!respStr.equals("[]")) {
					// The reply is a JSON array. Dropping its first and last characters leaves the
					// object inside, so its fields can be read for the log line.
					JSONObject jObject = new JSONObject(respStr.substring(1, respStr.length()-1));
		    		String so_van_don = jObject.getString("so_van_don");
	    			String id = jObject.getString("id");
	    			String trang_thai = jObject.getString("trang_thai");
	    			Log.v(LOG_TAG,"so_van_don=" + so_van_don + "\t" + "id=" + id + "\t" + "trang_thai=" + trang_thai);
	    			
		    		// Wrapping the array under "data" gives the shape Gson maps onto ImageIdList.
		    		// The first ImageId in that list supplies the returned id.
		    		String json = "{\"data\":" + respStr + "}";
		    		Log.v(LOG_TAG, json);
		    		// Built only to check the wrapped text; malformed JSON throws here and ends in
		    		// the outer catch.
		    		new JSONObject(json);
		    		
		    		Gson gson = new Gson();
		    		tnlist = gson.fromJson(json, ImageIdList.class);
	    			ImageId tn = tnlist.getData().get(0);
	    			Log.v(LOG_TAG,"ImageId=" + tn.getSo_van_don());
	    			idim = tn.getId();

		    	}else{
		    		runOnUiThread(new Runnable() {
		    			public void run() {
		    				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.sovandonfail) , Toast.LENGTH_SHORT).show();
		    			}
		    		});
		    	}
				
				
			} catch (Exception e) {
				Log.v(LOG_TAG,"Can not Get Image Id");
				e.printStackTrace();
			}
			// Every exception above ends in the catch, so the connection manager is shut down
			// before the method returns, whether or not the lookup succeeded.
			httpclient.getConnectionManager().shutdown();
			return idim;
		}
		
	    
	 // test open alfresco
		class  ConnectToRepo extends AsyncTask<String, Integer, String>{
	        private static final String TAG = "ConnectToRepo";	                


	    	@Override
			protected String doInBackground(String... params) {
	            Log.d(TAG, "doInBackground");
	            
	            Log.d(TAG, params[0] + "-" +  params[1]);
	            String url = params[0];
	            String username = params[1];
	            String password = params[2];

	            try
	            {
	                RepositorySession session = RepositorySession.connect(url, username, password);
	                
	                if (session != null)
	                {
	                    Log.d(TAG, "baseUrl: " + session.getBaseUrl());

	                    Log.d(TAG, "rootFolder: " + session.getRootFolder().getName());

	                    RepositoryInfo repoInfo = session.getRepositoryInfo();
	                    Log.d(TAG, "repoId: " + repoInfo.getIdentifier());
	                    Log.d(TAG, "repoName: " + repoInfo.getName());
	                    Log.d(TAG, "repoDescription: " + repoInfo.getDescription());
	                    Log.d(TAG, "repoVersion: " + repoInfo.getVersion());
	                    Log.d(TAG, "repoEdition: " + repoInfo.getEdition());
	                }
	                else
	                {
	                    Log.d(TAG, "No Session available!");
	                }
	            }
	            catch (AlfrescoSessionException e)
	            {
	                Log.e(TAG, "Failed to connect: " + e.toString());
	            }

	            Log.d(TAG, "doInBackground Complete");
	            return "doInBackground Complete";
			}

	    	@Override
	        protected void onPostExecute(String result) {
	            super.onPostExecute(result);
	            Log.d(TAG, "onPostExecute");
	            
	            Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
	        }

	        @Override
	        protected void onProgressUpdate(Integer... values) {
	            super.onProgressUpdate(values);
	            Log.d(TAG, "onProgressUpdate");
	        }

		}
		
	  
}
