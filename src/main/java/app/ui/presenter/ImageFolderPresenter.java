/*
 * Adds a list image folder name and sub-folder name to ArticleController for a pager fragment; the
 * names can be set directly or restored from a saved bundle.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;

import app.about.ArticlePagerFragment;
import app.fragment.ArticleController;

public class ImageFolderPresenter
        extends ArticleController {

    public static final String LIST_IMG_FOLDER_NAME = "list_img_folder_name";
    public static final String LIST_IMG_SUB_FOLDER_NAME = "list_img_sub_folder_name";

    public String listImgFolderName = "";
    public String listImgSubFolderName = "";

    public ImageFolderPresenter ( Activity activity, ArticlePagerFragment fragment ) {
        super ( activity, fragment );
    }

    /**
     * Expects a non-null bundle and does not call super.restoreState, so only the two folder names
     * are restored, and each becomes null if its key is absent.
     */
    @Override
    public void restoreState ( Bundle savedInstanceState ) {
        this.listImgFolderName = savedInstanceState.getString ( ImageFolderPresenter.LIST_IMG_FOLDER_NAME );
        this.listImgSubFolderName = savedInstanceState.getString ( ImageFolderPresenter.LIST_IMG_SUB_FOLDER_NAME );
    }

    public void setListImgFolderName ( String listImgFolderName ) {
        this.listImgFolderName = listImgFolderName;
    }

    public void setListImgSubFolderName ( String listImgSubFolderName ) {
        this.listImgSubFolderName = listImgSubFolderName;
    }

    public String getListImgSubFolderName () {
        return this.listImgSubFolderName;
    }

    public String getListImgFolderName () {
        return this.listImgFolderName;
    }
}
