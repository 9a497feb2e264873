/*
 * Shows a read-only side-by-side diff of two files and keeps horizontal scrolling in step between
 * the two editors. The constructor gives the diff pane both files, but the comparison itself runs
 * only when showCentered is called, as a blocking task in a ProgressDialog. When that task reaches
 * done status, it sizes the pane and finally shows this dialog.
 */
package ui.dlg.filecompare;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ui.data.common.TaskStatus;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.PlanaheadTab;
import ui.views.editor.diff.DiffPane;
import ui.views.codeedit.SourceEditor;

public class FileCompareDialog extends BaseDialog {
  private PlanaheadTab frame;

  protected DiffPane compareView;

  public FileCompareDialog(PlanaheadTab frame, File oldFile, File newFile) {
    super(frame.getWindow(), 
        String.format("File Compare: %s - %s", oldFile.getName(), newFile.getName()));
    this.frame = frame;
    layoutPanels(oldFile, newFile);
  }

  private void layoutPanels(File oldFile, File newFile) {
    JPanel panel = new JPanel(new BorderLayout());

    compareView = new DiffPane(frame);
    panel.add(compareView, BorderLayout.CENTER);
    
    compareView.setReadOnly(true);
    compareView.setFromFile(oldFile);
    compareView.setToFile(newFile);
    
    // Linked in both directions; the echo from the other bar ends because setting a scroll bar to
    // its current value fires no further adjustment event.
    syncHorizontalScroll(compareView.getToEditor(), compareView.getFromEditor());
    syncHorizontalScroll(compareView.getFromEditor(), compareView.getToEditor());
    
    setContentPane(compareView);
  }
  
  private void syncHorizontalScroll(SourceEditor source, SourceEditor other) {
    final JScrollBar scrollBar = source.getHorizontalScrollBar();
    final JScrollBar otherScrollBar = other.getHorizontalScrollBar();
    scrollBar.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        otherScrollBar.setValue(scrollBar.getValue());
      }
    });
  }
  
  @Override
  public void showCentered() {
    // the diff runs in a progress dialog; this dialog is shown once it is done
    ProgressDialog progressDialog = new ProgressDialog(
        frame.getWindow(), new Task() {

          @Override
          public String getTaskTitle() {
            return "File Diff";
          }

          @Override
          public String getTaskMessage() {
            return "Diffing selecting files...";
          }

          @Override
          public boolean isCancellable() {
            return false;
          }

          @Override
          public void execute() {
            compareView.diff();
          }

          @Override
          public void onStatusChanged(int status) {
            // Status changes other than done are ignored, so the dialog appears only once the diff
            // has finished.
            if (status != TaskStatus.STATUS_DONE)
              return;
            
            Dimension size = frame.getHost().getSize();
            // Sizes the pane to three quarters of the host width and 100 pixels less than its
            // height, so a 1600x1000 host gives 1200x900.
            int width = size.width - size.width / 4;
            compareView.setPreferredSize(new Dimension(
                width , size.height - 100));

            // Calls the inherited showCentered explicitly, since calling this override again would
            // start another diff.
            FileCompareDialog.super.showCentered();
          }

          @Override
          public boolean isIndeterminate() {
            return true;
          }

          @Override
          public boolean runsInBackground() {
            return false;
          }
    });
    progressDialog.setWorkerCancellable(true);
    progressDialog.start();    
  }
}
