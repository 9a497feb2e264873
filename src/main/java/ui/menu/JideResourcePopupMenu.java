/*
 * Provides a JIDE popup menu that finds items by label, shows its own tooltip only when the data
 * flag is on, and gives items added from Actions a resource-based tooltip. createPopupListener
 * returns a mouse adapter that opens this popup on the platform's popup trigger.
 */
package ui.menu;

import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JMenuItem;

import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;

public class JideResourcePopupMenu extends JidePopupMenu {

	public JideResourcePopupMenu() {
		super();
	}
	
	public JideResourcePopupMenu(String name) {
		super(name);
	}

    /**
     * Returns a snapshot copy of the current children, so later changes to the menu don't affect
     * the returned list.
     */
    public ArrayList<Component> getComponentList() {
    	Component[] cl = getComponents();
    	ArrayList<Component> list = new ArrayList<>(cl.length);
    	for (Component c : cl)
    		list.add(c);
    	return list;
    }
  
    /**
     * Keeps only JMenuItem children, which includes submenus because JMenu extends JMenuItem;
     * separators are skipped.
     */
    public ArrayList<JMenuItem> getMenuItems() {
    	Component[] cl = getComponents();
    	ArrayList<JMenuItem> list = new ArrayList<>(cl.length);
    	for (Component c : cl)
    		if (c instanceof JMenuItem)
    			list.add((JMenuItem) c);
    	return list;
    }
    
    /**
     * Matches the visible text case-insensitively and skips items with null text. Returns the
     * first match in child order, or null when nothing matches.
     */
    public JMenuItem findMenuItem(String text) {
    	for (JMenuItem item : getMenuItems())
    		if (item.getText() != null && item.getText().equalsIgnoreCase(text))
    			return item;
    	return null;
    }

	@Override
	public void setToolTipText(String text) {
		// Without the data flag the popup's own tooltip is removed; with it, the text is wrapped
		// as HTML.
		if (!AppEnvironment.isDataZdxEnabled()) {
			super.setToolTipText(null);
			return;
		}
		super.setToolTipText(ToolTipUtils.wrapHtml(text));
	}
	
	@Override
	public JMenuItem add(Action action) {
        JMenuItem menuItem = super.add(action);
        // When the action's "resource_key" value is a Resource2, a throwaway ResourceMenuItem is
        // built only to compute the formatted tooltip. That tooltip is then copied onto the item
        // super.add created.
        Object key = action.getValue("resource_key");
        if (key instanceof Resource2) {
        	ResourceMenuItem item = new ResourceMenuItem(action, (Resource2) key);
        	menuItem.setToolTipText(item.getToolTipText());
        }
        return menuItem;
	}

	public MouseAdapter createPopupListener(Component c) {
		return new MouseAdapter() {
	
			// Both press and release are checked because the popup trigger arrives on press on
			// some platforms and on release on others. The event coordinates place the popup at
			// the pointer only when the event's source is c.
			public void mousePressed(MouseEvent e) {
				showIfTrigger(e);
			}
	
			public void mouseReleased(MouseEvent e) {
				showIfTrigger(e);
			}
	
			private void showIfTrigger(MouseEvent e) {
				if (e.isPopupTrigger())
					JideResourcePopupMenu.this.show(c, e.getX(), e.getY());
			}
	
		};
	}

	
}
