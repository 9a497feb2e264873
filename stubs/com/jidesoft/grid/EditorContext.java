/*
 * Stand-in for the vendor's editor context: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

/**
 * A name (and an optional user object) that picks which editor or renderer is registered for a
 * cell of a given class.
 */
public class EditorContext extends AbstractContext {
    public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");
    /** Asks for an editor whose choices the table model supplies for the cell. */
    public static final EditorContext DEFAULT_CONTEXT_DYNAMIC_VALUE = new EditorContext("DynamicValue");

    public EditorContext(String name) {
        super(name);
    }

    public EditorContext(String name, Object userObject) {
        super(name, userObject);
    }
}
