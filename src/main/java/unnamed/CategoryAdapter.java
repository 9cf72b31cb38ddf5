/*
 * Binds a list of categories to RecyclerView tiles that show a remote image, or the category title
 * when there is no image link or the load fails. Clicks are forwarded to one listener held in a
 * static field, so a listener set through any adapter instance serves every instance. Each bind
 * replaces the tile's click handler and starts a fresh image load, and the load's callback decides
 * whether the image or the title is visible.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.hundredtopbhaktisongs.R;
import com.brabelor.musiclib.entity.CategoryModelClass;
import com.brabelor.musiclib.helper.PicassoHelper;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Static, so a later call to setOnItemClickListener on any adapter replaces the listener for
     * all of them.
     */
    private static OnItemClickListener listener;
    Context context;
    ArrayList<CategoryModelClass> categories;
    LayoutInflater inflater;

    public CategoryAdapter(Context context, ArrayList<CategoryModelClass> categories) {
        super();
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, null);
        return new CategoryViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        CategoryAdapter.listener = listener;
    }


    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // The handler keeps the position from bind time, and a click reads the title from the list
        // at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position, v, categories.get(position).getTitle());
            }
        });

        // An empty or missing link skips loading and shows only the title. Otherwise the load
        // outcome decides visibility, with the title as the fallback.
        String url = categories.get(position).getStrTLink();
        if (url != null && !url.equals("")) {
            PicassoHelper picassoHelper = new PicassoHelper(context, holder.image, url, R.drawable.default_ic_launcher_landscape);
            picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                @Override
                public void onSuccess(ImageView imageView) {
                    imageView.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }

                @Override
                public void onError(ImageView imageView) {
                    imageView.setVisibility(View.GONE);
                    holder.title.setVisibility(View.VISIBLE);
                }
            });
            picassoHelper.apply();
        } else {
            holder.image.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
        }
        // Set in every case, so the title is ready whenever a failed load or a missing link makes
        // it visible.
        holder.title.setText(categories.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        if (categories != null)
            return categories.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which returns NO_ID because this adapter never enables
        // stable ids.
        return super.getItemId(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, String categoryName);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        CategoryViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.ximgvwAlbum);
            title = view.findViewById(R.id.txtvwTitle);
        }
    }
}
