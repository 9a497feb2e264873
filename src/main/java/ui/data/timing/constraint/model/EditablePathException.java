package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * An editable path exception; it may be limited to paths ending at asynchronous reset pins
 * (-reset_path).
 */
public abstract class EditablePathException extends TimingRowEditor {

    private boolean resetPath = false;

    public EditablePathException() {
    }

    public boolean isResetPath() {
        return resetPath;
    }

    public boolean setResetPath(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (resetPath == value) {
            return false;
        }
        resetPath = value;
        markEdited(edit);
        return true;
    }
}
