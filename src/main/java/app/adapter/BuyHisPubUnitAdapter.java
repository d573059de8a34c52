/*
 * Turns a GenericLinkedList of BuyHisPubUnitItem.DataBean entries into rows, one per publisher
 * unit, each listing up to three numbered article titles. getView binds a row only when the list's
 * generic type matches. bindView then inflates a new row, fills the three title views and loads
 * the publisher's own image and id through the inherited loadRentImage. A tap on a row reports its
 * position and item to the BuyHisAdptListener_pubUnit. As in the other history adapters, offset
 * shifts both the row count and the list index by offset - 1.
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
import com.galdador.oner.interfaces.BuyHisAdptListener_pubUnit;
import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.view.HeightWrappingViewPager;

import java.util.List;

import app.fragment.ImageListAdapter2;

/**
 * T has to be compatible with BuyHisPubUnitItem.DataBean, the type bindView casts each element to.
 */
public class BuyHisPubUnitAdapter<T> extends ImageListAdapter2 {
    private GenericLinkedList<T> items;
    private CallByRef<Integer> screenWidth;
    private LayoutInflater inflater = null;
    private Activity activity;

    /**
     * getCount returns items.size() - (offset - 1) and bindView reads position + offset - 1. With
     * 1, row 0 is element 0 and the count equals the list size.
     */
    private int offset = 1;
    private RentStatus rentStatus;
    /**
     * Passed to loadRentImage for each row; setFlag changes it only for rows bound later.
     */
    private Boolean flag = false;
    private BuyHisAdptListener_pubUnit listener;

    public BuyHisPubUnitAdapter(Activity activity, RentStatus rentStatus, boolean flag, GenericLinkedList<T> items, BuyHisAdptListener_pubUnit listener) {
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

        // Only a list typed as DataBean or a supertype gets rows built; any other type returns
        // convertView unchanged.
        if (items.getGenericType().isAssignableFrom(BuyHisPubUnitItem.DataBean.class)) {
            view = bindView(position, parent);
        }

        return view;
    }

    /**
     * Swaps the list reference without notifying the adapter, so the caller has to trigger the
     * refresh.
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
        String pubId, pubUnit, pubName, pubImage, articleId, articleTitle, articleImage;
        // Titles start empty so that a publisher with fewer than three articles clears the unused
        // title views instead of leaving them blank of text by accident.
        String title1 = "", title2 = "", title3 = "";
        String articleDate;
        String pubArticle;
        // Row position maps to list index position + offset - 1; with offset 1, row 2 reads
        // element 2.
        final BuyHisPubUnitItem.DataBean item = (BuyHisPubUnitItem.DataBean) items.get(position + offset - 1);
        pubId = item.getPub_id();
        pubUnit = item.getPub_unit();
        pubName = item.getPub_name();
        pubImage = item.getPub_image();
        boolean isListClicked = item.isIs_list_clicked();
        List<BuyHisPubUnitItem.DataBean.PubArticleBean> pubArticleList = item.getPub_article();
        pubArticle = pubArticleList.size() + " <<";

        // Each block runs only if the article list is long enough. Two articles give "1. A", "2.
        // B" and an empty third line, and more than three show only the first three. Only the
        // titles reach the row; the image comes from the publisher fields.
        if (pubArticleList.size() > 0) {
            articleId = pubArticleList.get(0).getArticle_id();
            articleDate = pubArticleList.get(0).getArticle_date();
            articleImage = pubArticleList.get(0).getArticle_image();
            articleTitle = pubArticleList.get(0).getArticle_title();
            title1 = "1. " + articleTitle; }

        if (pubArticleList.size() > 1) {
            articleId = pubArticleList.get(1).getArticle_id();
            articleDate = pubArticleList.get(1).getArticle_date();
            articleImage = pubArticleList.get(1).getArticle_image();
            articleTitle = pubArticleList.get(1).getArticle_title();
            title2 = "2. " + articleTitle; }

        if (pubArticleList.size() > 2) {
            articleId = pubArticleList.get(2).getArticle_id();
            articleDate = pubArticleList.get(2).getArticle_date();
            articleImage = pubArticleList.get(2).getArticle_image();
            articleTitle = pubArticleList.get(2).getArticle_title();
            title3 = "3. " + articleTitle; }

        // A new row is inflated for each call, with attachToRoot false so the parent's layout
        // params apply without adding the row to it.
        final View view = inflater.inflate(R.layout.adpt_buyhis_pubunit, parent, false);
        // Copied into a final local so the anonymous click listener can capture the row position.
        final int finalPosition = position;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPubUnitItemClick(finalPosition, item);
                }
            }
        });

        // Cache views
        BuyHisPubUnitHolder holder = new BuyHisPubUnitHolder();
        // The holder subclass adds the three title views to the inherited image fields; the
        // inherited title and detail fields are left unset here.
        holder.imageView = (ImageView) view.findViewById(com.facebook.R.id.image);
        holder.thumbView = (ImageView)view.findViewById(R.id.image_loading);
        holder.title1 = (TextView) view.findViewById(R.id.title_1);
        holder.title2 = (TextView) view.findViewById(R.id.title_2);
        holder.title3 = (TextView) view.findViewById(R.id.title_3);
        view.setTag(holder);
        // View setting and data binding

        holder.title1.setText(title1);
        holder.title2.setText(title2);
        holder.title3.setText(title3);

        // Load Image
        loadRentImage(BuyHisPubUnitAdapter.class, rentStatus, flag, holder, pubImage, pubId);

        return view;
    }

    // Cache pattern for list view in view pager
    public static class BuyHisPubUnitPagerHolder {
        /**
         * Only field of this static holder; it keeps no reference to an adapter instance.
         */
        public HeightWrappingViewPager pager;
    }

    /**
     * Inner (non-static) holder, so each instance also references the enclosing adapter; it adds
     * the three numbered title views to ViewHolder.
     */
    public class BuyHisPubUnitHolder extends ViewHolder {
        public TextView title1, title2, title3;
    }
}
