/*
 * Supplies the pages of a topic carousel: the inherited ImageListAdapter holds the topics and the
 * pager, and createPageView builds each page. Each page gets a title, an image and a touch handler
 * that reports single taps to the listener. scrollToPage jumps the pager to a page after a short
 * delay, and bindRefs lets callers share page and state holders with the adapter.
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
import com.galdador.oner.interfaces.HomeViewPagerListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;

import java.util.List;

import app.fragment.ImageListAdapter;

public class HomeTopicPagerAdapter extends ImageListAdapter<HomeItem.TopicBean> {

    public Activity activity;
    public List<HomeItem.TopicBean> topics;
    public HomeViewPagerListener listener;

    public HomeTopicPagerAdapter(Activity activity, boolean autoPlay, List<HomeItem.TopicBean> topics, ViewPager viewPager, HomeViewPagerListener listener) {
        super(activity, autoPlay, topics, viewPager);
        this.activity = activity;
        this.topics = topics;
        this.listener = listener;
    }

    public List<HomeItem.TopicBean> getTopics() {
        return topics;
    }

    @Override
    public View createPageView(final Activity activity, final HomeItem.TopicBean topic, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adpt_topic_viewpager, null);

        View mask = view.findViewById(R.id.mask);
        // Touches go through OnSecTouchListener with the mask view; only a confirmed single tap
        // reaches the listener, with this adapter, the topic and its position, while scale ends
        // are ignored.
        view.setOnTouchListener(new OnSecTouchListener(activity, mask, new OnSecTouchListener.OnTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (getListener(HomeTopicPagerAdapter.this) != null)
                    getListener(HomeTopicPagerAdapter.this).onSingleTapConfirmed(HomeTopicPagerAdapter.this, topic, position);
            }

            @Override
            public void onScaleEnd() {

            }
        }));

        ImageView imageView = view.findViewById(R.id.imv);
        TextView textView = view.findViewById(R.id.title);

        String article_image_str = topic.getArticle_title() + "<<" + circular;
        textView.setText(topic.getArticle_title());
        // The inherited circular value is passed to loadImage together with the image path and the
        // article id.
        loadImage(HomeTopicPagerAdapter.class, circular, imageView, topic.getArticle_image(), topic.getArticle_id());

        return view;
    }

    /**
     * Posts to the pager's queue and after 200 ms jumps to position without smooth scrolling; the
     * pager is read again through getPager when the task runs.
     */
    public void scrollToPage(final int position) {
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPager(HomeTopicPagerAdapter.this).setCurrentItem(position, false);
            }
        }, 200L);
    }

    /**
     * Default holders start at 0; bindRefs swaps in the caller's holders so that both sides read
     * and write the same values.
     */
    public CallByRef<Integer> pageRef = new CallByRef<>(0);
    public CallByRef<Integer> stateRef = new CallByRef<>(0);

    public void bindRefs(CallByRef<Integer> pageRef, CallByRef<Integer> stateRef) {
        this.pageRef = pageRef;
        this.stateRef = stateRef;

        String page_str = "" + pageRef.get();
        String state_str = "" + stateRef.get();
    }

    public static HomeViewPagerListener getListener(HomeTopicPagerAdapter adapter) {
        return adapter.listener;
    }

    public static ViewPager getPager(HomeTopicPagerAdapter adapter) {
        return adapter.pager;
    }

}
