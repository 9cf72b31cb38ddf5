/*
 * Drop-down popup that lists the titles of the given home items under an anchor text view. The
 * constructor inflates the layout named by the static BaseActivity.baseEntity, which must be set
 * first, copies the titles into alPopup, attaches a PopupAdapter through setupViews and sizes the
 * width. Callers attach clicks with setOnItemClickListener and open the popup with show. The
 * adapter reads text from alPopup and icons from alHomeItems at the same index, so both lists
 * share one order.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;

public class PopupWindow extends android.widget.PopupWindow {

	View popupView;
	ListView lstvwPopup;
	ArrayList<String> alPopup = new ArrayList<String>();

	Context ctx;
	ArrayList<HomeItemCls> alHomeItems;
	private Typeface typeface;
	/**
	 * Static, so every popup shares it; each constructor overwrites it.
	 */
	public static int iWidth = 100;
	private String headerText;
	Activity activity;

	public PopupWindow(Context ctx, TextView txtvw,
			ArrayList<HomeItemCls> alHomeItems, Typeface typeface) {
		super(ctx);

		this.ctx = ctx;
		this.alHomeItems = alHomeItems;
		this.typeface = typeface;
		this.headerText = txtvw.getText().toString();

		LayoutInflater inflator = LayoutInflater.from(ctx);

		popupView = inflator.inflate(BaseActivity.baseEntity.customPopupId,
				null);
		setContentView(popupView);

		for (HomeItemCls homeItem : alHomeItems) {
			alPopup.add(homeItem.getStrTitleText());
		}

		setupViews();
		CharSequence charseq = txtvw.getText();
		// Estimates per-character width, with Math.max keeping an empty text from dividing by
		// zero. A 200-pixel anchor with 10 characters gives 21 per character and 210 in total.
		int charSize = txtvw.getWidth() / Math.max(txtvw.getText().length(), 1) + 1;
		int width = txtvw.getText().length() * charSize;
		if (width > iWidth){
			iWidth = width;
			
		}
		txtvw.setText(charseq);
		if (txtvw.getWidth() > iWidth){
			iWidth = txtvw.getWidth();
			MyLog.d("PopupWindow", "iWidth = " + iWidth+"; len="+txtvw.getText().length()+";  factor="+charSize);
		}

		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Popup takes half the screen width, or the anchor's width if wider
		iWidth = (int) ((float)  ctx.getResources().getDisplayMetrics().widthPixels * 0.50);
		if (txtvw.getWidth() > iWidth){
			iWidth = txtvw.getWidth();
		}
		setWidth(iWidth);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// PopupWindow needs a background on many platform versions for outside touches to dismiss
		// it.
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public Activity getActivity() {
		return activity;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Set OnItemClickListener for all ListView items in Popup according to the
	 * user selection.
	 * 
	 * @param itemClickListener
	 *            To be set for all ListView items.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		// A null listener is ignored, so any earlier listener stays attached.
		if (itemClickListener != null) {
			lstvwPopup.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * Must run after popupView is inflated, because the list is looked up inside it.
	 */
	public void setupViews() {
		lstvwPopup = (ListView) popupView
				.findViewById(BaseActivity.baseEntity.lstvwpopupId);
		lstvwPopup.setAdapter(new PopupAdapter(ctx, alPopup));
	}

	public void show(View view) {
		 showAsDropDown(view);
	}

	 public class PopupAdapter extends BaseAdapter {

		Context adptrContxt;

		ArrayList<String> alAdap;

		public PopupAdapter(Context ctx, ArrayList<String> aluser) {
			this.adptrContxt = ctx;
			this.alAdap = aluser;
		}

		 class ViewHolder {
			TextView txtvwPopup;
			ImageView imgvwIcon;
		}

		@Override
		public int getCount() {
			return alAdap.size();
		}

		@Override
		public Object getItem(int position) {
			return alAdap.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = LayoutInflater.from(adptrContxt);
				convertView = inflater.inflate(
						BaseActivity.baseEntity.popupItemId, null);
				holder.txtvwPopup = (TextView) convertView
						.findViewById(BaseActivity.baseEntity.txtvwpopupID);
				
				// The icon view is looked up only when the entity enables icons, so imgvwIcon
				// stays null otherwise, and the branch below is guarded by the same flag.
				if (BaseActivity.baseEntity.DropDownMenuIcon_Required) {
					holder.imgvwIcon = (ImageView) convertView
							.findViewById(BaseActivity.baseEntity.res_id_imgvwDropDownMenuIcon);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtvwPopup.setText(alAdap.get(position));
			int imgResID = alHomeItems.get(position).getImgvwIconResID();
			
			
			
			if (BaseActivity.baseEntity.DropDownMenuIcon_Required) {
				// Resource id 0 means the item has no icon, so the icon view is hidden instead of
				// showing a stale image from a reused row.
				if(imgResID != 0){
					holder.imgvwIcon.setImageResource(imgResID);
					holder.imgvwIcon.setVisibility(View.VISIBLE);
				} else {
					holder.imgvwIcon.setVisibility(View.GONE);
				}
			}
			// A null typeface keeps the font from the item layout.
			if (typeface != null) {
				holder.txtvwPopup.setTypeface(typeface);
			}
			return convertView;
		}
	}
}
