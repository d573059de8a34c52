/*
 * Builds list rows that each show one HomeItem.PromoBean image, for GenericLinkedList data. Unlike
 * its sibling adapters, it fills its own size holders in the constructor: first the screen size,
 * then the width reduced by 10 dp. Those holders go to loadImageByRef for every row. getView
 * inflates a new row only when the list's generic type accepts PromoBean and otherwise returns
 * convertView. A confirmed single tap on a row passes its position and bean to the listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdador.oner.R;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.HomePromoMoreListAdptListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;

import app.fragment.ImageListAdapter2;

public class PromoMoreListAdapter<T> extends ImageListAdapter2 {
    public LayoutInflater inflater = null;
    public GenericLinkedList<T> items = null;
    /**
     * Read when each row is built, so setFlag affects only rows created later.
     */
    public Boolean flag = false;
    public Activity activity = null;
    public CallByRef<Integer> widthRef = new CallByRef<Integer>(0);
    public CallByRef<Integer> heightRef = new CallByRef<Integer>(0);
    public HomePromoMoreListAdptListener listener = null;

    public PromoMoreListAdapter(Activity activity, final boolean flag, GenericLinkedList<T> items, HomePromoMoreListAdptListener listener) {
        super(activity);

        this.activity = activity;
        this.flag = flag;
        this.items = items;

        this.listener = listener;

        // getScreenSize gets the two holders to fill, and the width is then reduced by the
        // converted 10 dp. At 1080 pixels wide with 10 dp converting to 30 pixels, the stored
        // width becomes 1050.
        PageUtil.getScreenSize(activity, widthRef, heightRef);
        widthRef.set(widthRef.get() - PageUtil.dpToPx(activity, 10.0f));

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // No null check, so items must be set before the list asks for its count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;

        // True when the list's type is PromoBean or a supertype of it; other types skip row
        // creation.
        if (items.getGenericType().isAssignableFrom(HomeItem.PromoBean.class)) {
            itemView = createPromoView(position, parent);
        } else {
            // Non-promo lists get the recycled view back unchanged, possibly null.
            itemView = convertView;
        }

        return itemView;

    }

    /**
     * Replaces the list reference only; nothing here triggers a redraw.
     */
    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    private View createPromoView(final int position, ViewGroup parent) {

        // The cast relies on the type check made in getView.
        final HomeItem.PromoBean child = (HomeItem.PromoBean)items.get(position);


        final String promo_id = child.getPromo_id();
        final String image = child.getPromo_image();

        int xlayout = R.layout.adpt_home_promo_more_list;

        // Each call inflates a new view, so recycled views are not reused.
        View itemView = inflater.inflate(xlayout, parent, false);

        final View maskView = itemView.findViewById(R.id.mask);
        // The listener captures this row's position and bean, which is correct only because each
        // getView call builds a new row.
        itemView.setOnTouchListener(new OnSecTouchListener(activity, maskView, new OnSecTouchListener.OnTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (PromoMoreListAdapter.getListener(PromoMoreListAdapter.this) != null) {
                    PromoMoreListAdapter.getListener(PromoMoreListAdapter.this).onItemClick(position, (HomeItem.PromoBean) child);
                }
            }

            @Override
            public void onScaleEnd() {
                // drop
            }
        }));

        ViewHolder holder = new ViewHolder();

        holder.imageView = (ImageView) itemView.findViewById(com.facebook.R.id.image);
        holder.thumbView = (ImageView) itemView.findViewById(R.id.image_loading);

        // The holder is attached as the tag, but this class never reads it back.
        itemView.setTag(holder);

        // The size holders filled in the constructor are passed by reference, along with the flag,
        // the promo image URL and the promo id.
        loadImageByRef(PromoMoreListAdapter.class, widthRef, heightRef, flag, holder, image, promo_id);

        return itemView;
    }

    /**
     * The position doubles as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static accessor that lets the anonymous tap listener reach this adapter's listener.
     */
    public static HomePromoMoreListAdptListener getListener(PromoMoreListAdapter adapter) {
        return adapter.listener;
    }
}
