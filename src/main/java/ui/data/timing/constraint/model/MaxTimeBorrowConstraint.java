package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A max time borrow made in the time borrow dialog. The command name may be replaced by the
 * dialog.
 */
public class MaxTimeBorrowConstraint extends MaxTimeBorrow {

    private String commandName = "";

    public MaxTimeBorrowConstraint() {
    }

    public void setCommandName(String value) {
        commandName = value;
    }

    public void setDelay(Float value) {
        if (value != null) {
            setDelay(value.floatValue(), false);
        }
    }

    public void setObjects(String value) {
        setObjects(value, false);
    }

    @Override
    public String getCmdStr() {
        String cmd = super.getCmdStr();
        String base = getType().getCmdStr();
        return StringUtils2.hasText(commandName) && cmd.startsWith(base) ? commandName + cmd.substring(base.length()) : cmd;
    }
}
