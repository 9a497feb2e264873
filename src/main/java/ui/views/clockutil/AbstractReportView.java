/*
 * Base panel for report sections that holds a FloorplanView and its ReportResults, and builds its
 * content during construction. It also gives subclasses shared helpers for borderless label and
 * value rows, opaque-free grid panels, the project and its device, and an optional detail text
 * panel. As an action listener it opens the timing path table for a selected path and refreshes on
 * every action.
 */
package ui.views.clockutil;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.Border;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.oracle.DeviceInfo;
import ui.data.timing.TimingPath;
import ui.dlg.base.FormPanel;
import ui.project.Design;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public abstract class AbstractReportView extends SectionPanel implements ActionListener {
    protected FloorplanView view;
    protected ReportResults results;
    protected String argument;
    private TextPanel detailPanel;
    
    /**
     * Without an argument the argument field is the empty string, not null.
     */
    public AbstractReportView(FloorplanView view, String caption, String title, ReportResults results) {
        this(view, caption, title, results, "");
    }
    
    public AbstractReportView(FloorplanView view, String caption, String title, ReportResults results, String arg) {
        super(view, caption, true); 
        this.view = view;
        this.results = results;
        this.argument = arg;
        // Fields are assigned before rebuilding, so content built here can use view and results.
        // Fields declared in subclasses are still uninitialized at this point under Java
        // construction order.
        rebuildView();
    }
    
    protected ReportResults getResults(){
        return results;
    }
    
    protected Design getProject(){
        return view.getProjectBase();
    }
    
    protected DeviceInfo getDevice(){
        return view.getProjectBase().getPart();
    }
    
    protected void setDetailPanel(TextPanel detailPanel){
       this.detailPanel = detailPanel;
    }
    
    protected TextPanel getDetailPanel(){
        return detailPanel;
    }

    /**
     * Places the label and value at column 0 of the given row, then strips the field's border and
     * opacity so it reads as plain text on the panel background.
     */
    protected ResourceTextField addLabeledValue(FormPanel form, String label, String value, int row, boolean borderless) {
        ResourceTextField tf = form.addTextFieldWithLabel(0, row, label, value, borderless);
        Border border = ComponentUtils.createEmptyBorder();
        tf.setBorder(border);
        tf.setOpaque(false);
        return tf;
    }
    
    protected FormPanel createGridPanel() {
        FormPanel form = new FormPanel(null, new Insets(3, 3, 3, 3));
        form.setOpaque(false); 
        return form;
    }
    
    @Override
    public void actionPerformed(ActionEvent e){
          String ucmd = e.getActionCommand();
          // Only "open_timing_report" has special handling, and only when the current selection is
          // a timing path. The refresh below runs for every action command.
          if (ucmd.equals("open_timing_report")) {
              FloorplanSession design = view.getSession();
              SelectableObject obj = design.getSelection().getSelectedObject();
              if (obj != null) {
                  if (obj.getObjectType() == ObjectType.PATH) {
                      TimingPath path = (TimingPath) obj;
                      view.getSchematicView().openPathTable(path);
                  }
              }
          }
          refresh();
    }
    
    @Override
    public void cleanup(){
        super.cleanup();
        // Dropping the results reference releases report data, and the detail panel is cleaned up
        // only if a subclass set one.
        results = null;
        if(detailPanel != null){
            detailPanel.cleanup();
        }
    }
}
