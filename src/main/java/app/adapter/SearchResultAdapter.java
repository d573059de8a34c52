/*
 * Shows search results as article rows with a title, publisher, formatted date and image.
 * pageStart sets how many leading items are skipped: getCount subtracts pageStart - 1 from the
 * list size, and bindView adds the same amount to each position. getView binds only when the
 * list's element type is assignable from SearchRstItem.DataBean. Unlike the reward list, it passes
 * the recycled view through, so rows reuse their ViewHolder. Every bind reattaches the click
 * listener, recolors the title by read state and asks the inherited loadImage for the article
 * image.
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
import com.galdador.oner.interfaces.SearchRstListAdptListener;
import com.galdador.oner.model.load.SearchRstItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.fragment.ImageListAdapter2;

/** 搜尋結果 */
public class SearchResultAdapter<T> extends ImageListAdapter2 {
    public Activity activity4;

    public Boolean enabled;
    public GenericLinkedList<T> items;
    public CallByRef<Integer>
            pageIndex;

    public LayoutInflater inflater;
    public SearchRstListAdptListener listener;

    /**
     * This is a per-instance offset. For example, pageStart 3 with 10 items gives getCount 8, and
     * position 0 reads items index 2.
     */
    public int pageStart = 1;

    public SearchResultAdapter(Activity context, boolean enabled, GenericLinkedList<T> items, SearchRstListAdptListener listener) {
        super(context);
        activity4 = context;
        this.enabled = enabled;
        this.items = items;
        this.listener = listener;
        pageIndex = new CallByRef<>(0);
        PageUtil.getScreenHeight(context, pageIndex);
        inflater = (LayoutInflater) activity4.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The pageStart - 1 leading items are left out of the count to match the offset added in
        // bindView.
        return items.size() - ((pageStart - 1));
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // For a non-matching element type, the given view is returned as is and may be null.
        if (items.getGenericType().isAssignableFrom(SearchRstItem.DataBean.class)) {
            return bindView(view, position, parent);
        } else {
            return view;
        }
    }

    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    private View bindView(View view, final int position, ViewGroup parent) {
        // The offset maps a list position to an item index; with pageStart 1 they are the same.
        final SearchRstItem.DataBean bean = (SearchRstItem.DataBean) items.get(pageStart - 1 + position);
        final String
                pub_unit = bean.getPub_unit(),
                pub_id = bean.getPub_id(),
                pub_name = bean.getPub_name();
        final String
                article_id = bean.getArticle_id(),
                article_date = bean.getArticle_date(),
                IconHref = bean.getArticle_image(),
                article_title = bean.getArticle_title();
        java.util.List<SearchRstItem.DataBean.SectionBean> TopicId = bean.getSection();
        final boolean all_list_clicked = bean.isAll_list_clicked();

        final ViewHolder holder;
        if (view == null) {
            view = (View) inflater.inflate(R.layout.adpt_topic_list, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.thumbView = (ImageView) view.findViewById(R.id.image_loading);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
            holder.detailView = (TextView) view.findViewById(R.id.article_date);
            view.setTag(holder);

        } else {
            // Class.cast throws ClassCastException if the recycled row's tag is not a ViewHolder.
            holder = (ViewHolder) ViewHolder.class.cast(view.getTag());
        }

        // The listener is set on every bind, not only on inflation, so a recycled row reports its
        // current position and bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });

        holder.titleView.setText(article_title);
        holder.subtitleView.setText(pub_unit);
        // The raw date string is passed through TimeUtil.formatParsed using the "yyyy-MM-dd"
        // pattern.
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));
        // The title color is set on both branches, so a recycled row never keeps the color of the
        // item it last showed.
        if (all_list_clicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity4, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity4, R.color.colorGray_6));
        }
        // The enabled flag is passed in, so setEnabled changes whether images load for rows bound
        // later.
        loadImage(SearchResultAdapter.class, enabled, holder, IconHref, article_id);
        return view;
    }
}
