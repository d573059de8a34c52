/*
 * Builds header pages for a pager of subscription articles, each showing an article title and a
 * cached image, on top of the paging in ImageListAdapter. A touch listener on each page reports
 * confirmed single taps to the SubsListHeadViewPagerListener together with the item.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galdador.oner.R;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.util.common.GenericLinkedList;

import app.fragment.ImageListAdapter;

public class SubsHeadPagerAdapter<T> extends ImageListAdapter<T> {
    public Activity activity9;
    public GenericLinkedList<T> items;
    public SubsListHeadViewPagerListener listener;
    /**
     * Snapshot of items.size() taken in the constructor.
     */
    public int count;

    public SubsHeadPagerAdapter(Activity activity, boolean central, GenericLinkedList<T> items, ViewPager viewPager, SubsListHeadViewPagerListener listener) {
        super(activity, central, items, viewPager);

        this.activity9 = activity;
        this.items = items;
        this.count = items.size();
        this.listener = listener;
    }

    @Override
    public View createPageView(Activity activity, final T item, final int position) {

        // Each item is cast to SubsSectionListItem.SubsBean below, so the list must hold that
        // type. The page is inflated with no parent, so its root layout parameters apply only once
        // the pager adds it.
        View page = LayoutInflater.from(activity).inflate(R.layout.adpt_topic_list_fst_item, null);

        View hidView = page.findViewById(R.id.mask);
        // The mask view is handed to OnSecTouchListener along with the tap callbacks; scale end
        // does nothing.
        page.setOnTouchListener(new OnSecTouchListener(activity, hidView, new OnSecTouchListener.OnTapListener() {

            @Override
            public void onSingleTapConfirmed() {
                if(listener != null) {
                    // Reports the page position less one, so page 1 is reported as 0.
                    listener.onHeadSingleTapConfirmed((SubsSectionListItem.SubsBean) item, position - 1);
                }
            }

            @Override
            public void onScaleEnd() {

            }
        }));

        SubsSectionListItem.SubsBean bean = (SubsSectionListItem.SubsBean) item;
        String channel_id = bean.getChannel_id();
        String article_id = bean.getArticle_id();
        String article_title = bean.getArticle_title();
        String article_image = bean.getArticle_image();

        String summary = article_title + " " + article_image + "<<";

        ImageView imageView = (ImageView)page.findViewById(R.id.imv);
        TextView titleView = (TextView)page.findViewById(com.facebook.R.id.title);

        titleView.setText(article_title);
        // The circular flag from the base class, together with the channel and article ids, goes
        // with the image address to the base class's cached loader.
        loadImageCached(SubsHeadPagerAdapter.class, circular, imageView, article_image, channel_id, article_id);

        return page;
    }

}
