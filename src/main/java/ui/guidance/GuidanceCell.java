/*
 * Wraps one clickable piece of a guidance table cell. The constructor resolves the value that
 * piece refers to from a table row and keeps the entry the row came from. The popup and tooltip
 * methods pass that value, the part type and the entry on to GuidanceActions.
 */
package ui.guidance;

import java.awt.Component;
import java.awt.Point;

import ui.dispatch.pb.Guidance;

public class GuidanceCell {
	private Object value = null;
	private GuidanceEntry violation = null;
	private GuidanceUtils.MsgPart type;
	int textLength = 0;

	public GuidanceCell(GuidanceUtils.MsgPart type, GuidanceUtils.ArgPrefix argPrefix, int index, Object row) {
		this.type = type;
		// A negative index leaves value null and textLength zero.
		if (index >= 0) {
			Object obj = row;
			// Entry rows are unwrapped so the message lookup sees the wrapped object, while the
			// entry itself is kept for the popup and tooltip.
			if (obj instanceof GuidanceEntry) {
				violation = (GuidanceEntry)row;
				obj = violation.getObject();
			}
			Guidance.MsgInst msgInst = GuidanceUtils.getMsgInst(obj, type);
			if (msgInst != null) {
				this.value = GuidanceUtils.getArgValue(msgInst, argPrefix, index);
				textLength = getDisplayText().length();
			} else if (type.equals(GuidanceUtils.MsgPart.RULE_SPEC)) {
				this.value = row;
				if (value instanceof Guidance.RuleSpec) {
					textLength = ((Guidance.RuleSpec)value).getKey().length();
				}
			} else if (type.equals(GuidanceUtils.MsgPart.THRESHOLD)) {
				this.value = row;
				if (value instanceof Guidance.RuleSpec) {
					textLength = ((Guidance.RuleSpec)value).getKey().length();
				}
			}
		}
	}
	
	public Object getObject() {
		return value;
	}
	
	public String getDisplayText() {
		return GuidanceUtils.describeReference(value);
	}
	
	public void showPopup(Component invoker, Point p){
		GuidanceActions.show(invoker, p, value, type, violation);
	}
	
	public String getTooltip() {
		return GuidanceActions.describeAction(value, type, violation);
	}	
}
