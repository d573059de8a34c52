/*
 * Builds list rows for promo articles held in a GenericLinkedList. getView makes a row only when
 * the list's declared generic type accepts HomePromoListItem.PromoBean.ArticleBean; for any other
 * type it hands back convertView untouched. Each article row is inflated fresh and filled with the
 * title, unit and formatted date. The title is colored by whether the article was clicked, and the
 * image is loaded through ImageListAdapter2 using the section id. A click sends the row position
 * and its bean to the listener supplied to the constructor.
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
import com.galdador.oner.interfaces.HomePromoListHeadViewPagerListener;
import com.galdador.oner.model.load.HomePromoListItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.fragment.ImageListAdapter2;

public class PromoListAdapter<T> extends ImageListAdapter2 {
    public LayoutInflater inflater = null;
    /**
     * Sent with each article id to loadImageWithPath.
     */
    public String sectionId = "";
    /**
     * Read by getCount and getItem without a null check, so it must be non-null before the list
     * asks for rows.
     */
    public GenericLinkedList<T> items = null;
    public Boolean flag = false;
    public Activity activity = null;
    public CallByRef<Integer> widthRef = new CallByRef<Integer>(0);
    public CallByRef<Integer> heightRef = new CallByRef<Integer>(0);
    public HomePromoListHeadViewPagerListener listener = null;

    public PromoListAdapter(Activity activity, final boolean flag, String sectionId, GenericLinkedList<T> items, HomePromoListHeadViewPagerListener listener) {
        super(activity);

        this.activity = activity;
        this.flag = flag;
        this.sectionId = sectionId;
        this.items = items;

        this.listener = listener;

        // Looked up once here and reused for every row that createArticleView builds.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;

        // isAssignableFrom is true when the list's type is ArticleBean or one of its supertypes. A
        // list typed as a subclass of ArticleBean, or as an unrelated class, falls to the else
        // branch.
        if (items.getGenericType().isAssignableFrom(HomePromoListItem.PromoBean.ArticleBean.class)) {
            itemView = createArticleView(position, parent);
        } else {
            // For non-article lists the recycled view is returned as is, which may be null.
            itemView = convertView;
        }

        return itemView;

    }

    /**
     * Swaps the list reference only; nothing here redraws the rows.
     */
    public void setItems(GenericLinkedList<T> items) {
        this.items = items;
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    /**
     * Only rows built after this call see the new flag, because it is read when each row is
     * created.
     */
    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    private View createArticleView(final int position, ViewGroup parent) {
        // The cast depends on getView having checked the list's generic type first.
        final HomePromoListItem.PromoBean.ArticleBean child = (HomePromoListItem.PromoBean.ArticleBean)items.get(position);

        final String pub_id = child.getPub_id();
        final String pub_unit = child.getPub_unit();
        final String pub_name = child.getPub_name();

        final java.util.List<HomePromoListItem.PromoBean.ArticleBean.SectionBean> sec_id = child.getSection();
        final String id = child.getArticle_id();
        final String date = child.getArticle_date();
        final String image = child.getArticle_image();
        final String title = child.getArticle_title();
        // Drives the title color chosen below.
        final boolean clicked = child.isAll_list_clicked();

        int xlayout = R.layout.adpt_topic_list;

        // A new view is inflated on every call and convertView is never reused, so the holder set
        // as tag is written but not read back here.
        View itemView = inflater.inflate(xlayout, parent, false);

        // position and child are captured per row, and this is sound because every getView builds
        // a new view.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (PromoListAdapter.getListener(PromoListAdapter.this) != null) {
                    PromoListAdapter.getListener(PromoListAdapter.this).onItemClick(position, child);
                }
            }
        });

        ViewHolder holder = new ViewHolder();

        holder.imageView = (ImageView) itemView.findViewById(com.facebook.R.id.image);
        holder.thumbView = (ImageView) itemView.findViewById(R.id.image_loading);
        holder.titleView = (TextView) itemView.findViewById(com.facebook.R.id.title);
        holder.subtitleView = (TextView) itemView.findViewById(R.id.pub_unit);
        holder.detailView = (TextView) itemView.findViewById(R.id.article_date);

        itemView.setTag(holder);

        holder.titleView.setText(title);
        holder.subtitleView.setText(pub_unit);
        // The raw date string goes through TimeUtil with the pattern yyyy-MM-dd before display.
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", date));

        // clicked articles are shown in a different gray
        if (clicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
        }

        // The holder carries both the main and loading image views for the base loader, together
        // with the section id and article id.
        loadImageWithPath(PromoListAdapter.class, flag, holder, image, sectionId, id);

        return itemView;
    }

    public void setSizeRefs(CallByRef<Integer> widthRef, CallByRef<Integer> heightRef) {
        this.widthRef = widthRef;
        this.heightRef = heightRef;
    }

    /**
     * The row position is the id, so ids are not tied to the data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static accessor used by the click listener to reach this adapter's listener.
     */
    public static HomePromoListHeadViewPagerListener getListener(PromoListAdapter adapter) {
        return adapter.listener;
    }
}
