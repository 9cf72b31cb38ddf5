/*
 * Backs a list of finished downloads: a private copy of the DownloadInfo records supplies the
 * count and items, and getView fills each row with the file name, formatted size and timestamp,
 * shows a status icon when the file is gone from storage, and stripes rows by position.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DownloadCompleteListAdapter  extends BaseAdapter{
	private LayoutInflater inflater = null;
	Context context;
	ArrayList<DownloadInfo> arrDownloadInfo;

	public DownloadCompleteListAdapter(Context context, ArrayList<DownloadInfo>  arrDownloadInfo) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
		// Copies the caller's list, so later changes to that list are not seen until a new adapter
		// is built.
		this.arrDownloadInfo = new ArrayList<DownloadInfo>();
		this.arrDownloadInfo.addAll(arrDownloadInfo);
    }

	@Override
	public int getCount() {
		return arrDownloadInfo.size();	
	}

	@Override
	public DownloadInfo getItem(int position) {
		return arrDownloadInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        View view = convertView;
        // Inflates a row only when no recycled view is offered; every field is reset below, so a
        // reused row keeps no stale values.
        if (convertView == null)
            view = inflater.inflate(R.layout.download_complete_row, null);
        
        ImageView ximgFileStatus = (ImageView) view.findViewById(R.id.ximgFileStaus);
        TextView xtxtFileName = (TextView) view.findViewById(R.id.xtxtFileName);
        TextView xtxtFileSize = (TextView) view.findViewById(R.id.xtxtFileSize);
        TextView xtxtDateTime = (TextView) view.findViewById(R.id.xtxtDateTime);
        
        xtxtFileName.setText(getItem(position).getFileName());
        
        // DownloadedSize is stored as a string and must parse as an int here; a non-numeric or
        // out-of-range value throws NumberFormatException.
        xtxtFileSize.setText(DownloadManager.showFileSize(Integer.parseInt(getItem(position).getDownloadedSize())));
        xtxtDateTime.setText(getItem(position).getDownloadDateTime());
        
        if(getItem(position).isFileExist())
        {
        	ximgFileStatus.setVisibility(View.INVISIBLE);
        }
        else
        {
        	ximgFileStatus.setVisibility(View.VISIBLE);
        }      
        
        // Even positions are grey and odd ones white, e.g. rows 0 and 2 grey, row 1 white.
        if(position%2 == 0)
        {
        	view.setBackgroundColor(context.getResources().getColor(R.color.setting_grey));
        }
        else
        {
        	view.setBackgroundColor(context.getResources().getColor(R.color.setting_white));
        }
       return view;
	}
	
	public String roundUpSize(float size)
	{
		String strNewSize ="";
		
		return strNewSize;
	}
}
