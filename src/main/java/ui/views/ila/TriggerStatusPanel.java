/*
 * Shows the trigger status of one ILA core as a card-switched panel, with a vertical toolbar of
 * trigger commands that callers get through getToolBar. The connected card wraps a
 * TriggerCaptureStatusPanel, and the disconnected card shows a gray "No content" label. A toolbar
 * click first selects this core in the project data, then runs the matching command handler if it
 * is executable, and then refreshes button state. HW_ILA_CHANGE events that name this core refresh
 * the buttons on the Swing thread. setActive looks the core up again by its stored full name or
 * drops it to null, and cleanup unregisters the listener.
 */
package ui.views.ila;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HardwareView;
import ui.resources.PaResourceKey;

public final class TriggerStatusPanel extends JPanel implements ActionListener, TclEventListener {

  private ProjectDesignWindow context;

  private IlaCore core;

  /**
   * Kept apart from core so that setActive can look the core up again after it has been set to
   * null.
   */
  private String coreName;
  
  protected JPanel cards;

  static final String CONNECTED_CARD = "Connected";
  
  static final String DISCONNECTED_CARD = "Disconnected";

  protected ToolBarPanel toolBar;

  private JideButton runButton;
  
  private JideButton runImmediateButton;
  
  private JideButton autoRetriggerButton;
  
  private ResourceJideButton stopButton;
  
  private JideButton compileButton;
  
  private TriggerCaptureStatusPanel triggerPanel = null;

  /**
   * core_ is dereferenced at once, so it must not be null; the layout is built before updateCard
   * because updateCard reads the cards layout.
   */
  public TriggerStatusPanel(ProjectDesignWindow context_, IlaCore core_)
  {
    context = context_;
    core    = core_;
    coreName = core.getFullName();
    buildLayout();
    updateCard();
    _installListeners();
  }

  private void buildLayout() 
  {
    setLayout(new BorderLayout());

    cards = new JPanel(new CardLayout());
    add(cards, BorderLayout.CENTER);

    JPanel connectedPanel = new JPanel(new BorderLayout());
    
    triggerPanel = new TriggerCaptureStatusPanel(context, core);
    connectedPanel.add(triggerPanel, BorderLayout.CENTER);

    toolBar = createToolBar();

    refreshState();

    cards.add(connectedPanel, CONNECTED_CARD);
    
    JPanel disconnectedPanel = new JPanel(new BorderLayout());
    disconnectedPanel.setBackground(Color.white);
    
    JLabel noContent = new RecordableLabel("No content");
    noContent.setDoubleBuffered(false);
    noContent.setForeground(Color.gray);
    noContent.setHorizontalAlignment(SwingConstants.CENTER);
    noContent.setVerticalAlignment(SwingConstants.CENTER);
    disconnectedPanel.add(noContent);
    
    cards.add(disconnectedPanel, DISCONNECTED_CARD);
  }

  /**
   * The registration lasts until cleanup removes it.
   */
  private void _installListeners() 
  {
    EventBus eventBus = EventBus.getInstance();
    eventBus.addListener(EventType.HW_ILA_CHANGE, null, this);
  }

  private void updateCard() {
    CardLayout cl = (CardLayout) cards.getLayout();
    // This is the only place the card changes: the connected card shows exactly when a core is
    // held.
    cl.show(cards, (core != null) ? CONNECTED_CARD : DISCONNECTED_CARD);   
  }

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    EventType type = (EventType)tclEvent.getType();
    switch(type) {
      case HW_ILA_CHANGE : {
        // The event payload is wrapped in a fresh IlaCore, so the match relies on IlaCore.equals
        // rather than on identity.
        IlaCore core = new IlaCore(tclEvent.getFirstDataPtr());
        if (core.equals(this.core)) {
          // Deferred to the Swing event thread because refreshState changes button state.
          SwingUtilities.invokeLater(() -> {
            refreshState();
          });
        }
        break;
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The selection is set to this single core before each command handler is looked up and run.
    ArrayList<Object> list = new ArrayList<Object>(1);
    list.add(core);
  
    String command = e.getActionCommand();
    if (command.equals(CommandId.RUN_TRIGGER.getKey())) {
      context.getProjectDataJ().setSelectedObjects(list, this);
      CommandHandler handler = context.findCommand(CommandId.RUN_TRIGGER);
      // A handler that is not executable is skipped without feedback.
      if (handler.isExecutable()) {
        handler.execute();
      }
    } else if (command.equals(CommandId.TRIGGER_IMMEDIATE.getKey())) {
      context.getProjectDataJ().setSelectedObjects(list, this);
      CommandHandler handler = context.findCommand(CommandId.TRIGGER_IMMEDIATE);
      if (handler.isExecutable()) {
        handler.execute();
      }
    } else if (command.equals(CommandId.STOP_TRIGGER.getKey())) {
      context.getProjectDataJ().setSelectedObjects(list, this);
      CommandHandler handler = context.findCommand(CommandId.STOP_TRIGGER);
      if (handler.isExecutable()) {
        handler.execute();
      }
    } else if (command.equals(CommandId.COMPILE_TSM.getKey())) {
      context.getProjectDataJ().setSelectedObjects(list, this);
      CommandHandler handler = context.findCommand(CommandId.COMPILE_TSM);
      if (handler.isExecutable()) {
        handler.execute();
      }
    } else if (command.equals("auto_retrigger")) {
      context.getProjectDataJ().setSelectedObjects(list, this);
      HardwareView  hardwareView = context.getHardwareView();
      hardwareView.putEnabledFlag(core.getFullName(), 
                                 !hardwareView.isEnabledFlag(core.getFullName()));
    }
    // Runs after every action, including unmatched ones, so the toggle selection and the
    // enablement follow the new state.
    refreshState();
  }

  private ToolBarPanel createToolBar() 
  {
    // This panel is the action listener, so each button click reaches actionPerformed with that
    // button's command key.
    toolBar = new ToolBarPanel("ILA", this, context);
    toolBar.setOrientation(SwingConstants.VERTICAL);  

    // The "auto_retrigger" key must match the string tested in actionPerformed.
    autoRetriggerButton = toolBar.addToggleText("auto_retrigger", "Toggle auto re-trigger mode for this ILA core", PaResourceKey.TriggerStatusPanel_TOGGLE_AUTO_RE_TRIGGER_MODE);

    String cmd = CommandId.RUN_TRIGGER.getKey();
    runButton = toolBar.addNamedIconButton(cmd, Icons.RUN_TRIGGER, "Run trigger for this ILA core", PaResourceKey.TriggerStatusPanel_RUN_TRIGGER_FOR_THIS_ILA_CORE);

    cmd = CommandId.TRIGGER_IMMEDIATE.getKey();
    runImmediateButton = toolBar.addNamedIconButton(cmd, Icons.RUN_TRIGGER_IMMEDIATE, "Run trigger immediate for this ILA core", PaResourceKey.TriggerStatusPanel_RUN_TRIGGER_IMMEDIATE_FOR_THIS_ILA_CORE);

    cmd = CommandId.STOP_TRIGGER.getKey();
    stopButton = toolBar.addNamedIconButton(cmd, Icons.STOP, "Stop trigger for this ILA core", PaResourceKey.TriggerStatusPanel_STOP_TRIGGER_FOR_THIS_ILA_CORE);
    stopButton.setToggled(false);

    cmd = CommandId.COMPILE_TSM.getKey();
    compileButton = toolBar.addNamedIconButton(cmd, Icons.COMPILE_TSM, "Compile trigger state machine", PaResourceKey.TriggerStatusPanel_COMPILE_TRIGGER_STATE_MACHINE);

    // The toolBar field is already assigned above, so refreshState does not return early here,
    // even though the buttons are not yet attached to the layout.
    refreshState();
    return toolBar;
  }

  public ToolBarPanel getToolBar()
  {
    return toolBar;
  }

  /**
   * Does nothing until the toolbar exists; with no core it only hides the toolbar.
   */
  public void refreshState() 
  {
    if (toolBar == null) {
      return;
    }

    toolBar.setVisible(core != null);

    if (core == null) {
      return;
    }

    // The run buttons are disabled while a task runs or the GUI is busy, but stop stays enabled so
    // a capture can still be halted.
    boolean isGuiBusy = AppEnvironment.isTaskRunning() || 
      AppEnvironment.isGuiBusy();

    runButton.setEnabled(!isGuiBusy);
    runImmediateButton.setEnabled(!isGuiBusy);
    stopButton.setEnabled(true);

    // Compile needs advanced trigger mode and a non-empty trigger state machine.
    compileButton.setEnabled(core.isAdvancedTrigger() && !core.getTriggerStateMachine().isEmpty());

    autoRetriggerButton.setSelected(context.getHardwareView().isEnabledFlag(core.getFullName()));

    toolBar.refreshAll();
  }

  /**
   * On activation the core is resolved again by full name instead of reusing the old object; on
   * deactivation it becomes null, which shows the disconnected card and hides the toolbar.
   */
  public void setActive(boolean clicked) {
    this.core = clicked ? DeviceUtils.findIlaCore(coreName) : null;
    updateCard();
    triggerPanel.setIlaData(core);
    refreshState();
  }

  public void cleanup()
  {
    EventBus.getInstance().removeListener(this);
  }
}
