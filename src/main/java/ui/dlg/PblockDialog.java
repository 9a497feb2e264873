package ui.dlg;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.floorplan.pblock.Pblock;
import ui.data.pblockops.PblockOp;
import ui.data.pblockops.PblockOpts;
import ui.dlg.base.PropertyPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.instterm.GridSelectionPanel;
import ui.dlg.instterm.ItemValidator;
import ui.dlg.pblock.PblockPropertiesPanel;
import ui.frmwork.EventBus;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.fed.editor.FloorplanEditor;

/**
 * Dialog for creating a new pblock or defining a pblock rectangle.
 */
public class PblockDialog extends StandardDialog2
{
  private PropertyPanel dialogContent = null;
  private ProjectDesignWindow viewContext;
  private JPanel contentPanel;

  private boolean creatingNew;

  public PblockDialog(ProjectDesignWindow viewContext)
  {
    // Placeholder title; showPblockEditor replaces it.
    super(viewContext.getWindow(), "New Object");
    this.viewContext = viewContext;
    creatingNew = false;
  }

  public void showPblockEditor(FloorplanDesign design, Pblock pblock,
    PblockOpts pblockOpts, PblockOp operation, ItemValidator validator,
    int left, int top, int width, int height)
  {
    // If no pblock object defined, it means the dialog is being used to
    // draw the ranges for a new pblock object
    setTitle(pblock == null ? "New Pblock" : "Define Pblock Rectangle");
    // getTitleText reads this flag, so it must be set before init builds the dialog.
    creatingNew = (pblock == null);

    PblockPropertiesPanel pblockPanel = new PblockPropertiesPanel(viewContext, this,
      pblock, design, pblockOpts, operation,
        validator, left, top, width, height);
    dialogContent = pblockPanel;
    // The panel is initialized before its first page is taken as the dialog content.
    dialogContent.ensureInitialized();
    // Hide the horizontal scroll bar when drawing a new pblock
    if (pblock == null)
      pblockPanel.generalPanel.getScrollPane().setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    contentPanel = dialogContent.createItemPanel(0);
    ComponentUtils.clearBordersRecursive(contentPanel);
    // init must follow the assignment of contentPanel, because createBodyComponent returns that
    // field. Calling it earlier would hand a null content panel to the dialog.
    init();
    dialogContent.onActivate();
    GridSelectionPanel grid = pblockPanel.getGridSettings();
    if (grid != null)
      grid.bindOkButton(getDefaultButton2());
    // Make the dialog wider to fit longer pblock names
    // (Make the dialog at least as large as the preferred size).
    Dimension d = super.getPreferredSize();
    // Minimum width is 320 scaled for display, and height is the preferred height plus 50.
    setMinSize(ComponentUtils.scaleFloat(320.f), d.height+50);
    // (The column width for the text field to be a bit wider)
    pblockPanel.getNameField().setColumns(25);
  }

  @Override
  protected String getTitleText()
  {
    return (creatingNew ? "Create a new Pblock." : "Define Pblock Rectangle.");
  }

  @Override
  protected Component createBodyComponent()
  {
    return contentPanel;
  }

  @Override
  public void onOk()
  {
    // Only close when the panel accepts its changes
    if (dialogContent.hasChanges())
      super.onOk();
  }

  @Override
  public void onClose()
  {
    // The user object is reset to null even when it is not an editor, so no later command sees
    // this dialog's editor.
    super.onClose();
    // When closing, clear the rectangle drawn for the pblock in the editor layer
    Object editor = TclCommandManager.getInstance().getUserObject();
    if (editor != null && editor instanceof FloorplanEditor)
      ((FloorplanEditor)editor).clearDragRectangle();
    TclCommandManager.getInstance().setUserObject(null);
  }

  @Override
  public void setVisible(boolean visible)
  {
    // Stop updating the panel once the dialog is hidden
    if (!visible && dialogContent instanceof PropertyPanelsDialog)
    {
      EventBus.getInstance().unregister((PropertyPanelsDialog)dialogContent);
      dialogContent.stopTimers();
    }
    super.setVisible(visible);
  }
}
