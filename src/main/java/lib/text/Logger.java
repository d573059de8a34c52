package lib.text;

public final class Logger {

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
