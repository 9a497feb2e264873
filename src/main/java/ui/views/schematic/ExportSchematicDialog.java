/*
 * Lets the user pick a .sch target and exports the current schematic by sending a write_schematic
 * Tcl command through TclCommandManager. createBodyComponent is reached during initDialog and
 * builds the single file field with a default path. submit appends a missing extension and runs
 * the command only if FileUtils3.confirmPath returns true for the path. It adds -force when the
 * file already existed.
 */
package ui.views.schematic;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import ui.TclCommandManager;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.resources.PAResource;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.resources.help.Descriptions;

/**
 * Dialog that exports the current schematic to a file with write_schematic.
 */
public class ExportSchematicDialog extends StandardDialog2 {

   private FilePathField fileChooser;

   private BusPathGroup schematicView;

   public ExportSchematicDialog(Component owner, BusPathGroup schematicView) {
      super(owner, "Export Schematic");
      this.schematicView = schematicView;
      initDialog();
      getContentPane().setPreferredSize(ComponentUtils.scaledDimension(500, 150));
   }

   @Override
   protected String getTitleText() {
      return "Export current schematic contents to a file that can be later imported.";
   }

   @Override
   protected Component createBodyComponent() {
      FormPanel panel = createFormPanel();

      int row = 0;

      String[] xtns = new String[]{
         "sch"};
      // Sets a static prompt shared by the whole application, not a value owned by this dialog.
      Descriptions.fileNamePrompt = "Select file name";

      fileChooser = new FilePathField(this, "Specify file",
            "Schematic Files",
            true, xtns, PAResource.ExportSchematicDialog_SPECIFY_FILE);
      panel.addLabelFor(row++, 0, "File: ", fileChooser, null);
      panel.addComponentRow(row++, 0, fileChooser, true);

      // The default path is the chooser start directory plus schematic.sch; for example, a start
      // directory of /work gives /work/schematic.sch.
      String defPath = FileDialogs.getStartDirectory() + FileUtils3.fileSeparator
      + "schematic.sch";
      fileChooser.setNormalizedPath(defPath);

      return panel;
   }

   @Override
   public void submit() {
      // When the field yields null, no command is sent and super.submit is skipped. The extension
      // test lowercases with Locale.ENGLISH, so "Top.SCH" is kept as is and "top" becomes
      // "top.sch".
      String path = fileChooser.getPathOrText(false);
      if (path != null) {
         // Append the .sch extension if it is missing.
         if (!path.toLowerCase(Locale.ENGLISH).endsWith(".sch"))
            path += ".sch";
         File file = new File(path);
         String command = "write_schematic";
         // Existence is sampled before confirmPath runs, and it alone decides whether -force is
         // added to the command.
         boolean overwriteCondition = file.exists();
         String queryText = "Export Schematic";
         if (FileUtils3.confirmPath(this, queryText, file.getAbsolutePath())) {
            if (overwriteCondition)
               command = command + " -force";
            // The quoted path goes last, giving for example write_schematic -force followed by the
            // quoted absolute path.
            command = command + " " + FileUtils3.quotePath(file);
            TclCommandManager.getInstance().evalAndPrint(command);
            // The base submit runs only after the command was evaluated; if confirmPath returns
            // false, the dialog is left unsubmitted.
            super.submit();
         }
      }
   }
}
