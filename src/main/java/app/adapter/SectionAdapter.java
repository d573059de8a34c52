/*
 * Shows HomeItem.SectionBeanX entries as square RecyclerView tiles with a title and an image
 * loaded by the ImageGridAdapter base. Both tile sides come from the shared height holder that
 * setSizeRefs installs, so the holder must hold a real height before binding. A touch listener
 * built once per holder resolves the tapped row at tap time. It passes the full section list and
 * that position to the listener set through setSectionClickListener.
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
import com.galdador.oner.interfaces.HomeSectionClickListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;

import app.fragment.ImageGridAdapter;

import java.util.List;

public class SectionAdapter extends ImageGridAdapter<SectionAdapter.SectionViewHolder> {

    /**
     * Forwarded to loadImage for every tile.
     */
    public boolean flag;
    public Activity activity;
    public List<HomeItem.SectionBeanX> sectionItems = null;
    public HomeSectionClickListener sectionClickListener = null;
    /**
     * Defaults to a zero holder; setSizeRefs replaces it.
     */
    public CallByRef<Integer> widthRef = new CallByRef<Integer>(0);
    public CallByRef<Integer> heightRef = new CallByRef<Integer>(0);

    public SectionAdapter(Activity activity, boolean flag, List<HomeItem.SectionBeanX> sectionItems) {
        super(activity);
        this.activity = activity;
        this.flag = flag;
        this.sectionItems = sectionItems;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero tiles, so bind never reads a null list.
        return (sectionItems != null ? sectionItems.size() : 0);
    }

    public void setSectionClickListener(HomeSectionClickListener listener) {
        sectionClickListener = listener;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_topic_section, parent, false);
        return new SectionViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        final HomeItem.SectionBeanX data = sectionItems.get(position);

        holder.caption.setText(data.getSection_title());
        // Width and height both use 20% of the held height, which makes the tile square. A height
        // of 1920 gives a 384 by 384 tile, and the held width plays no part.
        holder.itemLayout.getLayoutParams().width = (int) (heightRef.get() * .2f);
        holder.itemLayout.getLayoutParams().height = (int) (heightRef.get() * .2f);

        String log = flag + "<<<";

        // The section image URL and id go to the base loader with this class and the flag.
        loadImage(SectionAdapter.class, flag,holder.imageView, data.getSection_image(), data.getSection_id());
    }

    /**
     * Keeps the holders rather than their values, so later changes are read at the next bind.
     */
    public void setSizeRefs(CallByRef<Integer> widthRef, CallByRef<Integer> heightRef) {
        this.widthRef = widthRef;
        this.heightRef = heightRef;
    }

    public class SectionViewHolder extends ImageViewHolder {

        public ViewGroup itemLayout;

        public SectionViewHolder(View itemView) {

            super(itemView);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.itemLayout);
            imageView = (ImageView) itemView.findViewById(R.id.itemImage);
            caption = (TextView) itemView.findViewById(R.id.itemTitle);

            final View maskView = itemView.findViewById(R.id.mask);
            // Attached once when the holder is created, so the row is resolved only when a tap is
            // confirmed.
            itemView.setOnTouchListener(new OnSecTouchListener(SectionAdapter.getActivity(SectionAdapter.this), maskView, new OnSecTouchListener.OnTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    // NO_POSITION means the holder is not bound to a row, and the tap is then
                    // dropped.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && SectionAdapter.getSectionClickListener(SectionAdapter.this) != null) {
                        // callback on click events
                        SectionAdapter.getSectionClickListener(SectionAdapter.this).onSectionViewClick(SectionAdapter.getSectionItems(SectionAdapter.this), pos);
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
     * Static accessors let the holder's anonymous listener read the enclosing adapter's fields.
     */
    public static Activity getActivity(SectionAdapter adapter) {
        return adapter.activity;
    }

    public static List getSectionItems(SectionAdapter adapter) {
        return adapter.sectionItems;
    }

    public static HomeSectionClickListener getSectionClickListener(SectionAdapter adapter) {
        return adapter.sectionClickListener;
    }
}
