/*
 * Provides a menu item tied to a Resource2 and optionally a Command, which supply its tooltip,
 * name, icon and accelerator; each click feeds the STR recorder a select command. Every
 * constructor installs listeners and calls setResource. The command constructors assign the
 * command before a final setResource, so the command's tooltip replaces the one computed earlier.
 * The userEnabled flag, exposed as the ToggleState toggle, makes both isEnabled and the
 * replacement button model report disabled while a task runs. Optional busy-cursor handling
 * switches to the wait cursor on press and restores the saved cursor after the action.
 */
package ui.menu;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.views.PlanaheadTab;

public class ResourceMenuItem extends JMenuItem implements ToggleState, ResourceHolder, STRComponent {

	public static final String DESCRIPTION_KEY = "HMenuItem.descriptionKey"; // $NON-NLS-1$

	private static ArrayList<MouseAdapter> mouseListeners = new ArrayList<MouseAdapter>();

	/**
	 * Holds the cursor to restore after a busy-cursor action; it is replaced on each press that
	 * switches to the wait cursor.
	 */
	private Cursor savedCursor = ComponentUtils.DEFAULT_CURSOR;
	private boolean m_isRecordable = true;
	/**
	 * userEnabled starts true, so by default the item is disabled whenever a task is running.
	 */
	private boolean busyCursorEnabled, userEnabled = true;
	private Resource2 m_resource;
	/**
	 * Set on press and cleared on release, so a release can tell whether its press was already
	 * recorded.
	 */
	private MouseEvent pressEvent;
	private Command command;
	private String labelText, keyText;
	private Object userObject;
	private Icon hiddenIcon;
	
	public ResourceMenuItem(Action action, Resource2 res) {
		super(action);
		_installListeners();
		setResource(res);
	}

	/**
	 * Uses the command's label and icon type, falling back to the default icon when that type is
	 * null.
	 */
	public ResourceMenuItem(Command c) {
		this(c.getLabel(), c, (Icon) null);
	}

	public ResourceMenuItem(Command c, PlanaheadTab tab) {
		// The tab must know a handler for the command, or construction fails with
		// IllegalArgumentException.
		CommandHandler handler = tab.findCommand(c);
		if (handler == null)
			throw new IllegalArgumentException("could not find CommandHandler for " + c.getLabel());
		// The action calls the handler when fired and takes its name, tooltip, long description
		// and icon from the command. The enabled state is read from isExecutable once, at
		// construction.
		super.setAction(new AbstractAction() {
			{
				putValue(Action.NAME, c.getLabel());
				putValue(Action.SHORT_DESCRIPTION, c.getLabel());
				putValue(Action.LONG_DESCRIPTION, c.getDescription());
				putValue(Action.SMALL_ICON, iconOf(c.getIconType()));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				handler.execute();
			}

		});
		setEnabled(handler.isExecutable());
		setResource(c.getResource());
		_installListeners();
	}

	public ResourceMenuItem(Command c, PlanaheadTab tab, Icon ico) {
		this(c, tab);
		setIcon(ico);
	}

	public ResourceMenuItem(String text, Command c, Icon ico) {
		// A given icon is used as is. Without one, the command's icon type is tried, and when that
		// is null too, the private constructor loads the default icon.
		this(text, (ico == null) ? iconOf(c.getIconType()) : defaultIcon(ico), c.getResource());
		setName(c.getKey() + "_menu");
		command = c;
		// The accelerator is looked up only if the shortcut manager is already initialized;
		// otherwise the item has none.
		if (ShortcutManager.isInitialized())
			setAccelerator(ShortcutManager.getInstance().getKeyStroke(command.getKey()));
		// Repeated after command is set, because the setResource in the delegated constructor ran
		// with command null and so used the resource description.
		setResource(c.getResource());
	}

	public ResourceMenuItem(String text, Icons ico, Resource2 res) {
		this(text, iconOf(ico), res);
	}
	
	public ResourceMenuItem(String text,  Resource2 res) {
		this(text, (Icons) null, res);
	}
	
	public ResourceMenuItem(String text, Resource2 res, ResourceMenu parent) {
		this(text, res, parent, null);
	}

	/**
	 * Adds itself to parent only when a parent is given, and only after setup, so the parent
	 * receives the finished item.
	 */
	public ResourceMenuItem(String text, Resource2 res, ResourceMenu parent, ActionListener al) {
		this(text, (Icons) null, res);
		if (parent != null)
			parent.add(this);
		if (al != null)
			this.addActionListener(al);
	}
	
	/**
	 * A null icon is replaced by whatever Icons.loadIcon returns for the default key.
	 */
	private ResourceMenuItem(String text, Icon ico, Resource2 res) {
		super(text);
		if (ico == null)
			ico = defaultIcon(ico);
		if (ico != null)
			setIcon(ico);
		setName(text);
		_installListeners();
		setResource(res);
	}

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

			// The current cursor is saved only if it isn't already the wait cursor. This way a
			// second press before restoration does not record the wait cursor as the one to
			// restore.
			public void mousePressed(MouseEvent e) {
				if (busyCursorEnabled) {
					Cursor c = getCursor();
					if (c != ComponentUtils.WAIT_CURSOR) {
						savedCursor = c;
						setCursor(ComponentUtils.WAIT_CURSOR);
					}
				}
			}

		});
		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The restore is queued until after the current event, so the wait cursor stays up
				// through onAction and the other listeners.
				if (busyCursorEnabled)
					SwingUtilities.invokeLater(()->{
						setCursor(savedCursor);
					});
				onAction(e);
			}
			
		});
		// Checks only an action already set at this point, such as one passed to the Action
		// constructor; later setAction calls don't update userEnabled.
		if (getAction() instanceof ToggleState) 
			userEnabled = ((ToggleState) getAction()).isToggled();
		STRLog.attachListener(this);
	}
		
	public Command getCommand() {
		return command;
	}
	
	public String getKeyText() {
		return keyText;
	}

	public String getLabelText() {
		return labelText;
	}
	
	@Override
	public Resource2 getResource() {
		return m_resource;
	}

	@Override
	public String getRobotCommand() {		
		// Returns null when the item is not recordable.
		return m_isRecordable ? RobotScriptWriter.selectMenuItem2(this) : null;
	}
	
	@Override
	public Point getToolTipLocation(MouseEvent e) {
		// Returning null lets Swing use its default tooltip placement. Otherwise the tooltip sits
		// 10 pixels right of and 15 below the pointer; a pointer at (40, 5) gives (50, 20).
		if (getToolTipText(e) == null)
			return null;
		int x = e.getX();
		int y = e.getY();
		return new Point(x+10, y+15);
	}

	public Object getUserObject() {
		return userObject;
	}
	
	@Override
	public void initSTRComponentListener(Runnable r) {
		// The callback runs on press. On release it runs only when no press was recorded for this
		// item, such as a press started elsewhere and released here, so a normal click records
		// once.
		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				pressEvent = e;
				r.run();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (pressEvent == null)
					r.run();
				pressEvent = null;
			}
			
		});
	}
	
	@Override
	public boolean isEnabled() {
		// userEnabled true plus a running task forces false; with userEnabled false the normal
		// enabled state applies.
		return (userEnabled && AppEnvironment.isTaskRunning()) ? false : super.isEnabled();
	}

	/**
	 * Runs from the item's own action listener after any busy-cursor restore has been queued;
	 * subclasses override it.
	 */
	public void onAction(ActionEvent e) {
		// override to perform custom action
	}

	@Override
	public boolean isToggled() {
		return userEnabled;
	}
	
	@Override
	public void setAction(Action a) {
		super.setAction(a);
		// Swing's action setup overwrites the tooltip from the action, so the resource is
		// reapplied afterwards. This is skipped when a command is set, and during construction
		// while m_resource is still null.
		if (m_resource != null && command == null)
			setResource(m_resource);
	}
	
	public void setCommandAndLabel(Command c) {
		command = c;
		// Text and name both become the label. The resource is reapplied after command is set, so
		// the command's tooltip is used.
		setText(c.getLabel());
		setName(c.getLabel());
		setResource(c.getResource());
	}
	
	public void setKeyText(String text) {
		keyText = text;
	}

	@Override
	public void setModel(ButtonModel newModel) {
		// the given model is replaced by one that honours the toggle state
		super.setModel(new DefaultButtonModel() {
			// Reads userEnabled on every call, so setToggled changes take effect without replacing
			// the model.
			public boolean isEnabled() {
				return (userEnabled && AppEnvironment.isTaskRunning()) ? false : super.isEnabled();
			}
		});
	}
	
	public void setRecordable(boolean b) {
		m_isRecordable = b;
		// Turning recording off also clears userEnabled, so the item is no longer disabled while
		// tasks run.
		if (!b)
			setToggled(false);
	}

	@Override
	public void setToggled(boolean b) {
		userEnabled = b;
	}

	@Override
	public void setResource(Resource2 res) {
		// The command's tooltip takes precedence over the resource description. A name that is
		// already set, such as one taken from the label, is kept.
		m_resource = res;
		if (m_resource != null) {
			setToolTipText(command != null ? command.getToolTip() : m_resource.getDescription());
			if (!StringUtils2.hasText(getName()))
				setName(m_resource.getId());
		}
	}

	public void setBusyCursorEnabled(boolean b) {
		busyCursorEnabled = b;
	}

	/**
	 * Whether the item is disabled while a task runs; the same switch as setToggled.
	 */
	public void setAutoEnabled(boolean b) {
		setToggled(b);
	}

	/**
	 * Hides the icon, keeping it so that it can be shown again.
	 */
	public void setIconVisible(boolean visible) {
		// Hiding when there is no icon, or showing when nothing is hidden, does nothing, so
		// repeated calls don't lose the stored icon.
		if (!visible && getIcon() != null) {
			hiddenIcon = getIcon();
			setIcon(null);
		} else if (visible && hiddenIcon != null) {
			setIcon(hiddenIcon);
			hiddenIcon = null;
		}
	}

	@Override
	public void setText(String text) {
		// labelText keeps the full text so truncateLabel can shorten what is displayed, which it
		// does through super.setText, bypassing this override.
		labelText = text;
		super.setText(text);
	}

	public void setText(String text, Resource2 res) {
		setText(text);
		if (res != null)
			setResource(res);
	}

	@Override
	public void setToolTipText(String text) {
		// With a project open and command keys shown, the tooltip is the bare command key, and the
		// checks below are skipped.
		if (AppEnvironment.hasProject() && FeatureFlags.isShowCommandKeys() && command != null) {
			super.setToolTipText(command.getKey());
			return;
		}
		if (!AppEnvironment.isDataZdxEnabled() && !ColorScheme.getInstance().isToolTipsEnabled()) {
			super.setToolTipText(null);
			return;
		}
		// An action's long description is used only when there is no command, so command items
		// keep the command tooltip passed in by setResource.
		if (getAction() != null && getAction().getValue("LongDescription") != null && command == null)
			text = ToolTipUtils.actionTip(getAction());
		else if (text == null && m_resource != null)
			text = m_resource.getDescription();
		super.setToolTipText(ToolTipUtils.formatLabelTip(text, getText(), m_resource));
	}
	
	public void setUserObject(Object d) {
		userObject = d;
	}
	
	public void truncateLabel() {
		// Skipped when labelText has no content; otherwise the displayed text is shortened by
		// StringUtils2.truncate with a limit of 150.
		if (!StringUtils2.hasContent(labelText, true))
			return;
		super.setText(StringUtils2.truncate(labelText, 150, true));
	}
	
	public static void addGlobalMouseListener(MouseAdapter d) {
		mouseListeners.add(d);
	} 
	
	public static void removeGlobalMouseListener(MouseAdapter l) {
		mouseListeners.remove(l);
	}

	/**
	 * Passes null through, which lets the private constructor substitute the default icon.
	 */
	private static Icon iconOf(Icons ico) {
		return (ico == null) ? null : ico.toIcon();
	}

	private static Icon defaultIcon(Icon ico) {
		return (ico == null) ? Icons.loadIcon(Icons.getDefaultKey()) : ico;
	}	
	
}
