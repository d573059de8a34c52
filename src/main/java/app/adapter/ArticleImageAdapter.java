/*
 * Supplies one zoomable image page per URL to a pager. The constructor has PageUtil.getScreenSize
 * fill pageRef and totalRef once. instantiateItem then inflates a page, passes those same refs and
 * the mode to the TouchImageView, and hands the URL and article id to the inherited loadImage. It
 * also wires the page's close button to the ArticleImgView given at construction. destroyItem and
 * isViewFromObject rely on instantiateItem returning the inflated layout itself as the page key.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdador.oner.R;
import com.galdador.oner.view.ArticleImgView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.view.TouchImageView;

import java.util.List;

import app.about.ArticleFragment;
import app.fragment.ImagePagerAdapter;

public class ArticleImageAdapter extends ImagePagerAdapter {

    public Activity activity3;

    public boolean showAd;
    public List<String> imageUrls;
    public String
            articleId = "";
    public ArticleImgView imageView;
    public int
            mode;
    public CallByRef<Integer>
            pageRef = new CallByRef<>(0),
            totalRef = new CallByRef<>(0);

    public ArticleImageAdapter(Activity act, boolean showAd, String articleId, List<String> imageUrls,
                               int mode, ArticleImgView imageView) {
        super(act);
        this.activity3 = act;
        this.showAd = showAd;
        this.articleId = articleId;
        this.imageUrls = imageUrls;
        this.mode = mode;
        this.imageView = imageView;
        // This runs after the fields are set and before any page exists, so every page built later
        // gets refs that already hold what getScreenSize stored.
        PageUtil.getScreenSize(act, pageRef, totalRef);
    }

    public static ArticleImgView getImageView(ArticleImageAdapter b) {
        return b.imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // If the pager passes a key that is not a View, the cast fails and nothing is removed.
        try {
            container.removeView((View) object);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public int getCount() {
        // Reads the list held by reference on each call, so the count follows any change the
        // caller makes to imageUrls.
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = ((LayoutInflater) activity3.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adpt_article_img, container, false);
        TouchImageView touch = (TouchImageView) imageLayout.findViewById(R.id.imv);
        touch.init(activity3, pageRef, totalRef, mode);
        // The position indexes imageUrls directly, so it must stay below getCount.
        loadImage(ArticleFragment.class, false, pageRef, totalRef, showAd, touch, imageUrls.get(position), articleId);
        ImageView btnClose = (ImageView) imageLayout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is looked up at click time through the static accessor, so the page
                // calls whatever imageView the adapter holds when the button is pressed.
                getImageView(ArticleImageAdapter.this).onImgCloseClick();
            }
        });
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match by identity because instantiateItem returns the inflated layout as the key.
        return view == object;
    }
}
