/*
 * Builds 30 sample rows, each a map with "title", "artist" and "_id" entries, binds them to a
 * DragNDropListView through a DragNDropSimpleAdapter with dragging turned on, and shows the
 * clicked position in a toast. Layout and view ids come from the static int fields rather than
 * compiled resource references, so they must be assigned before the activity is created.
 */
package com.brabelor.musiclib.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.dragndroplist.DragNDropSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DragNDropListAppActivity extends Activity {

	/**
	 * Unassigned static ints stay 0, and setContentView and findViewById below read these fields
	 * directly.
	 */
	public static int res_layout_dnd_screen;
	public static int res_layout_list_item;
	public static int res_id_listview;
	public static int res_id_handler;
	public static int res_id_title;
	public static int res_id_artist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(res_layout_dnd_screen);

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 30; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// The "title" and "artist" keys must match the from-array given to the adapter.
			item.put("title", "title " + i + " title " + i + " title ");
			item.put("artist", "artist " + i + " artist " + i + " artist " + i);
			item.put("_id", i);
			data.add(item);
		}

		DragNDropListView lv = (DragNDropListView) findViewById(res_id_listview);
		lv.setDraggingEnabled(true);
		// The from-keys and to-ids pair by index, so "title" fills res_id_title and "artist" fills
		// res_id_artist.
		lv.setDragNDropAdapter(new DragNDropSimpleAdapter(DragNDropListAppActivity.this, data, res_layout_list_item, new String[] {
				"title", "artist" }, new int[] { res_id_title, res_id_artist }, res_id_handler));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Concatenating with "" turns the int into text, so tapping the third row shows
				// "2".
				Toast.makeText(DragNDropListAppActivity.this, "" + position, Toast.LENGTH_LONG).show();
			}
			
		});
	}
	
}
