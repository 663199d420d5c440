package com.renratra.utils.rtf;

import java.util.Iterator;
import java.util.Map;

public class RTFReplacer {

    public static final String PARAM_INDICATOR_START = "%%";
    public static final String PARAM_INDICATOR_END  = "%%";

    /**
     * Replaces every %%key%% in data with its map value. Keys are given without the markers, so
     * key "name" matches "%%name%%". Occurrences are replaced one at a time, each search starting
     * after the previous replacement.
     */
    public static String replace(String data, Map<String, String> replace) {
        StringBuilder sb = new StringBuilder(data);
        Iterator<String> it = replace.keySet().iterator();
        String key;
        while (it.hasNext()) {
            key = it.next();
            String marker = PARAM_INDICATOR_START + key + PARAM_INDICATOR_END;
            String rep = replace.get(key);
            int idx = sb.indexOf(marker);
            while (idx != -1) {
                sb.replace(idx, idx + marker.length(), rep);
                idx = sb.indexOf(marker, idx + rep.length());
            }
        }
        return sb.toString();
    }

}
