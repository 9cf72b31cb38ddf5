/*
 * Loads an image URL into an ImageView through Picasso. The decoded bitmap is downscaled so it is
 * no wider than a target derived from the screen width, and its aspect ratio is kept. A
 * constructor fixes the context, view and URL, plus either a placeholder resource id or a default
 * drawable. The setters supply a fallback bitmap, a fallback drawable and a StatusListener; the
 * load callbacks read these fields when they fire. The four apply overloads differ in how they
 * pick the target width and in their placeholder and error fallback. Every transform records the
 * bitmap it returns in sourceBitmap, and saveImageToSDCard writes that bitmap out.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class PicassoHelper 
{
	Context context;
	Bitmap defaultBitmap;
	Drawable defaultDrawable;
	ImageView imageView;
	String strImageUrl;
	/**
	 * This is the bitmap last returned by a transformation. It stays null until some load has been
	 * transformed.
	 */
	Bitmap sourceBitmap;
	StatusListener mStatusListener;
	/**
	 * A value of 0 means no resource id, and apply() then uses defaultDrawable as its placeholder.
	 */
	int resId;
	
	/**
	 * This listener is optional; each load ends with exactly one of its methods being called with
	 * the target view.
	 */
	public interface StatusListener
	{
		public void onSuccess(ImageView imgvw);
		public void onError(ImageView imgvw);
	}
	
	public PicassoHelper(Context context, ImageView imageView, String strImageUrl, int resId)
	{
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
		this.resId = resId;
	}
	
	public PicassoHelper(Context context, ImageView imageView, String strImageUrl, Drawable defaultDrawable)
	{
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
		this.defaultDrawable = defaultDrawable;
	}
	
	public void apply()
	{
		// For example, with a screen 1080 px wide, a 2000x1500 source gives an aspectRatio of 0.75
		// and a result of 1080x810. A source 1080 px wide or narrower is returned unchanged.
		Transformation transformation = new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
            	sourceBitmap = source;
            	int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
            	if (source.getWidth() > targetWidth) {
            		double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            		int targetHeight = (int) (targetWidth * aspectRatio);
            		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            		// Picasso rejects a transformation that returns a new bitmap without recycling
            		// its input.
            		if (result != source) {
            			// Same bitmap is returned if sizes are the same
            			source.recycle();
            		}
            		sourceBitmap = result;
            		return result;
            	} else {
            		return source;
            	}
            }

            @Override public String key() {
            	// Picasso adds this string to the cache key of the request.
            	return "transformation" + " " + "desiredWidth";
            }
        };
		
		RequestCreator request = Picasso.with(context)
		.load(strImageUrl)
		.transform(transformation);
		(resId != 0 ? request.placeholder(resId).error(resId) : request.placeholder(defaultDrawable))
		.into(imageView, new Callback() {

			@Override
			public void onSuccess() 
			{
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null)
					mStatusListener.onSuccess(imageView);
				
			}

			@Override
			public void onError() 
			{
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
				
				// The default drawable takes priority over the default bitmap. If neither is set,
				// the view keeps whatever Picasso left there.
				if (imageView != null && defaultDrawable != null)
					imageView.setImageDrawable(defaultDrawable);
				else if (imageView != null && defaultBitmap != null)
					imageView.setImageBitmap(defaultBitmap);
				
				if (mStatusListener != null)
					mStatusListener.onError(imageView);
			}});
	}
	
	public void apply(int imgWidth)
	{
		Transformation transformation = new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
            	sourceBitmap = source;
            	// For example, a 1080 px screen with imgWidth 200 gives a target of 880, so a
            	// 1000x500 source becomes 880x440. createScaledBitmap rejects widths of zero or
            	// less, so imgWidth must stay below the screen width.
            	int targetWidth = context.getResources().getDisplayMetrics().widthPixels - imgWidth;
            	if (source.getWidth() > targetWidth) {
            		double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            		int targetHeight = (int) (targetWidth * aspectRatio);
            		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            		if (result != source) {
            			// Same bitmap is returned if sizes are the same
            			source.recycle();
            		}
            		sourceBitmap = result;
            		return result;
            	} else {
            		return source;
            	}
            }

            @Override public String key() {
            	return "transformation" + " " + "desiredWidth";
            }
        };
		
		// This overload sets no placeholder or error image, so the view shows nothing new until
		// the load ends.
		Picasso.with(context)
		.load(strImageUrl)
		.transform(transformation)
		.into(imageView, new Callback() {

			@Override
			public void onSuccess() 
			{
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null)
					mStatusListener.onSuccess(imageView);
			}

			@Override
			public void onError() 
			{
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
				
				// Only the default bitmap is used as a fallback here; defaultDrawable is not
				// consulted.
				if (imageView != null && defaultBitmap != null)
					imageView.setImageBitmap(defaultBitmap);
				
				if (mStatusListener != null)
					mStatusListener.onError(imageView);
			}});
	}
	
	public void apply(float percentWidth)
	{
		Transformation transformation = new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
            	sourceBitmap = source;
            	int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
            	// The percentage is taken out of 100, so 50f on a 1080 px screen gives 540. A
            	// 720x1280 source then has a ratio of about 1.778 and becomes 540x960.
            	targetWidth = (int)((targetWidth*percentWidth)/100f);
            	if (source.getWidth() > targetWidth) {
            		double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            		int targetHeight = (int) (targetWidth * aspectRatio);
            		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            		if (result != source) {
            			// Same bitmap is returned if sizes are the same
            			source.recycle();
            		}
            		sourceBitmap = result;
            		return result;
            	} else {
            		return source;
            	}
            }

            @Override public String key() {
            	return "transformation" + " " + "desiredWidth";
            }
        };
		
		Picasso.with(context)
		.load(strImageUrl)
		.transform(transformation)
		.into(imageView, new Callback() {

			@Override
			public void onSuccess() 
			{
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null)
					mStatusListener.onSuccess(imageView);
			}

			@Override
			public void onError() 
			{
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
				
				if (imageView != null && defaultDrawable != null)
					imageView.setImageDrawable(defaultDrawable);
				else if (imageView != null && defaultBitmap != null)
					imageView.setImageBitmap(defaultBitmap);
				
				if (mStatusListener != null)
					mStatusListener.onError(imageView);
			}});
	}
	
	public void apply(boolean isExtraBig)
	{
		Transformation transformation = new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
            	sourceBitmap = source;
            	int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
            	// When isExtraBig is true, scaling is skipped and the full decoded bitmap is both
            	// displayed and kept in sourceBitmap.
            	if (!isExtraBig && source.getWidth() > targetWidth) {
            		double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            		int targetHeight = (int) (targetWidth * aspectRatio);
            		Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            		if (result != source) {
            			// Same bitmap is returned if sizes are the same
            			source.recycle();
            		}
            		sourceBitmap = result;
            		return result;
            	} else {
            		return source;
            	}
            }

            @Override public String key() {
            	return "transformation" + " " + "desiredWidth";
            }
        };
		
		Picasso.with(context)
		.load(strImageUrl)
		.transform(transformation)
		.into(imageView, new Callback() {

			@Override
			public void onSuccess() 
			{
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null)
					mStatusListener.onSuccess(imageView);
			}

			@Override
			public void onError() 
			{
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
				
				if (imageView != null && defaultDrawable != null)
					imageView.setImageDrawable(defaultDrawable);
				else if (imageView != null && defaultBitmap != null)
					imageView.setImageBitmap(defaultBitmap);
				
				if (mStatusListener != null)
					mStatusListener.onError(imageView);
			}});
	}
	
	/**
	 * Compresses the last transformed bitmap as a JPEG at quality 75 and writes it to test.jpg at
	 * the root of external storage. It does nothing if no transform has run yet.
	 */
	public void saveImageToSDCard() throws IOException
	{
		if (sourceBitmap != null)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
			// createNewFile only returns false when the file already exists. The FileOutputStream
			// below truncates it, so an earlier image is replaced.
			f.createNewFile();

			//write the bytes in file
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(bos.toByteArray());
			fos.close();
		}
	}
	
	/**
	 * This bitmap is shown if a load fails. Every overload except apply(int) consults it only when
	 * no default drawable is set.
	 */
	public void setDefaultBitmap(Bitmap defaultBitmap)
	{
		this.defaultBitmap = defaultBitmap;
	}
	
	/**
	 * This drawable takes priority over the default bitmap on error. It is also the placeholder
	 * that apply() uses when resId is 0.
	 */
	public void setDefaultDrawable(Drawable defaultDrawable)
	{
		this.defaultDrawable = defaultDrawable;
	}
	
	public void setStatusListener(StatusListener listener)
	{
		this.mStatusListener = listener;
	}
}
