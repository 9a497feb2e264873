// Stand-in for the vendor's default editor input handler: a small working replacement on Swing.
package com.jidesoft.editor.action;

/**
 * The input handler with no bindings beyond those the text area already has; subclasses add
 * theirs.
 */
public class DefaultInputHandler extends InputHandler {

    public DefaultInputHandler() {
    }
}
