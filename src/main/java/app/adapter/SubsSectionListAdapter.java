/*
 * Turns a GenericLinkedList of SubsSectionListItem.SubsBean entries into rows showing an article's
 * title, publisher unit and date as yyyy-MM-dd. getView binds a row only when the list's generic
 * type matches. It then goes through bindView, which passes a null view to bindItem, so each call
 * inflates a row and builds its holder. A tap on a row reports the list index and item to the
 * SubsListHeadViewPagerListener. Images load through the inherited loadImageWithPath using the
 * channel and article ids.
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
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.HeightWrappingViewPager;

import app.fragment.ImageListAdapter2;

/**
 * Rows cast elements to SubsSectionListItem.SubsBean, so T has to be compatible with that type.
 */
public class SubsSectionListAdapter<T> extends ImageListAdapter2 {
    private GenericLinkedList<T> items;
    /**
     * Starts as an empty list created with SubsBean.class, the class its getGenericType reports.
     */
    private GenericLinkedList<SubsSectionListItem.SubsBean> subs = new GenericLinkedList<>(SubsSectionListItem.SubsBean.class);
    private CallByRef<Integer> screenWidth;
    private LayoutInflater inflater = null;
    private Activity activity;

    private int limit;
    /**
     * Public and static, so the shift is shared by every instance of this adapter.
     */
    public static int offset = 1;
    private Boolean flag = false;
    private SubsListHeadViewPagerListener listener;


    public SubsSectionListAdapter(Activity activity, boolean flag, GenericLinkedList<T> items, int limit, SubsListHeadViewPagerListener listener) {
        super(activity);
        this.activity = activity;
        this.flag = flag;
        this.items = items;
        this.limit = limit;
        this.listener = listener;
        String iii = items.size() + "<<<<";

        // call by ref
        this.screenWidth = new CallByRef(0);
        PageUtil.getScreenHeight(activity, screenWidth);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int result = items.size();

        // A list no longer than offset keeps its full size; a longer one loses offset - 1 entries.
        // With offset 1 the count is always items.size(); with offset 3, ten items give 8 rows.
        return result <= offset ? result : result - (offset -1);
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

        // A list typed as anything other than SubsBean or a supertype gets no rows, and
        // convertView is returned as passed.
        if (items.getGenericType().isAssignableFrom(SubsSectionListItem.SubsBean.class)) {
            view = bindView(position, parent);
        }

        return view;
    }

    /**
     * Only the reference changes; the adapter must be notified for rows to be rebuilt.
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

    /**
     * Passing null means bindItem always takes its inflate branch when called from here.
     */
    private View bindView(int position, final ViewGroup parent) {
        return bindItem(null, position, parent);
    }

    /**
     * A non-null view must already carry a ViewHolder tag set by this method's inflate branch,
     * since the else branch casts the tag.
     */
    private View bindItem(View view, int position, final ViewGroup parent) {
        String channelId, channelTitle, pubId, pubUnit, pubName, articleId, articleDate, articleImage, articleTitle;
        // Row position maps to list index position + offset - 1, so with offset 1 row 0 reads
        // element 0.
        final SubsSectionListItem.SubsBean item = (SubsSectionListItem.SubsBean) items.get(position + offset -1);
        pubId = item.getPub_id();
        pubUnit = item.getPub_unit();
        pubName = item.getPub_name();
        channelId = item.getChannel_id();
        channelTitle = item.getChannel_title();
        articleId = item.getArticle_id();
        articleDate = item.getArticle_date();
        articleImage = item.getArticle_image();
        articleTitle = item.getArticle_title();
        boolean isListClicked = item.isAll_list_clicked();

        final int finalPosition = position;
        // Cache views
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adpt_subs_section_list, parent, false);
            // The listener is attached only when inflating and captures this call's item,
            // reporting the list index finalPosition + offset - 1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(finalPosition+offset-1, item);
                    }
                }
            });

            // Cache views
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(com.facebook.R.id.image);
            holder.thumbView = (ImageView)view.findViewById(R.id.image_loading);
            holder.titleView = (TextView) view.findViewById(com.facebook.R.id.title);
            holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
            holder.detailView = (TextView) view.findViewById(R.id.article_date);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        // View setting and data binding
        holder.titleView.setText(articleTitle);
        holder.subtitleView.setText(pubUnit);
        // Unlike the purchase history rows, the detail line is just the article date reformatted
        // to yyyy-MM-dd, with no label.
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", articleDate));
        // A set all_list_clicked flag dims the title to colorGray_1; otherwise colorGray_6 is
        // used.
        if (isListClicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
        }

        // Load Image
        loadImageWithPath(SubsSectionListAdapter.class, flag, holder, articleImage, channelId, articleId);

        return view;
    }


    /**
     * Static holder with only a pager field; it keeps no reference to an adapter instance.
     */
    public static class SubsListPagerHolder {
        public HeightWrappingViewPager pager;
    }
}
