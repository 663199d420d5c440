package com.renratra.utils.rtf;

import java.util.Iterator;
import java.util.Map;

public class RTFReplacer {

    public static final String PARAM_INDICATOR_START = "%%";
    public static final String PARAM_INDICATOR_END  = "%%";

    /**
     * Replaces every %%key%% in data with its map value. Keys are given without the markers, so
     * key "name" matches "%%name%%". Occurrences are replaced one at a time, each search starting
     * from the beginning.
     */
    public static String replace(String data, Map<String, String> replace) {
        StringBuilder sb = new StringBuilder(data);
        Iterator<String> it = replace.keySet().iterator();
        String key;
        while (it.hasNext()) {
            key = it.next();
            while (replace(sb, key, replace.get(key)));
        }
        return sb.toString();
    }

    private static boolean replace(StringBuilder sb, String key, String rep) {
        key = PARAM_INDICATOR_START + key +
                  PARAM_INDICATOR_END;
        int idx = sb.indexOf(key);
        if (idx == -1) {
            return false;
        }
        sb.replace(idx, idx+key.length(), rep);
        return true;
    }

}
