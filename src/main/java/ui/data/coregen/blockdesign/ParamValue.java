/*
 * Holds one value that is either backed by a ParamDescriptor, and editable by default, or a fixed
 * string that is not editable. toString, isValid and getParamText read from the descriptor when it
 * is there, and otherwise fall back to the stored string, true or an empty string.
 */
package ui.data.coregen.blockdesign;

public class ParamValue {

    ParamDescriptor param;
    String value;
    boolean hasParam;
    boolean editable;
    boolean changed;

    public ParamValue(ParamDescriptor xml) {
        param = xml;
        value = null;
        hasParam = true;
        editable = true;
        changed = false;
    }

    /**
     * The changed flag keeps its default of false here.
     */
    public ParamValue(String value) {
        this.value = value;
        hasParam = false;
        param = null;
        editable = false;
    }

    public void setEditable(boolean editVal) {
        editable = editVal;
    }

    public void setChanged(boolean val) {
        changed = val;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isParamBacked() {
        return hasParam;
    }

    public ParamDescriptor getParam() {
        return param;
    }

    public String getValue() {
        return value;
    }

    /**
     * A backed value whose widget type is "checkBox" shows the parameter name, and any other shows
     * its current value. A descriptor passed as null would still count as backed and fail here.
     */
    public String toString() {
        if (isParamBacked()) {
            if (param.getWidgetType().equals("checkBox")) {
                return param.getName();
            } else {
                return param.getCurrentValue();
            }
        } else {
            return value;
        }
    }

    public boolean isValid() {
        if (hasParam) {
            return param.isValueValid();
        }
        return true;
    }

    public String getParamText() {
        if (param != null) {
            return param.getWidgetToolTip();
        }
        return "";

    }
}
