/*
 * Builds the pages of a header pager, one per item, each showing the item's title and image. The
 * constructor hands items, status, online flag and pager to the ImageListAdapter base, and
 * createPageView, overriding the base hook, inflates a page, binds it, and reports a confirmed
 * single tap with the item and its position to the listener.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.fragment.ImageListAdapter;

import com.galdador.oner.R;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.BuyHisPubListHeadViewPagerListener;
import com.galdador.oner.model.load.BuyHisPubUnitListItem.DataBean;
import com.util.common.GenericLinkedList;

/**如果是DataBean类型，Adapter继承ImageListAdapter*/
public class FeaturedHeadPagerAdapter<T> extends ImageListAdapter<T> {
    private Activity activity;
    private GenericLinkedList<T> items;
    private int itemCount;
    private BuyHisPubListHeadViewPagerListener listener;
    public FeaturedHeadPagerAdapter(Activity activity,
    		RentStatus status,
            boolean online,
            GenericLinkedList<T> items,
            ViewPager container,
            BuyHisPubListHeadViewPagerListener listener
    ) {
        super(activity, status, online, items, container);
        this.activity = activity;
        this.items = items;
        // Item count taken at construction; later changes to the list do not update it.
        itemCount = items.size();
        this.listener = listener;
    }
    // 生成头部ViewPager的单页视图
    @Override
    public View createPageView(final Activity activity, final T item, final int itemPosition) {
    	// Inflated with no parent, so the root gets no layout params from the layout file until
    	// the page is added to a container.
    	View view = LayoutInflater.from(activity).inflate(R.layout.adpt_featured_list_fst_item, null);
	    final View maskView = view.findViewById(R.id.mask);
	    // Touches go through OnSecTouchListener with the mask view; only a confirmed single tap
	    // reaches the listener, and the scale-end callback does nothing.
	    view.setOnTouchListener(new OnSecTouchListener(activity, maskView, new OnSecTouchListener.OnTapListener() {
				@Override
				public void onScaleEnd() {
				}

				@Override
				public void onSingleTapConfirmed() {
					if(listener != null){
						listener.onHeadSingleTapConfirmed((DataBean) item, itemPosition);
					}
				}
    	}));
        // The item is cast to DataBean, so any other element type fails here with
        // ClassCastException.
        DataBean dataBean = (DataBean) item;
        String pub_id = dataBean.getPub_id();
        String article_id = dataBean.getArticle_id();
        final String article_title = dataBean.getArticle_title();
        String article_image = dataBean.getArticle_image();
        ImageView imv = (ImageView) view.findViewById(R.id.imv);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        String message = "online: "+status.getVal();
        titleView.setText(article_title);
        // The image path is chosen from the inherited status and circular fields together with the
        // publication and article ids.
        loadImageForStatus(FeaturedHeadPagerAdapter.class, status, circular, 
        								imv, article_image, pub_id, article_id);
        return view;
    }
}
