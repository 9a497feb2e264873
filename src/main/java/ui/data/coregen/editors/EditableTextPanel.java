/*
 * Shows a model-supplied text as read-only HTML in a bordered white panel and keeps it in step
 * with the model. The constructor sets up the editor pane and fills it once through refreshPane,
 * then registers as a model listener so that later update calls redraw it. update hides the whole
 * panel when the text item is flagged invisible, and otherwise rebuilds the markup with buildHtml.
 * apply places the panel in a layout cell.
 */
package ui.data.coregen.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.resources.PAResource;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.RichEditorPane;

public class EditableTextPanel extends TextPanel implements ParamListener {

   HACGCJModel model;

   HACGCGuiText guiText;

   RichEditorPane editorPane;

   public EditableTextPanel(final HACGCJModel model, final HACGCGuiText guiText) {

      super(new BorderLayout(5, 5));

      this.model = model;
      this.guiText = guiText;

      String paneTitle = "Editable Pane";
      editorPane = new RichEditorPane(PAResource.HACGCEditableText_EDITABLE_PANE);

      setBorder(ComponentUtils.createLineBorderColor(Color.BLACK));

      add(editorPane, BorderLayout.WEST);
      setBackground(Color.WHITE);

      // refreshPane sets the content type before update calls setText, because a JEditorPane reads
      // setText according to its current content type. The first fill runs before the listener is
      // registered.
      refreshPane();

      this.model.addListener(this);
   }

   protected HACGCGuiText getGuiText() {

      return guiText;
   }

   protected void refreshPane() {
      getEditorPane().setEditable(false);
      getEditorPane().setContentType("text/html");

      update(model);
   }

   @Override
   public void updateToolTip(final HACGCJModel model) {

   }

   public RichEditorPane getEditorPane() {

      return editorPane;
   }

   @Override
   public void update(final HACGCJModel model) {

      final boolean visible = getGuiText().getVisible();
      setVisible(visible);

      // An invisible panel skips the rebuild, so its pane keeps the last rendered text until it
      // becomes visible again.
      if (!visible) {
         return;
      }

      if (getEditorPane() != null) {
         this.getEditorPane().setText(buildHtml());
      }
   }

   /**
    * Wraps the text in a span that carries the panel's font size and family, falling back to the
    * look-and-feel label font when the panel has none. Each newline becomes a br tag. For example,
    * text a\nb with a 12-point Dialog font becomes: <html> <span style ="font-size:12 ;
    * font-family:Dialog">a <br> b</span>.
    */
   public String buildHtml() {
      Font fontType = this.getFont();

      if (fontType == null) {
         fontType = LookAndFeelFonts.getDefaultLabelFont();
      }

      final String textReplaced = getGuiText().getText().replaceAll("(\n)", " <br> ");

      final StringBuilder resultHtml = new StringBuilder("<html> <span style =\"font-size:").append(fontType.getSize())
         .append(" ; font-family:").append(fontType.getFamily()).append("\">").append(textReplaced).append("</span>");

      return resultHtml.toString();

   }

   @Override
   public void apply(final Cell cell, final boolean growThisByWidth, final boolean growThisByHeight,
      final boolean growThisByEqualArea, final String insets, final String pad, final String properties) {

      // Growth in either height or width makes the panel grow; equal-area growth, insets, pad and
      // properties play no part for this component.
      final boolean grow = growThisByHeight || growThisByWidth;

      cell.addComponent(new ComponentConstraint(this, grow, false, 0, 1));
   }

   @Override
   public String getValueText() {

      return (getGuiText() != null) ? getGuiText().getName() : null;
   }

}
