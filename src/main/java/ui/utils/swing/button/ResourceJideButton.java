/*
 * A JIDE button whose tool tip and component name come from a Command, a Resource2, an Action or a
 * plain caption, resolved by setResource, setToolTipText and computeToolTip. Every constructor
 * ends in initListeners, which seeds the toggle flag from the action, applies the command key, and
 * registers the button with STRLog along with wait-cursor listeners. The toggle flag doubles as an
 * enablement gate: while it is set and AppEnvironment reports a running task, both the button and
 * its model report disabled. initSTRComponentListener throttles recording through
 * _processSTRModified. setTextVisible hides the label and restores it later.
 */
package ui.utils.swing.button;

import com.jidesoft.swing.JideButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.cmd.Command;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ToggleState;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.resources.help.Descriptions;

public class ResourceJideButton extends JideButton implements ToggleState, ResourceHolder, STRComponent {
	
    /**
     * Set only by the Command constructor; when present it supplies the tool tip, the action
     * command and the name.
     */
    private Command command;
	private Resource2 m_resource; // optional
	/**
	 * Fallback tool tip and name when there is no resource, and the short description for an
	 * action that lacks one.
	 */
	private String m_tipCaption;
	/**
	 * Cursor restored after a wait-cursor click; the press handler never stores the wait cursor
	 * itself here.
	 */
	private Cursor savedCursor = ComponentUtils.DEFAULT_CURSOR;
	private boolean waitCursorOnClick;
    
    // the event would be processed by STRLog after commit.   
    public Runnable m_strRunnable;         
    private long m_lastSTREventTimestamp;
    private ActionEvent m_lastActionEvent;
	private boolean strTracked = false;
	/**
	 * Toggle state that also gates isEnabled. Its initializer runs only after the superclass
	 * constructor, so callbacks made during that constructor see false.
	 */
	private boolean allowed = true;

	public ResourceJideButton(String tipName, Resource2 rcsr) {
		m_tipCaption = tipName;
		setResource(rcsr);
    	initListeners();
	}
    
	public ResourceJideButton(Action action, Resource2 rcsr) {
		super(action);
        // Assigned first so the resource is kept on both paths. Only an action without a long
        // description lets setResource set the tool tip, because with one, setToolTipText already
        // uses the action's own text.
        m_resource = rcsr;
		if (action.getValue(Action.LONG_DESCRIPTION) == null) {
			this.setResource(rcsr);
		}
		else {
			// the action brings its own description; only remember the resource
			this.m_resource = rcsr;
		}
		initListeners();
	}

	public ResourceJideButton(Icons icon, String tipCaptionToClient, Resource2 rcsr) {
		// The Icons value must not be null; it is unwrapped to its Icon.
		this(icon.getIcon(), tipCaptionToClient, rcsr);
	}
	
	public ResourceJideButton(Icon icon, String tipCaptionToClient, Resource2 rcsr) {
		super(icon);
		m_tipCaption = tipCaptionToClient;
		this.setResource(rcsr);
		initListeners();
	}

	/**
	 * @param showText
	 *            whether the command label is shown below the icon
	 */
    public ResourceJideButton(Command cmd, Icons icon, boolean showText) {
    	if (icon != null) {
    		setIcon(icon.getIcon());
    	}
    	if (showText) {
    		setVerticalTextPosition(AbstractButton.BOTTOM);
    		setHorizontalTextPosition(SwingConstants.CENTER);
    		setText(cmd.getLabel());
    	}
        
        // Assigned before setResource so the command-key and command tool tip rules apply.
        // initListeners later sets the name to the command key, replacing any name taken from the
        // resource here.
        command = cmd;
    	m_tipCaption = cmd.getLabel();
    	setResource(cmd.getResource());
    	initListeners();
    }

    @Override
    public Dimension getPreferredSize() {
    	Dimension d = super.getPreferredSize();
    	// Icon-only buttons are squared to their larger side, for example 30x22 becomes 30x30.
    	// Buttons with text, or without an icon, keep the superclass size.
    	if (StringUtils2.notBlank(getText()) || getIcon() == null) {
    		return d;
    	}
    	else {
    		int side = (int) Math.max(d.getWidth(), d.getHeight());
    		return new Dimension(side, side);
    	}
    }
    
    @Override
    public boolean isToggled() {
    	return allowed;
    }

    @Override
    public void setToggled(boolean allowed) {
    	this.allowed = allowed;
    }
    
    public void setWaitCursorOnClick(boolean wait) {
    	waitCursorOnClick = wait;
    }
    
    public void setTextAndIcon(String text, Icons icon, String tipCaptionToClient, Resource2 rcsr) {
    	// icon must not be null; its Icon is passed on to set.
    	this.set(text, icon.getIcon(), tipCaptionToClient, rcsr);
    }
    
    public void set(String text, Icon icon, String tipCaptionToClient, Resource2 rcsr) {
    	setText(text);
    	setIcon(icon);
    	this.m_tipCaption = tipCaptionToClient;
    	// Runs last so the tool tip is built from the new text, caption and resource.
    	this.setResource(rcsr);
    }
    
	@Override
	public void setAction(Action action) {
		super.setAction(action);
	}
	
	public void applyActionDescriptions(Action action, String shortDesc, String longDesc) {
		// The descriptions are written before setAction so the button configures itself from them.
		// The long description also makes setToolTipText use the action tip.
		action.putValue(Action.LONG_DESCRIPTION, longDesc);
		action.putValue(Action.SHORT_DESCRIPTION, shortDesc);
		setAction(action);
	}

	public void bindAction(Action action, Resource2 rcsrAdopting) {
		// With a null resource, setResource falls back to m_tipCaption.
		if (rcsrAdopting == null) {
			this.setResource(rcsrAdopting);
			setAction(action);
		}
		else {
			// only remember the resource, so the current action keeps its descriptions
			this.m_resource = rcsrAdopting;
			if (!StringUtils2.notBlank(getName())) {
				setName(rcsrAdopting.getName());
			}
			// the resource description becomes both short and long description
			applyActionDescriptions(action, rcsrAdopting.getDescription(), rcsrAdopting.getDescription());
		}
	}
	
    @Override
    public void setModel(ButtonModel newModel) {
        // The given model is discarded and a fresh model is always installed; its isEnabled
        // applies the same running-task gate as the button.
        super.setModel(new DefaultButtonModel() {
    		@Override
    		public boolean isEnabled() {
    			return (allowed && AppEnvironment.isTaskRunning()) ? false : super.isEnabled();
    		}
    		@Override
    		public void setRollover(boolean rollover) {
    			// Checks the ungated enabled state, so rollover keeps tracking while a running
    			// task blocks the button. It returns early only for a model that is really
    			// disabled or an unchanged value.
    			if (isRollover() == rollover || !super.isEnabled())
                    return;
                if (rollover)
                    stateMask |= ROLLOVER;
                else
                    stateMask &= ~ROLLOVER;
                fireStateChanged();
    		}
    	});
    }
    
	private void initListeners() {
		Action action = getAction();
		// A ToggleState action supplies the flag, and any other action asks ToolBarPanel using its
		// action command. With no action the flag stays true.
		if (action instanceof ToggleState) {
			setToggled(((ToggleState) action).isToggled());
		}
		else if (action != null) {
			setToggled(ToolBarPanel.isShownByDefault((String) action.getValue(Action.ACTION_COMMAND_KEY)));
		}
		
		if (command != null) {
			// The command key becomes both the action command and the name. The resource is then
			// applied again, and because the name is no longer blank it is kept.
			setActionCommand(command.getKey());
			setName(command.getKey()); // set name for each button
			
			setResource(command.getResource());
		}

		installListeners();
	}

    @Override
	public void setToolTipText(String theText) {
		// With command keys shown, the key replaces any tool tip, including text Swing passes in
		// from an action.
		if (FeatureFlags.showCommandKeys() && command != null) {
			super.setToolTipText(command.getKey());
			return;
		}
		else {
			if (getAction() != null && getAction().getValue(Action.LONG_DESCRIPTION) != null) {
				theText = ToolTipUtils.actionTip(getAction());
			}
			else if (m_resource != null) {
				// if a resource is set, prefer the resource
				theText = computeToolTip();	
			}
			// The button text is passed only when no action is bound; with an action, the
			// formatting gets null instead.
			super.setToolTipText(ToolTipUtils.formatLabelTip(
					theText, getAction() == null ? getText() : null, m_resource));
		}
	}
	
	public void setToolTipTextDirect(String theText, boolean forAction) {
		if (FeatureFlags.showCommandKeys() && command != null) {
			super.setToolTipText(command.getKey());
		}
		else if (forAction) {
	        // forAction sets the text exactly as given, skipping the action and resource rules;
	        // otherwise the full override above runs.
	        super.setToolTipText(theText);
	    }
	    else {
	    	setToolTipText(theText);
	    }
	}
	
	public Command getCommand() {
		return command;
	}
	
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	// Copies the state onto the action, so other components that share that action follow it.
    	if (getAction() != null) {
    		getAction().setEnabled(enabled);
    	}
    }

    @Override
    public boolean isEnabled() {
    	// Reports false while allowed is true and a task is running, whatever setEnabled last set;
    	// otherwise it defers to the superclass.
    	return (allowed && AppEnvironment.isTaskRunning()) ? false : super.isEnabled();
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
    	m_lastActionEvent = event;
    	super.fireActionPerformed(event);
    }

    /**
     * Clears the event remembered by {@link #getLastActionEvent()}.
     */
    public void clearLastActionEvent() {
    	m_lastActionEvent = null;
    }

    /**
     * This is for knowing the modifier of the action when triggered at the last
     * time. Clients call {@link #clearLastActionEvent()} when done with it.
     */
    public ActionEvent getLastActionEvent() {
    	return m_lastActionEvent;
    }
    
	public void processMousePressedEvent(MouseEvent e) {}
	
    @Override
    public void doClick() {
    	// Stamping the time here keeps the action event fired by this click within the 1500
    	// threshold, so it schedules nothing.
    	m_lastSTREventTimestamp = Clock.now();
    	super.doClick();
    }
    
    public void doClick(boolean isFromARobotCommand) {
    	if (!isFromARobotCommand) {
    		m_lastSTREventTimestamp = Clock.now();
    	}
    	super.doClick();
    }
    
	@Override
	public void initSTRComponentListener(Runnable strRunnable) {
		
		m_strRunnable = strRunnable;
		
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The long threshold absorbs the action that follows a mouse press or key press
				// already handled with the 100 threshold.
				_processSTRModified(e.getWhen(), 1500);
			}
								});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				processMousePressedEvent(e);
				_processSTRModified(e.getWhen(), 100);
			}
							});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (ComponentUtils.isEnterKeyCode(e)
						|| (e.isAltDown() && e.getKeyCode() == getMnemonic())) {
					// Enter, or Alt with the mnemonic key, counts as a press with the short
					// threshold; the action listener stays installed.
					_processSTRModified(e.getWhen(), 100);
				}
				else {
					return;
				}
			}
						});
	}

	@Override
	public String getRobotCommand() {
		return RobotScriptWriter.selectButton2(this);
	}
 
	public void reconfigureFromAction() {
        // Re-reads every property from the current action, for example after its values were
        // changed with putValue.
        configurePropertiesFromAction(getAction());
    }
    
    @Override
	public void addNotify() {
		super.addNotify();
		// Runs each time the button joins a hierarchy, so any earlier setFocusable(true) is
		// undone.
		setFocusable(false);
	}

	/**
     * Sets the resource as well as the tool tip for the button.
     */
    @Override
    public void setResource(Resource2 rcsr) {
    	m_resource = rcsr;
    	// Command keys take precedence over everything else; the resource is still stored for
    	// getResource.
    	if (FeatureFlags.showCommandKeys() && command != null) {
    		super.setToolTipText(command.getKey());
		}
    	else if (m_resource != null) {
    		super.setToolTipText(computeToolTip());
    		if (!StringUtils2.notBlank(getName())) {
    			// The name is taken from the resource only when no name is set yet.
    			setName(rcsr.getName());
    		}
    	}
		else {
			// With no resource and no caption, the tool tip and the name are left untouched.
			if (m_tipCaption != null) {
				super.setToolTipText(m_tipCaption);
				if (!StringUtils2.notBlank(getName())) {
					setName(m_tipCaption);
				}
			}
		}
    }

	@Override
	public Resource2 getResource() {
		return m_resource;
	}
    
    private String computeToolTip() {
		if (m_resource != null) {
			if (command != null) {
				// A command's own tool tip wins even when a resource exists.
				return command.getToolTip();
			}
			else if (getAction() != null) {
				Action action = getAction();
				// Writes into the action itself, so every component using it sees the resource
				// description. The caption fills the short description only when it is absent.
				action.putValue(Action.LONG_DESCRIPTION, Descriptions.localizedAnyExceptionWithEnglish(m_resource));
				if (StringUtils2.notBlank(m_tipCaption) &&
						action.getValue(Action.SHORT_DESCRIPTION) == null) {
					action.putValue(Action.SHORT_DESCRIPTION, m_tipCaption);
				}
				return ToolTipUtils.actionTip(getAction());
			}
			else {
				// With neither a command nor an action, the caption is combined with the resource.
				return ToolTipUtils.buildTip(m_tipCaption, m_resource);
			}
		}
		else {
			if (getAction() != null) {
				Action action = getAction();
				if (StringUtils2.notBlank(m_tipCaption) &&
						action.getValue(Action.SHORT_DESCRIPTION) == null) {
					action.putValue(Action.SHORT_DESCRIPTION, m_tipCaption);
				}
				return ToolTipUtils.actionTip(getAction());
			}
			else {
				return m_tipCaption;
			}
		}
	}
 
	protected void installListeners() {
		// registers the button for STR tracking; optionally shows the wait
		// cursor between mouse press and action
		STRLog.attachListener(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				 if (waitCursorOnClick) {
					 Cursor current = getCursor();
					 // Saving is skipped when the wait cursor is already on, so a second press
					 // cannot record it as the cursor to restore.
					 if (current != ComponentUtils.WAIT_CURSOR) {
						 savedCursor = current;
						 setCursor(ComponentUtils.WAIT_CURSOR);
					 }
				 }
				}
			@Override
			public void mouseReleased(MouseEvent event) {
				// A press that fires no action (disabled, or released outside) restores here.
				if (waitCursorOnClick && getCursor() == ComponentUtils.WAIT_CURSOR) {
					// Deferred so the restore runs after the current event has finished
					// dispatching.
					SwingUtilities.invokeLater(() -> setCursor(savedCursor));
				}
			}
			});
		addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										 if (waitCursorOnClick) {
											 // Queued behind the current event, so the wait cursor
											 // stays until the action handlers on this thread have
											 // returned.
											 SwingUtilities.invokeLater(() -> setCursor(savedCursor));
										 }
									}
								});
	}

    /**
     * Runs the STR runnable unless the previous event came within the threshold.
     */
    private void _processSTRModified(long evtTimestamp, long threshold) {
    	// Before initSTRComponentListener runs, nothing is recorded and the stamp is not advanced.
    	if (m_strRunnable == null) return;
    	
    	// Example: a press at 1000 sets the stamp, and its action event at 1040 is within 1500, so
    	// it schedules nothing.
    	if (evtTimestamp - m_lastSTREventTimestamp > threshold) {
    		STRLog.runAfterCommit(m_strRunnable, false);
    	}
    	m_lastSTREventTimestamp = evtTimestamp;
    }
    
    @Override
    public void setName(String name) {
    	super.setName(name);
    }

	public void setNameAndStrTracked(String name, boolean tracked) {
		super.setName(name);
		// Only stored; readers use isStrTracked.
		strTracked = tracked;
	}
    
	public void setStrTracked(boolean tracked) {
		strTracked = tracked;
	}

	public boolean isStrTracked() {
		return strTracked;
	}

	private String hiddenText;

	/**
	 * Hides the text, keeping it to show again, or shows the kept text; the icon stays either way.
	 */
	public void setTextVisible(boolean visible) {
		// Hiding an empty label keeps any text hidden earlier. For example, "Save" is kept and the
		// label becomes empty, a second hide changes nothing, and showing puts "Save" back.
		if (!visible) {
			String text = getText();
			if (text != null && !text.isEmpty()) {
				hiddenText = text;
				setText("");
			}
		} else if (hiddenText != null) {
			setText(hiddenText);
			hiddenText = null;
		}
	}

	public boolean isTextVisible() {
		// True unless setTextVisible(false) is currently holding text back.
		return hiddenText == null;
	}
}
