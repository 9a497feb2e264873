/*
 * Hosts the trigger setup of one ILA core in two cards: a DebugProbeTablePanel for basic mode and
 * a TriggerStateMachinePanel for advanced mode. The card is chosen by whether the core uses
 * advanced trigger mode, and it is chosen again when an HW_ILA_CHANGE event names this core. The
 * table toolbar is visible only in basic mode. setActive passes activation on to both child
 * panels. cleanup unregisters the listener, cleans both children and empties the card container.
 */
package ui.views.ila;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.resources.PaResourceKey;

public final class  TriggerTabPanel extends JPanel implements TclEventListener
{
  private ProjectDesignWindow context;

  private IlaCore core;

  /**
   * The short name, not the full name, which setActive uses to look the core up again.
   */
  private String coreName;

  private DebugProbeTablePanel tablePanel;
  private TriggerStateMachinePanel advancedPanel;
  
  private DockableFrame frame;
  
  protected JPanel cards;

  static final String BASIC_CARD   = "Basic";
  static final String ADVANCED_CARD    = "Advanced";

  /**
   * frame must not be null: the advanced panel receives it, and basic mode sets its title.
   */
  public TriggerTabPanel(ProjectDesignWindow context_, IlaCore core_, String isContainedInTab, DockableFrame frame)
  {
    context   = context_;
    core      = core_;
    coreName  = core.getName();
    this.frame = frame;
    buildLayout(isContainedInTab);
  }

  public ToolBarPanel getToolBar() {
    if (tablePanel != null) {
      return tablePanel.getToolbar();
    }

    return null;
  }

  private void buildLayout(String isContainedInTab)
  {
    setLayout(new BorderLayout());

    cards = new JPanel(new CardLayout());
    add(cards, BorderLayout.CENTER);

    String tableName = "Table";
    tablePanel =  new DebugProbeTablePanel(context, core, false,
                                           PaResourceKey.TriggerSetupPanel_TABLE);
    cards.add(tablePanel, BASIC_CARD);

    advancedPanel = new TriggerStateMachinePanel(context, core);
    advancedPanel.setFrame(frame);
    cards.add(advancedPanel, ADVANCED_CARD);
    // Runs after both cards are added and tablePanel is assigned, so toolbar visibility is set on
    // the first pass.
    updateCard();

    _installListeners();
  }

  private void _installListeners() {
    EventBus eventBus = EventBus.getInstance();
    eventBus.addListener(EventType.HW_ILA_CHANGE, null, this);
  }

  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    EventType type = (EventType)tclEvent.getType();
    switch(type) {
      case HW_ILA_CHANGE : {
        IlaCore core = new IlaCore(tclEvent.getFirstDataPtr());
        if (core.equals(this.core)) {
          // Called directly here, without invokeLater.
          updateCard();
        }
        break;
      }
    }
  }

  /**
   * The card is not chosen again here; it changes only on the next matching event.
   */
  public void setActive(boolean clicked) {
    this.core = clicked ? DeviceUtils.findIlaCore(coreName) : null;
    tablePanel.setActive2(clicked);
    advancedPanel.reloadCore(clicked);
  }

  private void updateCard()
  {
    CardLayout cl = (CardLayout) cards.getLayout();

    // A null core falls through to the basic card, so a deactivated panel shows the table.
    if (this.core != null && this.core.isAdvancedTrigger()) {
      cl.show(cards, ADVANCED_CARD);
    } else {
      cl.show(cards, BASIC_CARD);
      // Only basic mode restores the frame's tab title.
      frame.setTitle(frame.getTabTitle());
    }

    if ((tablePanel != null) && (this.core != null)) 
      tablePanel.getToolbar().setVisible(!core.isAdvancedTrigger());
  }

  public void cleanup()
  {
    // Unregisters first so that no event can reach updateCard after cards is set to null below.
    EventBus.getInstance().removeListener(this);

    if (advancedPanel != null) advancedPanel.cleanup();
    advancedPanel = null;

    if (tablePanel != null) tablePanel.cleanup();
    tablePanel = null;
    
    if (cards != null) cards.removeAll();
    cards = null;
  }

  public TriggerStateMachinePanel getAdvancedPanel()
  {
    // Returns the advanced panel only while it is visible, meaning its card is showing under the
    // CardLayout; otherwise returns null. Must not be called after cleanup, since cards is null
    // then.
    for (Component comp : cards.getComponents()) 
    {
      if (comp.isVisible() && (comp instanceof TriggerStateMachinePanel) ) {
        return (TriggerStateMachinePanel)comp;
      }
    }

    return null;
  }
  
  public DebugProbeTablePanel getTablePanel()
  {
    // Same rule for the table card: it is returned only while it is the shown card.
    for (Component comp : cards.getComponents()) 
    {
      if (comp.isVisible() && (comp instanceof DebugProbeTablePanel) ) {
      	return (DebugProbeTablePanel)comp;
      }
    }

    return null;
  }
}
