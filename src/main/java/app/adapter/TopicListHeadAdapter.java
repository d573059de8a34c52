/*
 * Supplies pager pages for a header strip of HomeSectionListItem.SectionBean entries, passing the
 * list, flag and ViewPager to the ImageListAdapter base. The base asks for each page through
 * createPageView. Each call inflates a new page, sets the article title, and loads the article
 * image by section and article id through loadImageCached. A confirmed single tap reports the bean
 * and the page position minus one to the listener.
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
import com.galdador.oner.interfaces.HomeListHeadViewPagerListener;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.util.common.GenericLinkedList;

import app.fragment.ImageListAdapter;

public class TopicListHeadAdapter<T> extends ImageListAdapter<T> {
    public Activity activity = null;
    public GenericLinkedList<T> items = null;
    /**
     * Taken once from items in the constructor, so it does not follow later changes to the list.
     */
    public int size = 0;
    public HomeListHeadViewPagerListener listener = null;

    public TopicListHeadAdapter(Activity activity, final boolean flag, GenericLinkedList<T> items, ViewPager viewPager, HomeListHeadViewPagerListener listener) {
        super(activity, flag, items, viewPager);

        this.activity = activity;
        this.items = items;
        this.size = items.size();
        this.listener = listener;
    }

    @Override
    public View createPageView(Activity activity, final T item, final int position) {

        // Inflating with a null root means the layout's own root layout parameters are not applied
        // to the page.
        View v = LayoutInflater.from(activity).inflate(R.layout.adpt_topic_list_fst_item, null);

        final View maskView = v.findViewById(R.id.mask);
        v.setOnTouchListener(new OnSecTouchListener(activity, maskView, new OnSecTouchListener.OnTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (TopicListHeadAdapter.getListener(TopicListHeadAdapter.this) != null) {
                    // The reported index is one less than the page position, so page 1 reports 0
                    // and page 0 reports -1.
                    TopicListHeadAdapter.getListener(TopicListHeadAdapter.this).onHeadSingleTapConfirmed((HomeSectionListItem.SectionBean) item, position - 1);
                }
            }

            @Override
            public void onScaleEnd() {
                // drop
            }
        }));

        // The image view read into arrow is the one the article image loads into.
        ImageView arrow = (ImageView) v.findViewById(R.id.imv);

        TextView title = (TextView) v.findViewById(com.facebook.R.id.title);

        HomeSectionListItem.SectionBean list = (HomeSectionListItem.SectionBean) item;

        String section_id = list.getSection_id();
        String article_id = list.getArticle_id();
        // Despite its name, front_img holds the article title that becomes the page title.
        String front_img = list.getArticle_title();

        String img = list.getArticle_image();
        final String log = front_img + " " + img + "<<";

        title.setText(front_img);

        // The base's circular value is passed through with the image URL, section id and article
        // id.
        loadImageCached(TopicListHeadAdapter.class, circular, arrow, img, section_id, article_id);

        return v;
    }


    /**
     * Static accessor used by the page's tap listener to reach this adapter's listener.
     */
    public static HomeListHeadViewPagerListener getListener(TopicListHeadAdapter adapter) {
        return adapter.listener;
    }
}
