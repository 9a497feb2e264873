/*
 * Stand-in for the vendor's grid resource bundle: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the table menus.
 */
public class GridResource {

    private GridResource() {
    }

    public static ResourceBundle getResourceBundle(Locale locale) {
        // The locale is ignored and the English texts come back for every locale, unlike JIDE,
        // which loads its grid bundle for the given locale.
        return new Texts();
    }

    /**
     * The English texts.
     */
    static final class Texts extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            return new Object[][]{
                    {"TableColumnChooser.autoResize", "Auto Resize This Column"},
                    {"TableColumnChooser.autoResizeAll", "Auto Resize All Columns"},
                    {"TableColumnChooser.moreColumns", "More Columns..."},
                    {"TableColumnChooser.resetColumns", "Reset Columns"},
                    {"SelectTablePopupMenuCustomizer.selectColumn", "Select Column"},
                    {"SelectTablePopupMenuCustomizer.selectAll", "Select All"},
                    {"TableColumnChooser.hide", "Hide"},
                    {"TableColumnChooser.showAll", "Show All Columns"},
                    {"Filter.caseSensitive.text", "Case Sensitive"},
                    {"Filter.fromStart.text", "Match From Start"},
                    {"Filter.fromEnd.text", "Match From End"},
                    {"Filter.useWildcards.text", "Use Wildcards"},
                    {"Filter.useRegex.text", "Use Regular Expression"},
            };
        }
    }

    static String getString(String key) {
        return getResourceBundle(Locale.getDefault()).getString(key);
    }
}
