/*
 * Wraps one private shared-preferences file named "Preferences" behind an eagerly created
 * singleton. init must be called with a context before any other use, or the getters return null
 * and save and read fail on a null field. The same editor is shared by every caller, and save
 * commits it right away.
 */
package pp.library.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Created when the class loads, so defaultPreferences always returns this instance, whether or
     * not init has run.
     */
    static Preferences preference = new Preferences();

    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    private Context context;

    private Preferences() {}

    public static Preferences defaultPreferences() {
        return preference;
    }

    public void init(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        // A single editor is kept for all callers, so a commit writes every pending change made by
        // any of them.
        editor = sharedPref.edit();
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public SharedPreferences getSharedPreferences(){
        return sharedPref;
    }

    public static void save(String key, String value) {
        // A null key is ignored and nothing is written.
        if(key==null)
            return;
        defaultPreferences().editor.putString(key, value);
        defaultPreferences().editor.commit();
    }

    public static String read(String key) {
        // Returns null when the key has never been saved.
        return defaultPreferences().sharedPref.getString(key, null);
    }

}
