/*
 * Lists the deep-link targets. A constant is looked up by its stored type number and then filled
 * with the id, title and image of the link being handled, through chained setters.
 */
package com.galdador.oner.enums;

// type: stored in TraceShare.type; val: the link's query parameter holding the id
public enum DeepLinkType {
    Article(0, "article_id"),
    Channel(1, "channel_id"),
    Promo(2, "promo_id"),
    ;

    public int type;
    public String val;
    public String id = "";
    public String title = "";
    public String img = "";

    DeepLinkType(int type, String val) {
        this.type = type;
        this.val = val;
    }

    public int getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    /**
     * Unlike the AuthType and FcmType lookups, an unmatched type returns null here, so callers
     * must check the result before using it.
     */
    public static DeepLinkType getDeepLinkType(int type) {
        for (DeepLinkType item : values()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    /**
     * The setters return this, so id, title and image can be set in one chain.
     */
    public DeepLinkType setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DeepLinkType setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getImg() {
        return img;
    }

    public DeepLinkType setImg(String img) {
        this.img = img;
        return this;
    }
}
