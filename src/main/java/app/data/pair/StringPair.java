/*
 * Mutable holder for two strings, exposed both as public fields and through getters and setters;
 * the constructor overwrites both empty defaults with its arguments.
 */
package app.data.pair;

public class StringPair {
    public String first = "";
    public String second = "";

    public StringPair(String val1, String val2) {
        first = val1;
        second = val2;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
