/*
 * Screens that can open the search page. A constant can also carry a tag id.
 */
package com.galdador.oner.enums.from;

public enum SearchFragFrom {
    MainActivity,
    HomeFrag,
    HotFrag,
    ArticleFrag,
    HomeSectionListFrag,
    HomePromoListFrag,
    ;

    // tag searched for when opened from an article tag
    public String tagId = "";

    public String getTagId() {
        return tagId;
    }

    /**
     * Returns this, so the tag is set in the same expression that passes the origin.
     */
    public SearchFragFrom setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }
}
