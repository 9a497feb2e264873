/*
 * Provides a menu, built on the JIDE menu, that carries a Resource2, takes its tooltip and default
 * name from it, and reports open and close transitions to the STR recorder. Every constructor goes
 * through initResource. It stores the resource, which sets the tooltip and name, then installs a
 * mouse forwarder and attaches the menu to STRLog. initSTRComponentListener sets menuOpen on
 * selection and clears it on deselection, and getRobotCommand reads that flag to choose a select
 * or a dismiss command. Mouse enter and exit events from all instances go to one static list of
 * adapters shared by the class.
 */
package ui.menu;

import com.jidesoft.swing.JideMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;

public class JideResourceMenu extends JideMenu implements ResourceHolder, STRComponent {

	private Resource2 m_resource;
	private boolean m_isRecordable = true;
	private boolean menuOpen;
	/**
	 * Shared by all instances of this class; an adapter stays registered until
	 * removeGlobalMouseListener removes it.
	 */
	private static ArrayList<MouseAdapter> mouseListeners = new ArrayList<MouseAdapter>();
		
	public JideResourceMenu(Resource2 res) {
		initResource(res);
	}
	
	/**
	 * Takes the label and resource from the command, then sets the command's small icon as the
	 * menu icon.
	 */
	public JideResourceMenu(Command c) {
		this(c.getLabel(), c.getResource());
		setIcon(commandIcon(c));
	}
	
	private Icon commandIcon(Command c) {
		return c.getSmallIcon();
	}

	public JideResourceMenu(String text, Resource2 res) {
		super(text);
		initResource(res);
	}

	public JideResourceMenu(Action d, Resource2 res) {
		super(d);
		initResource(res);
	}

	public JideResourceMenu(String text, boolean lightweightPopup, Resource2 res) {
		super(text, lightweightPopup);
		initResource(res);
	}

	private void initResource(Resource2 res) {
		setResource(res);
		_installListeners();
	}

	@Override
	public void setMnemonic(char mnemonic) {
		super.setMnemonic(mnemonic);
	}
	
	@Override
	public void setToolTipText(String text) {
		// Tooltips are cleared only when the data flag and the color scheme's tooltip switch are
		// both off; if either is on, tooltips stay.
		if (!AppEnvironment.isDataZdxEnabled() && !ColorScheme.getInstance().isToolTipsEnabled()) {
			super.setToolTipText(null);
			return;
		}
		// An action with a long description overrides the passed text. Otherwise a null text falls
		// back to the resource description, and the result is formatted together with the menu
		// label.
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
		// A null resource is stored but leaves the tooltip and name unchanged. A name that is
		// already set is kept; the resource id only fills in an empty name.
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
				// Both steps are deferred to a later event-queue turn, and the callback also waits
				// for STRLog's commit. menuOpen is set before the callback runs, so a
				// getRobotCommand call made from it yields the select command.
				SwingUtilities.invokeLater(()->{
					menuOpen = true;					
					STRLog.runAfterCommit(r, false);
				});
			}

			@Override
			public void menuDeselected(MenuEvent e) {
				// A deselection with no recorded open records nothing. A submenu inside a popup
				// only clears the flag. A top-level menu runs the callback with menuOpen already
				// false, so getRobotCommand then yields the dismiss command.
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
		// Returns null when recording is off for this menu.
		if (!m_isRecordable) 
			return null;
		if (menuOpen)
			return RobotScriptWriter.selectMenu2(this);		
		return RobotScriptWriter.dismissMenu2(this);		
	}
	
	public void setRecordable(boolean b) {
		m_isRecordable = b;
	}

    /**
     * Forwards only enter and exit events, calling each registered global adapter in registration
     * order.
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

}
