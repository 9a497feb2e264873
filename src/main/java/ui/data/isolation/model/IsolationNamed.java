/*
 * Common base that holds the info text and looks up the names of native named objects by handle.
 */
package ui.data.isolation.model;

import ui.data.isolation.isolationi;

public class IsolationNamed extends IsolationBase {
    /**
     * Starts empty; in most subclasses, getInfo returns this field.
     */
    protected String info = "";

    protected IsolationNamed(long handle){
        super(handle);
    }

    /**
     * Expects a handle already upcast to the named base, as the getName overrides pass it.
     */
    public String lookupName(long handle){
       return isolationi.IsoNamed_getName(handle);
    }
}
