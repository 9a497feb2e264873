/*
 * Sets a component's name from label text, unless the text is empty or the component already has a
 * name.
 */
package ui.utils.swing.label;

import java.awt.Component;

import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;

public class LabelNameUtil {

    public static void applyNameFromText(Component component, String text) {
        if (!StringUtils2.isNotEmpty(text)) return;
        
        if (StringUtils2.isNotEmpty(component.getName())) return;
        
        String name = text.trim();
        
        // HTML text is turned into plain text first; if nothing is left, the name is not set.
        if (name.startsWith("<html>") || name.startsWith("<HTML>")) {
            name = TextFormatter.toPlainText(name);        	
            if (StringUtils2.isEmpty(name)) return;    	
        }     
        
        component.setName(name);
    }
}
