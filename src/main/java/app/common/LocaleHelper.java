/*
 * Applies the saved app language to a Context. applyLanguage reads the stored id through
 * SysPrefer, maps it with SettLang, and picks zh-CN or, by default, zh-TW. applyLocale then builds
 * a new configuration context on Android N and above, or updates the existing resources in place
 * on older versions. Both paths also change the process-wide default Locale.
 */
package app.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.galdador.oner.enums.SettLang;
import com.util.sys.SysPrefer;

import java.util.Locale;

public class LocaleHelper {

    public static Context applyLanguage(Context context) {
        int langId = SysPrefer.getSettLang(context);
        SettLang settLang = SettLang.getItem(langId);
        // Switches on the enum constant's position, not on langId. Position 2 gives zh-CN, and
        // every other position, including 1, falls through to zh-TW.
        switch (settLang.ordinal()) {
            case 2: {
                return applyLocale(context, "zh", "CN");
            }
            case 1:
            default: {
                return applyLocale(context, "zh", "TW");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context applyLocaleNewContext(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        Context updatedContext = context.createConfigurationContext(configuration);
        return updatedContext;
    }

    public static Context applyLocaleLegacy(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the shared resources in place and returns the same context.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public static Context applyLocale(Context context, String language, String country) {
        Context ret1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ret1 = applyLocaleNewContext(context, language, country);
        } else {
            ret1 = applyLocaleLegacy(context, language, country);
        }
        return ret1;
    }

}
