/*
 * Lays out subscribed channels as square cells whose height is half the screen width, followed by
 * an "add" cell and a hidden cell. getCount adds two positions beyond the items. bindView picks
 * the cell kind by comparing the position with items.size(). Data cells show the channel title and
 * an image loaded with the inherited loadImage. Touches go through OnSecTouchListener: data cells
 * report onItemClick with the item, and the add cell reports onAddClick with the item count.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.SubsSectionAdptListener;
import com.galdador.oner.model.load.SubsSectionItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;

import app.fragment.ImageListAdapter2;

/**
 * Data cells cast elements to SubsSectionItem.DataBean, so T has to be compatible with that type.
 */
public class SubsSectionAdapter<T> extends ImageListAdapter2 {
    private GenericLinkedList<T> items;
    private CallByRef<Integer> screenWidth;
    private LayoutInflater inflater = null;
    private Activity activity;

    /**
     * Public and static, so every SubsSectionAdapter shares one value and outside code can change
     * it for all of them at once.
     */
    public static int offset = 1;
    private Boolean flag = false;
    private SubsSectionAdptListener listener;

    public SubsSectionAdapter(Activity activity, boolean flag, GenericLinkedList<T> items, SubsSectionAdptListener listener) {
        super(activity);
        this.activity = activity;
        this.flag = flag;
        this.items = items;
        this.listener = listener;

        // call by ref
        this.screenWidth = new CallByRef(0);
        // Unlike the history adapters, this one reads the screen width, which sets the cell sizes
        // in bindView.
        PageUtil.getScreenWidth(activity, screenWidth);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Two positions are added beyond the items: with offset 1 and five channels, the count is
        // 7, with positions 0–4 as channels, 5 as the add cell and 6 as the hidden cell.
        return items.size() - (offset - 1) + 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Any list not typed as DataBean or a supertype gets no cells, and convertView is returned
        // unchanged.
        if (items.getGenericType().isAssignableFrom(SubsSectionItem.DataBean.class)) {
            view = bindView(position, parent);
        }

        return view;
    }

    /**
     * Replacing the list also moves the add and hidden cells, since their positions follow
     * items.size(); the adapter still needs notifying.
     */
    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    public GenericLinkedList<T> getItems() {
        return this.items;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    private View bindView(int position, final ViewGroup parent) {
        String channelId, subsDate, channelImage, channelTitle;
        final SubsSectionItem.DataBean item;

        final int finalPosition = position;
        final View view = inflater.inflate(R.layout.adpt_subs_section, parent, false);
        // Row height is half the screen width, e.g. 540 px on a 1080 px-wide screen.
        view.getLayoutParams().height = screenWidth.get() / 2;
        final View maskView = view.findViewById(R.id.mask);

        // This listener reports onAddClick with the list index and item count. Data cells replace
        // it below with their own listener, so in effect only the add and hidden cells keep it.
        view.setOnTouchListener(new OnSecTouchListener(activity, maskView, new OnSecTouchListener.OnTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (listener != null) {
                    listener.onAddClick(finalPosition+offset-1, getItems().size());
                }
            }

            @Override
            public void onScaleEnd() {

            }
        }));

        // Cache views
        SubsSectionHolder holder = new SubsSectionHolder();
        holder.grayMask = (ImageView) view.findViewById(R.id.gray_mask);
        holder.imageView = (ImageView) view.findViewById(com.facebook.R.id.image);
        holder.titleView = (TextView) view.findViewById(com.facebook.R.id.title);
        view.setTag(holder);

        // Load Image
        String pos = finalPosition + "";
        String size = items.size() + "";
        // These position tests ignore offset; they line up with getCount only while offset is 1.
        if (finalPosition == items.size()) {
            // Cell after the last item: the "add" button
            int size2 = screenWidth.get() / 2 - activity.getResources().getDimensionPixelSize(R.dimen.base_120dp);
            // The cast requires the adapter's activity to be a BaseActivity; any other activity
            // throws ClassCastException here.
            if (((BaseActivity) activity).isTablet(activity)) {
                size2 = screenWidth.get() / 2 - activity.getResources().getDimensionPixelSize(R.dimen.base_180dp);
            }

            // The add cell gets a grey background, no gray mask, the ic_add icon on a transparent
            // background, and no title.
            view.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorGray_17));
            holder.grayMask.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_add);
            holder.imageView.setBackgroundResource(android.R.color.transparent);
            holder.imageView.getLayoutParams().height = size2;
            holder.imageView.getLayoutParams().width = size2;
            holder.titleView.setVisibility(View.GONE);
            return view;
        } else if (finalPosition == items.size() + 1) {
            // The last position still gets a row, but GONE hides it.
            view.setVisibility(View.GONE);
            return view;
        } else {
            // Channel cells read list index position + offset - 1, so with offset 1 position 3
            // shows element 3.
            item = (SubsSectionItem.DataBean) items.get(position + offset - 1);
            channelId = item.getChannel_id();
            subsDate = item.getSubs_date();
            channelImage = item.getChannel_image();
            channelTitle = item.getChannel_title();

            // A view keeps only one touch listener, so this replaces the add listener set above
            // and reports the tapped item instead.
            view.setOnTouchListener(new OnSecTouchListener(activity, maskView, new OnSecTouchListener.OnTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    if (listener != null) {
                        listener.onItemClick(finalPosition+offset-1, item);
                    }
                }

                @Override
                public void onScaleEnd() {

                }
            }));
            // View setting and data binding
            holder.titleView.setText(channelTitle);

            // Channel cells use plain loadImage with the flag, not the rent-status variant the
            // history adapters use.
            loadImage(SubsSectionAdapter.class, flag, holder, channelImage, channelId);
        }

        return view;
    }

    /**
     * Inner holder that adds the gray mask view, which the add cell hides.
     */
    public class SubsSectionHolder extends ViewHolder {
        public ImageView grayMask;
    }

}
