/*
 * Part of the stand-ins for the vendor's find and replace classes: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.search;

import java.util.HashMap;
import java.util.Map;

/**
 * The English texts of the find and replace panel.
 */
final class FindAndReplaceResource {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("FindAndReplace.find", "Find:");
        TEXTS.put("FindAndReplace.replace", "Replace with:");
        TEXTS.put("FindAndReplace.options", "Options");
        TEXTS.put("FindAndReplace.matchCase", "Match case");
        TEXTS.put("FindAndReplace.matchWholeWord", "Match whole word");
        TEXTS.put("FindAndReplace.use", "Use:");
        TEXTS.put("FindAndReplace.regularExpressions", "Regular expressions");
        TEXTS.put("FindAndReplace.wildcards", "Wildcards");
        TEXTS.put("FindAndReplace.origin", "Origin");
        TEXTS.put("FindAndReplace.fromCursor", "From cursor");
        TEXTS.put("FindAndReplace.entireScope", "Entire scope");
        TEXTS.put("FindAndReplace.direction", "Direction");
        TEXTS.put("FindAndReplace.forward", "Forward");
        TEXTS.put("FindAndReplace.backward", "Backward");
        TEXTS.put("FindAndReplace.scope", "Scope");
    }

    private FindAndReplaceResource() {
    }

    static String getString(String key) {
        String text = TEXTS.get(key);
        return text != null ? text : key;
    }
}
