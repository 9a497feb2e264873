/*
 * Two enums give names to the framework's integer codes for GUI element kinds and parameter editor
 * kinds. Each constant stores its code. fromValue scans values() in order and returns the first
 * match, falling back to UNKNOWN or INVALID. fromName needs the exact constant name.
 */
package ui.frmwork.layout.model;

import ui.frmwork.GuiElementKind;
import ui.frmwork.HXGuiParam;

public class GuiTypes {
	public static enum ElementType {
		TAB(GuiElementKind.TAB),
		TITLED_PANEL(GuiElementKind.TITLED_PANEL),
		PANEL(GuiElementKind.PANEL),
		LABEL(GuiElementKind.LABEL),
		PARAMETER(GuiElementKind.PARAMETER),
		CHANGE_ROW(GuiElementKind.CHANGE_ROW),
		HORIZONTAL_INSETS(GuiElementKind.HORIZONTAL_INSETS),
		TABLE(GuiElementKind.TABLE),
		CONTROLLED_PANE(GuiElementKind.CONTROLLED_PANE),
		UNKNOWN(GuiElementKind.UNKNOWN);
		private int value;
		ElementType(int value){
			this.value=value;
		}
		/**
		 * Enum.valueOf throws IllegalArgumentException for an unmatched name and
		 * NullPointerException for null; only fromValue has a fallback.
		 */
		public static ElementType fromName(String name) {
	      return Enum.valueOf(ElementType.class, name);
	   }
		public int getValue() {return value;}
		/**
		 * If two constants share a code, the first one declared wins.
		 */
		public static ElementType fromValue(int value) {
		    for (ElementType type : ElementType.values()) {
		    	if (type.getValue()==value) {
		    		return type;
		    	}
		    }
		    return UNKNOWN;
		}
	}
	public static enum ParamType {
		COMBO_BOX(HXGuiParam.COMBO_BOX),
		CHECK_BOX(HXGuiParam.CHECK_BOX),
		RADIO_GROUP(HXGuiParam.RADIO_GROUP),
		TEXT_FIELD(HXGuiParam.TEXT_FIELD),
		TEXT_FIELD_HEX(HXGuiParam.TEXT_FIELD_HEX),
		FILE_BROWSER(HXGuiParam.FILE_BROWSER),
		INVALID(HXGuiParam.INVALID);		
		private int value;
		ParamType(int value){
			this.value=value;
		}
		
		public static ParamType fromName(String name) {
	      return Enum.valueOf(ParamType.class, name);
	   }
		
		public int getValue() {
			return value;
		}
		public static ParamType fromValue(int value) {
		    for (ParamType type : ParamType.values()) {
		    	if (type.getValue()==value) {
		    		return type;
		    	}
		    }
		    return INVALID;   
		} 
	}
}
