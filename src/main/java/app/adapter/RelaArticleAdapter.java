/*
 * Shows a list of related articles, building a fresh row for each position and starting one
 * background thread per row that asks the hosting activity for a per-article flag. The activity
 * answers through a TaskListener, and the callback posts to the UI thread to recolor the row's
 * title and reapply keyword highlighting. Row clicks go to the ArticleRelaAdptListener with the
 * position and the article, and image display is left to the base adapter's showImage.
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
import com.galdador.oner.base.BaseSqlActivity;
import com.galdador.oner.interfaces.ArticleRelaAdptListener;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.ArticleItem;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.fragment.ImageListAdapter2;

import java.util.List;

public class RelaArticleAdapter<T> extends ImageListAdapter2 {
    public Activity activity7;
    public List<ArticleItem.ArticleBean.ReleateArticleBean> articles;
    public LayoutInflater inflater;
    /**
     * Must not be null, because buildView and the UI-thread callback both call isEmpty on it; an
     * empty value means titles are shown plain.
     */
    public String keyword = "";
    /**
     * Passed to showImage for each row built afterwards; setHighlighted changes it without
     * refreshing rows already on screen.
     */
    public boolean highlighted;
    public ArticleRelaAdptListener listener;
    public boolean hasLoaded;

    public RelaArticleAdapter(Activity activity, boolean highlighted, List<ArticleItem.ArticleBean.ReleateArticleBean> articles, String keyword, ArticleRelaAdptListener listener) {
        super(activity);
        this.activity7 = activity;
        this.highlighted = highlighted;
        this.articles = articles;
        this.keyword = keyword;
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and starts a new lookup thread,
        // even when scrolling back to a row already seen.
        return buildView(position, parent);
    }

    public void setHighlighted(Boolean highlighted) { this.highlighted = highlighted; }

    private View buildView(final int position, ViewGroup parent) {
        ArticleItem.ArticleBean.ReleateArticleBean article = articles.get(position);

        final String pub_id = article.getPub_id();
        final String pub_unit = article.getPub_unit();
        final String article_id = article.getArticle_id();
        String article_date= article.getArticle_date();
        final String article_image = article.getArticle_image();
        article.getArticle_image_blob();
        String article_title = article.getArticle_title();

        View itemView = inflater.inflate(R.layout.adpt_article_rela, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so with a null listener rows simply
                // ignore clicks.
                if(listener != null)
                    listener.onRelaItemClick(position, article);
            }
        });

        // cache views
        ViewHolder holder = new ViewHolder();

        holder.imageView = (ImageView) itemView.findViewById(com.facebook.R.id.image);
        holder.thumbView = (ImageView) itemView.findViewById(R.id.image_loading);
        holder.titleView = (TextView) itemView.findViewById(com.facebook.R.id.title);
        holder.subtitleView = (TextView) itemView.findViewById(R.id.pub_unit);
        holder.detailView = (TextView) itemView.findViewById(R.id.article_date);
        itemView.setTag(holder);

        // fill data
        if(!keyword.isEmpty()) {
            // A non-empty keyword is marked inside the title by PageUtil.highlightSearchTerm.
            holder.titleView.setText(PageUtil.highlightSearchTerm(activity7, article_title, keyword));
        } else {
            holder.titleView.setText(article_title);
        }

        // The lookup runs off the UI thread; the holder is captured so the result can be applied
        // to this exact row later.
        Thread task = new Thread(new ArticleRelaLoadTask(this, article_title, pub_id, article_id, holder)); // create thread
        task.start(); // start thread

        holder.subtitleView.setText(pub_unit);
        // The raw date string goes through TimeUtil with the yyyy-MM-dd pattern before display.
        holder.detailView.setText(TimeUtil.formatParsed("yyyy-MM-dd", article_date));

        // parse image
        showImage(RelaArticleAdapter.class, highlighted, holder, article_image, article_id);

        return itemView;
    }

    /**
     * Work item for one row, holding its title, ids and holder so the callback can update that row
     * without looking anything up again.
     */
    private class ArticleRelaLoadTask implements Runnable {

        private final RelaArticleAdapter adapter;
        private final String title;
        private final String pubId;
        private final String articleId;
        private final ViewHolder holder;

        public ArticleRelaLoadTask(RelaArticleAdapter adapter, String title, String pubId, String articleId, ViewHolder holder) {
            this.adapter = adapter;
            this.title = title;
            this.pubId = pubId;
            this.articleId = articleId;
            this.holder = holder;
        }

        /**
         * Requires the activity to be a BaseSqlActivity; otherwise the cast throws on this worker
         * thread.
         */
        @Override
        public void run() {
            ((BaseSqlActivity)activity7).isArticleRelaClick(activity7, pubId, articleId, new ArticleRelaCallback(this));
        }

        /**
         * Results may arrive on any thread, so both outcomes are posted to the UI thread before
         * any view is touched.
         */
        private class ArticleRelaCallback implements TaskListener<Boolean> {
            private final ArticleRelaLoadTask loadTask;

            public ArticleRelaCallback(ArticleRelaLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onTaskComplete(Boolean result) {
                loadTask.adapter.activity7.runOnUiThread(new TaskCompleteRunnable(this, result));
            }

            @Override
            public void onTaskFailed() {
                loadTask.adapter.activity7.runOnUiThread(new TaskFailedRunnable(this));
            }

            private class TaskCompleteRunnable implements Runnable {

                private final ArticleRelaCallback callback;
                private final Boolean result;

                public TaskCompleteRunnable(ArticleRelaCallback callback, Boolean result) {
                    this.callback = callback;
                    this.result = result;
                }

                @Override
                public void run() {
                    // update holder
                    if(result) {
                        // A true result gives colorGray_1 and a false result gives colorGray_6.
                        loadTask.holder.titleView.setTextColor(PageUtil.getColorCompat(activity7, R.color.colorGray_1));
                    } else {
                        loadTask.holder.titleView.setTextColor(PageUtil.getColorCompat(activity7, R.color.colorGray_6));
                    }

                    // update keyword
                    if(!keyword.isEmpty()) {
                        // Setting the text again repeats the highlighting from buildView, using
                        // the adapter's keyword as it stands when the callback runs.
                        loadTask.holder.titleView.setText(PageUtil.highlightSearchTerm(loadTask.adapter.activity7, loadTask.title, keyword));
                    } else {
                        loadTask.holder.titleView.setText(loadTask.title);
                    }
                }
            }

            private class TaskFailedRunnable implements Runnable {

                private final ArticleRelaCallback callback;

                public TaskFailedRunnable(ArticleRelaCallback callback) {
                    this.callback = callback;
                }

                /**
                 * On failure the row keeps the color and text set in buildView.
                 */
                @Override
                public void run() {

                }
            }
        }
    }
}
