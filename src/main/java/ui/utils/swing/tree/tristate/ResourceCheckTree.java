/*
 * A check-box tree that records user actions on itself as robot script statements. The constructor
 * stores the resource, which may supply the component name, attaches the STR logger and installs a
 * tristate check box renderer. The listeners added in initSTRComponentListener record the last
 * mouse or key event and schedule the runnable through STRLog.runAfterCommit. getRobotCommand then
 * turns the pending state into a command and clears it. Enter, Escape and Ctrl+A are logged at
 * once as statement lines instead.
 */
package ui.utils.swing.tree.tristate;

import ui.frmwork.str.STRLog;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.NullTristateCheckBox;
import com.jidesoft.swing.TristateCheckBox;

import java.awt.AWTEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.resources.help.Descriptions;

public class ResourceCheckTree extends CheckBoxTree implements ResourceHolder, STRComponent {
	private Resource2 m_resource;

	public MouseEvent lastMouseEvent;

	private TreePath selectedPath;
	private TreePath secondaryPath;

	private KeyEvent lastKeyEvent;
	
	public Runnable m_strRunnable;
	
	// Methods
	//------------------------------------------------------------------------------------------------------------------
	public ResourceCheckTree(Resource2 parentResources) {
		setResource(parentResources);
		_installListeners();
		initCheckBox();
	}
	
	private void initCheckBox() {
		TristateCheckBox stateCheckBox = new NullTristateCheckBox();
		stateCheckBox.setOpaque(false);
		setCheckBox(stateCheckBox);
	}
	
	private void _installListeners(){
		STRLog.attachListener(this);
	}

	/**
	 * fully expand all the nodes in the tree.
	 */
	public void expandAll(){
		// getRowCount is read again on every pass, so rows revealed by expanding a row are also
		// reached and expanded in turn.
		for (int i = 0; i < getRowCount(); ++i)		
			expandRow(i);
	}

	/**
	 * Fully collapse all nodes in the tree.
	 */
	public void collapseAll() {
		// Collapsing a row only removes rows below it, so walking from the bottom up keeps the
		// indices of the rows still to be visited valid.
		for (int i = getRowCount() - 1; i >= 0; i--)
			collapseRow(i);
	}

	@Override
	public void initSTRComponentListener(final Runnable runnable){
		m_strRunnable = runnable;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				// Each press starts from empty pending state, so an earlier event cannot leak into
				// this command.
				clearPendingEvents();
				if(ComponentUtils.isRightClickOrPopup(e)) {
					// A right-click or popup press is recorded later, after the current event has
					// finished dispatching. It is logged even when no node lies under the pointer.
					SwingUtilities.invokeLater(() -> {
						clearPendingEvents();
						lastMouseEvent = e;
						STRLog.runAfterCommit(runnable, false);
					});
					return;
				}
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if(path == null) {
					return;
				}
				// A double left press is dropped here because mouseClicked records the double
				// click. This yields a single entry rather than two.
				if (ComponentUtils.isDoubleLeftClick(e)){
					clearPendingEvents();
					return;
				}
				lastMouseEvent = e;
				STRLog.runAfterCommit(runnable, false);
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				if (!ComponentUtils.isDoubleLeftClick(e)){
					return;
				}
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if(path == null) {
					return;
				}
				lastMouseEvent = e;
				STRLog.runAfterCommit(runnable, false);
			}

		});

		addKeyListener(new KeyAdapter(){
			@Override
			public void keyPressed(final KeyEvent e) {
				// Keys other than Enter, Escape and the vertical arrows only discard pending
				// state.
				if (!(ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e) || ComponentUtils.isVerticalArrowKey(e))){
					clearPendingEvents();
					return;
				}
				clearPendingEvents();
				STRLog.commitFocusedField();
				String command = null;
				if(ComponentUtils.isEnterKeyCode(e)){
					command = RobotScriptWriter.applyEnterChecked(ResourceCheckTree.this, true);
				}else if(ComponentUtils.isEscapeKey(e)){
					command = RobotScriptWriter.applyEscapeChecked(ResourceCheckTree.this, true);
				}else {
					// Arrow keys are deferred like right-clicks, so the runnable runs after this
					// key event has been dispatched.
					SwingUtilities.invokeLater(() -> {
						clearPendingEvents();
						lastKeyEvent = e;
						STRLog.runAfterCommit(runnable, false);
						clearPendingEvents();
					});
				}
				// Only the Enter and Escape branches set command. The arrow branch leaves it null
				// and logs nothing here.
				if (StringUtils2.isNotEmpty(command)) {
					STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
					clearPendingEvents();
				}
			}
		});
	}

	@Override
	public void processEvent(AWTEvent evt){
		if (!(evt instanceof KeyEvent)) {
			super.processEvent(evt);
			return;
		}

		KeyEvent e = (KeyEvent)evt;
		boolean is_ctrl_down = ComponentUtils.isCtrlDown(e);
		// VK_A cast to char is 'A', which is lowered to 'a' for the control-key statement. The
		// event still goes to super afterwards, so normal handling continues.
		if(is_ctrl_down && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_A) {
			STRLog.commitFocusedField();
			String command = RobotScriptWriter.typeControlKey2(this, Character.toLowerCase((char) e.getKeyCode()));
			if (StringUtils2.isNotEmpty(command))
				STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
		}
		super.processEvent(evt);
	}

	@Override
	public String getRobotCommand() {
		String command;
		// Order of precedence: an expand path wins over a collapse path, and the recorded events
		// are used only when neither path is set.
		if (selectedPath != null) {
			command = RobotScriptWriter.expandTree2(this, selectedPath);
		} else if (secondaryPath != null) {
			command = RobotScriptWriter.collapseTree2(this, secondaryPath);
		} else {
			command = RobotScriptWriter.selectTree2(this, lastMouseEvent, lastKeyEvent);
		}
		// Pending state is cleared after each command, so the next command does not reuse these
		// events.
		clearPendingEvents();
		return command;
	}

	private void clearPendingEvents() {
		lastMouseEvent = null;
		selectedPath = null;
		secondaryPath = null;
		lastKeyEvent=null;
	}

	@Override
	public void setResource(Resource2 parentResources) {
		m_resource = parentResources;
		
		// A resource name is applied only when the component has no name yet. When there is no
		// resource and no name, a warning is logged only if data ZL is enabled.
		if(m_resource!=null && !StringUtils2.isNotEmpty(getName())){
			setName(m_resource.getResourceName());
		}
		if(m_resource==null && AppEnvironment.isDataZlEnabled()) {
			String name = getName();
			if(!StringUtils2.isNotEmpty(name)) {
				Descriptions.logWarning("Missing Resource: " + ComponentUtils.getComponentDescription(this));
			}
		}
	}

	@Override
	public Resource2 getResource() {
		return m_resource;
	}
}
