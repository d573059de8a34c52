/*
 * Shows one article image in a dialog that spans the screen width, backed by a presenter and a
 * ViewPager adapter. newInstance packs the tab number, article id and image into the arguments.
 * onCreateView hands those arguments to the presenter through restoreState, then reads the image
 * and id back from it to build a one-item page list. The adapter receives this fragment as its
 * ArticleImgView, so a close tap comes back through onImgCloseClick and dismisses the dialog.
 * onStart sizes the window once the dialog exists.
 */
package app.about;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.view.ArticleImgView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ArticleImageAdapter;
import app.fragment.BaseDialogFragment;
import app.ui.presenter.ArticleImagePresenter;

public class ArticleImgDialogFragment extends BaseDialogFragment implements ArticleImgView {

    public ArticleImagePresenter presenter;
    public View rootView;

    public static ArticleImgDialogFragment newInstance(int current_tab_num, String article_id,
                                                       String image
    ) {
        Bundle b = new Bundle();
        b.putInt("current_tab_num", current_tab_num);
        b.putString("article_id", article_id);
        b.putString("article_image", image);

        ArticleImgDialogFragment frag = new ArticleImgDialogFragment();
        frag.setArguments(b);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_article_img, container, false);

        // restoreState must run before getArticleImage and getArticleId are read below, since both
        // come from the restored arguments.
        presenter = new ArticleImagePresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        int tabHeightDp = ((MainActivity) getBaseActivity()).getTabHeight();

        ArticleImgDialogFragment context = this;

        List<String> images = new ArrayList<>();
        images.add(presenter.getArticleImage());

        ViewPager vpImgs = rootView.findViewById(R.id.viewPager);
        // The offline flag is the inverse of isInternetAvail, taken once when the adapter is
        // created and not updated afterwards.
        vpImgs.setAdapter(new ArticleImageAdapter(getBaseActivity(), !isInternetAvail(),
                presenter.getArticleId(),
                images, tabHeightDp, context));

        // requestFeature must run before the window content is set, and it throws otherwise; the
        // exception is swallowed so the view is still returned.
        try {
            //hide title
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }

        return rootView;
    }

    @Override
    public void onImgCloseClick() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // 清透明背景
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog fill the screen width while
        // its height follows the content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
