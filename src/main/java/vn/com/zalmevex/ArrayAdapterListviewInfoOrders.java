/*
 * Renders each tracking entry of a waybill as one list row showing warehouse, date, time, a
 * scan-direction label and an arrow icon. The constructor keeps the same list it hands to
 * ArrayAdapter, and getView reads entries from that kept list by position. Because of this, the
 * count the adapter reports and the rows it draws come from one list.
 */
package vn.com.zalmevex;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdapterListviewInfoOrders extends ArrayAdapter<ThongtinvandonInfoOrder> {
	public static final String LOG_TAG = "ArrayAdapter.java";

	private final Context context;

	private List<ThongtinvandonInfoOrder> listorder = new ArrayList<ThongtinvandonInfoOrder>();
	

	public ArrayAdapterListviewInfoOrders(Context context, List<ThongtinvandonInfoOrder> objects) {
		super(context, R.layout.rowlayoutinforder, objects);
		this.context = context;
		this.listorder = objects;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView, so a row can never keep the done
	 * background left over from an earlier position.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.rowlayoutinforder, parent, false);
		
		TextView label_kho = (TextView) rowView.findViewById(R.id.textViewKho);
		TextView label_ngay = (TextView) rowView.findViewById(R.id.textViewNgay);
		TextView label_gio = (TextView) rowView.findViewById(R.id.textViewGio);
		TextView label_xuatkho = (TextView) rowView.findViewById(R.id.textViewXuatkho);	
		ImageView icon_xuatkho = (ImageView) rowView.findViewById(R.id.iconArrow2);	

		Log.v(LOG_TAG,"Status_date().trim() length ="+listorder.get(position).getStatus_date().trim()+"\t"+listorder.get(position).getStatus_date().trim().length());	
		
		 
		label_kho.setText(listorder.get(position).getWarehouse());
		// status_date must be at least 16 characters after trimming. Characters 0 to 9 become the
		// date label and characters 11 to 15 become the time label; a shorter value makes
		// substring throw.
		label_ngay.setText(listorder.get(position).getStatus_date().trim().substring(0, 10));
		
	    
		// Only the exact value N selects the xuatkho string; any other value, including a
		// lower-case n, selects nhapkho.
		label_xuatkho.setText(listorder.get(position).getIs_scan_in().equals("N")?context.getResources().getString(R.string.xuatkho):context.getResources().getString(R.string.nhapkho));		
		label_gio.setText((listorder.get(position).getStatus_date().trim().substring(11,16)));		
		
		// the last row of a multi-row list is marked as done
		if((position==(listorder.size()-1))&&position!=0)
		icon_xuatkho.setBackground(context.getResources().getDrawable(R.drawable.tracking_done));
		
		return rowView;
	}
	

	
}
