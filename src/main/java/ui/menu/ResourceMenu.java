/*
 * Provides a plain Swing menu that holds a Resource2 for its tooltip and default name, forwards
 * mouse enter and exit events to a class-wide list of adapters, and tracks open and close for the
 * STR recorder. The constructor names the menu after its text before setResource runs, so the
 * resource id becomes the name only when the text is empty. menuOpen is set once a selection is
 * processed and cleared on deselection. getRobotCommand reads it to emit a select or a dismiss
 * command.
 */
package ui.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.frmwork.ColorScheme;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;

public class ResourceMenu extends JMenu implements ResourceHolder, STRComponent {

	private Resource2 m_resource;
	private boolean m_isRecordable = true;
	private boolean menuOpen;
	/**
	 * This list is separate from the lists in the other menu classes; registrations persist until
	 * removed.
	 */
	private static ArrayList<MouseAdapter> mouseListeners = new ArrayList<MouseAdapter>();
		
	public ResourceMenu(String text, Resource2 res) {
		super(text);
		setName(text);
		setResource(res);
		_installListeners();
	}

	/**
	 * Appends the items in argument order after the menu is fully set up.
	 */
	public ResourceMenu(String text, Resource2 res, ResourceMenuItem... items) {
		this(text, res);
		for (ResourceMenuItem item : items)
			add(item);
	}

	public void addMenuItems(ResourceMenuItem... items) {
		for (ResourceMenuItem item : items)
			add(item);
	}
	
	public void addMenuItemList(ArrayList<ResourceMenuItem> items) { 
		for (ResourceMenuItem item : items)
			add(item);
	}

    /**
     * Every global adapter receives each enter and exit event, in registration order.
     */
    private void _installListeners() {
        addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				for (MouseAdapter d : mouseListeners)
					d.mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				for (MouseAdapter d : mouseListeners)
					d.mouseExited(e);
			}
        	
        });
        STRLog.attachListener(this);
    }

	@Override
	public void setToolTipText(String text) {
		// Both switches must be off to suppress the tooltip. Otherwise an action's long
		// description overrides the given text, and a null text falls back to the resource
		// description before formatting with the menu label.
		if (!AppEnvironment.isDataZdxEnabled() && !ColorScheme.getInstance().isToolTipsEnabled()) {
			super.setToolTipText(null);
			return;
		}
		if (getAction() != null && getAction().getValue("LongDescription") != null)
			text = ToolTipUtils.actionTip(getAction());
		else if (text == null && m_resource != null)
			text = m_resource.getDescription();
		super.setToolTipText(ToolTipUtils.formatLabelTip(text, getText(), m_resource));
	}

	public static void addGlobalMouseListener(MouseAdapter d) {
		mouseListeners.add(d);
	} 
	
	public static void removeGlobalMouseListener(MouseAdapter l) {
		mouseListeners.remove(l);
	}

	@Override
	public void setResource(Resource2 res) {
		// A null resource changes nothing else. For a non-null resource, its description still
		// passes through the action and flag checks in setToolTipText.
		m_resource = res;
		if (m_resource != null) {
			setToolTipText(m_resource.getDescription());
			if (!StringUtils2.hasText(getName()))
				setName(m_resource.getId());
		}
	}

	@Override
	public Resource2 getResource() {
		return m_resource;
	}

	@Override
	public void initSTRComponentListener(Runnable r) {
		addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent e) {
				// Deferred so the flag and the recording callback run after the current menu
				// event; the callback also waits for STRLog's commit.
				SwingUtilities.invokeLater(()->{
					menuOpen = true;					
					STRLog.runAfterCommit(r, false);
				});
			}

			@Override
			public void menuDeselected(MenuEvent e) {
				// Ignores a deselection when no open was recorded. Submenus inside a popup only
				// reset the flag; only top-level menus record the close.
				if (!menuOpen)
					return;
				menuOpen = false;
				if (getParent() instanceof JPopupMenu) 
					return;
				r.run();
			}

			@Override
			public void menuCanceled(MenuEvent e) {
				// ignore
			}	
		});
	}

	@Override
	public String getRobotCommand() {		
		// Returns null when recording is off; otherwise the command depends on whether the menu is
		// currently open.
		if (!m_isRecordable) 
			return null;
		if (menuOpen)
			return RobotScriptWriter.selectMenu2(this);		
		return RobotScriptWriter.dismissMenu2(this);		
	}
	
	public void setRecordable(boolean b) {
		m_isRecordable = b;
	}
	
}
