/*
 * Holds a video's title, URL, author, thumbnail and date as plain strings. The constructor sets
 * every field to an empty string, so the getters return "" rather than null until a setter runs.
 * The public fields and the setters change the same values.
 */
package app.model2;

public class VideoInfo {
  public String title;
  public String url;
  public String author;
  public String thumbnail;
  public String date;

  public String getThumbnail() { return thumbnail; }
  public String getUrl() { return url; }
  public String getAuthor() { return author; }
  public String getDate() { return date; }
  public String getTitle() { return title; }
  public VideoInfo() {
    title = "";
    url = "";
    author = "";
    thumbnail = "";
    date = "";
  }
  public void setThumbnail(String v) {
    thumbnail = v;
  }
  public void setUrl(String u) {
    url = u;
  }
  public void setAuthor(String v) {
    author = v;
  }
  public void setDate(String v) { date = v; }
  public void setTitle(String v) {
    title = v;
  }
}
