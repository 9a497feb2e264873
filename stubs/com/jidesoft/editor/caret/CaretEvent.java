// Stand-in for the vendor's editor caret event: a small working replacement on Swing.
package com.jidesoft.editor.caret;

import java.util.EventObject;

/**
 * Says that the caret of an editor moved from one position to another.
 */
public class CaretEvent extends EventObject {

    private final CaretPosition oldPosition;
    private final CaretPosition newPosition;

    public CaretEvent(Object source, CaretPosition oldPosition, CaretPosition newPosition) {
        super(source);
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    public CaretPosition getNewPosition() {
        return newPosition;
    }
}
