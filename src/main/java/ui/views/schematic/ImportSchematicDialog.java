/*
 * Lets the user pick an existing .sch file and loads it by sending read_schematic through
 * TclCommandManager. createBodyComponent builds the single file field during initDialog. submit
 * appends a missing .sch extension, quotes the path and evaluates the command before calling the
 * base submit.
 */
package ui.views.schematic;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Locale;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.resources.help.Descriptions;

/**
 * Dialog that imports schematic contents from a file with read_schematic.
 */
public class ImportSchematicDialog extends StandardDialog2 {

   private FilePathField fileChooser;

   private AppWindow parentFrame;

   public ImportSchematicDialog(AppWindow owner) {
      super(owner, "Import Schematic");
      parentFrame = owner;
      initDialog();
      // The width is a scaled 450, and the height keeps the base dialog's preferred height as it
      // stands after initDialog built the content.
      Dimension preferredSize = new Dimension(ComponentUtils.scaleFloat(450.0F),
            super.getPreferredSize().height);
      getContentPane().setPreferredSize(preferredSize);
   }

   @Override
   protected String getTitleText() {
      return "Import schematic contents from a file. Netlist object names in file should match current netlist";
   }

   @Override
   protected Component createBodyComponent() {

      FormPanel panel = createFormPanel();

      int row = 0;

      String[] xtns = new String[]{
         "sch"};
      // Overwrites the same shared static prompt that the export dialog sets.
      Descriptions.fileNamePrompt = "Select file name";

      fileChooser = new FilePathField(this, "Specify file",
            "Schematic Files",
            false, xtns, PAResource2.ImportSchematicDialog_SPECIFY_FILE);
      panel.addLabelFor(row++, 0, "File: ", fileChooser, null);
      panel.addComponentRow(row++, 0, fileChooser, true);

      return panel;
   }

   @Override
   public void submit() {

      // A null result skips both the command and the base submit. Unlike export, there is no
      // existence check or confirmation. The lowercase test keeps "a.SCH" as is and turns "a" into
      // "a.sch".
      String path = fileChooser.getPathOrText(true);
      if (path != null) {
         // Append the .sch extension if it is missing.
         if (!path.toLowerCase(Locale.ENGLISH).endsWith(".sch"))
            path += ".sch";

         String command = "read_schematic";
         command = command + " " + FileUtils3.quotePath(new File(path));
         TclCommandManager.getInstance().evalAndPrint(command);

         super.submit();
      }
   }
}
