/*
 * Drives a ranked article list for day, week or month results held in one typed list. getView
 * reads the list's runtime element type and sends each position to the matching builder. Each
 * builder inflates a new row and fills the title, source, date and rank badge. It then loads the
 * image through the inherited loadHotTabImage with the matching HotTab, and forwards clicks to the
 * listener's day, week or month callback. clearItems and replaceItem change the same list object
 * passed to the constructor, so the caller sees those edits.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.interfaces.HotRankListAdptListener;
import com.galdador.oner.model.load.HotItem;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.fragment.ImageListAdapter2;

/**
 * T is known only at runtime through items.getGenericType(), which chooses the row builder.
 */
public class HotRankAdapter<T> extends ImageListAdapter2 {

    public Activity activity;
    public boolean autoPlay;
    public GenericLinkedList<T> items;
    public HotRankListAdptListener listener;

    public HotRankAdapter(Activity activity, boolean autoPlay, GenericLinkedList<T> items, HotRankListAdptListener listener) {
        super(activity);
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Every entry is a row and there is no header offset, so position equals list index.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the raw entry at position, which matches the indexing the row builders use.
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
     * Checks run day, then week, then month, and isAssignableFrom also matches supertypes, so a
     * list typed as Object would go to the day builder. An unmatched type returns convertView as
     * given, possibly null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        Class<T> type = items.getGenericType();
        if (type.isAssignableFrom(HotItem.DayBean.class))
            view = createDayView(position, parent);
        else if (type.isAssignableFrom(HotItem.WeekBean.class))
            view = createWeekView(position, parent);
        else if (type.isAssignableFrom(HotItem.MonthBean.class))
            view = createMonthView(position, parent);

        return view;
    }

    public GenericLinkedList<T> getItems() {
        return items;
    }

    /**
     * Takes effect on the next getView, because autoPlay is read only when a row starts loading
     * its image.
     */
    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Empties the list object shared with whoever passed it in.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Copies the entry at position from the given list into the same index of this adapter's list;
     * both lists need an entry at that index.
     */
    public void replaceItem(GenericLinkedList<T> items, int position) {
        this.items.set(position, items.get(position));
    }

    /**
     * Inflates a new row on every call without reusing convertView, so the holder is built fresh
     * each time and the click listener captures this call's position and entry.
     */
    private View createDayView(final int position, ViewGroup parent) {

        final RankViewHolder holder;
        View view;
        HotItem.DayBean day = (HotItem.DayBean) items.get(position);
        final String pub_id = day.getPub_id();
        final String pub_unit = day.getPub_unit();
        final String pub_name = day.getPub_name();
        final java.util.List<HotItem.DayBean.SectionBean> section = day.getSection();

        final String article_id = day.getArticle_id();
        final String article_date = day.getArticle_date();
        final String article_image = day.getArticle_image();
        final byte[] article_image_blob = day.getArticle_image_blob();

        final String article_title = day.getArticle_title();
        boolean is_list_clicked = day.isAll_list_clicked();

        String is_list_clicked_str = article_date + " " + is_list_clicked;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.adpt_hot_rank_list, parent, false);

        // The listener is looked up when the row is clicked, not when it is bound, and a null
        // listener makes the click do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(HotRankAdapter.this) != null)
                    getListener(HotRankAdapter.this).onDayItemClick(position, day);
            }
        });

        holder = new RankViewHolder();
        holder.imageView = view.findViewById(R.id.image);
        holder.thumbView = view.findViewById(R.id.image_loading);
        holder.titleView = view.findViewById(R.id.title);
        holder.topRightAngle = view.findViewById(R.id.top_right_angle);
        holder.topLeftAngle = view.findViewById(R.id.top_left_angle);
        holder.subtitleView = view.findViewById(R.id.pub_unit);
        holder.detailView = view.findViewById(R.id.article_date);
        view.setTag(holder);

        // Every row except the first gets 5 dp of top padding to space it from the row above.
        if (position > 0)
            view.setPadding(0, PageUtil.dpToPx(activity, 5.0F), 0, 0);

        holder.titleView.setText(article_title);
        // The first three ranks (positions 0 to 2) get the rank_4_15 badge background, and the
        // rest get rank_yellow.
        holder.topLeftAngle.setBackgroundResource(position < 3 ? R.drawable.rank_4_15 : R.drawable.rank_yellow);
        holder.topLeftAngle.setVisibility(View.VISIBLE);
        holder.subtitleView.setText(pub_unit);
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));

        // Both branches set the title colour: colorGray_1 for entries flagged as clicked,
        // colorGray_6 otherwise.
        if (is_list_clicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
        }
        // The badge shows the one-based rank, so position 0 reads 1 and position 9 reads 10.
        holder.topLeftAngle.setText(position + 1 + "");
        // HotTab.DAY tells the inherited loader which tab the image belongs to.
        loadHotTabImage(HotRankAdapter.class, HotTab.DAY, autoPlay, holder, article_image, article_id);

        return view;
    }

    /**
     * Same steps as createDayView but for WeekBean entries, calling onWeekItemClick and loading
     * with HotTab.WEEK; any change to the row layout, padding or badge rules has to be repeated in
     * all three builders.
     */
    private View createWeekView(final int position, ViewGroup parent) {

        final RankViewHolder holder;
        View view;
        HotItem.WeekBean week = (HotItem.WeekBean) items.get(position);
        final String pub_id = week.getPub_id();
        final String pub_unit = week.getPub_unit();
        final String pub_name = week.getPub_name();
        final java.util.List<HotItem.WeekBean.SectionBeanX> section = week.getSection();

        final String article_id = week.getArticle_id();
        final String article_date = week.getArticle_date();
        final String article_image = week.getArticle_image();
        final byte[] article_image_blob = week.getArticle_image_blob();
        final String article_title = week.getArticle_title();
        boolean is_list_clicked = week.isAll_list_clicked();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.adpt_hot_rank_list, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(HotRankAdapter.this) != null)
                    getListener(HotRankAdapter.this).onWeekItemClick(position, week);
            }
        });

        holder = new RankViewHolder();
        holder.imageView = view.findViewById(R.id.image);
        holder.thumbView = view.findViewById(R.id.image_loading);
        holder.titleView = view.findViewById(R.id.title);
        holder.topRightAngle = view.findViewById(R.id.top_right_angle);
        holder.topLeftAngle = view.findViewById(R.id.top_left_angle);
        holder.subtitleView = view.findViewById(R.id.pub_unit);
        holder.detailView = view.findViewById(R.id.article_date);
        view.setTag(holder);

        if (position > 0)
            view.setPadding(0, PageUtil.dpToPx(activity, 5.0F), 0, 0);

        holder.titleView.setText(article_title);
        holder.topLeftAngle.setBackgroundResource(position < 3 ? R.drawable.rank_4_15 : R.drawable.rank_yellow);
        holder.topLeftAngle.setVisibility(View.VISIBLE);
        holder.subtitleView.setText(pub_unit);
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));

        String is_list_clicked_str = "position: " + position + " is_list_clicked: " + is_list_clicked;
        if (is_list_clicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
        }
        holder.topLeftAngle.setText(position + 1 + "");
        loadHotTabImage(HotRankAdapter.class, HotTab.WEEK, autoPlay, holder, article_image, article_id);

        return view;
    }

    /**
     * MonthBean counterpart of createDayView, reporting clicks through onMonthItemClick and
     * loading images with HotTab.MONTH.
     */
    private View createMonthView(final int position, ViewGroup parent) {

        final RankViewHolder holder;
        View view;
        HotItem.MonthBean month = (HotItem.MonthBean) items.get(position);
        final String pub_id = month.getPub_id();
        final String pub_unit = month.getPub_unit();
        final String pub_name = month.getPub_name();
        final java.util.List<HotItem.MonthBean.SectionBeanXX> section = month.getSection();

        final String article_id = month.getArticle_id();
        final String article_date = month.getArticle_date();
        final String article_image = month.getArticle_image();
        final byte[] article_image_blob = month.getArticle_image_blob();

        final String article_title = month.getArticle_title();
        boolean is_list_clicked = month.isAll_list_clicked();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.adpt_hot_rank_list, parent, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(HotRankAdapter.this) != null)
                    getListener(HotRankAdapter.this).onMonthItemClick(position, month);
            }
        });

        holder = new RankViewHolder();
        holder.imageView = view.findViewById(R.id.image);
        holder.thumbView = view.findViewById(R.id.image_loading);
        holder.titleView = view.findViewById(R.id.title);
        holder.topRightAngle = view.findViewById(R.id.top_right_angle);
        holder.topLeftAngle = view.findViewById(R.id.top_left_angle);
        holder.subtitleView = view.findViewById(R.id.pub_unit);
        holder.detailView = view.findViewById(R.id.article_date);
        view.setTag(holder);

        if (position > 0)
            view.setPadding(0, PageUtil.dpToPx(activity, 5.0F), 0, 0);

        holder.titleView.setText(article_title);
        holder.topLeftAngle.setBackgroundResource(position < 3 ? R.drawable.rank_4_15 : R.drawable.rank_yellow);
        holder.topLeftAngle.setVisibility(View.VISIBLE);
        holder.subtitleView.setText(pub_unit);
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));

        String is_list_clicked_str = "position: " + position + " is_list_clicked: " + is_list_clicked;
        if (is_list_clicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
        }
        holder.topLeftAngle.setText(position + 1 + "");
        loadHotTabImage(HotRankAdapter.class, HotTab.MONTH, autoPlay, holder, article_image, article_id);

        return view;
    }

    /**
     * Inner, non-static holder that adds two corner badge views to the inherited ViewHolder
     * fields; the builders here set text and background only on topLeftAngle.
     */
    public class RankViewHolder extends ImageListAdapter2.ViewHolder {
        public TextView topRightAngle;
        public TextView topLeftAngle;
    }

    /**
     * Static accessor the row click listeners use to read the adapter's current listener.
     */
    public static HotRankListAdptListener getListener(HotRankAdapter adapter) {
        return adapter.listener;
    }

}
