/*
 * Lets the user search a song list by title, shows the matching songs with the matched text
 * highlighted, and hands the whole match list back to the calling screen when a row is tapped.
 * onCreate reads layout and view ids from the static SearchEntity that initActivity stores, and
 * takes the songs from the intent extra or from the static list left by an earlier launch. The
 * search button copies the query into text, filters alAudioCls into results and rebuilds the
 * adapter. The adapter reads text again to highlight each title.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.musiclib.entity.SearchEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SearchAct extends Activity {

	// array of audio objects
	public static ArrayList<AudioCls> alAudioCls = new ArrayList<AudioCls>();
	SearchEntity mSearchEntity;

	EditText edtxtSearchText;
	InputMethodManager inputMethodManager;

	ListView lstvwSongs;

	SearchListAdapter mSearchListAdapter;

	Utilities utilities;

	ImageView imgvwSearch;

	public String text;
	/**
	 * The same list object is cleared and refilled on every search, and each new adapter wraps
	 * this list.
	 */
	private ArrayList<AudioCls> results = new ArrayList<AudioCls>();

	private AdView mAdView;

	/**
	 * Must run before the activity starts; otherwise onCreate finds no entity and finishes.
	 */
	public static void initActivity(SearchEntity searchEntity) {
		SearchAct.searchEntity = searchEntity;
	}

	public static SearchEntity searchEntity;

	private void initViews() {
		edtxtSearchText = (EditText) findViewById(mSearchEntity.res_id_edtxtvwSearchText);
		imgvwSearch = (ImageView) findViewById(mSearchEntity.res_id_imgvwSearch);
		lstvwSongs = (ListView) findViewById(mSearchEntity.res_id_lstvwSongs);
		mAdView = (AdView) findViewById(mSearchEntity.res_id_adViewBanner);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imgvwSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The query is stored in a field because getView reads it later for highlighting.
				text = edtxtSearchText.getText().toString();
				searchOnUIThread();
				inputMethodManager.hideSoftInputFromWindow(
						edtxtSearchText.getWindowToken(), 0);
			}
		});

		setAdapter();

		lstvwSongs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Returns the full results list, and the tapped row goes back as the result code.
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.SONG_LIST", results);
				setResult(position, intent);
				finish();
			}
		});
		
		setupAdMob();
	}

	private void searchInAsyncTask() {
		new SearchAsync().execute();
	}

	/**
	 * Case-insensitive substring match on titles: the query "lov" matches "Lovely Day". An empty
	 * query matches every title, because contains("") is true.
	 */
	private void searchOnUIThread() {
		utilities.showProgressDialog(SearchAct.this);
		results.clear();
		for (AudioCls audio : alAudioCls) {
			if (audio.getStrTitle().toLowerCase()
					.contains(text.toLowerCase())) {
				results.add(audio);
			}
		}
		utilities.hideProgressDialog();
		Toast toast = Toast.makeText(this, "" + results.size()
				+ " search results", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		setAdapter();
	}

	/**
	 * Attaches a new adapter over the current search results to the list
	 */
	public void setAdapter() {
		// A new adapter is built over the shared results list rather than notifying the old one.
		mSearchListAdapter = new SearchListAdapter(results);
		lstvwSongs.setAdapter(mSearchListAdapter);
	}

	/**
	 * This method sets up the ads
	 */
	private void setupAdMob() {
		try {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

			mAdView.loadAd(adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utilities = new Utilities(this);

		// A fresh instance has a null mSearchEntity, so it takes the static value. An instance
		// that already holds an entity keeps it when the static field is null.
		if (searchEntity != null || mSearchEntity == null) {
			mSearchEntity = searchEntity;
		}

		if (mSearchEntity != null) {
			setContentView(mSearchEntity.res_layout_search_screen);
			Intent intent = getIntent();

			// Without the extra, the static list from a previous launch is used. A null or empty
			// list ends the activity at once.
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAudioCls = intent.getExtras().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");
				if (alAudioCls != null && alAudioCls.size() > 0)
					initViews();
				else
					finish();
			} else {
				if (alAudioCls != null && alAudioCls.size() > 0)
					initViews();
				else
					finish();
			}
		} else {
			finish();
		}

	}

	/**
	 * Runs the same filter as searchOnUIThread off the main thread, with the progress dialog shown
	 * before the filter runs and hidden after it.
	 */
	class SearchAsync extends AsyncTask<Void, Void, Void> {

		public SearchAsync() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			results.clear();
			for (AudioCls audio : alAudioCls) {
				if (audio.getStrTitle().toLowerCase()
						.contains(text.toLowerCase())) {
					results.add(audio);
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			utilities.showProgressDialog(SearchAct.this);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			utilities.hideProgressDialog();
			Toast toast = Toast.makeText(SearchAct.this, "" + results.size()
					+ " search results", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			setAdapter();
		}

	}

	/**
	 * List Adapter for displaying list items
	 * 
	 */
	class SearchListAdapter extends BaseAdapter {

		ArrayList<AudioCls> alAudioCls = new ArrayList<AudioCls>();

		public SearchListAdapter(ArrayList<AudioCls> alAudioCls) {
			this.alAudioCls = alAudioCls;
		}

		@Override
		public int getCount() {
			if (alAudioCls.size() > 0)
				return alAudioCls.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (alAudioCls.size() > 0)
				return alAudioCls.get(position);
			return position;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the song's own id rather than its position.
			if (alAudioCls.size() > 0)
				return alAudioCls.get(position).getiId();
			return position;
		}

		/**
		 * Created when the adapter is constructed, using the activity's system service.
		 */
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View vi = convertView;
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only once for
			// each inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				vi = inflater.inflate(
						mSearchEntity.res_layout_search_list_item, parent,
						false);

				holder.txtvwSongTitle = (TextView) vi
						.findViewById(mSearchEntity.res_id_txtvwSongTitle);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			String string = alAudioCls.get(position).getStrTitle();

			// highlight the matched part of the title
			int index = 0;
			if (string.toLowerCase().contains(text.toLowerCase())) {
				index = string.toLowerCase().indexOf(text.toLowerCase());
			}
			// When the query is absent from the title, index stays 0. Example: title "Hello World"
			// and query "wor" give index 6 and matchedString "Wor".
			String matchedString = string.substring(index,
					index + text.length());
			// Every occurrence of matchedString, with the title's own casing, is wrapped in a font
			// tag coloured with the entity's highlight colour.
			String newString = string.replace(
					"" + matchedString,
					"<font color='"
							+ mSearchEntity.res_color_search_highlight + "'>"
							+ matchedString + "</font>");

			// Parses the font tag into a coloured span, so the TextView shows styled text instead
			// of markup.
			Spanned spanned = Html.fromHtml(newString);
			holder.txtvwSongTitle.setText(spanned, BufferType.SPANNABLE);

			return vi;
		}

		public class ViewHolder {
			TextView txtvwSongTitle;
		}
	}

}
