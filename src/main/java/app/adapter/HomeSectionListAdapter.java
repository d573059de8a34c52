/*
 * Feeds a list whose first row is a paging header and whose later rows are article entries, all
 * drawn from one shared list of section beans. The first maxVisibleItems entries go into the
 * header's view pager, which createHeadView builds together with page indicators from bindPager.
 * Each later list position maps, through bindItemView, to the entry maxVisibleItems - 1 places
 * further on. getCount and bindItemView depend on that same offset, and clicks and pager setup are
 * reported through the listener given at construction.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.HomeListHeadViewPagerListener;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.HeightWrappingViewPager;

import java.util.Collection;
import java.util.List;

import app.fragment.ImageListAdapter2;

/**
 * T is known only at runtime through items.getGenericType(), and rows are drawn only when that
 * type accepts SectionBean.
 */
public class HomeSectionListAdapter<T> extends ImageListAdapter2 {

    public Activity activity;
    public Boolean autoPlay;
    public GenericLinkedList<T> items;
    /**
     * Holds the header's slice of entries; it is cleared and refilled on each header build and
     * handed to the header pager adapter.
     */
    public GenericLinkedList<HomeSectionListItem.SectionBean> sectionItems = new GenericLinkedList<>(HomeSectionListItem.SectionBean.class);
    public int initialPage;
    /**
     * Box passed by reference to PageUtil.getScreenHeight in the constructor; the header pager
     * takes one third of its value.
     */
    public CallByRef<Integer> headHeight;
    public LayoutInflater inflater;
    public HomeListHeadViewPagerListener listener;

    /**
     * Static and non-final, so every instance shares it; changing it shifts both the header slice
     * size and the mapping from row position to entry.
     */
    public static int maxVisibleItems = 3;

    public HomeSectionListAdapter(Activity activity, boolean autoPlay, GenericLinkedList<T> items, int initialPage, HomeListHeadViewPagerListener listener) {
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
     * Swaps the list reference only; sectionItems keeps the old header slice until the next header
     * build.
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
     * With more than maxVisibleItems entries, the first maxVisibleItems collapse into the header
     * row: 10 entries give 10 - (3 - 1) = 8 positions, which are the header plus rows for entries
     * 3 to 9. With 3 or fewer entries every position is kept, but bindItemView draws the rows
     * after the header hidden.
     */
    @Override
    public int getCount() {
        int size = items.size();
        if (size <= maxVisibleItems)
            return size;
        return size - (maxVisibleItems - 1);
    }

    /**
     * Indexes items directly without the header offset, so getItem(1) is entry 1 while row 1 shows
     * entry 3.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView for reuse and builds a fresh view on each call; when the list's runtime
     * type does not accept SectionBean, it returns convertView unchanged, which may be null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (items.getGenericType().isAssignableFrom(HomeSectionListItem.SectionBean.class)) {
            view = createItemView(position, parent);
        }

        return view;
    }

    /**
     * Always passes a null view down, so both builders always take their inflate branch.
     */
    private View createItemView(final int position, ViewGroup parent) {
        View view = null;
        if (position == 0) { // top view
            view = createHeadView(view, parent);
            return view;
        }
        view = bindItemView(view, position, parent);
        return view;
    }

    /**
     * Inflates the header and sizes the pager to one third of headHeight, so a value of 1920 gives
     * 640. It then lets the listener set up the pager, refills sectionItems, and attaches a
     * TopicListHeadAdapter, the indicators and the starting page.
     */
    private View createHeadView(View view, ViewGroup parent) {
        final HeadViewHolder headViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_featured_listview_head, parent, false);

            headViewHolder = new HeadViewHolder();
            headViewHolder.pager = view.findViewById(R.id.viewPager);

            ViewGroup.LayoutParams params = headViewHolder.pager.getLayoutParams();
            params.height = headHeight.get() / 3;

            // The listener receives the pager before any adapter or indicator is attached to it.
            listener.onDeployHeadViewPager(headViewHolder.pager);

            view.setTag(headViewHolder);
        } else {
            headViewHolder = (HeadViewHolder) view.getTag();
        }

        // Clearing first stops entries from an earlier build from piling up in the shared slice.
        sectionItems.clear();
        // Takes the whole list when it has maxVisibleItems or fewer entries, otherwise its first
        // maxVisibleItems; the unchecked casts rely on the SectionBean type check already made in
        // getView.
        int size = items.size();
        if (size <= maxVisibleItems)
            sectionItems.addAll((Collection<? extends HomeSectionListItem.SectionBean>) items);
        else {
            sectionItems.addAll((Collection<? extends HomeSectionListItem.SectionBean>) items.subList(0, maxVisibleItems));
        }

        String size_str = sectionItems.size() + "<<";

        TopicListHeadAdapter<HomeSectionListItem.SectionBean> topicListHeadAdapter = new TopicListHeadAdapter<>(activity, autoPlay, sectionItems, headViewHolder.pager, listener);
        // The indicator count follows the slice size, so a 2-entry list gets 2 indicators.
        bindPager(view, headViewHolder.pager, sectionItems.size());
        // initialPage is applied only after bindPager has registered its page listener.
        headViewHolder.pager.setCurrentItem(initialPage);

        return view;
    }

    /**
     * Row position p shows entry maxVisibleItems - 1 + p, so with 3 the first row (p = 1) shows
     * entry 3, the first entry not in the header.
     */
    private View bindItemView(final View convertView, final int position, ViewGroup parent) {
        final ViewHolder holder;
        // With maxVisibleItems or fewer entries every entry is already in the header, so these
        // positions get an inflated but hidden row.
        if (items.size() <= maxVisibleItems) {
            View v = inflater.inflate(R.layout.adpt_topic_list, parent, false);
            v.setVisibility(View.GONE);
            return v;
        }

        View view = convertView;
        final HomeSectionListItem.SectionBean item = (HomeSectionListItem.SectionBean) items.get(maxVisibleItems - 1 + position);

        final String pub_id = item.getPub_id();
        final String pub_unit = item.getPub_unit();
        final String pub_name = item.getPub_name();

        final String section_id = item.getSection_id();
        final String section = item.getSection_title();

        final String article_id = item.getArticle_id();
        final String article_date = item.getArticle_date();
        final String article_image = item.getArticle_image();

        final String article_title = item.getArticle_title();
        boolean is_list_clicked = item.isAll_list_clicked();


        // This branch always runs because createItemView passes null, so each row gets its own
        // click listener bound to its own position and item.
        if (view == null) {
            view = inflater.inflate(R.layout.adpt_topic_list, parent, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read again at click time through the static getter and is
                    // skipped when null; it reports the same items index that was used to fetch
                    // the entry.
                    if (getHeadListener(HomeSectionListAdapter.this) != null)
                        getHeadListener(HomeSectionListAdapter.this).onItemClick(maxVisibleItems - 1 + position, item);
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

        String is_list_clicked_str = is_list_clicked + " " + article_title + " " + article_id;
        // Both branches set the title colour: colorGray_1 for entries flagged as clicked,
        // colorGray_6 for the rest.
        if (is_list_clicked)
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        else
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));

        // Image loading is left to the inherited loadImageWithPath, keyed by this class, the
        // autoPlay flag, the image path, the section id and the article id.
        loadImageWithPath(HomeSectionListAdapter.class, autoPlay, holder, article_image, section_id, article_id);

        return view;
    }

    /**
     * Builds count indicators under view v and keeps them in step with the pager; the indicators
     * start at index 1 and then follow each selected page.
     */
    private void bindPager(View v, final ViewPager pager, int count) {

        final List<ImageView> indicators = PageUtil.createPageIndicators(activity, v, count);

        PageUtil.updatePageIndicators(activity, pager, indicators, 1);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int newPosition) {
                PageUtil.updatePageIndicators(activity, pager, indicators, newPosition);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Stored as the header view's tag so that a reused header can find its pager without another
     * lookup.
     */
    public static class HeadViewHolder {
        public HeightWrappingViewPager pager;
    }

    /**
     * Static accessors that let the anonymous listeners read fields of the adapter passed in.
     */
    public static HomeListHeadViewPagerListener getHeadListener(HomeSectionListAdapter adapter) {
        return adapter.listener;
    }

    public static Activity getActivity(HomeSectionListAdapter adapter) {
        return adapter.activity;
    }

}
