/*
 * Binds a list of HomeItem.HotBean entries into RecyclerView cards, each sized from shared width
 * and height holders and filled with the article title and an image loaded through the
 * ImageGridAdapter base. The size holders start at zero and are swapped for the caller's by
 * setSizeRefs. Because bind reads them through get(), any value the caller later stores in them
 * shows up on the next bind. Taps are caught by a touch listener built once per holder. It looks
 * up the current adapter position and hands the whole list plus that position to the listener from
 * setHotClickListener.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdador.oner.R;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.HomeHotClickListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;

import app.fragment.ImageGridAdapter;

import java.util.List;

public class HotAdapter extends ImageGridAdapter<HotAdapter.HotViewHolder> {

    /**
     * Passed unchanged to loadImage on every bind.
     */
    public boolean flag;
    public Activity activity;
    public List<HomeItem.HotBean> hotItems = null;
    public HomeHotClickListener hotClickListener = null;
    /**
     * Holds zero until setSizeRefs replaces it, so cards bound before that call get zero width and
     * height.
     */
    public CallByRef<Integer> widthRef = new CallByRef<Integer>(0);
    public CallByRef<Integer> heightRef = new CallByRef<Integer>(0);

    public HotAdapter(Activity activity, boolean flag, List<HomeItem.HotBean> hotItems) {
        super(activity);
        this.activity = activity;
        this.flag = flag;
        this.hotItems = hotItems;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return (hotItems != null ? hotItems.size() : 0);
    }

    public void setHotClickListener(HomeHotClickListener listener) {
        hotClickListener = listener;
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_topic_hot, parent, false);
        return new HotViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(HotViewHolder holder, int position) {
        final HomeItem.HotBean data = hotItems.get(position);

        // Card width is 71% of the held width and height 20% of the held height, truncated by the
        // int cast. A 1080 by 1920 reference gives 766 by 384 pixels.
        holder.itemLayout.getLayoutParams().width = (int) (widthRef.get() * .71f);
        holder.itemLayout.getLayoutParams().height = (int) (heightRef.get() * .2f);

        holder.caption.setText(data.getArticle_title());

        // The image height uses 22% of the held height, so 1920 gives 422 pixels.
        holder.imageView.getLayoutParams().height = (int) (heightRef.get() * .22f);

        String log = flag + "<<<";

        // The image URL and article id go to the base loader along with this class and the flag.
        loadImage(HotAdapter.class, flag,holder.imageView, data.getArticle_image(), data.getArticle_id());
    }

    /**
     * Keeps the caller's holders themselves rather than their current values, so sizes are read
     * fresh at each bind.
     */
    public void setSizeRefs(CallByRef<Integer> widthRef, CallByRef<Integer> heightRef) {
        this.widthRef = widthRef;
        this.heightRef = heightRef;
    }

    public class HotViewHolder extends ImageGridAdapter.ImageViewHolder {

        public ViewGroup itemLayout;

        public HotViewHolder(View itemView) {

            super(itemView);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.itemLayout);
            imageView = (ImageView) itemView.findViewById(R.id.itemImage);
            caption = (TextView) itemView.findViewById(R.id.itemTitle);

            final View maskView = itemView.findViewById(R.id.mask);
            // Set once when the holder is built, not on each bind, so the tapped row is resolved
            // only when the tap happens.
            itemView.setOnTouchListener(new OnSecTouchListener(HotAdapter.getActivity(HotAdapter.this), maskView, new OnSecTouchListener.OnTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    // The position is read at tap time so it matches the current list; NO_POSITION
                    // means the holder is not bound to a row, and the tap is then ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && HotAdapter.getHotClickListener(HotAdapter.this) != null) {
                        // callback on click events
                        HotAdapter.getHotClickListener(HotAdapter.this).onHotViewClick(HotAdapter.getHotItems(HotAdapter.this), pos);
                    }
                }

                @Override
                public void onScaleEnd() {
                    // drop
                }
            }));
        }

    }

    /**
     * Static accessors let the inner holder's anonymous listener read the adapter's fields through
     * an explicit adapter reference.
     */
    public static Activity getActivity(HotAdapter adapter) {
        return adapter.activity;
    }

    public static List getHotItems(HotAdapter adapter) {
        return adapter.hotItems;
    }

    public static HomeHotClickListener getHotClickListener(HotAdapter adapter) {
        return adapter.hotClickListener;
    }

}
