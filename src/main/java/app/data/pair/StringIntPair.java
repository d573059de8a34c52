/*
 * Mutable holder tying one string to one int count, exposed both as public fields and through
 * getter and setter pairs; the constructor overwrites the empty text default.
 */
package app.data.pair;

public class StringIntPair {
    public String text = "";
    public int count;

    public StringIntPair(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
