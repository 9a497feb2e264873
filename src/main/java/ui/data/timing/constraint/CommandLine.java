package ui.data.timing.constraint;

import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * One line of text in an object or command list: an object name found by a query, or the
 * command text of a constraint.
 */
public class CommandLine implements SelectableObject {

    private final String text;

    public CommandLine(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String getName() {
        return text;
    }

    /**
     * The name the line stands for; a name wrapped in braces is unwrapped.
     */
    public String resolveName(NetlistTreeView view) {
        String name = text.trim();
        if (name.length() > 1 && name.startsWith("{") && name.endsWith("}")) {
            name = name.substring(1, name.length() - 1).trim();
        }
        return name;
    }

    /**
     * The line as Tcl text.
     */
    public String toTclString(NetlistTreeView view) {
        return text.trim();
    }

    @Override
    public String getSelectableName(Object context) {
        return text;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.XDC_COMMAND;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
