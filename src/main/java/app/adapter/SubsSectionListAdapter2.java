/*
 * Adapts a list of subscription entries into plain article rows with no header. getView checks
 * that the list's runtime type accepts SubsBean, and createView then passes a null view to
 * bindItemView. bindItemView maps the position through pageOffset and fills the title, source and
 * date. It also colours the title by the clicked flag, loads the image and reports clicks to the
 * listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.fragment.ImageListAdapter2;

public class SubsSectionListAdapter2<T> extends ImageListAdapter2 {

    public Activity activity;
    public Boolean autoPlay;
    public GenericLinkedList<T> items;
    public GenericLinkedList<SubsSectionListItem.SubsBean> subsItems = new GenericLinkedList<>(SubsSectionListItem.SubsBean.class);
    public int initialPage;
    public CallByRef<Integer> headHeight;
    public LayoutInflater inflater;
    public SubsListHeadViewPagerListener listener;

    /**
     * Static and shared by every instance; entries are read at pageOffset - 1 + position, so with
     * the value 1, position 3 reads entry 3. Rows stay inside the list only while it is 1, because
     * getCount returns the full size without subtracting it.
     */
    public static int pageOffset = 1;

    public SubsSectionListAdapter2(Activity activity, boolean autoPlay, GenericLinkedList<T> items, int initialPage, SubsListHeadViewPagerListener listener) {
        super(activity);
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.items = items;
        this.initialPage = initialPage;
        this.listener = listener;

        headHeight = new CallByRef<>(0);
        PageUtil.getScreenHeight(activity, headHeight);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list reference; rows use the new list from the next getView onward.
     */
    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * One row per entry, with no header row.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A list whose runtime type does not accept SubsBean gets convertView back unchanged, which
     * may be null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (items.getGenericType().isAssignableFrom(SubsSectionListItem.SubsBean.class)) {
            view = createView(position, parent);
        }

        return view;
    }

    /**
     * Always hands bindItemView a null view, so every row is inflated afresh and its click
     * listener is bound to this call's position.
     */
    private View createView(final int position, ViewGroup parent) {
        View view = null;

        view = bindItemView(view, position, parent);
        return view;
    }

    private View bindItemView(final View convertView, final int position, ViewGroup parent) {
        final ViewHolder holder;
        final SubsSectionListItem.SubsBean item = (SubsSectionListItem.SubsBean) items.get(pageOffset - 1 + position);

        final String pub_id = item.getPub_id();
        final String pub_unit = item.getPub_unit();
        final String pub_name = item.getPub_name();

        final String channel_id = item.getChannel_id();
        final String channel_title = item.getChannel_title();
        final String article_id = item.getArticle_id();
        final String article_date = item.getArticle_date();
        final String article_image = item.getArticle_image();

        final String article_title = item.getArticle_title();
        boolean is_list_clicked = item.isAll_list_clicked();

        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.adpt_subs_section_list, parent, false);

            // The click reports the same index used to fetch the entry and is dropped when the
            // listener is null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener(SubsSectionListAdapter2.this) != null)
                        getListener(SubsSectionListAdapter2.this).onItemClick(pageOffset - 1 + position, item);
                }
            });

            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.image);
            holder.thumbView = view.findViewById(R.id.image_loading);
            holder.titleView = view.findViewById(R.id.title);
            holder.subtitleView = view.findViewById(R.id.pub_unit);
            holder.detailView = view.findViewById(R.id.article_date);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleView.setText(article_title);
        holder.subtitleView.setText(pub_unit);
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));

        // Clicked entries get the colorGray_1 title and all others colorGray_6, so the colour is
        // reset on every bind.
        if (is_list_clicked)
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        else
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));

        // Image loading is left to the inherited loadImageWithPath, keyed by this class, the
        // autoPlay flag, the image path, the channel id and the article id.
        loadImageWithPath(SubsSectionListAdapter2.class, autoPlay, holder, article_image, channel_id, article_id);

        return view;
    }

    /**
     * Static accessor the row click listener uses to read the adapter's listener at click time.
     */
    public static SubsListHeadViewPagerListener getListener(SubsSectionListAdapter2 adapter) {
        return adapter.listener;
    }

}
