/*
 * Gives a Metal-look file chooser a FileChooserDirectoryModel in place of the stock model, so
 * callers can make the file list report a contents change on demand. getModel falls back to the
 * superclass model until createModel has built this one.
 */
package ui.dlg.filechooser;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class ModelFileChooserUI extends MetalFileChooserUI {

   /**
    * Per instance, so each chooser using this UI keeps its own model.
    */
   private FileChooserDirectoryModel model;

   public ModelFileChooserUI(JFileChooser filechooser) {
      super(filechooser);
   }

   public static ComponentUI createUI(JComponent c) {
      return new ModelFileChooserUI((JFileChooser) c);
   }

   @Override
   public void createModel() {
      model = new FileChooserDirectoryModel(getFileChooser());
   }

   @Override
   public BasicDirectoryModel getModel() {
      if (model == null) {
         return super.getModel();
      } else {
         return model;
      }
   }
   
   /**
    * Needs createModel to have run first, since the model field is null until then.
    */
   public void refreshModel() {
      model.fireContentsChanged();
   }

}
