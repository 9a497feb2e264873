/*
 * Provides a cell editor and renderer for a table. Its component is a read-only text field with a
 * browse button at the right edge. A mouse press starts an edit only when it lands on a square at
 * the cell's right end, as wide as the cell is high. Pressing the button for an Experiment's
 * DFX_MODE property asks the user to confirm, then runs the reconfiguration wizard command on its
 * configurations page. The text field is created in createTableCellEditorRendererComponent and
 * later read and filled by the other methods, so that method must run first.
 */
package ui.views.tclobject;

import com.jidesoft.grid.AbstractTableCellEditorRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTable;

import ui.PlanAhead;
import ui.data.experiment.Experiment;
import ui.dlg.dfx.DfxWizard;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.reconfig.DfxWizardCmd;

public class TclObjectCellEditor extends AbstractTableCellEditorRenderer {
  /**
   * Replaced by each createTableCellEditorRendererComponent call; getCellEditorValue and
   * configureTableCellEditorRendererComponent use the most recent one.
   */
  private ResourceTextField textField;
  private Object tclObject;
  private String propertyName;

  public TclObjectCellEditor(Object tclObject, String propertyName) {
    super();
    this.tclObject = tclObject;
    this.propertyName = propertyName;
  }

  @Override
  public Object getCellEditorValue() {
    // Returns the displayed text rather than the original object. Because the field is not
    // editable, this is the last value set by configureTableCellEditorRendererComponent.
    return textField.getText();
  }

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    boolean editable = super.isCellEditable(anEvent);
    // Key events and other non-mouse events keep the superclass answer unchanged.
    if (editable && anEvent instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) anEvent;
      assert (anEvent.getSource() instanceof JTable);
      JTable table = (JTable) anEvent.getSource();
      Point p = me.getPoint();
      int row = table.rowAtPoint(p);
      int col = table.columnAtPoint(p);
      Rectangle r = table.getCellRect(row, col, true);
      int size = r.height; // width should be greater, editor is aligned to the right 
      // The hot square sits at the right end of the cell. For a cell at x=100 that is 200 wide and
      // 20 high, it covers x 280 to 299, and a click anywhere else in the cell returns false.
      Rectangle button = new Rectangle(r.x + (r.width - size), r.y, size, size);

      editable = button.contains(p);
    }
    return editable;
  }

  public Component createTableCellEditorRendererComponent(final JTable table, int row, int column) {
    JPanel panel = new JPanel(new BorderLayout(2, 2));
    textField = new ResourceTextField((Resource2) null);

    panel.add(textField, BorderLayout.CENTER);
    BrowseButton arrowButton = new BrowseButton((Resource2) null);
    arrowButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        showDfxWizard(propertyName);
      }
    });
    // same size as the text field      
    final int size = textField.getPreferredSize().height - 5;
    arrowButton.setPreferredSize(new Dimension(size, size));

    panel.add(arrowButton, BorderLayout.EAST);

    // The value cannot be typed into the cell; the button is the only action offered.
    textField.setEditable(false);
    return panel;
  }

  public void configureTableCellEditorRendererComponent(JTable table, Component editorComponent, boolean isSelected, Object value, boolean isExpanded, boolean hasFocus, int row, int column) {
    // A null value leaves the previous text in place.
    if (value != null) {
      textField.setText(value.toString());
    }
  }

  private void showDfxWizard(String name) {
    if (tclObject instanceof Experiment) {
      if ("DFX_MODE".equals(name)) {
        ProjectDesignWindow window = PlanAhead.getInstance().getCurrentDesign();
        String title = "Open DFX Wizard";
        String msg = "Any changes to Reconfigurable Modules, Configurations or Runs should be done via" +
          " Dynamic Function eXchange Wizard.";

        String[] options = new String[]{"Start Wizard", "Cancel"};
        int returnValue = HOptionPane.showOptions(window.getWindow(), msg, title,
          0, 3, options, options[0]);
        // Index 0 is "Start Wizard", and a result of -1 also starts the wizard; any other result,
        // such as 1 for "Cancel", does nothing.
        if (returnValue == 0 || returnValue == -1) {
          // The command registered under this id is cast so its start page can be set before
          // execute runs.
          DfxWizardCmd cmd = (DfxWizardCmd) window.findCommand(CommandId.PARTIAL_RECONFIGURATION_WIZARD);
          cmd.setWizardPage(DfxWizard.PageId.CONFIGS_PAGE);
          cmd.execute();
        }
      }
    }
  }
}
