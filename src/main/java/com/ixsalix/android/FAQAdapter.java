/*
 * Adapter that shows each FAQModel's faq text in one TextView per row, in the typeface passed in.
 * getView inflates the row layout only when no recycled view is given, and keeps a ViewHolder in
 * the view's tag so later binds skip findViewById.
 */
package com.ixsalix.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FAQAdapter extends ArrayAdapter<FAQModel>{

	Context context;
    int layout_id;
    ArrayList<FAQModel> data;
    private String netstat = "";
    Typeface font;
    /**
     * One field reused by every getView call and reassigned each time, so it is only meaningful
     * within a single call.
     */
    ViewHolder holder = null;

	public FAQAdapter(Context context, int resource,ArrayList<FAQModel> data,Typeface mFont) {
		super(context, resource, data);
	      this.context = context;
	      this.layout_id = resource;
	      this.data = data;
          font=mFont;
	}

	@Override
	public int getCount() {
		// Count and items come from the same list reference passed to super, so changes made to
		// that list are seen here.
		return this.data.size();
	}

	@Override
	public FAQModel getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// The context must be an Activity; any other Context makes this cast throw
			// ClassCastException.
			LayoutInflater inflate = ((Activity)context).getLayoutInflater();
			convertView = inflate.inflate(layout_id, null);

			holder.faq = (TextView) convertView.findViewById(R.id.txt_faqList);


			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		FAQModel detail = data.get(position);

		holder.faq.setText(detail.getFaq());
		// Set on every bind, not just on inflation, so recycled rows also get the font.
		holder.faq.setTypeface(font);
		return convertView;
	}


	class ViewHolder{

		TextView faq;
		ImageView img;

	}
}
