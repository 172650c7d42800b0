/*
 * Looks up a shipment's tracking data from an HTTP gateway and shows it on two tabs: an info panel
 * and a list of warehouse scan events. A waybill number comes either from a search dialog (sovd)
 * or from a barcode scan (scanContent), and onResume consumes whichever one is pending. Before
 * each lookup, checkconnectserver resolves the gateway, probes its port and calls its
 * connectgateway endpoint. ApiGetCustomerInfo then fills the thongtin* objects and listorder,
 * which xemthongtin, the tab handlers and sendEMail read. A separate employee-code dialog runs
 * postApiLogin on a background GetRate task and opens PriceBookActivity only when the code is
 * accepted.
 */
package vn.com.zalmevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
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
 * Keeps one lookup's results in instance fields rather than returning them, so the display, tab
 * and email methods all read the same shared state after ApiGetCustomerInfo has run.
 */
public class TabButtonMainActivity extends ActionBarActivity {
    public final static String LOG_TAG = "TabButtonMain.java";
    private Button btthongtin,bthanhtrinh,btsearch,btsearchbarcode,btsendEmail, buttonContact;
    private TextView dichvu,hanghoa,khoiluong,trangthai,nguoigui,tutinh,nguoinhan,dentinh,ngaytrahang,ghichu,OrderNumber;
    private TextView sovandon,textView;
    private RelativeLayout mainbody,relativeLayout,relativemail;
    private ImageView imagetab1,imagetab2;
    /**
     * Preferences file "MyPref", holding the keys ipUrl, ipPort and ipDomain; checkconnectserver
     * writes ipUrl back through editor.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Screen size in pixels, read once in onCreate; used to split the tab row in half and to size
     * the dialog text fields.
     */
    private int mwidth, mheight;

    private ScrollView scrollView;
    private ListView listView;
    private ArrayAdapterListviewInfoOrders adapterListorders;

    /**
     * The three lookup result objects; xemthongtin nulls them before each lookup, so null
     * afterwards means the response held no entry of that kind.
     */
    private ThongtinPOD thongtinPOD;
    private ThongtinCUSINFO thongtinCUSINFO;
    private ThongtinHHINFO thongtinHHINFO;
    /**
     * Tracking events appended by ApiGetCustomerInfo in response order; sendEMail treats the last
     * element as the latest event.
     */
    private List<ThongtinvandonInfoOrder> listorder = new ArrayList<ThongtinvandonInfoOrder>();
    /**
     * A scanned code waiting to be looked up; set in onActivityResult, read and then reset to
     * empty in onResume.
     */
    private String scanContent="";

    private ConnectionDetector cd;
    /**
     * Text field of whichever search dialog was opened last; searchvandon and checkMaNV read it.
     */
    private EditText editText;
    /**
     * A typed waybill number waiting to be looked up; onResume clears it only after the server
     * check passes, so a failed check leaves it pending for the next resume.
     */
    private String sovd = "";
    /**
     * The number of the most recent lookup, kept after sovd and scanContent are cleared so the
     * email subject and body can still show it.
     */
    private String sovdEmail="";
    /**
     * The most recently created dialog; each dialog method replaces it, and the search listeners
     * read the field when clicked, not when created.
     */
    private Dialog dialog;
    int flagcheck = 0;
    /**
     * manhanvien is the code sent by postApiLogin; mannv is the trigger that onResume checks to
     * start GetRate.
     */
    String manhanvien = "";
    String mannv ="";
    GetRate asyncRate;
    /**
     * Builds the two-tab layout, sizes each tab to half the screen width and resets the gateway
     * settings in preferences. Example: on a 1080-pixel-wide display each tab button and tab
     * indicator image is given a width of 540. The window feature is requested before
     * setContentView, because Android rejects such requests once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_button_main);

        Display display = getWindowManager().getDefaultDisplay();
        mwidth = display.getWidth();  // deprecated
        mheight = display.getHeight();  // deprecated
        Log.v(LOG_TAG, "width:"+mwidth+"- height:"+mheight);

        btthongtin = (Button) findViewById(R.id.bttab1);
        bthanhtrinh = (Button) findViewById(R.id.bttab2);
        scrollView =(ScrollView) findViewById(R.id.scrollView);

        relativeLayout =(RelativeLayout) findViewById(R.id.mainlistview);
        mainbody =(RelativeLayout) findViewById(R.id.mainbody);

        imagetab1=(ImageView) findViewById(R.id.imagetab1);
        imagetab2 =(ImageView) findViewById(R.id.imagetab2);

        listView =(ListView) findViewById(R.id.list) ;
        sovandon =(TextView) findViewById(R.id.TextViewsovandon);
        dichvu =(TextView) findViewById(R.id.dichvu);
        hanghoa =(TextView) findViewById(R.id.hanghoa);
        khoiluong =(TextView) findViewById(R.id.khoiluong);
        trangthai =(TextView) findViewById(R.id.sovandon);
        nguoigui =(TextView) findViewById(R.id.nguoigui);
        tutinh =(TextView) findViewById(R.id.tutinh);
        nguoinhan =(TextView) findViewById(R.id.nguoinhan);
        dentinh =(TextView) findViewById(R.id.dentinh);
        ngaytrahang =(TextView) findViewById(R.id.ngaytrahang);
        ghichu =(TextView) findViewById(R.id.ghichu);
        btsearch =(Button) findViewById(R.id.btsearch);
        btsearchbarcode =(Button) findViewById(R.id.btsearchbarcode);
        // Opens on the info tab: info panel shown, tracking list hidden, first tab indicator
        // visible.
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setFocusable(true);
        mainbody.setVisibility(View.VISIBLE);
        mainbody.setFocusable(true);
        relativeLayout.setVisibility(View.INVISIBLE);
        relativeLayout.setFocusable(true);

        imagetab1.setVisibility(View.VISIBLE);
        imagetab2.setVisibility(View.INVISIBLE);

        OrderNumber =(TextView) findViewById(R.id.TextViewOrderNumber);

        buttonContact = (Button) findViewById(R.id.dialogButtonContact);
        relativemail =(RelativeLayout) findViewById(R.id.relativemail);

        ViewGroup.LayoutParams ttparams = btthongtin.getLayoutParams();
        ttparams.width = mwidth / 2 ;
        btthongtin.setLayoutParams(ttparams);

        ViewGroup.LayoutParams htparams = bthanhtrinh.getLayoutParams();
        htparams.width = mwidth / 2 ;
        bthanhtrinh.setLayoutParams(htparams);

        ViewGroup.LayoutParams tabsparams = imagetab1.getLayoutParams();
        tabsparams.width = mwidth / 2 ;
        imagetab1.setLayoutParams(tabsparams);

        ViewGroup.LayoutParams tab2params = imagetab2.getLayoutParams();
        tab2params.width = mwidth / 2 ;
        imagetab2.setLayoutParams(tab2params);
        // permitAll lets the synchronous HTTP and DNS calls made later from UI-thread methods such
        // as xemthongtin and checkconnectserver run without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Fixed host, port and domain are written on every create, replacing any resolved address
        // that checkconnectserver stored during an earlier run.
        pref  = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        editor.putString("ipPort", "9998");
        editor.putString("ipUrl", "203.0.113.10");
        editor.putString("ipDomain", "gateway.example");
        editor.commit();

        cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        String urlCheck = pref.getString("ipUrl","");
        String urlCheckPort = pref.getString("ipPort","");
        // Either branch assigns the same host, and the port check below does the same, so the URL
        // built here does not depend on what was read from preferences.
        if(urlCheck=="") urlCheck = "203.0.113.10";
        else urlCheck = "203.0.113.10";
        if(urlCheckPort=="") urlCheckPort = "9998";
        else urlCheckPort = "9998";
        // IpConfig.httpURL is a static field shared with the other request methods; each of them
        // rebuilds it from preferences before use.
        IpConfig.httpURL  = "http://"+urlCheck+":"+urlCheckPort ;
        Log.v(LOG_TAG, " IpConfig.httpURL:"+IpConfig.httpURL);
    }
    /**
     * Clears the info panel, runs the lookup synchronously on the calling thread and then fills
     * the panel and tracking list from whatever ApiGetCustomerInfo set. It is called from onResume
     * only after checkconnectserver returned true.
     */
    public void xemthongtin(String trackingcode){
        OrderNumber.setText(trackingcode);
        sovandon.setText(trackingcode);
        khoiluong.setText("");
        ghichu.setText("");
        ngaytrahang.setText("");
        dichvu.setText("");
        hanghoa.setText("");
        nguoigui.setText("");
        tutinh.setText("");
        nguoinhan.setText("");
        dentinh.setText("");
        // Nulling the results first means a lookup that fails or returns empty arrays leaves the
        // "not found" state rather than the previous shipment's data.
        thongtinPOD=null;
        thongtinCUSINFO=null;
        thongtinHHINFO=null;
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setFocusable(true);
        mainbody.setVisibility(View.VISIBLE);
        mainbody.setFocusable(true);
        relativeLayout.setVisibility(View.INVISIBLE);
        relativeLayout.setFocusable(false);

        imagetab1.setVisibility(View.VISIBLE);
        imagetab2.setVisibility(View.INVISIBLE);

        buttonContact.setVisibility(View.VISIBLE);
        // Empties the old adapter's rows and reattaches it so the list view drops the previous
        // shipment's events before the new lookup.
        if(adapterListorders!=null){
            adapterListorders.clear();
            listView.setAdapter(adapterListorders);
        }

        // Blocks until the HTTP request finishes; its return value is ignored because the results
        // arrive in the thongtin* fields and listorder.
        ApiGetCustomerInfo(trackingcode);
        if(thongtinPOD!=null){
            khoiluong.setText(thongtinPOD.getWeight()+"\t Kg");

            // A non-blank consignee marks the shipment as delivered: success text, the
            // txtchuatrahang background and the mail area are shown. A blank consignee shows the
            // in-transit text on txtdatrahang and hides the mail area.
            if(thongtinPOD.getConsignee().trim().length()>0){
                trangthai.setVisibility(View.VISIBLE);
                trangthai.setText(
                        getApplicationContext().getResources().getString(R.string.trangthaithanhcong)
                );
                trangthai.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                trangthai.setBackgroundColor(getResources().getColor(R.color.txtchuatrahang));
                relativemail.setVisibility(View.VISIBLE);

            }
            else{
                relativemail.setVisibility(View.INVISIBLE);
                trangthai.setVisibility(View.VISIBLE);
                trangthai.setText(
                        getApplicationContext().getResources().getString(R.string.trangthaivanchuyen)
                );
                trangthai.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                trangthai.setBackgroundColor(getResources().getColor(R.color.txtdatrahang));
            }
            // The POD status date is shown as the delivery date and the consignee string as the
            // note.
            ngaytrahang.setText(thongtinPOD.getStatus_date());
            ghichu.setText(thongtinPOD.getConsignee());
        }
        else{
            // No POD entry: the status line shows the "does not exist" text on red and the mail
            // area is hidden.
            relativemail.setVisibility(View.INVISIBLE);
            trangthai.setText(
                    getApplicationContext().getResources().getString(R.string.trangthaikhongtontai)
            );
            trangthai.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            trangthai.setBackgroundColor(getResources().getColor(R.color.red));
        }

        if(thongtinHHINFO!=null){
            dichvu.setText(thongtinHHINFO.getTendv());
            hanghoa.setText(thongtinHHINFO.getHanghoa());
        }
        if(thongtinCUSINFO!=null){
            nguoigui.setText(thongtinCUSINFO.getNguoigui());
            tutinh.setText(thongtinCUSINFO.getTentutinh());
            nguoinhan.setText(thongtinCUSINFO.getNguoinhan());
            dentinh.setText(thongtinCUSINFO.getTendentinh());
        }
        //update list orders
        Log.v(LOG_TAG, "listOrders:"+listorder.size());
        // A new adapter is only built when events exist; with none, the cleared adapter from above
        // stays attached.
        if(listorder.size()>0){
            adapterListorders = new ArrayAdapterListviewInfoOrders(this,listorder);
            listView.setAdapter(adapterListorders);
        }

    }
    /**
     * Builds an HTML summary of the current lookup and hands it to an email app through a chooser.
     * It reads thongtinPOD without a null check, so it must only run after a lookup that set it.
     * The recipient is left empty for the user to fill in.
     */
    public void sendEMail(View v){
        String to = "";
        String subject = "Order Tracking - " + sovdEmail;
        StringBuilder stringitemlist= new StringBuilder();
        // Events are split so that every entry but the last gets a down-arrow marker and a
        // divider, and the last one gets a filled-circle marker with no divider. Example: with 3
        // events the loop renders indices 0 and 1 and the block below renders index 2.
        if(listorder.size()>0){
            stringitemlist.append("<br /> <h3><font color=\"#ec6c00\">"+
                    getApplicationContext().getResources().getString(R.string.hanhtrinhtab)
                    +"</font></h3>\n");
            String s="";
            // With a single event the loop runs zero times and only the final block is written.
            for(int i=0; i<(listorder.size()-1); i++){
                StringBuilder stringitem= new StringBuilder();
                //  xuat kho
                if(listorder.get(i).getIs_scan_in().equals("N"))
                    s = getApplicationContext().getResources().getString(R.string.xuatkho);
                else //Nhap kho
                    s = getApplicationContext().getResources().getString(R.string.nhapkho);


                // substring(0,10) takes the date part and substring(11,16) the hour and minute, so
                // each status_date must be at least 16 characters after trimming; a shorter one
                // throws StringIndexOutOfBoundsException and no email is sent.
                stringitem.append("        <p>\n" +
                        "            &darr; "
                        +listorder.get(i).getWarehouse()+" <br />\n" +
                        "            &#8226; <small>"
                        +listorder.get(i).getStatus_date().trim().substring(0,10)
                        +"</small> &nbsp; &#8226; <small>"+
                        listorder.get(i).getStatus_date().trim().substring(11,16)

                        +"</small> &nbsp; &#8226; <small>"+s+"</small>\n" +
                        "        </p>\n" +
                        "        <p><font color=\"#ededed\">------------------------------------------</font></p>\n"+
                        "        <p>\n");
                stringitemlist.append(stringitem+"\n");
            }
            //last
            if(listorder.get(listorder.size()-1).getIs_scan_in().equals("N"))
                s = getApplicationContext().getResources().getString(R.string.xuatkho);
            else
                s = getApplicationContext().getResources().getString(R.string.nhapkho);

            stringitemlist.append("<p>\n" +
                    "            &#9679; "
                    +listorder.get(listorder.size()-1).getWarehouse()+" <br />\n" +
                    "            &#8226; <small>"
                    +listorder.get(listorder.size()-1).getStatus_date().trim().substring(0,10)
                    +"</small> &nbsp; &#8226; <small>"+
                    listorder.get(listorder.size()-1).getStatus_date().trim().substring(11,16)
                    +"</small> &nbsp; &#8226; <small>"+s+"</small>\n" +
                    "        </p>");

        }
        Log.v(LOG_TAG, "stringitemlist="+stringitemlist.toString());
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mail
        // addresses.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setType("text/html");
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Html.fromHtml turns the markup into styled text; the HH and CUS values fall back to
        // empty strings when absent, while the POD values are read directly.
        email.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml(
                        "<h3><font color=\"#ec6c00\">"
                                +getApplicationContext().getResources().getString(R.string.thongtintab)
                                +"</font></h3>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.sovandoninfo)+": "
                                +sovdEmail+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.dichvuinfo)+": "
                                +(thongtinHHINFO==null?"":thongtinHHINFO.getTendv())+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.hanghoainfo)+":"
                                +(thongtinHHINFO==null?"":thongtinHHINFO.getHanghoa())+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.khoiluonginfo)+": "
                                +thongtinPOD.getWeight()+"\t Kg</p>\n" +
                                "        <p><font color=\"#ededed\">------------------------------------------</font></p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.nguoiguiinfo)+": "
                                +(thongtinCUSINFO==null?"":thongtinCUSINFO.getNguoigui())+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.tutinhinfo)+": "
                                +(thongtinCUSINFO==null?"":thongtinCUSINFO.getTentutinh())+"</p>\n" +
                                "        <p><font color=\"#ededed\">------------------------------------------</font></p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.nguoinhaninfo)+": "
                                +(thongtinCUSINFO==null?"":thongtinCUSINFO.getNguoinhan())+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.dentinhinfo)+": "
                                +(thongtinCUSINFO==null?"":thongtinCUSINFO.getTendentinh())+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.ghichuinfo)+": "
                                +thongtinPOD.getConsignee()+"</p>\n" +
                                "        <p>"+
                                getApplicationContext().getResources().getString(R.string.ngaytrahanginfo)+": "
                                +thongtinPOD.getStatus_date()+"</p>\n" +
                                "        \n" +
                                "        <br />\n" +
                                stringitemlist.toString()
                                +"<br />"
                ));
        // The chooser shows its title from the selectemailclient string.
        startActivity(Intent.createChooser(
                email,
                getApplicationContext().getResources().getString(R.string.selectemailclient)));

    }

    /**
     * Switches to the info tab; unlike xemthongtin, it only shows the mail area when POD is
     * present, the consignee is non-blank and at least one tracking event exists.
     */
    public void btthongtinclick(View v){
        mainbody.setVisibility(View.VISIBLE);
        mainbody.setFocusable(true);
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setFocusable(true);
        relativeLayout.setVisibility(View.INVISIBLE);
        relativeLayout.setFocusable(false);

        imagetab1.setVisibility(View.VISIBLE);
        imagetab2.setVisibility(View.INVISIBLE);

        buttonContact.setVisibility(View.VISIBLE);



        if(thongtinPOD!=null){
            if(thongtinPOD.getConsignee().trim().length()>0 && listorder.size()>0) {
                relativemail.setVisibility(View.VISIBLE);
            }
            else relativemail.setVisibility(View.INVISIBLE);
        }
        else relativemail.setVisibility(View.INVISIBLE);
    }
    /**
     * Switches to the tracking tab; when listorder is empty the list stays hidden, so both panels
     * are invisible.
     */
    public void bthanhtrinhclick(View v){
        relativemail.setVisibility(View.INVISIBLE);
        mainbody.setVisibility(View.INVISIBLE);
        mainbody.setFocusable(false);
        scrollView.setVisibility(View.INVISIBLE);
        buttonContact.setVisibility(View.INVISIBLE);
        scrollView.setFocusable(false);
        if(listorder.size()>0) {
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setFocusable(true);
        }
        imagetab1.setVisibility(View.INVISIBLE);
        imagetab2.setVisibility(View.VISIBLE);
    }
    /**
     * Starts the ZXing scanner activity; the scanned text comes back through onActivityResult, and
     * the onResume that follows performs the lookup.
     */
    public void scanBarcode(View view){

        Log.v(LOG_TAG, "sovandon:"+sovandon+"\t"+sovandon.length());
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.initiateScan();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for results that do not belong to the scanner, which
        // are ignored here.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, intent);

        if (scanningResult != null) {
            //we have a result
            scanContent = scanningResult.getContents();
            // A cancelled scan returns null contents; storing an empty string instead lets
            // onResume skip the lookup without a null check.
            scanContent =(scanContent==null?"":scanContent)  ;
        }
    }

    /**
     * Shows the waybill search dialog. The edit field is set to three quarters of the screen
     * width; for example, 1080 * 3 / 4 = 810, and the multiplication comes first so integer
     * division does not truncate the fraction to zero.
     */
    public void dialogGetSVD(View view) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayoutdeliveryform);
        Button dialogButtonSearch = (Button) dialog.findViewById(R.id.btsearchvandon);

        editText = (EditText) dialog.findViewById(R.id.editText);
        ViewGroup.LayoutParams dialogedittextparams = editText.getLayoutParams();
        dialogedittextparams.width = mwidth * 3 / 4;
        editText.setLayoutParams(dialogedittextparams);

        dialogButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchvandon(dialog);
            }

        });
        dialog.show();
    }

    /**
     * Same dialog pattern as dialogGetSVD but with the pricebook layout, and its search button
     * routes to checkMaNV.
     */
    public void dialogGetMaNV(View view) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayoutpricebook);
        Button dialogButtonSearch = (Button) dialog.findViewById(R.id.btsearchvandon);

        editText = (EditText) dialog.findViewById(R.id.editText);
        ViewGroup.LayoutParams dialogedittextparams = editText.getLayoutParams();
        dialogedittextparams.width = mwidth * 3 / 4;
        editText.setLayoutParams(dialogedittextparams);

        dialogButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkMaNV(dialog);
            }
        });

        dialog.show();
    }
    /**
     * Reads the employee code from the dialog; a blank or whitespace-only entry keeps the dialog
     * open with the thongbaoNV message.
     */
    public void checkMaNV(Dialog dlg){
        manhanvien = editText.getText().toString();
        Log.v(LOG_TAG, "manhanvien="+manhanvien+"\t");
        textView= (TextView) dlg.findViewById(R.id.txtthongbao);
        if(manhanvien.trim().length()>0){
            // the employee code is checked in onResume
            mannv= manhanvien.trim();
            dlg.dismiss();
            textView.setText("");
            // onResume is called directly so the code set in mannv is handled at once rather than
            // at the next lifecycle resume.
            onResume();
        }
        else
            textView.setText(
                    getApplicationContext().getResources().getString(R.string.thongbaoNV)
            );

    }
    /**
     * Asks the gateway whether an employee code is active and returns 1 when it is, 0 otherwise.
     * It does blocking network I/O and is run from GetRate's background thread. The JSON object is
     * only built for the log line; the code is sent as the last path segment of a GET request.
     */
    public  int postApiLogin(String manv){
        int flagpost=0;// 0 - sai; 1 - dung
        String urlCheck = pref.getString("ipUrl","");
        String urlCheckPort = pref.getString("ipPort","");
        // Only an empty stored value is replaced by the default here, unlike onCreate, so a
        // resolved address stored by checkconnectserver is used.
        if(urlCheck=="") urlCheck = "203.0.113.10";
        if(urlCheckPort=="") urlCheckPort = "9998";
        IpConfig.httpURL  = "http://"+urlCheck+":"+urlCheckPort ;
        Log.v(LOG_TAG, " IpConfig.httpURL:"+IpConfig.httpURL);
        HttpClient httpclient= new DefaultHttpClient();
        JSONObject dato = new JSONObject();
        try{
            dato.put("manhanvien", manv);
            String data = dato.toString();
            Log.v(LOG_TAG, "Post data:"+data);
            String url1 = IpConfig.httpURL +"/fe/api/GetNHANVIENISACTIIVE/" + manv;
            Log.v(LOG_TAG, "GetNHANVIENISACTIIVE="+ url1);
            HttpGet httpGet = new HttpGet(url1);
            httpGet.setHeader("content-type", "text/plain");
            HttpResponse response = null;
            String respStr="";
            // A failed request is swallowed and leaves response null, which takes the "Can not
            // connect" branch and returns 0.
            try {
                response = httpclient.execute(httpGet);
            }catch (Exception ex){}
            // The body must be JSON with a STATUS string; only exactly "Y" counts as active, and a
            // missing key or malformed body lands in the outer catch and returns 0.
            if (response != null) {
                respStr = EntityUtils.toString(response.getEntity(),"UTF-8");
                JSONObject jObject = new JSONObject(respStr);
                String status = jObject.getString("STATUS");
                Log.v(LOG_TAG, "respStr:"+respStr+"\tstatus="+status);
                if(status.equals("Y"))
                    flagpost=1;
                else flagpost=0;
            } else{
                Log.v(LOG_TAG, "Can not connect to server");
            }
        }catch (Exception ex){
            Log.v(LOG_TAG, "Can not Post userpass to server");
        }
        // The client is shut down on every path, including after a caught exception.
        httpclient.getConnectionManager().shutdown();

        return flagpost;
    }
    /**
     * Shows the contacts layout inside a dialog and passes its decor view and this activity to
     * ContactsActivity.openForm.
     */
    public void dialogContacts(View view) {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_contacts);
        ContactsActivity.openForm(dialog.getWindow().getDecorView(), this);

        dialog.show();
    }
    /**
     * Shows the info dialog; its contact button opens ContactsActivity and then dismisses the
     * dialog.
     */
    public void dialogGetInfo(View view){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayoutinfoform);

        Button dialogButtoncontact = (Button) dialog.findViewById(R.id.dialogButtonContact);
        // open the contacts screen and close the dialog
        dialogButtoncontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabButtonMainActivity.this, ContactsActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Sizes the dialog to the activity window's full width and 85% of its height; for example,
        // a 1920-pixel-tall window yields (int) (1920 * 0.85) = 1632.
        dialog.getWindow().setLayout(getWindow().peekDecorView().getWidth(),(int) (getWindow().peekDecorView().getHeight()*0.85));

        dialog.show();


    }
    /**
     * Validates the typed waybill number; a non-blank value is trimmed into sovd, the dialog
     * closes and onResume runs the lookup. A blank value keeps the dialog open with the thongbao
     * message.
     */
    public void searchvandon(Dialog dlg){
        String sovndon = editText.getText().toString();
        Log.v(LOG_TAG, "sovd:"+sovndon+"\t");
        textView= (TextView) dlg.findViewById(R.id.txtthongbao);
        if(sovndon.trim().length()>0){
            sovd= sovndon.trim();
            dlg.dismiss();
            textView.setText("");
            onResume();
        }
        else
            textView.setText(
                    getApplicationContext().getResources().getString(R.string.thongbao)
            );

    }

    /**
     * Dispatches pending work: a typed number in sovd takes priority over a scanned one, then a
     * pending employee code starts GetRate. Android calls onActivityResult before onResume, so a
     * fresh scan is already in scanContent when this runs. Each dispatch calls checkconnectserver
     * first, which does blocking network I/O on the UI thread.
     */
    @Override
    protected void onResume (){
        super.onResume();
        Log.v(LOG_TAG, "onResume:"+sovd+"\t");
        if(sovd.length()>0){
            sovdEmail = sovd;
            // sovdEmail is set before the check, so it changes even when the server is unreachable
            // and no lookup runs.
            if(checkconnectserver()) {
                xemthongtin(sovd);
                sovd = "";
            }

        }
        else if(scanContent.trim().length() >0){
            sovdEmail = scanContent.trim();
            Toast toast = Toast.makeText(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.sovandon1)+"\t"+scanContent, Toast.LENGTH_SHORT);
            toast.show();
            Log.v(LOG_TAG, "scanContent:"+scanContent);
            if(checkconnectserver()) {
                xemthongtin(scanContent.trim());
            }
        }
        // The scan is discarded whether or not the lookup ran, so a failed server check needs a
        // new scan, unlike a typed number.
        scanContent="";
        if(mannv.length()>0){
            if(checkconnectserver()) {
                try {
                    // cleared here, on the UI thread, so a resume while the task runs starts no second one
                    mannv="";
                    asyncRate = new GetRate();
                    asyncRate.execute();
                }catch (Exception ex){}
            }
        }
    }

    /**
     * Fetches the waybill from GetStatusPOD and stores its parts in thongtinHHINFO, thongtinPOD,
     * thongtinCUSINFO and listorder. The response must contain all four arrays POD, CusInfo,
     * Tracking and HHInfo; a missing one throws, and the outer catch then ends parsing with only
     * the earlier sections stored. Sections are handled in the order HH, POD, CUS, Tracking.
     */
    public String ApiGetCustomerInfo(String sovandon){
        // idim is never assigned again, so the return value is always an empty string; callers get
        // results through the fields.
        String idim="";
        HttpClient httpclient= new DefaultHttpClient();
        JSONObject dato = new JSONObject();
        try{

            dato.put("sovandon", sovandon);// so van don
            String data = dato.toString();
            Log.v(LOG_TAG, "Post data:"+data);
            String urlCheck = pref.getString("ipUrl","");
            String urlCheckPort = pref.getString("ipPort","");
            // Empty stored values fall back to the defaults, while a value resolved by
            // checkconnectserver is kept.
            if(urlCheck=="") urlCheck = "203.0.113.10";
            if(urlCheckPort=="") urlCheckPort = "9998";
            IpConfig.httpURL  = "http://"+urlCheck+":"+urlCheckPort ;
            String url1 = IpConfig.httpURL +"/fe/api/GetStatusPOD" + "/";
            String url2 =url1+sovandon;
            Log.v(LOG_TAG, "Post url:"+url2);
            HttpGet httpGet = new HttpGet(url2);
            httpGet.setHeader("content-type", "application/json;charset=UTF-8");
            HttpResponse response = null;
            // On a request failure a toast is shown and response stays null; the getEntity call
            // below then throws and the outer catch skips all parsing.
            try {
                 response = httpclient.execute(httpGet);
            }catch (Exception ex){
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.loginfailserver), Toast.LENGTH_SHORT).show();
            }

            String respStr = EntityUtils.toString(response.getEntity(),"UTF-8");
            Log.v(LOG_TAG, "respStr:"+respStr);


            /*
            * Request Tracking history
            * */
            JSONObject jObject = new JSONObject(respStr);
            JSONArray arrayPOD = jObject.getJSONArray("POD");
            JSONArray arrayCUSINFO = jObject.getJSONArray("CusInfo");
            JSONArray arrayTRACKING = jObject.getJSONArray("Tracking");
            JSONArray arrayHH = jObject.getJSONArray("HHInfo");
            Log.v(LOG_TAG, "arrayPOD="+arrayPOD.toString());
            Log.v(LOG_TAG, "arrayCUSINFO="+arrayCUSINFO.toString());
            Log.v(LOG_TAG, "arrayTRACKING="+arrayTRACKING.toString());


            // Only the first element of HHInfo, POD and CusInfo is used; missing fields inside it
            // default to empty strings through the per-field catches.
            if(arrayHH.length()>0){
                JSONObject jsonObjectHHINFO = arrayHH.getJSONObject(0);
                Log.v(LOG_TAG, "jsonObjectHHINFO="+jsonObjectHHINFO.toString());
                String hanghoa = ""; try{hanghoa = jsonObjectHHINFO.getString("hanghoa");}catch (Exception ex){}//lay
                String tendv = "";    try{tendv = jsonObjectHHINFO.getString("tendv");}catch (Exception ex){}//lay
                thongtinHHINFO = new ThongtinHHINFO(hanghoa,tendv);

                Log.v(LOG_TAG, "POD:" + "hanghoa=" + hanghoa + "\t" +
                        "tendv=" + tendv + "\t");
            }
            if(arrayPOD.length()>0){
                JSONObject jsonObjectPOD = arrayPOD.getJSONObject(0);
                Log.v(LOG_TAG, "jsonObjectPOD="+jsonObjectPOD.toString());
                String status_date = "";    try{status_date = jsonObjectPOD.getString("status_date");}catch (Exception ex){}//lay
                String weight = "";    try{weight = jsonObjectPOD.getString("weight");}catch (Exception ex){}//lay
                String consignee = "";    try{consignee = jsonObjectPOD.getString("consignee");}catch (Exception ex){}//lay
                thongtinPOD = new ThongtinPOD(status_date,weight,consignee);

                Log.v(LOG_TAG, "POD:" + "status_date=" + status_date + "\t" +
                        "weight=" + weight + "\t" +
                        "consignee=" + consignee);
            }
            if(arrayCUSINFO.length()>0){
                JSONObject jsonObjectCUSINFO = arrayCUSINFO.getJSONObject(0);
                Log.v(LOG_TAG, "jsonObjectCUSINFO="+jsonObjectCUSINFO.toString());

                String tentutinh = ""; try{tentutinh = jsonObjectCUSINFO.getString("tentutinh");}catch (Exception ex){}//lay
                // The sender name and address are read from the keys nguoigoi and diachinguoigoi.
                String nguoigui = "";  try{nguoigui = jsonObjectCUSINFO.getString("nguoigoi");}catch (Exception ex){}//lay
                String diachinguoigui = ""; try{diachinguoigui = jsonObjectCUSINFO.getString("diachinguoigoi");}catch (Exception ex){}//lay

                String tendentinh = "";try{tendentinh = jsonObjectCUSINFO.getString("tendentinh");}catch (Exception ex){}//lay
                String nguoinhan = "";  try{nguoinhan = jsonObjectCUSINFO.getString("nguoinhan");}catch (Exception ex){}//lay
                String diachinguoinhan = ""; try{diachinguoinhan = jsonObjectCUSINFO.getString("diachinguoinhan");}catch (Exception ex){}//lay

                thongtinCUSINFO = new ThongtinCUSINFO(tentutinh,nguoigui,diachinguoigui,
                        tendentinh,nguoinhan,diachinguoinhan);

                Log.v(LOG_TAG, "nguoi gui:"+"\ttentutinh="+tentutinh +
                        "\t" +"nguoigui="+nguoigui+"\t" +"diachinguoigui="+diachinguoigui);
                Log.v(LOG_TAG, "nguoi nhan:"+"\ttendentinh="+tendentinh +
                        "\t" +"nguoinhan="+nguoinhan+"\t" +"diachinguoinhan="+diachinguoinhan);
            }

            // Every Tracking element is appended to listorder in response order.
            if(arrayTRACKING.length()>0){
                for (int i=0; i<arrayTRACKING.length();i++){
                    JSONObject jsonObjectTRACKING = arrayTRACKING.getJSONObject(i);
                    Log.v(LOG_TAG, "jsonObjectTRACKING="+i+"\t"+jsonObjectTRACKING.toString());
                    // status_date, is_scan_in and warehouse have no per-field catch; if one is
                    // missing, the exception ends the loop, and the events already appended stay
                    // in listorder.
                    String status_date = jsonObjectTRACKING.getString("status_date"); //lay
                    String is_scan_in = jsonObjectTRACKING.getString("is_scan_in");//lay
                    String warehouse = jsonObjectTRACKING.getString("warehouse");//lay
                    String delivery_man = ""; try{delivery_man = jsonObjectTRACKING.getString("delivery_man");}catch (Exception ex){}//lay
                    String phone_number = "";  try{phone_number = jsonObjectTRACKING.getString("phone_number");}catch (Exception ex){}//lay

                    ThongtinvandonInfoOrder ttvd =
                            new ThongtinvandonInfoOrder(status_date, is_scan_in, warehouse, delivery_man,phone_number);
                    listorder.add(ttvd);
                    Log.v(LOG_TAG, "TRACKING"+i+":\t"+"status_date="+status_date+"\t" +
                            "is_scan_in="+is_scan_in+"\t" +"warehouse="+warehouse+ "\t" +
                            "delivery_man="+delivery_man+"\t" +"phone_number="+phone_number);
                }
            }

            }catch (Exception e) {
                // Any parse or network failure is logged here; result fields not yet assigned keep
                // the null values that xemthongtin set.
                Log.v(LOG_TAG, "Can not Get Customer Info");
                e.printStackTrace();

            }
        httpclient.getConnectionManager().shutdown();

        return idim;
    }
    /**
     * Shows the fixed no-internet layout in a titleless dialog, replacing the shared dialog field.
     */
    public  void showAlertDialog(final Context context, String title, String message, Boolean status) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayoutnointernet);
        dialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity2, menu);
        return true;
    }
    /**
     * Returns true only when the device reports internet, the gateway domain resolves, its port
     * accepts a connection and connectgateway answers with status "true". It also saves the
     * resolved address into ipUrl, which the request methods read afterwards. Without internet it
     * shows the no-internet dialog and returns false.
     */
    public boolean checkconnectserver(){
        Boolean flagCheckconnect = false;
        String ipUrl =pref.getString("ipUrl","");
        String ipPort = pref.getString("ipPort","");
        String ipDomain = pref.getString("ipDomain","");
        // Empty preference values fall back to the defaults, so the method still has a host, port
        // and domain to try.
        if(ipUrl.equals(""))  ipUrl = "203.0.113.10";
        if(ipPort.equals("")) ipPort = "9998";
        if(ipDomain.equals("")) ipDomain = "203.0.113.10";
        Log.v(LOG_TAG, "ipUrl="+ipUrl+"\tipPort="+ipPort);
        Boolean isInternetPresent = cd.isConnectingToInternet();
        InetAddress address = null;
        if (isInternetPresent) {
            try {
                // A failed lookup leaves address null, which skips the port check and reports the
                // server as disconnected.
                address = InetAddress.getByName(ipDomain);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            boolean connectserver = false;
            if(address!=null) {
                Log.v(LOG_TAG, "domain = " + ipDomain);
                try {
                    // The port probe goes to the resolved IP with a third argument of 5000; a
                    // non-numeric ipPort makes parseInt throw, which shows the disconnect toast
                    // and leaves connectserver false.
                    connectserver = IpConfig.isPortOpen(address.getHostAddress(), Integer.parseInt(ipPort), 5000);
                }catch(Exception ex){
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.serverdisconnect), Toast.LENGTH_SHORT).show();
                }

                // The resolved IP is stored even when the port probe fails.
                editor.putString("ipUrl", address.getHostAddress().trim());
                Log.v(LOG_TAG, "domain Ip:"+address.getHostAddress());
            }
            else connectserver =false;

            editor.commit();
            Log.v(LOG_TAG,"connect server  :" + connectserver);

            // The connectgateway call uses the freshly resolved address rather than the stored
            // ipUrl.
            if (connectserver) {

                String urlCheck = address.getHostAddress().trim();
                String urlCheckPort = ipPort;
                Log.v(LOG_TAG, "urlCheck pref:" + urlCheck + ":" + urlCheckPort);
                            flagCheckconnect =connectServer(urlCheck, urlCheckPort);

            }
            else {
                Log.v(LOG_TAG, "Can not Post to server");
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.serverdisconnect), Toast.LENGTH_SHORT).show();
            }

        } else {
            // The title, message and flag passed here do not change the dialog, which always shows
            // the dialoglayoutnointernet layout.
            showAlertDialog(TabButtonMainActivity.this, "NO INTERNET CONNECTION",
                    getApplicationContext().getResources().getString(R.string.connectinternet), false);
        }
        return flagCheckconnect;
    }
    /**
     * Calls the gateway's connectgateway endpoint and returns true only when the JSON body's
     * "status" string equals "true". Any other status, a network error or malformed JSON shows the
     * serverdisconnect toast and returns false.
     */
    public boolean connectServer(String urlCheck, String urlCheckPort){
        Boolean checkconnect = false;
        String status="";
        HttpClient httpclient= new DefaultHttpClient();
        JSONObject dato = new JSONObject();
        try{
            Log.v(LOG_TAG, "connect gateway:"+"http://"+urlCheck+":"+urlCheckPort);
            String url1 = "http://"+urlCheck+":"+urlCheckPort + "/fe/api/connectgateway" ;
            HttpGet httpGet = new HttpGet(url1); //no param
            httpGet.setHeader("content-type", "application/json;charset=UTF-8");
            HttpResponse response = httpclient.execute(httpGet);
                if (response != null) {
                    String respStr = EntityUtils.toString(response.getEntity(),"UTF-8");
                    JSONObject jObject = new JSONObject(respStr);
                    status = jObject.getString("status");
                    if(status.equals("true")) {
                        checkconnect = true;
                    }
                    else{
                        Toast.makeText(getApplicationContext(),
                                getApplicationContext().getResources().getString(R.string.serverdisconnect), Toast.LENGTH_SHORT).show();
                    }
                        Log.v(LOG_TAG, "status:"+status);

                }


        }
        catch (Exception ex){
            // Catches request and parse failures alike, including a body without a "status" key.
            Log.v(LOG_TAG, "Can not Post to server");
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.serverdisconnect), Toast.LENGTH_SHORT).show();
        }
        httpclient.getConnectionManager().shutdown();


        return checkconnect;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without opening anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the contacts screen as a full activity, unlike dialogContacts, which shows the same
     * layout in a dialog.
     */
    public void btcontactclick(View view){
        Intent intent = new Intent(this, ContactsActivity.class);
        startActivity(intent);

    }

    /**
     * Runs the employee-code check off the UI thread while a blocking progress dialog is shown,
     * then opens PriceBookActivity or shows the loginfail toast. Its own dialog field hides the
     * activity's dialog field inside this class.
     */
    private class GetRate extends AsyncTask<Void, Integer, Integer> {
        ProgressDialog dialog ;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(TabButtonMainActivity.this);
            dialog.setMessage(getString(R.string.logindialog));
            dialog.setIndeterminate(true);
            // The progress dialog cannot be cancelled, so the user waits until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected Integer doInBackground(Void... params) {
            Log.v(LOG_TAG, " doInBackground postApiLogin");
            int flag =0;
            try {

                // Runs on a worker thread; postApiLogin catches its own exceptions, so flag stays
                // 0 on any failure.
                flag = postApiLogin(manhanvien); //check manhanvien
                // Both code fields are cleared after the check, so a later resume does not
                // resubmit the same code.
                manhanvien="";
                mannv="";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return flag;
        }

        /**
         * Runs on the UI thread with doInBackground's result: 1 opens PriceBookActivity, 0 shows
         * the loginfail toast.
         */
        @Override
        protected void onPostExecute(Integer  rate) {
            int flagcheck=rate;
            dialog.dismiss();
            asyncRate.onCancelled();
            Log.v(LOG_TAG, " flag check= " + flagcheck);

            if (flagcheck > 0) {
                Log.v(LOG_TAG, " case 1 ");
                Intent intent = new Intent(TabButtonMainActivity.this, PriceBookActivity.class);
                startActivity(intent);
            } else {
                Log.v(LOG_TAG, " case 0 ");
                Toast toast = Toast.makeText(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }



}
