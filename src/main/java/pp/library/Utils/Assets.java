package pp.library.Utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Assets {
    public static String readAssets(Context context, String filename){
        String content = null;
        try {
            InputStream is = context.getAssets().open(filename);

            // The buffer is sized from available() and filled completely.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];

            new DataInputStream(is).readFully(buffer);
            is.close();

            // Convert the buffer into a string.
            content = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the asset cannot be opened or read.
        return content;
    }
    /**
     * The result must be cast to classOfT by the caller. A missing or unreadable asset gives null
     * without attempting a parse.
     */
    public static Object readAssets(Context context, String filename, Class<?> classOfT){
        String content = readAssets(context, filename);

        if (content == null) return null;

        Gson gson = new Gson();

        return gson.fromJson(content, classOfT);
    }
}
