/*
 * Stand-in for the vendor's find and replace target interface: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.search;

/**
 * What a find and replace run searches: one or more documents, visited in turn.
 */
public interface FindAndReplaceTarget {

    /**
     * @return the text shown for a key of the find and replace panel, such as
     *         "FindAndReplace.use"
     */
    default String getResourceString(String key) {
        return FindAndReplaceResource.getString(key);
    }

    /**
     * Goes back to the first document.
     */
    void reset();

    /**
     * @return true if there is a document after the present one
     */
    boolean hasNext();

    /**
     * Moves to the next document.
     */
    void next();

    /**
     * @return the name of the present document
     */
    String getCurrentName();

    /**
     * @return the text of the present document
     */
    String getCurrentText();

    /**
     * @return the interpreter of the results found in the present document
     */
    FindResultIntepreter getCurrentInterpreter();

    /**
     * Replaces a part of the text of the present document.
     */
    void replace(int start, int end, String text);
}
