/*
 * Builds and shows a view of the customizer's general-settings parameters: a tree panel inside a
 * split pane, under a toolbar with search, collapse-all and expand-all commands. The view is
 * created on the first setVisible(true) and added through addContent. setSubtitle turns a group
 * identifier into its display label and selects that row in the tree, so it relies on the view
 * already existing. Toolbar commands and pushValues go straight to the tree panel, and GUI events
 * of type 7 re-run refreshHelper.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.customizerjni.HACGCJModel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class GeneralSettingsPanel extends ConfigBasePanel {

  /**
   * Stays null until the panel is first shown, so setSubtitle called before then dereferences null
   * for any known group.
   */
  private GeneralSettingsView settingsView = null;
  ResourceJButton resourceButton;
  HACGCJModel customizer;

  public GeneralSettingsPanel(HACGCJModel customizer, String ipName) {
    super(ipName);
    this.customizer = customizer;
  }

  /**
   * Called only from setVisible, once settingsView is assigned, because addContent places that
   * view into the panel.
   */
  private void initView() {
    initComponents();
    addContent(settingsView);
  }

  @Override
  public void setSubtitle(String subtitle) {
    // Unknown identifiers map to null and are ignored; for example "DMAGrp" selects the row
    // labelled "DMA Controller".
    if (groupLabel(subtitle) != null) {
      settingsView.selectRow(groupLabel(subtitle));
    }
  }

  /**
   * @see javax.swing.JComponent#setVisible(boolean)
   */
  @Override
  public void setVisible(boolean v) {
    // The view is built once, on the first showing; hiding a panel that was never shown builds
    // nothing, and later showings reuse the same view.
    if (settingsView == null && v) {
      settingsView = new GeneralSettingsView(customizer);
      initView();
    }
    super.setVisible(v);
  }

  /**
   * Matching is exact and case-sensitive, and anything unlisted yields null; a null group throws
   * NullPointerException from equals.
   */
  private String groupLabel(String group) {
    if (group.equals("DMAGrp")) {
      return "DMA Controller";
    } else if (group.equals("GeneralSettingsGrp")) {
      return "General";
    } else if (group.equals("AxiACP")) {
      return "ACP Slave AXI Interface";
    } else if (group.equals("HPAxiSlave")) {
      return "HP Slave AXI Interface";
    } else if (group.equals("AxiGpGrpSlave")) {
      return "GP Slave AXI Interface";
    } else if (group.equals("AxiGpGrpMaster")) {
      return "GP Master AXI Interface";
    } else return null;
  }

  /**
   * Action of the button that switches back to the block design page.
   */
  private class PreviousViewAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
    }
  }

  /**
   * Toolbar at the north and a proportional split pane holding only the tree panel in the centre.
   */
  class GeneralSettingsView extends DockableView implements GuiEventListener, TclEventListener {

    /**
     * Shared by the previous-view, search, collapse and expand commands so they all register under
     * the same view key.
     */
    private static final String browserViewKey = "_general_setting_browser_view";
    private static final String groupViewKey = "groupView";
    private JComponent filterBar;
    GenSettingTreePanel treePanel;

    public GeneralSettingsView(HACGCJModel model) {
      super(ViewType2.CORE_VIEW, null);

      // The tree panel has to exist before initToolBar, because the search action is bound to it
      // there.
      this.treePanel = new GenSettingTreePanel(model, true);
      initToolBar();
      // viewHelper is assigned inside initToolBar, so it can only be added after that call.
      add(viewHelper, BorderLayout.NORTH);

      JPanel centerPanel = new JPanel(new BorderLayout());
      JideSplitPane mainSplitPane = new ProportionalSplitPane(0);
      mainSplitPane.add(treePanel);
      mainSplitPane.setShowGripper(true);
      mainSplitPane.setProportionalLayout(true);
      centerPanel.add(mainSplitPane);

      add(centerPanel);
    }

    private void initToolBar() {
      this.viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
      viewHelper.setOrientation(SwingConstants.HORIZONTAL);
      viewHelper.addNamedButton("previousview", "Switch to block design page",
        PAResource.GenSettingMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE, this, new PreviousViewAction(), browserViewKey); //$NON-NLS-1$ //$NON-NLS-2$
      SearchPanel.createSearchAction(treePanel, viewHelper, this, browserViewKey, true);

      // One action instance serves both buttons; it tells them apart by the action command.
      ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();

      viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource.GenSettingMainPanel_COLLAPSE_ALL, this, expandCollapseAction, browserViewKey); //$NON-NLS-1$ //$NON-NLS-2$
      viewHelper.addNamedButton("expand_all", "Expand All", PAResource.GenSettingMainPanel_EXPAND_ALL, this, expandCollapseAction, browserViewKey); //$NON-NLS-1$ //$NON-NLS-2$

      viewHelper.addSeparator();

      refreshHelper();

    }

    @Override
    public void refreshHelper() {
      viewHelper.setCommandEnabled("collapse_all", true); //$NON-NLS-1$
      viewHelper.setCommandEnabled("expand_all", true); //$NON-NLS-1$
      viewHelper.refreshAll();
    }

    private class ExpandCollapseAction extends AbstractAction {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Any command other than "expand_all", including "collapse_all", collapses the tree.
        if ("expand_all".equals(e.getActionCommand())) {
          treePanel.expandAll();
        } else {
          treePanel.collapseAll();
        }
      }
    }

    @Override
    public void handleGuiEvent(GuiEvent e) {
      int type = e.getType();
      // Only type 7 re-enables and refreshes the toolbar commands; events of every other type are
      // ignored.
      if (type == 7) {
        refreshHelper();
      }
    }

    @Override
    public void handleTclEvent(TclEvent event) {
    }

    public void pushValues() {
      treePanel.pushParamValues();
    }

    public void addListener(StateListener l) {
      treePanel.addListener(l);
    }

    public void selectRow(String group) {
      treePanel.selectRowByName(group);
    }
  }
}
