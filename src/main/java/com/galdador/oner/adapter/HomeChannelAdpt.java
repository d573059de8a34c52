/*
 * Builds and binds one list row per channel, showing either one channel image or up to three
 * article thumbnails over a blurred backdrop. setContainerSize must run before rows are first
 * built, because getView reads the thumbnail and container sizes only when it inflates a new row.
 * Each row's views sit in an ArticlePagerFragment kept as the row's tag. The tap handler created
 * with that holder reads the holder's position and channel, which getView rewrites on every bind.
 * Images load through the inherited loadImageIntoView helpers, and the middle thumbnail's bytes
 * are also drawn blurred into the background.
 */
package com.galdador.oner.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.ImageListAdapter2;
import app.util.text.builder.Logger;

import com.galdador.oner.R;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.HomeChannelAdptListener;
import com.galdador.oner.model.load.HomeItem;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.glide.GlideUtil;

import java.util.List;

/**
 * Relies on ImageListAdapter2's loadImageIntoView and loadImageIntoViewWithListener, passing them
 * sizes held in CallByRef cells plus the imageEnabled flag.
 */
public class HomeChannelAdpt extends ImageListAdapter2 {

    /**
     * Read through getListener at tap time rather than captured, so assigning a new listener later
     * changes where taps go; while it is null, taps do nothing.
     */
    public HomeChannelAdptListener listener;

    public Activity activity;
    /**
     * Must be non-null, since getCount, getItem and getView index straight into it by position.
     */
    public List<HomeItem.ChannelBean> channels;

    public boolean imageEnabled;

    /**
     * Mutable size cells. setContainerSize replaces these two with the caller's own cells, so a
     * later change the caller makes to the height cell reaches rows inflated afterwards without
     * another call.
     */
    public CallByRef<Integer> containerWidth = new CallByRef<>(0);
    public CallByRef<Integer> containerHeight = new CallByRef<>(0);

    /**
     * Start at 0 and are filled by setContainerSize. Unlike the container cells they stay this
     * adapter's own and keep the values computed at that call.
     */
    public CallByRef<Integer> image1Width = new CallByRef<>(0);
    public CallByRef<Integer> image2Width = new CallByRef<>(0);
    public CallByRef<Integer> image3Width = new CallByRef<>(0);

    public CallByRef<Integer> image1Height = new CallByRef<>(0);
    public CallByRef<Integer> image2Height = new CallByRef<>(0);
    public CallByRef<Integer> image3Height = new CallByRef<>(0);

    public HomeChannelAdpt(Activity activity, boolean imageEnabled, List<HomeItem.ChannelBean> channels,
            HomeChannelAdptListener listener) {
        super(activity);
        this.activity = activity;
        this.imageEnabled = imageEnabled;
        this.channels = channels;
        this.listener = listener;
    }

    /**
     * View holder stored as the row's tag, so a recycled row skips the findViewById lookups. The
     * tap listener built with it reads its position and channel fields.
     */
    public class ArticlePagerFragment {

        public ViewGroup itemLayout;

        public TextView channelTitle;
        public ImageView background;

        public ViewGroup item1;
        public ViewGroup item2;
        public ViewGroup item3;

        public ImageView image1;
        public ImageView image2;
        public ImageView image3;

        // Row currently bound to this holder
        int position;
        HomeItem.ChannelBean channel;
    }

    @Override
    public int getCount() {
        return this.channels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before the recycle check so that both the new-row and the recycled-row paths
        // bind the same channel.
        final HomeItem.ChannelBean channel = this.channels.get(position);
        ArticlePagerFragment viewHolder = null;

        // Only a freshly inflated row gets the tap listener and the sizes. A recycled row keeps
        // what it got when it was built, so sizes changed later reach new rows only.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adpt_home_channel, parent, false);

            viewHolder = new ArticlePagerFragment();
            // Final copy so the anonymous tap listener can reach this holder after getView
            // returns.
            final ArticlePagerFragment createdHolder = viewHolder;
            viewHolder.itemLayout = (ViewGroup) convertView.findViewById(R.id.itemLayout);
            viewHolder.channelTitle = (TextView) convertView.findViewById(R.id.channel_title);
            viewHolder.background = (ImageView) convertView.findViewById(R.id.background);
            viewHolder.item1 = (ViewGroup) convertView.findViewById(R.id.item_1);
            viewHolder.item2 = (ViewGroup) convertView.findViewById(R.id.item_2);
            viewHolder.item3 = (ViewGroup) convertView.findViewById(R.id.item_3);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image_1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image_2);
            viewHolder.image3 = (ImageView) convertView.findViewById(R.id.image_3);

            View mask = convertView.findViewById(R.id.mask);
            // Touches go through OnSecTouchListener with the mask view. Only a confirmed single
            // tap reports a click, and the scale-end callback does nothing.
            viewHolder.itemLayout.setOnTouchListener(new OnSecTouchListener(this.activity, mask,
                    new OnSecTouchListener.OnTapListener() {
                        @Override
                        public void onScaleEnd() {
                        }

                        @Override
                        public void onSingleTapConfirmed() {
                            if (getListener(HomeChannelAdpt.this) != null) {
                                getListener(HomeChannelAdpt.this).onChannelItemClick(
                                        createdHolder.position, createdHolder.channel);
                            }
                        }
                    }));

            // Row height is 22% of the container height; for example, 2000px gives (int) 440.0 =
            // 440. With the container height cell still at 0, the row is 0 tall.
            viewHolder.itemLayout.getLayoutParams().height =
                    (int) (this.containerHeight.get() * 0.22f);

            // Each thumbnail takes the size setContainerSize computed for its slot; the middle
            // slot is 20dp larger in both directions than the outer two.
            ViewGroup.LayoutParams params1 = viewHolder.image1.getLayoutParams();
            params1.width = this.image1Width.get();
            params1.height = this.image1Height.get();
            viewHolder.image1.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = viewHolder.image2.getLayoutParams();
            params2.width = this.image2Width.get();
            params2.height = this.image2Height.get();
            viewHolder.image2.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 = viewHolder.image3.getLayoutParams();
            params3.width = this.image3Width.get();
            params3.height = this.image3Height.get();
            viewHolder.image3.setLayoutParams(params3);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ArticlePagerFragment) convertView.getTag();
        }

        // Rewritten on every bind, recycled or not, so a tap on a reused row reports the row it
        // shows now, not the one it was built for.
        viewHolder.position = position;
        viewHolder.channel = channel;
        final ArticlePagerFragment currentHolder = viewHolder;

        String channelId = channel.getChannel_id();
        String channelTitle = channel.getChannel_title();
        String channelImage = channel.getChannel_image();

        viewHolder.channelTitle.setText(channelTitle);

        // A non-empty channel_image turns the row into a single background image with all tiles
        // hidden. channel_image must not be null, since isEmpty is called on it.
        if (!channelImage.isEmpty()) {
            viewHolder.item1.setVisibility(View.GONE);
            viewHolder.item2.setVisibility(View.GONE);
            viewHolder.item3.setVisibility(View.GONE);
            viewHolder.image1.setVisibility(View.GONE);
            viewHolder.image2.setVisibility(View.GONE);
            viewHolder.image3.setVisibility(View.GONE);

            // Sized by the full container cells rather than a thumbnail size, and passed the bare
            // channel id.
            this.loadImageIntoView(HomeChannelAdpt.class, this.containerWidth, this.containerHeight,
                    this.imageEnabled, viewHolder.background, channelImage, channelId);
        } else {

            // Without a channel image, the row shows thumbnails from subs. Every tile is first
            // made visible again, because a recycled row may have hidden them while showing an
            // image channel.
            List<HomeItem.ChannelBean.SubsBean> subs = channel.getSubs();

            viewHolder.item1.setVisibility(View.VISIBLE);
            viewHolder.item2.setVisibility(View.VISIBLE);
            viewHolder.item3.setVisibility(View.VISIBLE);
            viewHolder.image1.setVisibility(View.VISIBLE);
            viewHolder.image2.setVisibility(View.VISIBLE);
            viewHolder.image3.setVisibility(View.VISIBLE);

            // With no articles, tile backgrounds are cleared and thumbnails become INVISIBLE
            // rather than GONE, so the row keeps its shape while the background shows the loading
            // drawable.
            if (subs.size() == 0) {
                viewHolder.item1.setBackgroundResource(0);
                viewHolder.item2.setBackgroundResource(0);
                viewHolder.item3.setBackgroundResource(0);
                viewHolder.image1.setVisibility(View.INVISIBLE);
                viewHolder.image2.setVisibility(View.INVISIBLE);
                viewHolder.image3.setVisibility(View.INVISIBLE);

                GlideUtil.loadResIdPlain(this.activity, viewHolder.background,
                        R.drawable.image_loading_1);
            } else if (subs.size() == 1) {
                // A single article goes into the middle slot, image2, but is requested at image1's
                // smaller size; the outer slots are blanked just below. When its bytes arrive, a
                // blurred copy fills the background.
                this.loadImageIntoViewWithListener(HomeChannelAdpt.class, this.image1Width,
                        this.image1Height, this.imageEnabled, viewHolder.image2,
                        subs.get(0).getArticle_image(),
                        Logger.concat(channelId, "_", subs.get(0).getArticle_id()),
                        new OnImgLoadWithByteLisener() {

                            @Override
                            public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                                int sdkInt = Build.VERSION.SDK_INT;
                                // The static getActivity accessor gives this anonymous class the
                                // adapter's activity; sdkInt is read but nothing uses it.
                                GlideUtil.loadBlurredBytes(getActivity(HomeChannelAdpt.this),
                                        currentHolder.background, bytes, R.drawable.image_loading_1);
                            }
                        });
                viewHolder.item1.setBackgroundResource(0);
                viewHolder.item3.setBackgroundResource(0);
                viewHolder.image1.setVisibility(View.INVISIBLE);
                viewHolder.image3.setVisibility(View.INVISIBLE);
            } else {

                // ---------------------------------------------- item1
                if (subs.size() > 0) {
                    // The last argument joins the channel id, an underscore and the article id;
                    // for example, channel 7 with article 42 gives the parts 7, _ and 42.
                    this.loadImageIntoViewWithListener(HomeChannelAdpt.class, this.image1Width,
                            this.image1Height, this.imageEnabled, viewHolder.image1,
                            subs.get(0).getArticle_image(),
                            Logger.concat(channelId, "_", subs.get(0).getArticle_id()), null);
                }

                // ---------------------------------------------- item2
                if (subs.size() > 1) {
                    // Only the middle thumbnail gets a byte listener, so with two or more articles
                    // the blurred background always comes from the second one.
                    this.loadImageIntoViewWithListener(HomeChannelAdpt.class, this.image2Width,
                            this.image2Height, this.imageEnabled, viewHolder.image2,
                            subs.get(1).getArticle_image(),
                            Logger.concat(channelId, "_", subs.get(1).getArticle_id()),
                            new OnImgLoadWithByteLisener() {

                                @Override
                                public void onImgLoadedWithByte(int width, int height,
                                        byte[] bytes) {
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    GlideUtil.loadBlurredBytes(getActivity(HomeChannelAdpt.this),
                                            currentHolder.background, bytes,
                                            R.drawable.image_loading_1);
                                }
                            });
                }

                // ---------------------------------------------- item3
                if (subs.size() > 2) {
                    this.loadImageIntoViewWithListener(HomeChannelAdpt.class, this.image3Width,
                            this.image3Height, this.imageEnabled, viewHolder.image3,
                            subs.get(2).getArticle_image(),
                            Logger.concat(channelId, "_", subs.get(2).getArticle_id()), null);
                } else {
                    viewHolder.image3.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Read by getView on each bind, so the new value affects rows bound from now on; rows already
     * on screen keep their images until they are rebound.
     */
    public void setImageEnabled(Boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
    }

    /**
     * Keeps the caller's cells and derives thumbnail sizes from the width read now. For a 1000px
     * width, the group width is (int)(1000/2.35) = 425 and the height (int)(425/1.35) = 314, which
     * is the middle slot's size. The outer slots are 20dp smaller each way, for example 365×254 if
     * 20dp is 60px. Later changes to the width cell do not resize thumbnails until this runs
     * again.
     */
    public void setContainerSize(CallByRef<Integer> containerWidth,
            CallByRef<Integer> containerHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;

        int imageGroupWidth = (int) (this.containerWidth.get() / 2.35f);
        int imageGroupHeight = (int) (imageGroupWidth / 1.35f);
        int imageWidth = imageGroupWidth - PageUtil.dpToPx(this.activity, 20.0F);
        int imageHeight = imageGroupHeight - PageUtil.dpToPx(this.activity, 20.0F);

        this.image1Width.set(imageWidth);
        this.image1Height.set(imageHeight);

        this.image2Width.set(imageGroupWidth);
        this.image2Height.set(imageGroupHeight);

        this.image3Width.set(imageWidth);
        this.image3Height.set(imageHeight);
    }

    /**
     * Static accessors that let the anonymous listeners in getView read the adapter's current
     * field values.
     */
    public static HomeChannelAdptListener getListener(HomeChannelAdpt adapter) {
        return adapter.listener;
    }

    public static Activity getActivity(HomeChannelAdpt adapter) {
        return adapter.activity;
    }

    /**
     * Callback for loadImageIntoViewWithListener. The implementations in getView use only the
     * bytes and ignore width and height.
     */
    public interface OnImgLoadWithByteLisener {

        void onImgLoadedWithByte(int width, int height, byte[] bytes);
    }
}
