/*
 * Spinner adapter whose rows show two texts for each position: a name from the array passed in and
 * a code from the matinh string-array resource at the same index. Both arrays must therefore line
 * up entry by entry.
 */
package vn.com.zalmevex;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomAdapter extends ArrayAdapter<String> {
    private final Context context;
    private  final String[] matinh;
    private  String[] matinharray;
    private LayoutInflater inflater;



    public CustomAdapter(Context context, int textViewResourceId,String[] objects) {
        super(context,textViewResourceId, objects);
        inflater = ( LayoutInflater )context.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.matinh = objects;
        // The resource array must be at least as long as objects, and non-empty for the log below.
        matinharray = context.getApplicationContext().getResources().getStringArray(R.array.matinh);
        Log.v("CustomAdapter", matinharray[0]);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A fresh row is inflated on every call, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.spinnerlayout, parent,false);
        TextView tentinhtxt = (TextView) rowView.findViewById(R.id.tentinh);
        TextView matinhtxt = (TextView) rowView.findViewById(R.id.matinh);
        tentinhtxt.setText(matinh[position]);
        matinhtxt.setText(matinharray[position]);
        return rowView;
    }
@Override
	public void setDropDownViewResource(int resource) {
          super.setDropDownViewResource(resource);
       }
@Override
	public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
	   // Dropdown rows use the base ArrayAdapter view, not the two-text row.
	   return super.getDropDownView(position, convertView, parent);
      }
}
