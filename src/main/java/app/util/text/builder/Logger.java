package app.util.text.builder;

import android.content.Context;

import com.galdador.oner.api.Api;

public final class Logger {

    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }

    public static String appendApiUrl(StringBuilder builder, String path, Context context) {
        return builder.append(Api.getBaseUrl()).append(path).append(Api.getSessionParam(context)).toString();
    }
}
