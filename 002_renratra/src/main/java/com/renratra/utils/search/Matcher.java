package com.renratra.utils.search;

import com.renratra.utils.strings.StringPlainer;

import java.util.regex.Pattern;

/**
 * Matches objects either exactly or by regular expression on their
 * string representation.
 */
class Matcher {
    private final Object PATTERN;
    private final String PATTERN_STR;
    private final String PATTERN_STR_PLAIN;
    private final int TYPE;

    /**
     * The matchers are reused through reset, so one instance must not be used from several threads
     * at once.
     */
    private final java.util.regex.Matcher MATCHER;
    private final java.util.regex.Matcher MATCHER_PLAIN;

    /**
     * The pattern string is compiled as a regular expression for both search types. It must
     * therefore be valid regex syntax, or the constructor throws. A null pattern also throws here.
     */
    public Matcher(Object pattern, int searchType) {
        PATTERN = pattern;
        PATTERN_STR = pattern.toString();
        PATTERN_STR_PLAIN = StringPlainer.convertString(PATTERN_STR);
        TYPE = searchType;
        MATCHER = Pattern.compile(PATTERN_STR).matcher("");
        MATCHER_PLAIN = Pattern.compile(PATTERN_STR_PLAIN).matcher("");
    }

    /**
     * Match this object or string represenetaion to this pattern.
     */
    public boolean match(Object obj) {
        //first identity comparison - to be faster because of high number of calls
        if (PATTERN == obj) {
            return true;
        }

        if ((PATTERN == null) || (obj == null)) {
            return false;
        }

        // Exact matching also requires the same class, so Integer 1 never matches Long 1.
        if (TYPE == Searcher.SEARCH_EXACT) {
            if (!PATTERN.getClass().equals(obj.getClass())) {
                return false;
            }
            else {
                return PATTERN.equals(obj);
            }
        }

        // Similar matching tries equal text first, then a regex find anywhere in the text, then
        // the same find on the StringPlainer forms of both sides.
        if (TYPE == Searcher.SEARCH_SIMILAR) {
            //all tests on string
            String objStr = obj.toString();
            //exact comparison
            if (PATTERN_STR.equals(objStr)) {
                return true;
            }
            //pattern comparison
            MATCHER.reset(objStr);
            if (MATCHER.find()) {
                return true;
            }
            MATCHER_PLAIN.reset(StringPlainer.convertString(objStr));
            return MATCHER_PLAIN.find();
        }

        //Unsuported type of comparison
        throw new RuntimeException("No such search type: " + TYPE);
    }
}
