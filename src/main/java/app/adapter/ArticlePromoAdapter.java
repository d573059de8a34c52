/*
 * Builds list rows that show the related promo images for an article. getView inflates a row only
 * when no recycled view is given, and keeps its ImageView in a ViewHolder tag. On every bind it
 * calls the inherited loadImageByRef with the current enabled flag, the page refs, the image URL
 * and the promo id. Row clicks go to the listener, if one is set. setEnabled and setPageRefs let
 * the owner change those loading inputs after construction; the new values apply to rows bound
 * afterwards.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdador.oner.R;
import com.galdador.oner.interfaces.ArticlePromoAdptListener;
import com.galdador.oner.model.load.ArticleItem;
import com.util.common.CallByRef;

import java.util.List;

import app.fragment.ImageListAdapter2;

/** 活動資訊 */
public class ArticlePromoAdapter extends ImageListAdapter2 {
    public Activity activity5;

    public boolean enabled;
    public List<ArticleItem.ArticleBean.ReleatePromoBean> promos;
    public String
            sourceId = "";
    public ArticlePromoAdptListener listener;
    /**
     * These refs start at zero, and the constructor never fills them, unlike
     * ArticleImageAdapter's. Callers supply real ones through setPageRefs.
     */
    public CallByRef<Integer>
            pageRef = new CallByRef<>(0),
            totalRef = new CallByRef<>(0);

    public ArticlePromoAdapter(Activity act, boolean isLoadEnabled, List<ArticleItem.ArticleBean.ReleatePromoBean> promos,
                               String sourceId, ArticlePromoAdptListener listener) {
        super(act);
        this.activity5 = act;
        this.enabled = isLoadEnabled;
        this.promos = promos;
        this.sourceId = sourceId;
        this.listener = listener;
    }

    public static ArticlePromoAdptListener getListener(ArticlePromoAdapter b) {
        return b.listener;
    }

    @Override
    public int getCount() {
        return promos.size();
    }

    @Override
    public Object getItem(int position) {
        return promos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The promo is fetched on every bind, so the image and id below always match the current
        // position.
        final ArticleItem.ArticleBean.ReleatePromoBean promo = promos.get(position);

        final ViewHolder holder;
        if (view == null) {
            view = ((LayoutInflater) activity5.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adpt_article_promo, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so a null listener makes clicks
                    // do nothing.
                    if (getListener(ArticlePromoAdapter.this) != null) {
                        getListener(ArticlePromoAdapter.this).onPromoItemClick(position, promo);
                    }
                }
            });
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imv);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder from its first inflation, so findViewById
            // is not repeated.
            holder = (ViewHolder) view.getTag();
        }

        final String promo_image = promo.getPromo_image(),
                promo_id = promo.getPromo_id();
        // The flag and refs are read at bind time, so toggling setEnabled affects only rows bound
        // after the change.
        loadImageByRef(ArticlePromoAdapter.class, pageRef, totalRef, this.enabled, holder, promo_image, promo_id);

        return view;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setPageRefs(CallByRef<Integer> pageRef, CallByRef<Integer> totalRef) {
        // Replaces the ref objects themselves rather than their values, so already-bound rows are
        // unaffected.
        this.pageRef = pageRef;
        this.totalRef = totalRef;
    }
}
