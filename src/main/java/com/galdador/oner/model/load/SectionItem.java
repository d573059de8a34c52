/*
 * Standalone Gson model for one section with an id, title and image, each defaulting to the empty
 * string when its key is absent; it uses the same keys as SearchRstItem.DataBean.SectionBean but
 * stands on its own.
 */
package com.galdador.oner.model.load;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SectionItem implements Serializable {
    @SerializedName("section_id")
    public String section_id = "";
    @SerializedName("section_title")
    public String section_title = "";
    @SerializedName("section_image")
    public String section_image = "";

    public String getSection_id() {
        return section_id;
    }

    public String getSection_image() {
        return section_image;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public void setSection_image(String section_image) {
        this.section_image = section_image;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }


}
