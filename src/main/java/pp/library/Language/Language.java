/*
 * Keeps the app's chosen locale in the shared Preferences under the keys "language" and "country"
 * and applies it to the resources configuration. setAppLanguage applies and saves a locale.
 * initAppLanguage reads the saved pair back and applies it through setAppLanguage, so the values
 * are written again on each launch. Preferences.init must run before either of these, because both
 * read the shared preferences object.
 */
package pp.library.Language;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import pp.library.Preferences.Preferences;

public class Language {

    public static boolean isSetLanguage() {
        String language = Preferences.defaultPreferences().getSharedPreferences().getString("language", null);
        return language != null;
    }

    public static void initAppLanguage(Context context){
        if(isSetLanguage()){
            String language = Preferences.defaultPreferences().getSharedPreferences().getString("language", null);
            String country = Preferences.defaultPreferences().getSharedPreferences().getString("country", null);
            Locale locale = null;
            // An empty or missing country gives a language-only locale. For example "en" with ""
            // becomes new Locale("en"), and "en" with "US" becomes new Locale("en", "US").
            if (country==null || country.length()<=0) {
                locale = new Locale(language);
            } else {
                locale = new Locale(language, country);
            }
            setAppLanguage(context, locale);
        }
    }

    public static void setAppLanguage(Context context, String language) {
        setAppLanguage(context, new Locale(language));
    }

    public static void setAppLanguage(Context context, Locale locale) {
        // A null context or locale changes nothing, and nothing is saved.
        if (context == null || locale == null) {
            return;
        }

        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;

        // On API 17 and later the locale is set through setLocale. Older versions only assign the
        // locale field before updating the resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            context.getApplicationContext().createConfigurationContext(config);
        } else {
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }

        // getCountry returns "" for a language-only locale, which is why initAppLanguage treats an
        // empty country like a missing one. The three calls share one editor, so the single commit
        // writes both keys.
        Preferences.defaultPreferences().getEditor().putString("language", locale.getLanguage());
        Preferences.defaultPreferences().getEditor().putString("country", locale.getCountry());
        Preferences.defaultPreferences().getEditor().commit();
    }

    /**
     * Reads the JVM default locale, not the value saved in the preferences.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static void checkLanguage(Context context)
    {
        // Only logs the current resources locale at verbose level and changes nothing.
        String locale = context.getResources().getConfiguration().locale.toString();
        Log.v("Language", locale);
    }

}
