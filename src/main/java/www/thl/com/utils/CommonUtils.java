/*
 * Turns JSON array text into a list of string maps, one per object element.
 */
package www.thl.com.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * Parses a JSON array of flat objects into one map of string values per object. Bad input gives
     * an empty list.
     */
    public static List<Map<String, String>> parseListMaps(String json) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects, such as numbers or nested arrays, are skipped;
                // for [{"a":1},2] the result is one map with a = "1".
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                Map<String, String> map = new LinkedHashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every value into text, so numbers and nested objects arrive
                    // as strings; the LinkedHashMap keeps the order the key iterator gives.
                    map.put(key, object.optString(key));
                }
                list.add(map);
            }
        } catch (JSONException | NullPointerException e) {
            LogUtils.e("parseListMaps: " + e);
        }
        return list;
    }
}
