/*
 * Turns a GenericLinkedList of BuyHisOrderDateItem.DataBean entries into rows whose detail line
 * depends on rentStatus: a labelled buy date for Buy, or the remaining time otherwise. getView
 * binds only when the list's generic type matches, and bindView inflates a new row for each
 * position rather than reusing convertView. A tap on a row reports its position and item to the
 * BuyHisAdptListener_orderDate. Images load through the inherited loadRentImage with rentStatus
 * and flag. The offset field shifts both the count and the list index by offset - 1.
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
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.interfaces.BuyHisAdptListener_orderDate;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.HeightWrappingViewPager;

import app.fragment.ImageListAdapter2;

/**
 * Elements are cast to BuyHisOrderDateItem.DataBean in bindView, so T has to be compatible with
 * that type for any row to appear.
 */
public class BuyHisOrderDateAdapter<T> extends ImageListAdapter2 {
    private GenericLinkedList<T> items;
    private CallByRef<Integer> screenWidth;
    private LayoutInflater inflater = null;
    private Activity activity;

    /**
     * With the default 1, getCount equals items.size() and row n reads items.get(n). A value of 2
     * would drop the first entry: five items give four rows reading indexes 1 to 4.
     */
    private int offset = 1;
    private RentStatus rentStatus;
    /**
     * Forwarded to loadRentImage for each row; setFlag affects only rows bound after the call.
     */
    private Boolean flag = false;
    private BuyHisAdptListener_orderDate listener;

    public BuyHisOrderDateAdapter(Activity activity, RentStatus rentStatus, boolean flag, GenericLinkedList<T> items, BuyHisAdptListener_orderDate listener) {
        super(activity);
        this.activity = activity;
        this.rentStatus = rentStatus;
        this.flag = flag;
        this.items = items;
        this.listener = listener;

        // call by ref
        this.screenWidth = new CallByRef(0);
        PageUtil.getScreenHeight(activity, screenWidth);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size() - (offset - 1);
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

        // For a list typed as anything other than DataBean or one of its supertypes, no row is
        // built and convertView is passed back as is.
        if (items.getGenericType().isAssignableFrom(BuyHisOrderDateItem.DataBean.class)) {
            view = bindView(position, parent);
        }

        return view;
    }

    /**
     * Replaces the list reference only; the adapter must still be notified before the list view
     * shows the new data.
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
        String articleId, pubId, pubUnit, pubName, pubImage, articleDate, articleImage, articleTitle, buyDate, remainTime;
        String orderDate;
        // Row position maps to list index position + offset - 1; with offset 1, row 0 reads
        // element 0.
        final BuyHisOrderDateItem.DataBean item = (BuyHisOrderDateItem.DataBean) items.get(position + offset - 1);
        pubId = item.getPub_id();
        pubUnit = item.getPub_unit();
        pubName = item.getPub_name();
        pubImage = item.getPub_image();
        java.util.List<BuyHisOrderDateItem.DataBean.SectionBean> channelId = item.getSection();
        articleId = item.getArticle_id();
        articleDate = item.getArticle_date();
        articleImage = item.getArticle_image();
        articleTitle = item.getArticle_title();
        buyDate = item.getBuy_date();
        remainTime = item.getRemaining_time();
        // For RentStatus.Buy, the detail text is the order_date_1 label plus the buy date
        // reformatted to yyyy-MM-dd. For any other status it is the item's remaining_time string
        // as given.
        orderDate = (rentStatus == RentStatus.Buy) ? activity.getString(R.string.order_date_1) + TimeUtil.formatParsed("yyyy-MM-dd", buyDate) : remainTime;
        boolean isAllListClicked = item.isAll_list_clicked();

        final int finalPosition = position;
        // Inflated without attaching, so parent provides the layout params while the list view
        // decides where the row goes.
        final View view = inflater.inflate(R.layout.adpt_buyhis_orderdate, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderDateItemClick(finalPosition, item);
                }
            }
        });

        // Cache views
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) view.findViewById(com.facebook.R.id.image);
        holder.thumbView = (ImageView)view.findViewById(R.id.image_loading);
        holder.titleView = (TextView) view.findViewById(com.facebook.R.id.title);
        holder.subtitleView = (TextView) view.findViewById(R.id.pub_unit);
        holder.detailView = (TextView) view.findViewById(R.id.article_date);
        view.setTag(holder);
        // View setting and data binding
        holder.titleView.setText(articleTitle);
        holder.subtitleView.setText(pubUnit);
        holder.detailView.setText(orderDate);

        // Only Rent paints the detail text colorRed_9. Other statuses keep the layout's colour,
        // which works because each row is freshly inflated and never carries over an earlier row's
        // red.
        if (rentStatus == RentStatus.Rent) {
            holder.detailView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
        }

        // A set all_list_clicked flag dims the title to colorGray_1; otherwise colorGray_6 is
        // used.
        if (isAllListClicked) {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_1));
        } else {
            holder.titleView.setTextColor(PageUtil.getColorCompat(activity, R.color.colorGray_6));
        }

        // Load Image
        loadRentImage(BuyHisOrderDateAdapter.class, rentStatus, flag, holder, articleImage, articleId);

        return view;
    }


    /**
     * Static holder with one pager field; it does not reference any adapter instance.
     */
    public static class BuyHisOrderPagerHolder {
        public HeightWrappingViewPager pager;
    }
}
