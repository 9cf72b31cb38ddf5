/*
 * Supplies GridView cells for a list of categories. Each cell shows a remote image loaded through
 * PicassoHelper, or the category title when there is no link or the load fails. Cells are recycled
 * by storing a GridViewHolder as the view's tag, so findViewById runs only when a new cell is
 * inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.hundredtopbhaktisongs.R;
import com.brabelor.musiclib.entity.CategoryModelClass;
import com.brabelor.musiclib.helper.PicassoHelper;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {

    Context context;
    ArrayList<CategoryModelClass> categories;
    LayoutInflater inflater;
    /**
     * Shared across calls and reassigned on every getView, so it points at the current cell only
     * during that call.
     */
    GridViewHolder holder;
    Utilities utilities;

    public CategoryGridAdapter(Context context, ArrayList<CategoryModelClass> categories) {
        super();
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        if (categories != null)
            return categories.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.grid_item, parent, false);
            holder.image = view.findViewById(R.id.ximgvwAlbum);
            holder.title = view.findViewById(R.id.txtvwTitle);
            utilities = new Utilities(context);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }

        // The load callback may run after getView has returned and the holder field has moved on
        // to another cell, and this final copy keeps the callback tied to this row.
        final GridViewHolder rowHolder = holder;
        String url = categories.get(position).getStrTLink();
        if (url != null && !url.equals("")) {
            PicassoHelper picassoHelper = new PicassoHelper(context, holder.image, url, R.mipmap.ic_launcher);
            // On success only the image is made visible, and on error the title is shown in its
            // place.
            picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                @Override
                public void onSuccess(ImageView imageView) {
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(ImageView imageView) {
                    imageView.setVisibility(View.GONE);
                    rowHolder.title.setText(categories.get(position).getTitle());
                    rowHolder.title.setVisibility(View.VISIBLE);
                }
            });
            picassoHelper.apply();
        } else {
            holder.image.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
        }
        // Set on every call, so a recycled cell never keeps the previous row's title.
        holder.title.setText(categories.get(position).getTitle());
        return view;
    }

    public class GridViewHolder {
        ImageView image;
        TextView title;
    }
}
