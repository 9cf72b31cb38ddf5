/*
 * Wraps a PopupWindow anchored to a view and shows it as a drop-down or quick-action panel.
 * Content must first be set through setContentView, because preShow, which every show method runs
 * first, throws without it. preShow sizes the window from DMConstants and makes it focusable and
 * outside-touchable. The touch interceptor then closes it on an outside tap, and the default
 * dismiss listener calls DownloadManager.showMainView. The no-argument showLikePopDownMenu and
 * dismiss also set and clear DownloadManager.isDialogVisible.
 */
package com.brabelor.dm;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DropDownWindow {

	private final WindowManager windowManager;
	private final PopupWindow window;
	private View root;
	protected final View anchor;
	public int iHeight;
	List<String> listData;
	ArrayList<List<String>> SearchList;
	
	String[] strHints;
	String strTitle;
	int iSearchListNumber;
	
	
	public DropDownWindow(View anchor, int layoutMode, View contentView) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());
		
		iHeight = 200;
		// Outside touches reach this interceptor only because preShow makes the window
		// outside-touchable; consuming ACTION_OUTSIDE closes the popup.
		window.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();

					return true;
				}
				return false;
			}
		});

		// Calling setOnDismissListener later replaces this listener, so showMainView is then no
		// longer called.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				DownloadManager.showMainView();
				

			}
		});
		windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		// This runs from the base constructor, so a subclass override sees its own fields before
		// their initializers have run.
		onCreate(layoutMode, contentView);
	}

	protected void onCreate(int layoutMode, View contentView) {
		
	}

	protected void onShow() {
		
	}

	private void preShow() {
		if (window.isShowing())
			return;
		if (root == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");

		// The size is fixed to the modified device dimensions rather than measured from the
		// content.
		window.setWidth(DMConstants.iModifiedDeviceWidth);
		window.setHeight(DMConstants.iModifiedDeviceHeight);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);

		window.setContentView(root);
	}
	
	void setAnimationToWindow()
	{
		// Example: anchor at (100, 300), modified size 400x500, device 720x1280; 100+400=500<720
		// and 300+500=800<1280, so the window opens with TDLR below the anchor at x=100.
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int dx = location[0];
		int dy = location[1];
		int dwindowWidthAnchor =  dx+DMConstants.iModifiedDeviceWidth;
		int dwindowHeightAnchor =  dy+DMConstants.iModifiedDeviceHeight;
		
		// Open below the anchor when there is room, otherwise above; left or right likewise
		if(dwindowWidthAnchor<DMConstants.iDeviceWidth)
		{
			if((dwindowHeightAnchor)<DMConstants.iDeviceHeight)
			{
				window.setAnimationStyle(R.style.Animations_TDLR);
				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0], (location[1]+anchor.getHeight()) );
			}
			else
			{
				window.setAnimationStyle(R.style.Animations_DTLR);
				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0], location[1]-(DMConstants.iModifiedDeviceHeight));
				
			}
		}else
		{
			if((dwindowHeightAnchor)<DMConstants.iDeviceHeight)
			{
				window.setAnimationStyle(R.style.Animations_TDRL);
				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0]-(DMConstants.iModifiedDeviceWidth), (location[1]+anchor.getHeight()) );
				
			}
			else
			{
				window.setAnimationStyle(R.style.Animations_DTRL);
				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0]-(DMConstants.iModifiedDeviceWidth), location[1]-(DMConstants.iModifiedDeviceHeight));
			}
		}
		
						
	}
	
	public void setContentView(int layoutResID) {
		LayoutInflater inflator = (LayoutInflater) anchor.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means layout params on the root element are not applied.
		setContentView(inflator.inflate(layoutResID, null));
	}

	public void setContentView(View root) {
		// Keeping root lets preShow verify content exists and lets showLikeQuickAction measure it.
		this.root = root;
		window.setContentView(root);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void showLikePopDownMenu() {
		preShow();
		setAnimationToWindow();
		// Only this overload sets the visibility flag; the offset overload and the quick-action
		// path leave it unchanged.
		DownloadManager.isDialogVisible = true;
		
	}

	public void showLikePopDownMenu(int xOffset, int yOffset) {
		preShow();
		window.showAsDropDown(anchor, xOffset, yOffset);

	}

	public void showLikeQuickAction() {
		showLikeQuickAction(0, 0);
	}

	public void showLikeQuickAction(int xOffset, int yOffset) {
		preShow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int rootWidth = root.getMeasuredWidth();
		int rootHeight = root.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// The panel is centred horizontally and sits above the anchor; if it is taller than the
		// space above (e.g. height 200, anchor top 150), it goes below the anchor instead.
		int xPos = (screenWidth - rootWidth) / 2;
		int yPos = anchorRect.top - rootHeight;
		if (rootHeight > anchorRect.top)
			yPos = anchorRect.bottom;
		// A second call while the panel is open dismisses it, so repeated calls toggle it.
		synchronized (this) {
			if (!window.isShowing())
				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos + xOffset,
						yPos + yOffset);
			else
				window.dismiss();
		}
	}

	public void dismiss() {
		window.dismiss();
		DownloadManager.isDialogVisible = false;
	}

	public boolean isShowing() 
	{
		return window.isShowing();
	}
}
