/*
 * Shows an article's PDF in a full-width dialog, fetching it from a local cache or a download
 * through ArticlePdfPresenter. onCreateView builds the presenter from the fragment arguments and
 * starts loadPdf, which picks cached bytes or a download based on whether a cached file exists,
 * whether it has expired and whether the device is online. The presenter answers through the
 * ArticlePdfView callbacks, which close the progress dialog and either render the bytes in showPdf
 * or dismiss the dialog with a toast. showPdf loads the bytes once to learn the page count, then
 * loads them again with a page order chosen by the swipe type.
 */
package app.about;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.config.Init;
import com.galdador.oner.enums.SwipeType;
import com.galdador.oner.view.ArticlePdfView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import app.fragment.BaseDialogFragment;
import app.ui.presenter.ArticlePdfPresenter;
import app.common.FileUtils;
import app.log.Logger;
import com.github.barteksc.pdfviewer.util.Constants;

import java.nio.IntBuffer;

public class ArticlePdfDialog extends BaseDialogFragment implements ArticlePdfView, View.OnClickListener {

    public View rootView;
    public ArticlePdfPresenter presenter;

    public ArticlePdfDialog() {
        // Required empty public constructor
    }

    /**
     * Static accessor through which the anonymous load listener in showPdf reads the presenter's
     * swipe type.
     */
    public static ArticlePdfPresenter getPresenter(ArticlePdfDialog dialog) {
        return dialog.presenter;
    }

    /**
     * Packs the four values under fixed keys in the arguments bundle, which onCreateView later
     * hands to the presenter's restoreState.
     */
    public static ArticlePdfDialog newInstance(int currentTabNum, String articleId, String pdfUrlFilename, int swipeType) {
        Bundle args = new Bundle();
        args.putInt("current_tab_num", currentTabNum);
        args.putString("article_id", articleId);
        args.putString("pdf_url", pdfUrlFilename);
        args.putInt("swipe_type", swipeType);

        ArticlePdfDialog frag = new ArticlePdfDialog();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_article_pdf, container, false);

        // A new presenter is made on each view creation and fed the arguments, so loadPdf below
        // can read the article id and PDF URL from it.
        presenter = new ArticlePdfPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        try {
            // requestFeature throws if the window content is already set, so any failure here is
            // ignored and the dialog keeps its title area.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }

        loadPdf();
        return rootView;
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // With no dialog or window there is nothing to size, so the method returns early.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Transparent background plus full width and wrap-content height make the dialog span the
        // screen width and fit its content height.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * The progress dialog shown here is closed by whichever presenter callback runs next, or
     * directly when the device is offline with no cached file.
     */
    private void loadPdf() {
        try {
            getBaseActivity().showProgDialog(true);
        } catch (Exception e) {
        }

        String localBasePath = FileUtils.getCacheDirPath(getBaseActivity(), "ArticlePdf");
        // The cached file name comes from the article id under the ArticlePdf cache directory, so
        // each article has its own cached copy.
        String localFilePath = localBasePath + FileUtils.getPdfFileName("ArticlePdf", presenter.getArticleId());
        if (!FileUtils.fileExists(localFilePath)) {
            // No cached copy and no connection means there is nothing to show, so the dialog and
            // progress indicator are closed with no message.
            if (BaseActivity.isInternetAvail(getBaseActivity())) {
                Logger.newBuilder("dwnData ").append(presenter.getPdfUrl()).toString();
                presenter.downloadPdf(presenter.getPdfUrl());
            } else {
                try {
                    dismiss();
                    getBaseActivity().dismissProgDialog();
                } catch (Exception e) { }
            }
        } else {
            // a local copy that needs no refresh is shown as it is
            if (!FileUtils.isCacheExpired(localFilePath, true)) {
                presenter.loadPdf2(presenter.getArticleId());
                return;
            }
            // An expired cache is refreshed by download when online; offline, the stale copy is
            // shown instead.
            if (BaseActivity.isInternetAvail(getBaseActivity())) {
                Logger.newBuilder("dwnData ").append(presenter.getPdfUrl()).toString();
                presenter.downloadPdf(presenter.getPdfUrl());
            } else {
                presenter.loadPdf2(presenter.getArticleId());
            }
        }
    }

    @Override
    public void onLoadDataComplete(final byte[] data) {
        try {
            getBaseActivity().getProgDialog().dismiss();
        } catch (Exception e) {
        }

        showPdf(data);
    }

    @Override
    public void onLoadDataFailed() {
        try {
            getBaseActivity().getProgDialog().dismiss();
        } catch (Exception e) {
        }

        dismiss();
        AlertUtil.showToastResourceDelay(getContext(), R.string.pdf_not_found, 3000);
    }

    @Override
    public void onDwnDataComplete(final byte[] data) {
        try {
            getBaseActivity().getProgDialog().dismiss();
        } catch (Exception e) {
        }

        showPdf(data);
    }

    @Override
    public void onDwnDataFailed(String msg) {

        try {
            getBaseActivity().getProgDialog().dismiss();
        } catch (Exception e) {
        }

        dismiss();
        AlertUtil.showToastTextDelay(getContext(), msg, 3000);
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }

    private void showPdf(final byte[] byte_data){
        // The memory threshold is Init.requestCodeLogin: below it the thumbnail ratio is 0.6 and
        // the part size 512, otherwise 1.8 and 8; the assignments go to the fields of the
        // library's Constants class.
        Constants pdfViewConfig = null;
        String device_mem = PageUtil.getTotalMemoryMb(getBaseActivity()) + " gb<<";
        if (PageUtil.getTotalMemoryMb(getBaseActivity()) < Init.requestCodeLogin) {
            pdfViewConfig.THUMBNAIL_RATIO = 0.6F;
            pdfViewConfig.PART_SIZE = 512.0F;
        } else {
            pdfViewConfig.THUMBNAIL_RATIO = 1.8F;
            pdfViewConfig.PART_SIZE = 8.0F;
        }

        ((ImageView) rootView.findViewById(R.id.btn_close)).setOnClickListener(this);
        final PDFView pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        // This first load serves only to learn the page count; the listener then loads the same
        // bytes again with an explicit page order.
        pdfView.fromBytes(byte_data)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        Logger.log("loadComplete: ", nbPages);
                        PDFView.Configurator configurator = pdfView.fromBytes(byte_data);

                        // IntBuffer.allocate starts zero-filled, so if neither case matches, every
                        // entry stays 0 and no default page is set.
                        IntBuffer intBuffer1 = IntBuffer.allocate(nbPages);
                        // swipe type ordinal 1 lists the pages in reverse order, ordinal 0 in order
                        switch (SwipeType.getType(getPresenter(ArticlePdfDialog.this).getSwipeType()).ordinal()) {
                            case 1:
                                // For example nbPages = 3 gives the order [2, 1, 0] with default
                                // page 2; ordinal 0 gives [0, 1, 2] with default page 0.
                                int last = nbPages - 1;
                                for (int i = last; i >= 0; i--) {
                                    intBuffer1.put(i);
                                }
                                configurator.defaultPage(last);
                                break;
                            case 0:
                                for (int i = 0; i < nbPages; i++) {
                                    intBuffer1.put(i);
                                }
                                configurator.defaultPage(0);
                                break;
                        }
                                // This second load replaces the first rendering and adds the page
                                // order, gestures, zero spacing and the listeners below.
                                configurator.pages(intBuffer1.array())
                                .password((String) null)
                                .enableSwipe(true)
                                .enableDoubletap(true)
                                .enableAnnotationRendering(true)
                                .enableAntialiasing(true)
                                .spacing(0)
                                .onPageChange(new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                        String _device_mem = page + " " + pageCount + "<<";
                                        // Each page change requests a garbage collection.
                                        System.gc();
                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        System.gc();
                                        // Whole-document and single-page errors both request a
                                        // garbage collection and show the same short load_fail
                                        // toast.
                                        Toast.makeText(getBaseActivity(), R.string.load_fail, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .onPageError(new OnPageErrorListener() {
                                    @Override
                                    public void onPageError(int page, Throwable t) {
                                        System.gc();
                                        Toast.makeText(getBaseActivity(), R.string.load_fail, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .onTap(new OnTapListener() {
                                    @Override
                                    public boolean onTap(MotionEvent event) {
                                        // Any tap on the PDF closes the dialog; returning false
                                        // leaves the event unconsumed by this listener.
                                        ArticlePdfDialog.this.dismiss();
                                        return false;
                                    }
                                }).load();
                    }
                })
                .load();
    }

}
