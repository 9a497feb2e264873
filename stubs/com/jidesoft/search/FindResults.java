/*
 * Stand-in for the vendor's find result group: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of find results and of other groups (a search, a file, ...).
 */
public class FindResults {
    private final String name;
    private final FindResultIntepreter intepreter;
    private final List<Object> elements = new ArrayList<>();

    public FindResults(String name, FindResultIntepreter intepreter) {
        this.name = name;
        this.intepreter = intepreter;
    }

    public String getName() {
        return name;
    }

    public FindResultIntepreter getIntepreter() {
        return intepreter;
    }

    public void addFindResult(FindResult result) {
        if (result != null) {
            elements.add(result);
        }
    }

    public void addFindResults(FindResults results) {
        if (results != null) {
            elements.add(results);
        }
    }

    /**
     * @return the results and groups directly in this group
     */
    public int getElementCount() {
        return elements.size();
    }

    /**
     * @return a FindResult or a FindResults
     */
    public Object getElementAt(int index) {
        return elements.get(index);
    }

    public void removeAllChildren() {
        elements.clear();
    }

    /**
     * @return the results in this group and all its groups
     */
    public int getNumberOfFindResults() {
        int count = 0;
        for (Object element : elements) {
            count += element instanceof FindResults ? ((FindResults) element).getNumberOfFindResults() : 1;
        }
        return count;
    }

    @Override
    public String toString() {
        return name;
    }
}
