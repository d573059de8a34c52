/*
 * Builds topic article cards from a GenericLinkedList whose element type is checked at run time.
 * getView binds a row only when the list's generic type is assignable from
 * PreferArticleItem.PreferBean; for any other type it returns convertView as passed. bindView
 * reads the bean and fills a ViewHolder cached in the view's tag. It sets a click handler that
 * reports the position and bean to the listener, fills the title, publisher and formatted date,
 * and passes the image URL and article id to the base class's loadImage. The constructor fetches
 * the inflater once, and every later row reuses it.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.PreferArticleListAdptListener;
import com.galdador.oner.model.load.PreferArticleItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.fragment.ImageListAdapter2;

/**
 * 偏好主題卡片式清單
 */

public class PreferArticleAdapter<T> extends ImageListAdapter2 {
    public LayoutInflater inflater;
    /**
     * This is the same activity handed to the base class, kept here for the inflater lookup.
     */
    public Activity activity30;

    public boolean selectMode;
    public GenericLinkedList<T> items;
    public PreferArticleListAdptListener listener;
    /**
     * Starts at 0 and is passed, together with the activity, to PageUtil.getScreenHeight in the
     * constructor.
     */
    public CallByRef<Integer> pageRef;

    public PreferArticleAdapter(Activity activity, boolean selectMode, GenericLinkedList<T> items, PreferArticleListAdptListener listener) {
        super(activity);
        activity30 = activity;
        this.selectMode = selectMode;
        this.items = items;
        this.listener = listener;
        pageRef = new CallByRef<>(0);
        PageUtil.getScreenHeight(activity, pageRef);
        this.inflater = (LayoutInflater) this.activity30.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // isAssignableFrom is true when the list's type is PreferBean itself or one of its
        // supertypes; for any other type the row is left as given.
        if (items.getGenericType().isAssignableFrom(PreferArticleItem.PreferBean.class))
            return bindView(convertView, position, parent);
        else
            return convertView;
    }

    private View bindView(View view, final int position, ViewGroup parent) {
        // The cast relies on the type check in getView, so bindView must only be reached through
        // it.
        final PreferArticleItem.PreferBean bean = (PreferArticleItem.PreferBean) items.get(position);

        String pubID = bean.getPub_id();
        String pubName = bean.getPub_unit();
        String pubTitle = bean.getPub_name();
        java.util.List<PreferArticleItem.PreferBean.SectionBean> section = bean.getSection();

        String guid = bean.getArticle_id();
        String articleDate = bean.getArticle_date();
        String imageUrl = bean.getArticle_image();
        String articleTitle = bean.getArticle_title();

        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.adpt_topic_list, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.thumbView = (ImageView) view.findViewById(R.id.image_loading);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
            holder.detailView = (TextView) view.findViewById(R.id.article_date);
            view.setTag(holder);
        } else {
            // Class.cast throws ClassCastException if the recycled view's tag is not a ViewHolder.
            holder = (ViewHolder) ViewHolder.class.cast(view.getTag());
        }

        // A new listener is set on every bind so that a recycled row reports its current position
        // and bean, not those of its earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onItemClick(position, bean);
                    return;
                }
            }
        });

        holder.titleView.setText(articleTitle);
        holder.subtitleView.setText(pubName);
        // The raw article_date string is passed with the yyyy-MM-dd pattern to
        // TimeUtil.formatParsed.
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", articleDate));

        // image loading is handled by the base adapter
        loadImage(PreferArticleAdapter.class, selectMode, holder, imageUrl, guid);

        return view;
    }

    /**
     * This only swaps the reference; the caller must notify the adapter for the change to appear.
     */
    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    public GenericLinkedList<T> getItems() {
        return this.items;
    }

    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
    }
}
