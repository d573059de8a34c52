package app.text;

public final class Logger {

    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }
}
