/*
 * Stand-in for the vendor's find result interpreter interface: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.search;

import com.jidesoft.swing.StyledLabel;

/**
 * Knows the document a find result points into and shows results in a styled label.
 */
public interface FindResultIntepreter {

    /**
     * Puts the text (and styles) that show the result, or group of results, on the label.
     */
    void configureStyledLabel(StyledLabel label, Object value);
}
