/*
 * Shows a read-only ILA status line, plus a capture-status line that appears only while the core's
 * capture status is not "IDLE". The panel stores just the core's name and looks the core up again
 * on every refresh(), so it holds no reference to a core object that may have been replaced.
 * refresh() runs once at construction and can be called again to update both fields.
 */
package ui.views.ila;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class IlaStatusPanel extends JPanel {

   private ResourceTextField stateField;
   private JPanel captureRow;
   private JTextField captureField;
   private String coreName;

   public IlaStatusPanel(IlaCore core) {
      super(new BorderLayout());

      coreName = core.getName();

      JPanel statePanel = new JPanel(new BorderLayout(0,0));
      statePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
            ComponentUtils.createEmptyInsetsBorder(0,10,0,0)));
      RecordableLabel stateLabel = new RecordableLabel("ILA Status:");
      statePanel.add(stateLabel, BorderLayout.WEST);
      stateField = new ResourceTextField("Idle", PaResourceKey.WaveformIlaStatusPanel_IDLE);
      stateField.setEditable(false);
      statePanel.add(stateField, BorderLayout.CENTER);
      this.add(statePanel, BorderLayout.CENTER);

      captureRow = new JPanel(new BorderLayout());
      captureRow.setVisible(false);
      RecordableLabel stateStatus = new RecordableLabel("Capture Status:");
      captureRow.add(stateStatus, BorderLayout.WEST);
      captureField = new ResourceTextField("Idle", PaResourceKey.WaveformIlaStatusPanel_IDLE);
      captureField.setEditable(false);
      captureRow.add(captureField, BorderLayout.CENTER);
      this.add(captureRow, BorderLayout.SOUTH);

      refresh();
   }

   public void refresh() {
      // The lookup goes through the core's name each time. If no core with that name exists any
      // longer, both fields keep their previous text.
      IlaCore core = DeviceUtils.findIla(coreName);
      if (core == null) { return; }
      String capStatus = core.getCaptureStatus();
      // The comparison ignores case, so "idle" and "Idle" both hide the capture row.
      boolean isIdle = capStatus.toUpperCase().equals("IDLE");
      // capture row only shown when not idle
      captureRow.setVisible(!isIdle);
      stateField.setText(capStatus);
      if (!isIdle) {
         // Inside this branch isIdle is false, so the capture window count and capture window
         // depth are always the values used.
         int sTotal = isIdle ? core.getWindowCount() : core.getCaptureWindowCount();
         long dTotal = isIdle ? core.getWindowDepth() : core.getCaptureWindowDepth();
         // ensure total > 0
         sTotal = Math.max(sTotal, 1);
         dTotal = Math.max(dTotal, 1);
         captureField.setText(capStatus + " (" + // $NON-NLS-1
                 Long.toString(core.getCapturedSampleCount()) + // $NON-NLS-1
                 " out of " + // $NON-NLS-1
                 Long.toString(dTotal * sTotal) + // $NON-NLS-1
                 " samples)"); // $NON-NLS-1
         // Moving the caret to 0 keeps the start of a long status string visible in the narrow
         // field.
         captureField.setCaretPosition(0);
      }
   }
}
