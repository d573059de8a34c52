/*
 * Shows HomeItem.PromoBean entries as image-only RecyclerView cards. Each card is sized from
 * shared width and height holders, and its image is loaded by the ImageGridAdapter base from the
 * promo image URL and id. setSizeRefs should run before binding, since the default holders contain
 * zero. A touch listener attached once per holder resolves the tapped row at tap time. It passes
 * the single matching bean, not the list, to the listener set through setPromoClickListener.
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
import com.galdador.oner.interfaces.HomePromoClickListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;

import app.fragment.ImageGridAdapter;

import java.util.List;

public class PromoAdapter extends ImageGridAdapter<PromoAdapter.PromoViewHolder> {
    /**
     * Forwarded to loadImage on each bind.
     */
    public boolean flag = false;
    public Activity activity = null;
    public List<HomeItem.PromoBean> promoItems = null;
    public HomePromoClickListener promoClickListener = null;
    /**
     * Replaced by setSizeRefs; left as is, it yields zero-sized cards.
     */
    public CallByRef<Integer> widthRef = new CallByRef<Integer>(0);
    public CallByRef<Integer> heightRef = new CallByRef<Integer>(0);

    public PromoAdapter(Activity activity, boolean flag, List<HomeItem.PromoBean> promoItems) {
        super(activity);
        this.activity = activity;
        this.flag = flag;
        this.promoItems = promoItems;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which keeps bind from reading it.
        return (promoItems != null ? promoItems.size() : 0);
    }

    public void setPromoClickListener(HomePromoClickListener listener) {
        promoClickListener = listener;
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_topic_promo, parent, false);
        return new PromoViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(PromoViewHolder holder, int position) {
        final HomeItem.PromoBean data = promoItems.get(position);

        // Card width is 71% of the held width and height 20% of the held height, cut to int. With
        // 1080 by 1920 that is 766 by 384 pixels.
        holder.itemLayout.getLayoutParams().width = (int) (widthRef.get() * .71f);
        holder.itemLayout.getLayoutParams().height = (int) (heightRef.get() * .2f);

        // The title text is set and then the caption is hidden with GONE, which also frees its
        // layout space, so the card shows only the image.
        holder.caption.setText(data.getPromo_title());
        String log = flag + "<<<";
        holder.caption.setVisibility(View.GONE);

        // The base loader gets this class, the flag, the target view, the promo image URL and the
        // promo id.
        loadImage(PromoAdapter.class, flag,holder.imageView, data.getPromo_image(), data.getPromo_id());
    }

    /**
     * Stores the holders themselves, so later values put into them are picked up at the next bind.
     */
    public void setSizeRefs(CallByRef<Integer> widthRef, CallByRef<Integer> heightRef) {
        this.widthRef = widthRef;
        this.heightRef = heightRef;
    }

    public class PromoViewHolder extends ImageGridAdapter.ImageViewHolder {

        public ViewGroup itemLayout;

        public PromoViewHolder(View itemView) {

            super(itemView);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.itemLayout);
            imageView = (ImageView) itemView.findViewById(R.id.itemImage);
            caption = (TextView) itemView.findViewById(R.id.itemTitle);

            final View maskView = itemView.findViewById(R.id.mask);
            // Built once per holder, so the row is looked up on each tap rather than fixed at
            // creation.
            itemView.setOnTouchListener(new OnSecTouchListener(PromoAdapter.getActivity(PromoAdapter.this), maskView, new OnSecTouchListener.OnTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    // NO_POSITION means the holder has no current row; the tap then reaches no
                    // listener.
                    int pos = getAdapterPosition();
                    // The raw list from getPromoItems is cast back to PromoBean before the single
                    // entry is passed on.
                    if (pos != RecyclerView.NO_POSITION && PromoAdapter.getPromoClickListener(PromoAdapter.this) != null) {
                        // callback on click events
                        PromoAdapter.getPromoClickListener(PromoAdapter.this).onPromoViewClick((HomeItem.PromoBean) PromoAdapter.getPromoItems(PromoAdapter.this).get(pos));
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
     * Static accessors give the holder's anonymous listener access to the adapter's fields.
     */
    public static Activity getActivity(PromoAdapter adapter) {
        return adapter.activity;
    }

    public static List getPromoItems(PromoAdapter adapter) {
        return adapter.promoItems;
    }

    public static HomePromoClickListener getPromoClickListener(PromoAdapter adapter) {
        return adapter.promoClickListener;
    }
}
