/*
 * Stand-in for the vendor's renderer wrapper interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;

/**
 * A renderer component that shows another renderer component inside it.
 */
public interface RendererWrapper {

    Component getActualRenderer();
}
