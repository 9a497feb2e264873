/*
 * Provides a plain Swing popup menu that finds items by label, shows its own tooltip only when the
 * data flag is on, and gives items added from Actions a resource-based tooltip.
 * createPopupListener builds a mouse adapter that opens this popup on the platform's popup
 * trigger.
 */
package ui.menu;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;

public class ResourcePopupMenu extends JPopupMenu {
	
	public ResourcePopupMenu() {
		super();
	}
	
	public ResourcePopupMenu(String name) {
		super(name);
	}

    /**
     * Copies the children at call time, so the returned list doesn't follow later additions or
     * removals.
     */
    public ArrayList<Component> getComponentList() {
    	Component[] cl = getComponents();
    	ArrayList<Component> list = new ArrayList<>(cl.length);
    	for (Component c : cl)
    		list.add(c);
    	return list;
    }
  
    /**
     * Keeps only JMenuItem children, submenus included because JMenu extends JMenuItem; separators
     * and other components are skipped.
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
     * Returns the first item whose non-null text equals the argument ignoring case, or null when
     * none does.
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
        // A "resource_key" value that is a Resource2 triggers a temporary ResourceMenuItem, used
        // only to compute the formatted tooltip, which is copied to the item super.add returned.
        Object key = action.getValue("resource_key");
        if (key instanceof Resource2) {
        	ResourceMenuItem item = new ResourceMenuItem(action, (Resource2) key);
        	menuItem.setToolTipText(item.getToolTipText());
        }
        return menuItem;
	}

	public MouseAdapter createPopupListener(Component c) {
		return new MouseAdapter() {
	
			// Press and release are both checked because platforms differ in which one reports the
			// popup trigger. The coordinates come from the event, relative to its source, which
			// should be c.
			public void mousePressed(MouseEvent e) {
				showIfTrigger(e);
			}
	
			public void mouseReleased(MouseEvent e) {
				showIfTrigger(e);
			}
	
			private void showIfTrigger(MouseEvent e) {
				if (e.isPopupTrigger())
					ResourcePopupMenu.this.show(c, e.getX(), e.getY());
			}
	
		};
	}
	
}
