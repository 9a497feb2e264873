package ui.utils.hyperlink;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.time.Clock;

/**
 * <code>HyperlinkButton</code> is used to display Hyperlinks.
 */
public class HyperlinkButton extends JideButton implements ResourceHolder, STRComponent
{
	/**
	 * Builds a blue hyperlink-style button that does not take keyboard focus when clicked, so
	 * pressing a link leaves focus where it was. horizontalPosition goes straight to
	 * setHorizontalAlignment.
	 */
	public HyperlinkButton(final int horizontalPosition)
	{
		super();
		setHorizontalAlignment(horizontalPosition);
		setButtonStyle(JideButton.HYPERLINK_STYLE);
		setContentAreaFilled(false);
		setOpaque(true);
		setForegroundOfState(2, Color.BLUE);
		setForegroundOfState(0, Color.BLUE);
		setFocusable(false);
		setRequestFocusEnabled(false);
		setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
		_installListeners();
	}

	@Override
	protected void fireActionPerformed(final ActionEvent actionEvent)
	{
		// Stored before the listeners run, so a listener can read this event through
		// getLastActionEvent during dispatch. It stays until clearLastActionEvent is called.
		m_lastActionEvent = actionEvent;
		super.fireActionPerformed(actionEvent);
	}
	
	public void clearLastActionEvent()
	{
		m_lastActionEvent = null;
	}
	
	public ActionEvent getLastActionEvent()
	{
	    return m_lastActionEvent;
	}
	
	@Override
	public void doClick()
	{
		// Stamping the time first lets _processSTRModified treat an action event that follows
		// shortly after as part of this click.
		m_lastSTREventTimestamp = Clock.currentTime();
		super.doClick();
	}
	
	@Override
	public void initSTRComponentListener(final Runnable runnable)
	{
		// A real click reaches mousePressed first, which stamps its time. The action event of the
		// same click then arrives within 1500 ms and is not reported, so one click reports once.
		m_strRunnable = runnable;
		addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
			    // action events use a longer threshold than mouse presses
				_processSTRModified(e.getWhen(), 1500L);
			}
		});
		addMouseListener(new MouseAdapter() 
		{
		    @Override
			public void mousePressed(final MouseEvent e)
		    {
	            // remember this event
		        pressEvent = e;
		        _processSTRModified(e.getWhen(), 100L);
		    }
		});
	}
	
	@Override
	public Resource2 getResource()
	{
		return m_resource;
	}

	@Override
	public void setResource(final Resource2 resource)
	{
		// The tooltip is replaced only for a non-empty description. The resource's component name
		// is applied only when no name is set yet, so an explicit name wins.
		m_resource = resource;
		if (m_resource != null)
		{
			if (StringUtils2.isNotEmpty(m_resource.getDescription()))
			{
				super.setToolTipText(ToolTipUtils.formatDescription(m_resource));
			}
			if (!StringUtils2.isNotEmpty(getName()))
			{
				setName(m_resource.getComponentName());
			}
		}
	}
	

    /**
     * This method returns the robot command to select the button in a table
     * or else to just click it
     * @return the command
     */
    @Override
    public String getRobotCommand()
    {
        // this button is not in a table, just click it
        if(!ComponentUtils.hasTable(this))
        {
            // The stored press is cleared on both paths, so each command needs a fresh press and
            // never reuses an old location.
            clearPressEvent();
            return RobotScriptWriter.selectButton2(this);
        }
        // else this button is in a table, select the table and the cell
        // instead of just clicking
        else
        {
            // In a table, the command targets the cell under the press, rebuilt as a table event
            // from the stored press.
            JTable table = ComponentUtils.getTable(this);
            // convert the press location from this button to the table
            Point location = SwingUtilities.convertPoint(this, pressEvent.getPoint(), table);
            // make new press event to select the table (and the button in it) at the cell location from above
            MouseEvent me = new MouseEvent(table, pressEvent.getID(), pressEvent.getWhen(), pressEvent.getModifiers(), location.x, location.y, pressEvent.getClickCount(), pressEvent.isPopupTrigger());
            String res = RobotScriptWriter.selectTable2(table, me, null);
            clearPressEvent();
            return res;
        }
    }
    
	private void _installListeners()
	{
		STRLog.attachListener(this);
	}
	
	public void _processSTRModified(final long timestamp, final long thresholdMSec)
	{
		// Reports only after a mouse press has been seen, and only when this event comes more than
		// thresholdMSec after the previous one. The timestamp is updated either way, so events
		// closer together than the threshold report once.
		if (pressEvent != null && timestamp - m_lastSTREventTimestamp > thresholdMSec)
		{
			STRLog.runAfterCommit(m_strRunnable, false);
		}
		m_lastSTREventTimestamp = timestamp;
	}
	
    private void clearPressEvent()
    {
        pressEvent = null;
    }

	public Runnable m_strRunnable;
	
	protected Resource2 m_resource;

	private long m_lastSTREventTimestamp;

	private ActionEvent m_lastActionEvent;
	
	// last mouse press, used to build the robot command
	private MouseEvent pressEvent;
}
