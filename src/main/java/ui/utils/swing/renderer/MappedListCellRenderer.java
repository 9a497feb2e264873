/*
 * A list renderer that lays per-value icons and enabled states from two optional maps over the
 * default rendering.
 */
package ui.utils.swing.renderer;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/** Simple {@link java.awt.Component} renderer for a cell in a {@link javax.swing.JList}.<br> */
public class MappedListCellRenderer extends DefaultListCellRenderer {

   private Map<Object, Icon> iconMap = null;
   private Map<Object, Boolean> enabledMap = null;


   public MappedListCellRenderer(Map<Object,Icon> iconMap) {
      this(iconMap, null);
   }

   public MappedListCellRenderer(Map<Object,Icon> iconMap, Map<Object,Boolean> enabledMap) {
      this.iconMap = iconMap;
      this.enabledMap = enabledMap;
   }



	@Override
	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {

		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      if ((this.iconMap != null) && (! this.iconMap.isEmpty())) {
         Icon icon = iconMap.get(value);
         // A value with no mapped icon keeps whatever icon the default renderer set.
         if (icon != null) {
            label.setIcon(icon);            
         }
      }

      if ((this.enabledMap != null) && (! this.enabledMap.isEmpty())) {

         Boolean enabled = this.enabledMap.get(value);
         // With a non-empty enabled map, values not in the map render disabled: given {A=true}, B
         // shows disabled. A null or empty map leaves the enabled state as the default renderer
         // set it.
         if (enabled == null) {
            label.setEnabled(false);

         } else {
            label.setEnabled(enabled);
         }
      }

		return label;
	}

}
