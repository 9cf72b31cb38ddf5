/*
 * Fills the static layout and id fields of DragNDropListAppActivity with this app's resources,
 * builds the activity, and drags rows with single-finger touch events sent to the list. drag aims
 * at the centre of one child view of the source row and moves in five steps to the vertical centre
 * of the target row. shown reads the row numbers back from the titles. The tests check that a drag
 * started on the handle reorders rows and a drag started on the title does not.
 */
package com.brabelor.musiclib.dragndroplist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brabelor.musiclib.test.DragNDropListAppActivity;
import com.galvatia.hundredtopbhaktisongs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reordering the rows of DragNDropListAppActivity's list by dragging them by their handle. */
@RunWith(RobolectricTestRunner.class)
public class DragNDropListViewTest {
    DragNDropListView list;

    @Before
    public void openList() {
        new Instrumentation().setInTouchMode(true); // a finger works the screen
        // Set before the activity is built, since building it reads them.
        DragNDropListAppActivity.res_layout_dnd_screen = R.layout.dnd_screen;
        DragNDropListAppActivity.res_layout_list_item = R.layout.dnd_list_item;
        DragNDropListAppActivity.res_id_listview = R.id.xlstvwDragNDrop;
        DragNDropListAppActivity.res_id_handler = R.id.ximgvwDragHandler;
        DragNDropListAppActivity.res_id_title = R.id.xtxtvwDndTitle;
        DragNDropListAppActivity.res_id_artist = R.id.xtxtvwDndArtist;
        list = (DragNDropListView) Robolectric.buildActivity(DragNDropListAppActivity.class).setup().get()
                .findViewById(R.id.xlstvwDragNDrop);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The numbers of the first rows shown ("title 3 title 3 ..." -> 3). */
    List<Integer> shown(int rows) {
        // Idles the looper first so rows are laid out again after a drop before their titles are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.xtxtvwDndTitle)).getText().toString();
            // The number is the second space-separated word: "title 3 title 3" splits into [title,
            // 3, title, 3] and gives 3; a title without a number there throws.
            numbers.add(Integer.parseInt(title.split(" ")[1]));
        }
        return numbers;
    }

    /** Presses on the given view of row `from` and drags it to the middle of row `to`. */
    void drag(int from, int viewId, int to) {
        View pressed = list.getChildAt(from).findViewById(viewId);
        int[] at = new int[2], listAt = new int[2];
        pressed.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Converts window positions to list coordinates, since the events go to the list itself; a
        // handle at window x 400, 48 wide, in a list at window x 0 gives x = 424.
        float x = at[0] - listAt[0] + pressed.getWidth() / 2f, y = at[1] - listAt[1] + pressed.getHeight() / 2f;
        View target = list.getChildAt(to);
        // Centre of row `to` in list coordinates, from its top and bottom.
        float toY = (target.getTop() + target.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        // x stays fixed for the whole gesture and only y moves, so the press point alone decides
        // which view of the row the drag starts on.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int s = 1; s <= 5; s++) {
            // Advancing the clock gives each move a later event time.
            SystemClock.sleep(20);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * s / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void aRowDraggedByItsHandleMovesDownOrUp() {
        drag(0, R.id.ximgvwDragHandler, 3);
        // Row 0 dropped on the middle of row 3 lands after 1, 2 and 3, giving [1, 2, 3, 0, 4].
        assertEquals(Arrays.asList(1, 2, 3, 0, 4), shown(5));

        // Row 4 (number 4) dropped on row 1 (number 2) takes that place and pushes 2, 3 and 0
        // down.
        drag(4, R.id.ximgvwDragHandler, 1);
        assertEquals(Arrays.asList(1, 4, 2, 3, 0), shown(5));
    }

    @Test
    public void aDragStartedOffTheHandleLeavesTheOrder() {
        // Same path as the first drag, but pressed on the title, so the order must not change.
        drag(0, R.id.xtxtvwDndTitle, 3);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), shown(5));
    }
}
