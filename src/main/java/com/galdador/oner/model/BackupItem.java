/*
 * Holds one saved article record: an article id and its collect_date, each mapped by Gson to the
 * same JSON key. Both start as "" so a key missing from the JSON leaves an empty string rather
 * than null.
 */
package com.galdador.oner.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackupItem implements Serializable{

    @SerializedName("article_id")
    public String article_id = "";

    @SerializedName("collect_date")
    public String collect_date = "";//收藏日期

    public String getCollect_date() {
        return collect_date;
    }

    public void setCollect_date(String collect_date) {
        this.collect_date = collect_date;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

}
