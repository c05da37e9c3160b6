package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * Makes a copy of a JSON object whose keys are all lower case, in nested objects and arrays too,
 * so that the replies map onto the lower-case SerializedNames.
 */
public class JsonObjectConverter {

    public JsonObject convert(JsonObject json) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            copy.add(entry.getKey().toLowerCase(Locale.ROOT), convert(entry.getValue()));
        }
        return copy;
    }

    private JsonElement convert(JsonElement element) {
        if (element.isJsonObject()) {
            return convert(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(convert(item));
            }
            return copy;
        }
        return element;
    }
}
