/*
 * A dialog for opening a Math Engine solution: it fills a combo with the .xgd file names found in
 * a product data directory and offers a field for the solution file. On submit it opens a start
 * page for the chosen .xgd file, makes sure the file name ends in .data, and loads the solution
 * into that page. The static openReport does the same with a fixed .xgd name and report file, on
 * the Swing event thread.
 */
package ui.views.fabric;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.ProductEnvironment;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.combo.ResourceComboBox;
import ui.resources.help.Descriptions;

/**
 * Dialog for opening a Math Engine solution file
 * 
 * 
 */
public class MathEngineOpenDialog extends StandardDialog2 {
  /**
   * Specify file
   */
  private FilePathField   specifyFileField;

  /**
   * Parent window
   */
  private AppWindow       app;

  /** Xgd combo */
  private ResourceComboBox xgdCombo;

  /**
   * Creates a new MathEngineOpenDialog
   */
  public MathEngineOpenDialog(AppWindow app) {
    super(app, "Open Math Engine Solution");
    this.app = app;
    initDialog();
  }

  /**
   * Title string.
   * 
   * @return the dialog title
   */
  @Override
  protected String getTitleText() {
    return "Please choose Math Engine Solution file";
  }

  /**
   * Create the body component.
   * 
   * @return the body component
   */
  @Override
  protected Component createBodyComponent() {
    FormPanel form = createFormPanel();
    String[] fileTypes = new String[] { "data" };
    int row = 0;

    String part = "parts/xilinx/common/cardano/";
    ArrayList<String> xgdFiles = new ArrayList<String>();
    // The directory path joins the data directory returned for the part with the part path again.
    File file = new File(ProductEnvironment.getInstance().getRdiDataDir(part) + "/" + part);
    if (file.exists() && file.isDirectory()) {
      try {
        ArrayList<File> devices = FileUtils3.listFiles(file, null, false, Integer.MAX_VALUE);
        // filter by extension
        for (File xgdFile : devices) {
          // The suffix match is case-sensitive, so a file named "a.XGD" is not listed.
          if (xgdFile.getName().endsWith(".xgd")) {
            xgdFiles.add(xgdFile.getName());
          }
        }
        // Sorting gives the combo a stable alphabetical order whatever order the directory listing
        // returns.
        Collections.sort(xgdFiles);
      } catch (Exception e) {
        // On failure the combo is still built from whatever names were collected, possibly none
        // and unsorted.
        e.printStackTrace();
      }
    }

    xgdCombo = form.addComboBoxWithLabel(0,
                                         row++,
                                         "Xgd:",
                                         Messages.OpenMathEngineDialog_XGD,
                                         xgdFiles.iterator(),
                                         false,
                                         true);
    xgdCombo.setSelectedItem("S50.MEPL.xgd");

    // This assigns a static field, so the title also applies wherever else that field is read.
    Descriptions.selectFileTitle = "Select file name";
    // specify file name
    specifyFileField = new FilePathField(this, "Specify file", "Math Engine Solution Files", false,
                                         Messages.OpenMathEngineDialog_SPECIFY_FILE, fileTypes);
    // The row index is 1 here, after the post-increment in the combo call, so the file field sits
    // below the combo.
    form.addLabelFor(0, row, "File: ", specifyFileField, null);
    form.addComponentRow(1, row, specifyFileField, true);

    return form;
  }

  /**
   * Open file
   */
  @Override
  public void submit() {
    // open view
    MathEngineView view = app.getDesignView().getDesignPanel().createStartPage(true, xgdCombo.getSelectedText());
    // The start page is created before the file name is read. A null name leaves the dialog open.
    String fileName = specifyFileField.getPathOrText(false);
    if (fileName != null) {
      // Locale.ENGLISH keeps lowercasing independent of the user's locale: "sol.DATA" is kept,
      // "sol" becomes "sol.data".
      if (!fileName.toLowerCase(Locale.ENGLISH).endsWith(".data")) {
        fileName += ".data";
      }
      // An invalid path loads nothing, but the dialog still closes below.
      if (StringUtils2.isValidPath(fileName)) {
        view.loadSolution(fileName);
      }
      super.submit();
    }
  }

  /**
   * Opens the prototype report solution in a Math Engine view
   */
  public static void openReport() {
    // on AWT thread
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // invokeLater makes sure the view is created and loaded on the event thread.
        PlanAhead.getInstance().getDesignView().getDesignPanel().createStartPage(true, "S50.MEPL.xgd").loadSolution(AppEnvironment.getRdiRoot() + "/projectFrank/nbprojects/reports/proto1.data");
      }
    });
  }
}
