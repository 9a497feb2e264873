/*
 * A SwingX button bound to a Resource2, which supplies its tool tip and, when the name is blank,
 * its component name. Every constructor ends in init, which sets the resource and registers the
 * button with STRLog.attachListener. initSTRComponentListener then installs action, mouse and key
 * listeners. These feed _processSTRModified, which schedules the stored runnable only for events
 * that are not close to the previous one. The last ActionEvent is kept so clients can read its
 * modifiers.
 */
package ui.utils.swing.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;

import org.jdesktop.swingx.JXButton;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;

public class ResourceJXButton extends JXButton implements ResourceHolder, STRComponent {
	
	private Resource2 m_resource;
    
    // the event would be processed by STRLog after commit.   
    public Runnable m_strRunnable;        
    /**
     * Time of the last event seen by _processSTRModified, or of the last doClick; each new event's
     * getWhen is compared against it.
     */
    private long m_lastSTREventTimestamp;
    private boolean m_isRecordable = true;
    private ActionEvent m_lastActionEvent;
    
	public ResourceJXButton(Resource2 rcsr) {
		init(rcsr);
	}
	
	public ResourceJXButton(String tipName, Resource2 rcsr) {
		super(tipName);
		init(rcsr);
	}

	public ResourceJXButton(Action action, Resource2 rcsr) {
		super(action);
		init(rcsr);
	}
	
	public ResourceJXButton(Icon icon, Resource2 rcsr) {
		super(icon);
		init(rcsr);
	}
	
	public ResourceJXButton(String text, Icon icon, Resource2 rcsr) {
		super(text, icon);
		init(rcsr);
	}
	
	private void init(Resource2 rcsr) {
		this.setResource(rcsr);
    	installListeners();
	}

    @Override
    protected void fireActionPerformed(ActionEvent event) {
    	// Stored before the listeners run, so handlers called from super can already read it
    	// through getLastActionEvent.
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
	
    @Override
	public void setToolTipText(String theText) {
		// An action long description overrides both the given text and the resource description.
		if (getAction() != null && getAction().getValue(Action.LONG_DESCRIPTION) != null) {
			theText = ToolTipUtils.actionTip(getAction());
		}
		else if (theText == null && m_resource != null) {
			// no text given: fall back to the resource description
			theText = m_resource.getDescription();
		}
		
		super.setToolTipText(ToolTipUtils.formatLabelTip(theText, getText(), m_resource));
	}
	
	/**
	 * Sets the resource as well as the tool tip.
	 */
	@Override
	public void setResource(Resource2 rcsr) {
		m_resource = rcsr;
		if (m_resource != null) {
	    	// Calls the superclass directly, skipping this class's setToolTipText and its
	    	// action-description rule. A null resource leaves the tool tip and the name as they
	    	// were.
	    	super.setToolTipText(_processToolTipText());
			if (!StringUtils2.notBlank(getName())) {
				setName(rcsr.getName());
			}
	    }
	}

	@Override
	public Resource2 getResource() {
		return m_resource;
	}
	
	private String _processToolTipText() {
		if (m_resource != null)
			return ToolTipUtils.buildTip(getText(), m_resource);
		else
			return null;
	}

	public void processMousePressedEvent(MouseEvent e) {}

    @Override
    public void doClick() {
    	// Stamping the time here puts the action event fired by this click within the 1500
    	// threshold, so that event does not schedule the STR runnable.
    	m_lastSTREventTimestamp = Clock.now();
    	super.doClick();
    }
    
    public void doClick(boolean isFromARobotCommand) {
    	// Robot-issued clicks keep the old stamp, so their action event is judged against the last
    	// real event and can schedule the runnable.
    	if (!isFromARobotCommand) {
    		m_lastSTREventTimestamp = Clock.now();
    	}
    	super.doClick();
    }
    
	@Override
	public void initSTRComponentListener(Runnable strRunnable) {
		
		m_strRunnable = strRunnable;
		
		final ActionListener timestampListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The long threshold absorbs the action that follows a mouse press or key press
				// already handled with the 100 threshold.
				_processSTRModified(e.getWhen(), 1500);
			}
								};
		addActionListener(timestampListener);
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
					// After the first Enter or Alt+mnemonic press, action events no longer reach
					// _processSTRModified; only mouse and key presses do.
					removeActionListener(timestampListener);
					_processSTRModified(e.getWhen(), 100);
				}
				else {
					return;
				}
			}
						});
	}

	public void setRecordable(boolean recordable) {
		m_isRecordable = recordable;
	}
	
	@Override
	public String getRobotCommand() {
		String cmd = RobotScriptWriter.selectButton2(this);
		// When the button is not recordable, the command is still produced but prefixed with a
		// line-comment marker.
		return m_isRecordable ? cmd : " // " + cmd;
	}
 
	private void installListeners() {
		// registers the button for STR tracking
		STRLog.attachListener(this);
	}

    /**
     * Runs the STR runnable unless the previous event came within the threshold.
     */
    private void _processSTRModified(long evtTimestamp, long threshold) {
    	
    	// Example with threshold 100 and a stamp of 800: an event at 1000 schedules the runnable,
    	// and one at 1080 does not. The stamp advances on every event, so a steady stream of close
    	// events schedules only once.
    	if (evtTimestamp - m_lastSTREventTimestamp > threshold) {
    		STRLog.runAfterCommit(m_strRunnable, false);
    	}
    	m_lastSTREventTimestamp = evtTimestamp;
    }
}
