/*
 * Converts a successful JSON response into an instance of the given class with Gson, by overriding
 * the JsonCallbackEx conversion step.
 */
package pp.library.Networks;

import com.google.gson.Gson;

import org.json.JSONObject;

public class gsonCallback extends JsonCallbackEx {
    Class type;
    public gsonCallback(NormalCallback normalCallback, Class type) {
        super(normalCallback);
        this.type = type;
    }

    @Override
    public Object successReturnObject(JSONObject jsonObject) throws Exception {
        // Without a type, the result is the base class's null.
        if (type == null)
            return super.successReturnObject(jsonObject);
        Gson gson = new Gson();
        // Serializes the whole envelope, including its control fields, back to text, and Gson maps
        // that text onto the type. Fields that don't match are left at their defaults.
        return gson.fromJson(jsonObject.toString(), type);
    }
}
