/*
 * Editable combo box bound to one parameter of the shared model. It offers the parameter's
 * discrete choices or numeric range and narrows them as the user types. The constructor derives an
 * accessible name and an optional label, fills the box through update, then registers for model
 * updates; update repopulates through refreshItems and restyles the box by validity, enabled and
 * locked state. Each key release goes through filterItems, which rebuilds the list from
 * populateItems using the typed text as a case-insensitive filter. The typed value reaches the
 * model through setParamValue, either on Enter with the popup closed or on focus loss when the
 * model handles focus-out events.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;

public class FilterComboEditor extends ResourceComboBox implements ActionListener, FocusListener, KeyListener,
   ParamListener {

   HACGCJModel model;
   HACGCGuiParam guiParam;
   /**
    * Created only when the parameter displays its label and null otherwise, which is why apply,
    * update and updateToolTip test it before use.
    */
   JLabel label3;
   JTextComponent editorField;
   private boolean suppressEvents;

   // store the border of combobox before adjusted
   private Border defaultBorder;

   public FilterComboEditor(final HACGCJModel model, final HACGCGuiParam guiParam, final Resource2 resource2) {

      super(resource2);

      this.model = model;
      this.guiParam = guiParam;

      // The label text is the display name, or the XML parameter's name when the display name is
      // null or empty.
      final String paramName = getParam().getName();
      final HACGCParameter xmlParameter = getParam().getXmlData(paramName);
      String label = getParam().getDisplayName();

      if ((label == null) || (label.length() == 0)) {
         label = xmlParameter.getName();
      }
      // With a visible label, an existing component name gets the parameter name appended in
      // parentheses. Without a visible label, the name comes from the label text plus the
      // parameter name, or from the parameter name alone when the label text is empty.
      if (getParam().isLabelDisplayed()) {
         this.label3 = new RecordableLabel(label);
         label3.setLabelFor(this);
         final String oldName = getName();
         if (StringUtils2.isNotEmpty(oldName) && StringUtils2.isNotEmpty(getValueText())) {
            setName(oldName + " (" + getValueText() + ")");
         }
      } else {
         if (StringUtils2.isNotEmpty(label)) {
            LabelNameUtil.applyNameFromText(this, label);
            if (StringUtils2.isNotEmpty(getValueText())) {
               setName(getName() + " (" + getValueText() + ")");
            }
         } else {
            if (StringUtils2.isNotEmpty(getValueText())) {
               setName(getValueText());
            }
         }
      }
      suppressEvents = false;
      // The cast requires the combo editor to be a text component. The border is captured before
      // update because applyBorder in update may replace it and is given this original to fall
      // back on.
      editorField = (JTextComponent) getEditor().getEditorComponent();
      defaultBorder = getBorder();
      update(model);
      setEditable(true);
      editorField.addKeyListener(this);
      editorField.addFocusListener(this);
      this.model.addListener(this);
      // Swing's basic combo UI reads this property and treats the box like a table cell editor,
      // where arrow keys browse the popup list without committing a selection.
      putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
   }

   protected HACGCGuiParam getParam() {

      return guiParam;
   }

   public JLabel getLabel() {

      return label3;
   }

   /**
    * label3 exists only when the label was displayed at construction, so call this only in that
    * case.
    */
   public void hideLabel() {

      label3.setVisible(false);
   }

   protected void refreshItems() {

      // The action listener is detached while items are removed, added and selected, because each
      // of those calls fires action events; it is reattached at the end.
      removeActionListener(this);
      final HACGCUserParameter param = getParam().getXmlData(getParam().getName());
      // The list is rebuilt only when the parameter's range changed or the box is empty, and the
      // flag is then cleared so the next update keeps the existing items.
      if (param.isRangeUpdated() || (getItemCount() == 0)) {
         removeAllItems();
         populateItems(true, "");
         param.setRangeUpdated(false);
      }
      // When the range yields no items, for example a NONE range, the current value becomes the
      // only entry so the box still shows it.
      if (getItemCount() < 1) {
         addItem(param.getCurrentValue());
      }
      // A pair item matches when its first string equals the current value, and the search stops
      // there. Plain string items are compared directly and do not stop the loop.
      for (int index = 0; index < getItemCount(); index++) {
         final Object item = getItemAt(index);
         if (item instanceof PairItem) {
            final String value = ((PairItem) item).getPair().getFirst();
            if (value.equals(param.getCurrentValue())) {
               setSelectedItem(item);
               break;
            }
         } else {
            if (param.getCurrentValue().equals(item)) {
               setSelectedItem(item);
            }
         }
      }
      addActionListener(this);
   }

   @Override
   public void updateToolTip(final HACGCJModel model) {

      final HACGCParameter param = getParam().getXmlData(getParam().getName());
      if (param != null) {
         // While the parameter is valid, the normal tooltip is reapplied only when the flag is
         // set, and the flag is then cleared, so repeated updates do not rebuild the HTML.
         if (param.isValidState()) {
            if (guiParam.isTooltipUpdated()) {
               setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
               if (getLabel() != null) {
                  getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
               }
               guiParam.setTooltipUpdated(false);
            }
         } else {

            // In the invalid state the component's error message replaces the tooltip. Setting the
            // flag afterwards makes the normal tooltip return once the value becomes valid again.
            final String errorString = param.getComponent().getStringErrorMessage(param);

            if ((errorString != null) && (errorString.length() > 0)) {
               setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorString) + " </html>");
               if (getLabel() != null) {
                  getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorString) + " </html>");
               }
            }
            guiParam.setTooltipUpdated(true);
         }
      }

   }

   @Override
   public void update(final HACGCJModel model) {

      final HACGCParameter param = getParam().getXmlData(getParam().getName());

      if (param == null) {
         return;
      }

      final boolean visible = getParam().getVisible();
      setVisible(visible);
      if (getLabel() != null) {
         // The label shows only when the editor is visible and the parameter asks for its label.
         this.label3.setVisible(visible && getParam().isLabelDisplayed());
      }

      // Hidden editors skip repopulation and restyling entirely.
      if (!visible) {
         return;
      }

      refreshItems();

      // Red editor text marks a value the parameter reports as invalid.
      if (param.isValidState()) {
         editorField.setForeground(Color.black);
      } else {
         editorField.setForeground(Color.red);
      }

      if (getLabel() != null) {
         final String displayName = getParam().getDisplayName();
         this.label3.setText(((displayName == null) || (displayName.length() == 0)) ? param.getName() : displayName);
      }
      // A locked parameter stays disabled even when it is enabled.
      setEnabled(getParam().getEnabled() && (!getParam().getLocked()));

      DialogUtils.adjustToParent(model.getParentDialog(), this);

      // adjust UI on demand
      HtmlUtils2.applyBorder(this, guiParam, defaultBorder);
   }

   @Override
   public void apply(final Cell cell, final boolean growThisByWidth, final boolean growThisByHeight,
      final boolean growThisByEqualArea, final String insets, final String pad, final String properties) {
      if (getLabel() != null) {
         // The label is added before the combo, and it takes weight 1 only for equal-area growth.
         cell.addComponent(new ComponentConstraint(getLabel(), false, false, growThisByEqualArea ? 1 : 0, 0));
      }
      final boolean grow = growThisByHeight || growThisByWidth;
      cell.addComponent(new ComponentConstraint(this, grow, false, 0, 1));
   }

   @Override
   public void actionPerformed(final ActionEvent event) {

   }

   @Override
   public void focusGained(final FocusEvent e) {

   }

   @Override
   public void focusLost(final FocusEvent e) {

      // Nothing is committed on focus loss unless the model reports that it handles focus-out
      // events.
      final boolean global = model.handleFocusOutEvents();
      if (!global) {
         return;
      }

      boolean found = false;
      int i;
      final ComboBoxModel model1 = this.getModel();
      ComponentUtils.setWaitCursor(model.getTopPanel());
      // Looks for an item whose displayed text equals the typed text exactly.
      for (i = 0; i < model1.getSize(); i++) {
         if (model1.getElementAt(i).toString().equals(editorField.getText())) {
            found = true;
            break;
         }
      }

      // Typed text that matches no item is replaced by selecting the first item. For an editable
      // combo, selecting an item also puts that item's text into the editor, so the value
      // committed below is a listed one.
      if (!found) {
         setSelectedItem(getItemAt(0));
      }

      final HACGCUserParameter param = getParam().getXmlData(getParam().getName());
      // The model is written only when the text differs from the parameter's current value, which
      // avoids a redundant update.
      if ((param != null) && (!param.getCurrentValue().equals(editorField.getText()))) {
         model.setParamValue(getParam().getName(), editorField.getText());
      }
      ComponentUtils.setWaitCursor(model.getTopPanel());
      final Object selected = getSelectedItem();
      // Filtering may have narrowed the items, so the full list is restored while the chosen
      // selection is kept.
      removeAllItems();
      populateItems(true, "");
      setSelectedItem(selected);
      // The popup shows at most 8 rows: 3 items give 3 rows, while 20 items give 8 rows with
      // scrolling.
      if (getItemCount() < 8) {
         setMaximumRowCount(getItemCount());
      } else {
         setMaximumRowCount(8);
      }
      ComponentUtils.setDefaultCursor(model.getTopPanel());
   }

   @Override
   public void keyPressed(final KeyEvent event) {

      // on Enter with the popup closed, apply the typed value to the parameter
      if (ComponentUtils.isEnterKeyCode(event) && (!this.isPopupVisible())) {
         final HACGCUserParameter param = getParam().getXmlData(getParam().getName());
         if ((param != null) && (!param.getCurrentValue().equals(editorField.getText()))) {
            model.setParamValue(getParam().getName(), editorField.getText());
         }
      }
   }

   @Override
   public void keyReleased(final KeyEvent event) {

      // Escape and the Up and Down arrows are left to the popup, so browsing the list does not
      // refilter it.
      if ((event.getKeyCode() == KeyEvent.VK_ESCAPE) || (event.getKeyCode() == KeyEvent.VK_UP)
         || (event.getKeyCode() == KeyEvent.VK_DOWN)) {
         return;
      }

      // Deletions are flagged so that the caret stays where the user left it instead of jumping to
      // the end.
      final boolean isDelete = (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) || (event.getKeyCode() == KeyEvent.VK_DELETE);
      final int pos = editorField.getCaretPosition();
      filterItems(editorField.getText(), pos, isDelete, event);
   }

   @Override
   public void keyTyped(final KeyEvent event) {

   }

   private void filterItems(final String query, final int pos, final boolean isDelete, final KeyEvent event) {

      final ComboBoxModel model1 = this.getModel();

      // Enter closes the popup, and every other key opens it so that the filtered matches are
      // visible.
      if (ComponentUtils.isEnterKeyCode(event)) {
         hidePopup();
      } else {
         showPopup();
      }
      // Caret movement, Insert and Shift do not change the text, so these keys leave the list as
      // it is.
      if ((event.getKeyCode() != KeyEvent.VK_LEFT) && (event.getKeyCode() != KeyEvent.VK_RIGHT)
         && (event.getKeyCode() != KeyEvent.VK_HOME) && (event.getKeyCode() != KeyEvent.VK_END)
         && (event.getKeyCode() != KeyEvent.VK_INSERT && (event.getKeyCode() != KeyEvent.VK_SHIFT))) {
         removeAllItems();
         populateItems(false, query);
         final HACGCPairStrStr param = new HACGCPairStrStr();
         param.setSecond(query);
         param.setFirst(query);
         editorField.setForeground(Color.BLACK);
         // size is taken before any refill. When the query matches nothing, the text turns red and
         // the full list is restored, while size stays 0 for the caret logic below.
         final int size = model1.getSize();
         if (size == 0) {
            editorField.setForeground(Color.RED);
            populateItems(true, "");
         }
         // Selecting a pair built from the query itself keeps the typed text in the editor instead
         // of replacing it with a matching item.
         setSelectedItem(new PairItem(param));

         // After a deletion, a failed match or Enter, the caret returns to where it was; otherwise
         // it moves to the end of the text.
         if (isDelete || (size == 0)) {
            editorField.setCaretPosition(pos);
         } else {
            if (ComponentUtils.isEnterKeyCode(event)) {
               editorField.setCaretPosition(pos);
            } else {
               editorField.setCaretPosition(editorField.getText().length());
            }
         }
      }
      try {
         // Selects the text between the caret placed above and the original position.
         editorField.moveCaretPosition(pos);
      } catch (final IllegalArgumentException e) {
         // ignore an out-of-range caret position
      }
      if (getItemCount() < 8) {
         setMaximumRowCount(getItemCount());
      } else {
         setMaximumRowCount(8);
      }
   }

   /**
    * populate the values to combo box model When the parameter range is NONE, no values will be populated to the model.
    * 
    * @param all include all the items to the model
    * @param query The filter string
    * 
    */
   public void populateItems(final boolean all, final String query) {

      final HACGCParameter param = getParam().getXmlData(getParam().getName());

      if (param.getRangeType() == HACGCParameter.HACGCParamRange.NONE) {
         return;
      }

      // Each discrete choice is copied into a new pair. A choice matches when its displayed text
      // contains the query, compared case-insensitively, or when all is true. An empty query
      // matches every choice.
      if (param.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {
         final HACGCVectorPairStrStr parameterList = new HACGCVectorPairStrStr();

         param.getChoicesList(parameterList);

         final HACGCVectorPairStrStrItr iter = parameterList.createIter();

         while (iter.hasNext()) {
            final HACGCPairStrStr data = iter.next();
            final HACGCPairStrStr param1 = new HACGCPairStrStr();
            param1.setSecond(data.getSecond());
            param1.setFirst(data.getFirst());
            final PairItem pairItem = new PairItem(param1);
            final String value = pairItem.toString().toUpperCase();
            if (value.contains(query.toUpperCase()) || all) {
               addItem(new PairItem(param1));
            }
         }
         return;
      }

      // Any other range type is read as an inclusive range of whole numbers, each listed in
      // decimal form. For example, with a minimum of 0, a maximum of 12 and the query 1, the items
      // are 1, 10, 11 and 12.
      final long min = HACGCUtils.convertStringToLong(param.getMinimumValue());
      final long max = HACGCUtils.convertStringToLong(param.getMaximumValue());

      for (long index = min; index <= max; index++) {

         final String value = String.format("%d", index);
         final HACGCPairStrStr param1 = new HACGCPairStrStr();
         param1.setSecond(value);
         param1.setFirst(value);

         final PairItem pairItem = new PairItem(param1);

         if (value.contains(query.toUpperCase()) || all) {

            addItem(new PairItem(param1));
         }
      }
   }

   @Override
   public String getValueText() {

      // Returns the parameter name, which the constructor uses to build the component's name.
      return getParam() != null ? getParam().getName() : null;
   }

}
