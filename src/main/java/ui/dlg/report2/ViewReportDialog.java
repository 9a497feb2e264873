/*
 * Dialog showing the report tree of one run, with Select All and Select None buttons under the
 * table. The OK button is enabled only while at least one item is selected, and submit opens each
 * selected item through the design panel before the base dialog's own submit.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.experiment.Experiment;
import ui.dlg.base.BaseDialog;
import ui.resources.PAResource;
import ui.utils.swing.button.ResourceJButton;
import ui.views.ProjectDesignWindow;

public class ViewReportDialog extends BaseDialog {

  private ExpReportTreePanel runTable;
  private Experiment run;
  private ProjectDesignWindow window;


  /**
   * The table panel goes in the center and the select buttons panel at the bottom of the content
   * pane.
   */
  public ViewReportDialog(ProjectDesignWindow netlistView, Experiment run) {
    super(netlistView.getFrame(), "View Report");
    this.run = run;
    this.window = netlistView;
    JPanel outerPanel = new JPanel(new BorderLayout());
    JPanel runPanel = buildRunTable();
    JPanel buttonPanel = buildButtonPanel();
    outerPanel.add(runPanel, BorderLayout.CENTER);
    outerPanel.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(outerPanel);
  }

  private JPanel buildRunTable() {
    JPanel outerPanel = new JPanel(new BorderLayout());

    runTable = new ExpReportTreePanel(window.getConsoleFrame());
    // The run is handed to the tree panel before the panel is added to the layout.
    runTable.setExperiment(run);

    // add the select all / none buttons
    JPanel selectButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    ResourceJButton selectAll = new ResourceJButton("Select All",
        PAResource.ExpReportDialog_SELECT_ALL);
    ResourceJButton selectNone = new ResourceJButton("Select None",
        PAResource.ExpReportDialog_SELECT_NONE);
    selectButtonPanel.add(selectAll);
    selectButtonPanel.add(selectNone);
    selectAll.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        runTable.selectAllRows();
        // Both select buttons refresh the OK state afterward, since updateButtons is called only
        // from these listeners in this class.
        updateButtons();
      }
    });
    selectNone.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        runTable.clearRowSelection();
        updateButtons();
      }
    });

    outerPanel.add(runTable, BorderLayout.CENTER);
    outerPanel.add(selectButtonPanel, BorderLayout.SOUTH);
    return outerPanel;
  }

  /**
   * Should be called when the values in the table change to update the
   * enable state of the buttons.
   */
  private void updateButtons() {
    Collection selected = runTable.getSelectedItems(false, false);
    // okButton comes from BaseDialog; an empty selection keeps it disabled.
    okButton.setEnabled(selected.size() > 0);
  }

  @Override
  public void submit() {
    // Every selected item is opened before super.submit runs the base dialog's handling.
    Collection selected = runTable.getSelectedItems(false, false);
    Iterator<SelectableObject> iter = selected.iterator();
    while (iter.hasNext()) {
      SelectableObject rs = iter.next();
      window.getDesignPanel().openReport(rs);
    }
    super.submit();
  }
}
