/*
 * Shows an image from a URL in an ImageView through Picasso, which loads and sets it
 * asynchronously.
 */
package com.brabelor.musiclib.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader_new {

	Context context;

	public ImageLoader_new(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}
}
