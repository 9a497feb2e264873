/*
 * Builds dialog forms by placing labels, text fields, spinners, combo boxes, check boxes, radio
 * buttons and buttons in the cells of a GridBagLayout grid. The grid sits in the North region of a
 * BorderLayout panel, with optional wrappers in the Center and South regions. Grid add methods
 * create and configure a component, then reach placeComponentX, usually through addComponentRow.
 * That method copies its arguments into one shared GridBagConstraints object and registers the
 * component with a copy of it, so any field a call does not set carries over from earlier
 * placements. Labelled variants put the label at gridX and the control at gridX + 1, then bind
 * them with setLabelFor and an optional mnemonic. The panel also implements Scrollable and can
 * force fixed or minimum preferred sizes.
 */
package ui.dlg.base;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.frmwork.ColorScheme;
import ui.frmwork.TextHolder;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.TitledContentItem;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.LabeledFloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.DoubleInputPanel;
import ui.utils.swing.textfield.FloatInputPanel;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.renderer.ListIconRenderer;
import ui.utils.checkbox.LabeledCheckBox;
import ui.utils.radio.LabeledRadio;
import ui.utils.wizard.AdaptiveColorComboBox;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.ComponentFinder;
import ui.dlg.chooser.FileDialogs;
import ui.e.icon.Icons;
import ui.frmwork.cmd.Command;
import ui.frmwork.resource.Resource2;
import ui.frmwork.ColorScheme.ColorKey;

public class FormPanel extends TextPanel implements Scrollable {
   /**
    * In the constructors that take no insets this object becomes the insets of the shared
    * constraints, so each cell keeps 2 pixels above and below and 3 to the left and right. It is
    * assigned by reference, so changing its fields would change the gaps of later placements in
    * every form built from it.
    */
   public static final Insets DEFAULT_INSETS = new Insets(2, 3, 2, 3);
   protected static final int DEFAULT_SIZE = 12;
   private static final String CHOOSE_LOCATION_TEXT = "Choose Location...";
   /**
    * Holds every component placed through placeComponentX or placeComponentY. It sits in the North
    * region, so rows keep their preferred height and do not stretch with the panel until
    * addComponentRowExpanded moves the grid to Center.
    */
   protected JPanel gridPanel;
   /**
    * Also read back by getViewportRow and getRowComponents to map points and components to grid
    * rows.
    */
   protected GridBagLayout gridBagLayout;
   /**
    * Reused for every placement. GridBagLayout.setConstraints stores a copy, so later edits do not
    * move earlier cells. Fields a placement leaves alone (insets, and gridheight or weighty for
    * row placements) keep whatever the previous placement or the constructor left in them.
    */
   protected GridBagConstraints constraints;
   /**
    * Returned through the Scrollable methods. While false, an enclosing scroll pane can show a
    * scroll bar instead of squeezing the form to the viewport.
    */
   private boolean scrollTracksWidth = false;
   private boolean scrollTracksHeight = false;
   /**
    * Stays null until addCenterComponent runs; setCenterSize depends on it having been set.
    */
   private JPanel centerPanel;
   /**
    * Replaced with a new wrapper on each addSouthComponentWithBorder call and otherwise only
    * written.
    */
   private JPanel southPanel;
   /**
    * The label most recently created by the methods that record it. Helpers that call addLabel
    * (text fields, spinners, float and double fields) update it too, so after such a call it names
    * that helper's label.
    */
   private RecordableLabel lastLabel;
   /**
    * Boxed so that null means not set; getPreferredSize replaces the computed width only when this
    * holds a value.
    */
   private Integer preferredWidth;
   private Integer preferredHeight;
   /**
    * Boxed lower bounds applied in getPreferredSize after any fixed size, so a minimum wins over a
    * smaller fixed width or height.
    */
   private Integer minWidth;
   private Integer minHeight;
   /**
    * Caller-owned attachment; this class only stores it and reports whether it is null.
    */
   private Object userObject;
   /**
    * Largest gridx passed to either placement method. Clearing or removing components never lowers
    * it, so it can name a column that no longer holds a component.
    */
   private int maxGridX;
   /**
    * Raised from the same gridx value as maxGridX, so the two getters return the same number.
    */
   private int maxGridWidth;

   /**
    * A form with the default empty border and the default cell insets.
    */
   public FormPanel() {
      this(true);
   }

   /**
    * With hasBorder false the form keeps whatever border the look and feel gives it.
    */
   public FormPanel(boolean hasBorder) {
      this(hasBorder, DEFAULT_INSETS);
   }

   /**
    * Skips the default empty border because the titled border set right after it would replace it
    * anyway.
    */
   public FormPanel(String titleText) {
      this(false, DEFAULT_INSETS);
      this.applyTitle(titleText);
   }

   /**
    * Protected hook that replaces the current border; subclasses can override it to style titles
    * differently.
    */
   protected void applyTitle(String titleText) {
      this.setBorder(new TitledBorder2(titleText));
   }

   public FormPanel(boolean hasBorder, Insets insets) {
      this(hasBorder ? createDefaultBorder() : null, insets);
   }

   /**
    * Builds a fresh empty insets border on each call, so no two forms share one border instance.
    */
   public static Border createDefaultBorder() {
      return ComponentUtils.createEmptyInsetsBorder(7, 10, 10, 10);
   }

   public FormPanel(Border border) {
      this(border, DEFAULT_INSETS);
   }

   /**
    * All constructors end here. The grid is created and installed before the border is set, so the
    * overrides of setOpaque and setBackground find gridPanel once this constructor has run.
    */
   public FormPanel(Border border, Insets defaultInsets) {
      this.gridPanel = new JPanel();
      this.gridBagLayout = new GridBagLayout();
      this.maxGridX = 0;
      this.maxGridWidth = 0;
      this.gridPanel.setLayout(this.gridBagLayout);
      this.setLayout(new BorderLayout());
      // The North region gives the grid only its preferred height, which leaves the Center and
      // South regions for the optional wrappers below the rows.
      this.add(this.gridPanel, "North");
      this.constraints = new GridBagConstraints();
      // Seeds the shared constraints. Each placement overwrites position, width or height, anchor,
      // fill and one weight, so what persists from this seed is whatever a given placement method
      // does not set.
      ComponentUtils.setConstraintsFull(this.constraints, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
      this.constraints.insets = defaultInsets;
      // Both weights start at 0, so no column or row takes spare space until a placement raises
      // weightx (addComponentRow gives 2.0 when filling) or weighty.
      this.constraints.weightx = 0.0;
      this.constraints.weighty = 0.0;
      // A null border leaves the look-and-feel border in place rather than clearing it.
      if (border != null) {
         this.setBorder(border);
      }

   }

   /**
    * Returns the index of the first selected button by scanning in order. If none is selected the
    * loop ends with i equal to the length, so three unselected buttons give 3 and an empty array
    * gives 0. Callers must treat a value equal to the length as no selection.
    */
   public static int indexOfSelected(ResourceRadioButton[] radioButtons) {
      int i;
      for(i = 0; i < radioButtons.length; ++i) {
         ResourceRadioButton button = radioButtons[i];
         if (button.isSelected()) {
            return i;
         }
      }

      return i;
   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      Deque<Component> componentsStack = new ArrayDeque();
      componentsStack.addAll(Arrays.asList(this.getComponents()));

      while(!componentsStack.isEmpty()) {
         Component component = componentsStack.pop();
         component.setEnabled(enabled);
         if (component instanceof Container) {
            componentsStack.addAll(Arrays.asList(((Container)component).getComponents()));
         }
      }

   }

   @Override
   public void setOpaque(boolean isOpaque) {
      super.setOpaque(isOpaque);
      if (this.gridPanel != null) {
         this.gridPanel.setOpaque(isOpaque);
      }

   }

   @Override
   public void setBackground(Color bgColor) {
      super.setBackground(bgColor);
      if (this.gridPanel != null) {
         this.gridPanel.setBackground(bgColor);
      }

   }

   @Override
   public void setPreferredWidth(int width) {
      this.preferredWidth = width;
   }

   @Override
   public void setPreferredHeight(int height) {
      this.preferredHeight = height;
   }

   public void setPreferredSize(int width, int height) {
      this.setPreferredWidth(width);
      this.setPreferredHeight(height);
   }

   public Object getUserObject() {
      return this.userObject;
   }

   public void setUserObject(Object userObject) {
      this.userObject = userObject;
   }

   /**
    * True whenever any object, including an empty one, has been attached.
    */
   public boolean hasUserObject() {
      return this.userObject != null;
   }

   /**
    * Recorded as a lower bound that getPreferredSize applies after the fixed width, so it raises
    * both computed and fixed widths.
    */
   public void setMinWidth(int width) {
      this.minWidth = width;
   }

   public void setMinHeight(int height) {
      this.minHeight = height;
   }

   public void setMinSize(int width, int height) {
      this.setMinWidth(width);
      this.setMinHeight(height);
   }

   /**
    * Puts the component in the Center region with no padding around it.
    */
   public void addComponent(Component component) {
      this.addCenterComponent(component, (Border)null);
   }

   /**
    * The four amounts go to PaddingBorder in the order left, top, right, bottom, which differs
    * from the usual top-first Insets order.
    */
   public void addComponentWithInsets(Component component, int left, int top, int right, int bottom) {
      this.addCenterComponent(component, new PaddingBorder(left, top, right, bottom));
   }

   /**
    * Wraps the component in a new BorderLayout panel so it fills the wrapper, which starts at a
    * scaled 200 by 200 preferred size whatever the component asks for. Each call creates a new
    * wrapper and points centerPanel at it, so setCenterSize reaches only the most recent one.
    * BorderLayout lays out only the last component added to the Center region.
    */
   public void addCenterComponent(Component component, Border insets) {
      this.centerPanel = new JPanel(new BorderLayout());
      this.centerPanel.setPreferredSize(ComponentUtils.scaledDimension(200, 200));
      if (insets != null) {
         this.centerPanel.setBorder(insets);
      }

      this.centerPanel.add(component);
      // The Center region takes whatever space is left below the grid in North and above any South
      // wrapper.
      this.add(this.centerPanel, "Center");
   }

   public void addSouthComponent(Component component) {
      this.addSouthComponentWithBorder(component, (Border)null);
   }

   /**
    * Unlike the center wrapper, this one gets no preferred size, so the South region takes the
    * component's own preferred height.
    */
   public void addSouthComponentWithBorder(Component component, Border insets) {
      this.southPanel = new JPanel(new BorderLayout());
      if (insets != null) {
         this.southPanel.setBorder(insets);
      }

      this.southPanel.add(component);
      this.add(this.southPanel, "South");
   }

   /**
    * A single-cell label with LEADING alignment and no icon.
    */
   public RecordableLabel addLabel(int labelX, int labelY, String name) {
      return this.addLabel(labelX, labelY, name, false);
   }

   public RecordableLabel addLabel(int labelX, int labelY, String name, int alignment, boolean fillRemainder) {
      return this.addLabel(labelX, labelY, name, (Icon)null, alignment, fillRemainder);
   }

   /**
    * Records the label as lastLabel before placing it, so getLastLabel returns it even if a caller
    * then places other components.
    */
   public RecordableLabel addLabel(int labelX, int labelY, String name, Icon image, int alignment, boolean fillRemainder) {
      RecordableLabel label = new RecordableLabel(name, image, alignment);
      this.lastLabel = label;
      this.addComponentRow(labelX, labelY, label, fillRemainder);
      return label;
   }

   /**
    * Builds and binds a label only; the labelled component itself is not placed here, and the
    * caller puts it in the next column.
    */
   public RecordableLabel addLabelFor(int labelX, int labelY, String name, Component componentToLabel, Character keyChar) {
      return this.addLabelWithComponent(labelX, labelY, name, (Icon)null, componentToLabel, keyChar, false);
   }

   public RecordableLabel addLabelFor(int labelX, int labelY, String name, Component componentToLabel, Character keyChar, boolean fillRemainder) {
      return this.addLabelWithComponent(labelX, labelY, name, (Icon)null, componentToLabel, keyChar, fillRemainder);
   }

   public RecordableLabel addLabel(int labelX, int labelY, String name, boolean fillRemainder) {
      return this.addLabel(labelX, labelY, name, (Icon)null, fillRemainder);
   }

   public RecordableLabel addLabel(int labelX, int labelY, String name, Icon image, boolean fillRemainder) {
      // 10 is SwingConstants.LEADING, so the text starts at the reading-order edge of the cell.
      RecordableLabel label = new RecordableLabel(name, image, 10);
      this.lastLabel = label;
      this.addComponentRow(labelX, labelY, label, fillRemainder);
      return label;
   }

   /**
    * A ResourceComboBox supplies its own label through createLabel, so its text and resource stay
    * tied to the combo; the icon argument is then ignored. Any other component gets a plain label
    * with the icon. The label is placed but the component is not.
    */
   public RecordableLabel addLabelWithComponent(int labelX, int labelY, String name, Icon image, Component componentToLabel, Character keyChar, boolean fillRemainder) {
      RecordableLabel label;
      if (componentToLabel instanceof ResourceComboBox) {
         label = ((ResourceComboBox)componentToLabel).createLabel(name, 10);
         this.lastLabel = label;
      } else {
         label = new RecordableLabel(name, image, 10);
         this.lastLabel = label;
      }

      // The mnemonic takes effect only once setLabelFor below names a component; pressing it then
      // moves focus to that component.
      if (keyChar != null) {
         label.setDisplayedMnemonic(keyChar);
      }

      this.addComponentRow(labelX, labelY, label, fillRemainder);
      // With a null component the label is placed but bound to nothing, so a mnemonic on it does
      // nothing.
      if (componentToLabel != null) {
         label.setLabelFor(componentToLabel);
      }

      return label;
   }

   /**
    * The item always takes one cell and never fills the rest of the row.
    */
   public TitledContentItem addLink(int labelX, int labelY, String text, Resource2 resource2) {
      TitledContentItem titledContentItem = new TitledContentItem(text, resource2);
      this.addComponentRow(labelX, labelY, titledContentItem, false);
      return titledContentItem;
   }

   public HtmlTextPane addTextField(int labelX, int labelY, String message, Resource2 resource2) {
      return this.addTextField(labelX, labelY, message, resource2, false);
   }

   public HtmlTextPane addTextField(int labelX, int labelY, String message, Resource2 resource2, boolean expandWidth) {
      return this.addTextField(labelX, labelY, message, resource2, (Icon)null, expandWidth);
   }

   /**
    * With an icon, the icon takes column x and the pane moves to x + 1; for example x = 2 puts the
    * icon at 2 and the pane at 3. The icon is anchored to the top-left of its cell, so it stays
    * level with the first line of wrapped text.
    */
   public HtmlTextPane addTextField(int x, int y, String message, Resource2 resource2, Icon icon, boolean expandWidth) {
      HtmlTextPane htmlTextPane = new HtmlTextPane(message, resource2);
      if (icon != null) {
         this.addIcon(x, y, icon, false);
         ++x;
      }

      this.addComponentRow(x, y, htmlTextPane, expandWidth);
      return htmlTextPane;
   }

   /**
    * Gives the label an empty border so its text sits inset from the cell edge, and records it as
    * lastLabel.
    */
   public RecordableLabel addBorderedLabel(int labelX, int labelY, String name) {
      RecordableLabel label = new RecordableLabel(name);
      this.lastLabel = label;
      label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0));
      this.addComponentRow(labelX, labelY, label, false);
      return label;
   }

   /**
    * Passes LEADING alignment and no mnemonic to the full version.
    */
   public ResourceTextField addTextFieldWithLabel(int labelX, int labelY, String label, String text, Resource2 resource2, boolean expandWidth, boolean fillRemainder) {
      return this.addTextFieldWithLabel(labelX, labelY, label, text, (Character)null, 10, resource2, expandWidth, fillRemainder);
   }

   public ResourceTextField addTextFieldWithLabel(int labelX, int labelY, String label, String text, Character keyChar, Resource2 resource2, boolean expandTextField, boolean fill) {
      return this.addTextFieldWithLabel(labelX, labelY, label, text, keyChar, 10, resource2, expandTextField, fill);
   }

   /**
    * With a label, the label takes labelX and the field labelX + 1. A null label places the field
    * at labelX itself, so rows with and without labels need different gridX values to line up.
    */
   public ResourceTextField addTextFieldWithLabel(int labelX, int labelY, String label, String text, Character keyChar, int orientation, Resource2 resource2, boolean expandTextField, boolean fill) {
      JLabel jLabel = null;
      if (label != null) {
         jLabel = this.addLabel(labelX, labelY, label);
         ++labelX;
      }

      ResourceTextField field = new ResourceTextField(resource2);
      this.setTextField(field, text, expandTextField);
      this.addComponentRow(labelX, labelY, field, fill);
      // The alignment and mnemonic are applied after both components are placed; the alignment
      // replaces the LEADING alignment that addLabel gave the label.
      if (jLabel != null) {
         jLabel.setHorizontalAlignment(orientation);
         jLabel.setLabelFor(field);
         if (keyChar != null) {
            jLabel.setDisplayedMnemonic(keyChar);
         }
      }

      return field;
   }

   /**
    * Lays out up to four cells in one row. With every part present and labelX 0, the label goes at
    * 0, the field at 1, the beforeHint label at 2 and the afterHint label at 3; without beforeHint
    * the afterHint moves to 2. The field is placed directly rather than through addComponentRow so
    * it can take LINE_START anchor, horizontal fill and weight 1.0 in a single cell.
    */
   public ResourceTextField addTextFieldWithHints(int labelX, int gridY, String label, String text, Character keyChar, String beforeHint, String afterHint, int orientation, Resource2 resource2, boolean expandField) {
      JLabel jLabel = null;
      if (label != null) {
         jLabel = this.addLabel(labelX, gridY, label);
         ++labelX;
      }

      ResourceTextField field = new ResourceTextField(resource2);
      this.setTextField(field, text, expandField);
      this.placeComponentX(labelX++, gridY, 1, 21, 2, 1.0, field);
      if (StringUtils2.hasText(beforeHint)) {
         // Goes through addLabel, so lastLabel ends up naming this hint rather than the field's
         // label.
         this.addLabel(labelX++, gridY, beforeHint);
      }

      if (StringUtils2.hasText(afterHint)) {
         // A plain JLabel, so it is not recorded in lastLabel.
         JLabel hintLabel = new JLabel(afterHint, 10);
         // Weight 0 and no fill keep the hint at its text width, leaving the spare width to the
         // field.
         this.placeComponentX(labelX, gridY, 1, 21, 0, 0.0, hintLabel);
         // hints written in parentheses are shown greyed out
         if (afterHint.trim().startsWith("(") && afterHint.endsWith(")")) {
            hintLabel.setForeground(Color.GRAY);
         }
      }

      if (jLabel != null) {
         jLabel.setHorizontalAlignment(orientation);
         jLabel.setLabelFor(field);
         if (keyChar != null) {
            jLabel.setDisplayedMnemonic(keyChar);
         }
      }

      return field;
   }

   /**
    * The label and hint strings are passed as text, with LEADING alignment. The field then gets
    * the digits-and-period filter, a maximum of 8 characters, 15 columns and trailing alignment,
    * so numbers line up at the right edge.
    */
   public ResourceTextField addNumericField(int x, int y, String labelResourceKey, String initialText, String beforeResourceKey, String afterResourceKey, Resource2 resource2) {
      ResourceTextField field = this.addTextFieldWithHints(x, y, labelResourceKey, initialText, (Character)null, beforeResourceKey, afterResourceKey, 10, resource2, true);
      field.setFilter("0123456789.", true);
      field.setMaxLength(8);
      field.setColumns(15);
      field.setHorizontalAlignment(SwingConstants.TRAILING);
      return field;
   }

   public FloatInputPanel addFloatField(int gridX, int gridY, String label, float value, boolean allowPositive, Resource2 resource2, boolean expand, boolean fill) {
      return this.addFloatField(gridX, gridY, label, value, allowPositive, (Character)null, 10, resource2, expand, fill);
   }

   public FloatInputPanel addFloatField(int gridX, int gridY, String label, float value, boolean allowPositive, Character mnemonic, Resource2 resource2, boolean expand, boolean fill) {
      return this.addFloatField(gridX, gridY, label, value, allowPositive, mnemonic, 10, resource2, expand, fill);
   }

   /**
    * With a label, the label takes gridX and the panel gridX + 1. The label is bound to the
    * panel's inner text field rather than the panel, so its mnemonic puts the caret straight into
    * the editor.
    */
   public FloatInputPanel addFloatField(int gridX, int gridY, String label, float value, boolean allowPositive, Character mnemonic, int alignment, Resource2 resource2, boolean expand, boolean fill) {
      JLabel jLabel = null;
      if (label != null) {
         jLabel = this.addLabel(gridX, gridY, label);
         ++gridX;
      }

      FloatInputPanel panel = new FloatInputPanel(value, 10, allowPositive, resource2);
      this.addComponentRow(gridX, gridY, panel, fill);
      if (jLabel != null) {
         jLabel.setHorizontalAlignment(alignment);
         jLabel.setLabelFor(panel.getTextField());
         if (mnemonic != null) {
            jLabel.setDisplayedMnemonic(mnemonic);
         }
      }

      return panel;
   }

   public DoubleInputPanel addDoubleField(int gridX, int gridY, String label, double value, boolean allowPositive, Resource2 resource2, boolean expand, boolean fill) {
      return this.addDoubleField(gridX, gridY, label, value, allowPositive, (Character)null, 10, resource2, expand, fill);
   }

   public DoubleInputPanel addDoubleField(int gridX, int gridY, String label, double value, boolean allowPositive, Character mnemonic, Resource2 resource2, boolean expand, boolean fill) {
      return this.addDoubleField(gridX, gridY, label, value, allowPositive, mnemonic, 10, resource2, expand, fill);
   }

   /**
    * Same layout and binding as the float version, with a DoubleInputPanel in place of the float
    * panel.
    */
   public DoubleInputPanel addDoubleField(int gridX, int gridY, String label, double value, boolean allowPositive, Character mnemonic, int alignment, Resource2 resource2, boolean expand, boolean fill) {
      JLabel jLabel = null;
      if (label != null) {
         jLabel = this.addLabel(gridX, gridY, label);
         ++gridX;
      }

      DoubleInputPanel panel = new DoubleInputPanel(value, 10, allowPositive, resource2);
      this.addComponentRow(gridX, gridY, panel, fill);
      if (jLabel != null) {
         jLabel.setHorizontalAlignment(alignment);
         jLabel.setLabelFor(panel.getTextField());
         if (mnemonic != null) {
            jLabel.setDisplayedMnemonic(mnemonic);
         }
      }

      return panel;
   }

   public ResourceTextField addAutoLayoutTextField(int labelX, int labelY, String label, Resource2 resource2, String text, boolean expandTextField, boolean fill) {
      return this.addAutoLayoutTextField(labelX, labelY, label, resource2, text, (Character)null, expandTextField, fill);
   }

   /**
    * A text field with a label that also lays the form out again after every key release, so
    * column widths that depend on the field's text follow what is typed.
    */
   public ResourceTextField addAutoLayoutTextField(int labelX, int labelY, String label, Resource2 resource2, String text, Character keyChar, boolean expandTextField, boolean fill) {
      ResourceTextField field = this.addTextFieldWithLabel(labelX, labelY, label, text, keyChar, resource2, expandTextField, fill);
      // re-layout the form after each typed key
      field.addKeyListener(new KeyAdapter() {
         @Override
         public void keyReleased(KeyEvent event) {
            FormPanel.this.refreshLayout();
         }
      });
      return field;
   }

   /**
    * Unlike the other labelled fields, a label is added only when it has text, so an empty label
    * string places the field at labelX. The validator, when given, is installed before the initial
    * text is set. The label gets LEADING alignment and no mnemonic.
    */
   public OverlayTextField2 addOverlayTextField(int labelX, int labelY, String label, Resource2 resource2, String text, OverlayTextField2.Validator2 handler, boolean fill) {
      JLabel jLabel = null;
      if (StringUtils2.hasText(label)) {
         jLabel = this.addLabel(labelX, labelY, label);
         ++labelX;
      }

      OverlayTextField2 field = new OverlayTextField2(resource2);
      field.setEditable(true);
      if (handler != null) {
         field.setValidator(handler);
      }

      field.setText(text);
      this.addComponentRow(labelX, labelY, field, fill);
      if (jLabel != null) {
         jLabel.setHorizontalAlignment(SwingConstants.LEADING);
         jLabel.setLabelFor(field);
      }

      return field;
   }

   /**
    * After building the field, replaces its border with the one buildPaddingBorder returns.
    */
   public ResourceTextField addTextFieldWithLabel(int labelX, int labelY, String label, String text, boolean editable) {
      ResourceTextField textField = this.addTextFieldWithLabel(labelX, labelY, label, text, (Resource2)null, false, editable);
      textField.setBorder(textField.buildPaddingBorder());
      return textField;
   }

   /**
    * Sets the text first and the editable flag second; callers pass the flag in different roles,
    * so check the caller to see what the boolean means there.
    */
   public void setTextField(JTextField textField, String text, boolean editable) {
      textField.setText(text);
      textField.setEditable(editable);
   }

   public HtmlTextPanel addStaticText(int labelX, int labelY, String labelText, String text, boolean fillRemainder) {
      return this.addStaticText(labelX, labelY, labelText, 10, text, fillRemainder);
   }

   /**
    * A null label text skips the label, and the panel starts at labelX. The label is placed with
    * the center flag, so it is anchored to the top-left of its cell and stays on the first line
    * when the text beside it wraps onto several lines.
    */
   public HtmlTextPanel addStaticText(int labelX, int labelY, String labelText, int alignment, String text, boolean fillRemainder) {
      JLabel label = null;
      if (labelText != null) {
         label = new RecordableLabel(labelText, alignment);
         this.addComponentRow(labelX, labelY, label, false, true);
         ++labelX;
      }

      HtmlTextPanel htmlPanel = new HtmlTextPanel(text);
      this.addComponentRow(labelX, labelY, htmlPanel, fillRemainder);
      if (label != null) {
         label.setDisplayedMnemonic('@');
         label.setLabelFor(htmlPanel);
      }

      return htmlPanel;
   }

   /**
    * Same layout as addStaticText but with a MultilineBindingLabel for the text: the label, when
    * given, is anchored top-left and the text starts one column after it.
    */
   public MultilineBindingLabel addTextAreaWithLabel(int labelX, int labelY, String label, int alignment, String text, boolean fillRemainder) {
      JLabel jLabel = null;
      if (label != null) {
         jLabel = new RecordableLabel(label, alignment);
         this.addComponentRow(labelX, labelY, jLabel, false, true);
         ++labelX;
      }

      MultilineBindingLabel textPanel = new MultilineBindingLabel(text);
      this.addComponentRow(labelX, labelY, textPanel, fillRemainder);
      if (jLabel != null) {
         jLabel.setDisplayedMnemonic('@');
         jLabel.setLabelFor(textPanel);
      }

      return textPanel;
   }

   /**
    * Text placed with LEADING alignment; a null label text leaves only the multi-line text at
    * labelX.
    */
   public MultilineBindingLabel addStaticText2(int labelX, int labelY, String labelText, String text, boolean fillRemainder) {
      return this.addTextAreaWithLabel(labelX, labelY, labelText, 10, text, fillRemainder);
   }

   public ToolbarButton addButton(int gridX, int gridY, String label, Resource2 resource2, ActionListener actionListener) {
      return this.addButton(gridX, gridY, label, (Icon)null, resource2, actionListener, false);
   }

   public ToolbarButton addButton(int gridX, int gridY, String label, Resource2 resource2, ActionListener actionListener, boolean expandWidth) {
      return this.addButton(gridX, gridY, label, (Icon)null, resource2, actionListener, expandWidth);
   }

   /**
    * The button takes one cell, or the rest of the row when expandWidth is true.
    */
   public ToolbarButton addButton(int gridX, int gridY, String label, Icon icon, Resource2 resource2, ActionListener actionListener, boolean expandWidth) {
      ToolbarButton button = new ToolbarButton(label, icon, resource2);
      // LEFT alignment with an empty border makes the button render like a plain link-style
      // row.
      button.setHorizontalAlignment(SwingConstants.LEFT);
      button.setBorder(ComponentUtils.createEmptyBorder());
      button.addActionListener(actionListener);
      this.addComponentRow(gridX, gridY, button, expandWidth);
      return button;
   }

   public ToolbarButton addCompactButton(int gridX, int gridY, String label, Resource2 resource2, ActionListener actionListener) {
      return this.addCompactButton(gridX, gridY, label, (Icon)null, resource2, actionListener, false);
   }

   /**
    * Placed directly with a NORTHWEST anchor, horizontal fill and weight 1.0 in a single cell. The
    * button therefore widens within its own column and shares spare width, unlike addButton, which
    * either keeps its width or spans the rest of the row.
    */
   public ToolbarButton addCompactButton(int gridX, int gridY, String label, Icon icon, Resource2 resource2, ActionListener actionListener, boolean expandWidth) {
      ToolbarButton button = new ToolbarButton(label, icon, resource2);
      button.setHorizontalAlignment(SwingConstants.LEFT);
      button.setBorder(ComponentUtils.createEmptyBorder());
      button.addActionListener(actionListener);
      this.placeComponentX(gridX, gridY, 1, 18, 2, 1.0, button);
      return button;
   }

   /**
    * Float.MIN_VALUE is the smallest positive float, not the most negative one, so the lower bound
    * handed on here is just above zero.
    */
   public LabeledFloatSpinner addSlider(int gridX, String resourceKey, float value, String resourceSuffix, Resource2 resource2) {
      return this.addSlider(gridX, resourceKey, value, Float.MIN_VALUE, Float.MAX_VALUE, resourceSuffix, resource2);
   }

   /**
    * gridX is used as the row here, and the local gridY as the column. The label always goes to
    * column 0 and the slider to column 1; for example gridX 3 puts the label at (0, 3) and the
    * slider at (1, 3).
    */
   public LabeledFloatSpinner addSlider(int gridX, String resourceKey, float value, float minValue, float maxValue, String resourceSuffix, Resource2 resource2) {
      int gridY = 0;
      RecordableLabel compl = this.addLabel(gridY++, gridX, resourceKey, false);
      LabeledFloatSpinner slider = this.addSlider(gridY, gridX, value, minValue, maxValue, resourceSuffix, resource2, false);
      if (compl != null) {
         compl.setLabelFor(slider);
      } else {
         LabelNameUtil.applyNameFromText(slider, resourceKey);
      }

      return slider;
   }

   public LabeledFloatSpinner addSlider(int gridX, int gridY, float value, String resourceSuffix, Resource2 resource2, boolean expandWidth) {
      return this.addSlider(gridX, gridY, value, Float.MIN_VALUE, Float.MAX_VALUE, resourceSuffix, resource2, expandWidth);
   }

   /**
    * Builds the spinner from the value, the two bounds and the resource key base, and places it in
    * one cell or across the rest of the row.
    */
   public LabeledFloatSpinner addSlider(int labelX, int labelY, float value, float min, float step, String resourceKeyBase, Resource2 resource2, boolean expandWidth) {
      LabeledFloatSpinner slider = new LabeledFloatSpinner(value, min, step, resourceKeyBase, resource2);
      this.addComponentRow(labelX, labelY, slider, expandWidth);
      return slider;
   }

   /**
    * With a label key, the label takes gridX and the spinner gridX + 1, and the mnemonic goes on
    * the label.
    */
   public ResourceSpinner addSpinner(int gridX, int gridY, String labelKey, Character mnemonic, Resource2 resource2, int min, int max, int value, boolean enabled, boolean fill) {
      JLabel label = null;
      if (labelKey != null) {
         label = this.addLabel(gridX, gridY, labelKey);
         if (mnemonic != null) {
            label.setDisplayedMnemonic(mnemonic);
         }

         ++gridX;
      }

      // SpinnerNumberModel throws IllegalArgumentException when the value lies outside its bounds,
      // so the value is clamped first: with min 1 and max 10, 0 becomes 1 and 15 becomes 10. If
      // min is greater than max the clamp yields max, and the model constructor still throws.
      value = Math.min(max, Math.max(min, value));
      SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(value, min, max, 1);
      ResourceSpinner spinner = new ResourceSpinner(spinnerNumberModel, resource2) {
         // Never added to any container. Each spinner holds its own instance only to read a
         // combo's preferred height, so spinners and combos in neighbouring rows are equally tall;
         // for example a 22-pixel spinner next to a 26-pixel combo reports 26.
         private ResourceComboBox hiddenCombo = new ResourceComboBox((Resource2)null);

         // keeps the spinner at least as tall as a combo box
         @Override
         public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            preferredSize.height = Math.max(preferredSize.height, this.hiddenCombo.getPreferredSize().height);
            return preferredSize;
         }
      };
      spinner.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, spinner, fill);
      if (label != null) {
         label.setLabelFor(spinner);
      }

      return spinner;
   }

   /**
    * With an ending key the spinner stops filling and the ending label gets the fill flag. For
    * example gridX 0 with both keys puts the label at 0, the spinner at 1 and the ending label at
    * 2, spanning the rest of the row when fill is true. An ending text in parentheses is greyed.
    */
   public ResourceSpinner addSpinnerWithLabel(int gridX, int gridY, String labelKey, Character mnemonic, String endingKey, Resource2 resource2, int min, int max, int value, boolean enabled, boolean fill) {
      JLabel label = null;
      if (labelKey != null) {
         label = this.addLabel(gridX, gridY, labelKey);
         if (mnemonic != null) {
            label.setDisplayedMnemonic(mnemonic);
         }

         ++gridX;
      }

      value = Math.min(max, Math.max(min, value));
      SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(value, min, max, 1);
      ResourceSpinner spinner = new ResourceSpinner(spinnerNumberModel, resource2) {
         private ResourceComboBox hiddenCombo = new ResourceComboBox((Resource2)null);

         @Override
         public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            preferredSize.height = Math.max(preferredSize.height, this.hiddenCombo.getPreferredSize().height);
            return preferredSize;
         }
      };
      spinner.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, spinner, StringUtils2.hasText(endingKey) ? false : fill);
      if (StringUtils2.hasText(endingKey)) {
         ++gridX;
         JLabel endLabel = this.addLabel(gridX, gridY, endingKey, fill);
         if (endingKey.trim().startsWith("(") && endingKey.endsWith(")")) {
            endLabel.setForeground(Color.GRAY);
         }
      }

      if (label != null) {
         label.setLabelFor(spinner);
      }

      return spinner;
   }

   /**
    * Updates the value and resource, then enables or disables the editor's text fields and each
    * direct JComponent child of the spinner, such as the arrow buttons. The spinner's own enabled
    * flag is left as it was.
    */
   public void setSpinnerValue(ResourceSpinner spinner, int value, Resource2 resource2, boolean enabled) {
      spinner.setValue(value);
      spinner.setResource(resource2);
      JComponent editor = spinner.getEditor();
      int count = editor.getComponentCount();

      for(int i = 0; i < count; ++i) {
         Component component = editor.getComponent(i);
         if (component instanceof JTextField) {
            ((JTextField)component).setEnabled(enabled);
         }
      }

      count = spinner.getComponentCount();

      for(int i = 0; i < count; ++i) {
         Component component = spinner.getComponent(i);
         if (component instanceof JComponent) {
            ((JComponent)component).setEnabled(enabled);
         }
      }

   }

   /**
    * When the key has text, the combo is created without a resource and a link item holding the
    * resource takes gridX, moving the combo to gridX + 1. A null key gives a combo named "Combo
    * Box" that keeps the resource. An empty key is non-null but has no text, so it still adds a
    * link with empty text, and the combo keeps the resource.
    */
   public ResourceComboBox addComboBoxPanel(int gridX, int gridY, String resourceKey, Resource2 resource2, Iterator items, boolean editable, boolean expand) {
      Resource2 comboResource = StringUtils2.hasText(resourceKey) ? null : resource2;
      ResourceComboBox comboBox;
      if (resourceKey != null) {
         comboBox = new ResourceComboBox(resourceKey, comboResource);
         this.addLink(gridX++, gridY, resourceKey, resource2);
      } else {
         comboBox = new ResourceComboBox("Combo Box", comboResource);
      }

      // A null iterator is allowed and adds no items; a given iterator is used up by this loop.
      while(items != null && items.hasNext()) {
         comboBox.addItem(items.next());
      }

      // Caps the height at the preferred height and leaves the width unbounded. GridBagLayout
      // itself does not consult maximum sizes, so this matters only if the combo is later moved
      // into a layout that does.
      comboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, comboBox.getPreferredSize().height));
      comboBox.setEditable(editable);
      this.addComponentRow(gridX, gridY, comboBox, expand);
      return comboBox;
   }

   /**
    * With a label key, the label is built through addLabelFor, which asks the combo to create it,
    * and the combo moves to gridX + 1. Without one, the combo is named "Combo Box" and placed at
    * gridX.
    */
   public ResourceComboBox addComboBoxWithLabel(int gridX, int gridY, String labelKey, Resource2 resource2, Iterator items, boolean editable, boolean expand) {
      JLabel label = null;
      ResourceComboBox comboBox;
      if (labelKey != null) {
         comboBox = new ResourceComboBox(labelKey, resource2);
         label = this.addLabelFor(gridX, gridY, labelKey, comboBox, (Character)null);
         ++gridX;
      } else {
         comboBox = new ResourceComboBox("Combo Box", resource2);
      }

      while(items != null && items.hasNext()) {
         comboBox.addItem(items.next());
      }

      comboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, comboBox.getPreferredSize().height));
      comboBox.setEditable(editable);
      this.addComponentRow(gridX, gridY, comboBox, expand);
      if (label != null) {
         label.setLabelFor(comboBox);
      }

      return comboBox;
   }

   public ColorExComboBox addColorBox(int gridX, int gridY, String labelKey, Resource2 resource2, boolean editable, boolean fill) {
      return this.addColorBox(gridX, gridY, labelKey, resource2, editable, false, fill);
   }

   /**
    * The color combo gets the resource description as its tooltip and, with a label key, a label
    * at gridX and the combo at gridX + 1.
    */
   public ColorExComboBox addColorBox(int gridX, int gridY, String labelKey, Resource2 resource2, boolean editable, boolean layout1, boolean fill) {
      JLabel label = null;
      ColorExComboBox comboBox;
      if (layout1) {
         comboBox = new AdaptiveColorComboBox() {
            @Override
            public PopupPanel createPopupComponent() {
               PopupPanel popupPanel = super.createPopupComponent();
               Dimension popupSize = popupPanel.getPreferredSize();
               // The popup grows by a fifth in height, and its width is derived from that new
               // height: a 200-pixel popup becomes 240 high and round(240 × 1.1) = 264 wide before
               // scaling. The original width plays no part.
               popupSize.height = (int)Math.round((double)popupSize.height * 1.2);
               popupSize.width = (int)Math.round((double)popupSize.height * 1.1);
               popupPanel.setPreferredSize(ComponentUtils.scaledCopy(popupSize));
               return popupPanel;
            }
         };
      } else {
         comboBox = new AdaptiveColorComboBox();
      }

      if (resource2 != null) {
         comboBox.setToolTipText(resource2.getDescription());
      }

      if (labelKey != null) {
         label = this.addLabelFor(gridX, gridY, labelKey, comboBox, (Character)null);
         ++gridX;
      }

      comboBox.setEditable(editable);
      this.addComponentRow(gridX, gridY, comboBox, fill);
      if (label != null) {
         label.setLabelFor(comboBox);
      }

      return comboBox;
   }

   /**
    * Copies the array into a list so it can be handed on as an iterator; a null array throws when
    * its length is read.
    */
   public ResourceComboBox addComboBox(int gridX, int gridY, String resourceKey, Resource2 resource2, String[] items, boolean editable, boolean expand) {
      List itemList = new ArrayList(items.length);
      itemList.addAll(Arrays.asList(items));
      return this.addComboBoxWithLabel(gridX, gridY, resourceKey, resource2, itemList.iterator(), editable, expand);
   }

   /**
    * Stacks the label above the combo inside one wrapper panel, so both occupy a single grid cell;
    * the wrapper, not the combo, gets the fill setting. The label becomes lastLabel and is bound
    * to the combo.
    */
   public ResourceComboBox addComboBox(int gridX, int gridY, String label, Iterator<Object> choices, boolean editable, boolean expand, Resource2 resource2) {
      JPanel panel = new JPanel(new BorderLayout());
      this.lastLabel = new RecordableLabel(label);
      panel.add(this.lastLabel, "North");
      ResourceComboBox comboBox = new ResourceComboBox(resource2);

      while(choices != null && choices.hasNext()) {
         comboBox.addItem(choices.next());
      }

      comboBox.setEditable(editable);
      panel.add(comboBox, "Center");
      this.addComponentRow(gridX, gridY, panel, expand);
      this.lastLabel.setLabelFor(comboBox);
      return comboBox;
   }

   /**
    * Same stacked layout as the overload above; only the parameter order and the iterator's
    * element type differ.
    */
   public ResourceComboBox addComboBox(int gridX, int gridY, String label, Resource2 resource2, Iterator<?> choices, boolean editable, boolean expand) {
      JPanel panel = new JPanel(new BorderLayout());
      this.lastLabel = new RecordableLabel(label);
      panel.add(this.lastLabel, "North");
      ResourceComboBox comboBox = new ResourceComboBox(resource2);

      while(choices != null && choices.hasNext()) {
         comboBox.addItem(choices.next());
      }

      comboBox.setEditable(editable);
      panel.add(comboBox, "Center");
      this.addComponentRow(gridX, gridY, panel, expand);
      this.lastLabel.setLabelFor(comboBox);
      return comboBox;
   }

   /**
    * Builds a non-editable labelled combo whose list is expected to hold a default entry and the
    * "Choose Location..." entry, with at most one picked folder between them. The ListIconRenderer
    * set first becomes the delegate of the separator renderer installed at the end, so that order
    * must be kept.
    */
   public ResourceComboBox addLinkedComboBox(int gridX, int gridY, String resourceKey, Resource2 resource2, Iterator<?> choices, final String defaultOption, final Component dialogParent, boolean expand) {
      final ResourceComboBox comboBox = this.addComboBoxWithLabel(gridX, gridY, resourceKey, resource2, choices, false, expand);
      comboBox.setRenderer(new ListIconRenderer());
      comboBox.addActionListener(new ActionListener() {
         // picking the "Choose Location..." entry opens a folder chooser and puts the result at index 1
         @Override
         public void actionPerformed(ActionEvent event) {
            if (comboBox.getSelectedItem().equals("Choose Location...")) {
               // Resets to the default at once so the entry is never left selected while the
               // dialog is open. If this selection change triggers the listener again, the item is
               // no longer the entry, so nothing repeats.
               comboBox.setSelectedItem(defaultOption);
               comboBox.hidePopup();
               comboBox.transferFocusBackward();
               // Shows a wait cursor over the form until the folder dialog returns; the old cursor
               // is kept so it can be restored whatever the outcome.
               final Cursor oldCursor = FormPanel.this.getCursor();
               FormPanel.this.setCursor(ComponentUtils.WAIT_CURSOR);
               // Deferred so the popup closes and this event finishes before the modal folder
               // dialog opens.
               SwingUtilities.invokeLater(() -> {
                  String selectedFolder = FileDialogs.selectFolder(dialogParent, "Choose Location", (String)null, true);
                  FormPanel.this.setCursor(oldCursor);
                  if (selectedFolder != null) {
                     // Three entries mean an earlier folder already sits at index 1, so it is
                     // removed before the new one goes in; the list therefore never holds more
                     // than one picked folder. Starting from [default, entry], picking /a gives
                     // [default, /a, entry]; then picking /b gives [default, /b, entry].
                     if (comboBox.getItemCount() == 3) {
                        comboBox.removeItemAt(1);
                     }

                     comboBox.insertItemAt(selectedFolder, 1);
                     comboBox.setSelectedIndex(1);
                  } else {
                     comboBox.setSelectedItem(defaultOption);
                  }

               });
            }

         }
      });
      comboBox.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(comboBox.getRenderer()) {
         @Override
         protected boolean needsSeparator(JList list, Object value, int index) {
            // With two entries a separator is drawn for index 0, the default; with three it is
            // drawn for index 1, the picked folder. Either way the separator falls between the
            // real choices and the entry that opens the chooser.
            return list.getModel().getSize() == 2 ? index == 0 : index == 1;
         }
      });
      return comboBox;
   }

   /**
    * The command string lets one listener serve several buttons and tell them apart through
    * getActionCommand.
    */
   public ResourceJButton addActionButton(int gridX, int gridY, String resourceKey, Resource2 resource2, String command, ActionListener listener) {
      ResourceJButton actionButton = new ResourceJButton(resourceKey, resource2);
      actionButton.setActionCommand(command);
      actionButton.addActionListener(listener);
      this.addComponentRow(gridX, gridY, actionButton, false);
      return actionButton;
   }

   public ResourceJButton addActionButton(int gridX, int gridY, String resourceKey, Icon icon, Resource2 resource2, String command, ActionListener listener, boolean expand) {
      ResourceJButton actionButton = new ResourceJButton(resourceKey, icon, resource2);
      actionButton.setActionCommand(command);
      actionButton.addActionListener(listener);
      this.addComponentRow(gridX, gridY, actionButton, expand);
      return actionButton;
   }

   /**
    * Label, icon and resource all come from the Command, and the given command string is set on
    * the button.
    */
   public ResourceJButton addActionButton(int gridX, int gridY, Command action, String actionCommand, ActionListener listener, boolean expand) {
      ResourceJButton actionButton = new ResourceJButton(action.getLabel(), action.getIcon(), action.getResource());
      actionButton.setActionCommand(actionCommand);
      actionButton.addActionListener(listener);
      this.addComponentRow(gridX, gridY, actionButton, expand);
      return actionButton;
   }

   /**
    * Anchors the icon to the top-left of its cell, since this passes true for center.
    */
   public JComponent addIcon(int gridX, int gridY, Icon icon, boolean fillWidth) {
      return this.addIcon(gridX, gridY, icon, fillWidth, true);
   }

   public JLabel addIcon(int gridX, int gridY, Icon icon, boolean fillWidth, boolean center) {
      RecordableLabel label = new RecordableLabel(icon);
      this.addComponentRow(gridX, gridY, label, fillWidth, center);
      return label;
   }

   /**
    * The size flags are passed straight to the ResourceCheckBox constructor; the box takes one
    * cell or the rest of the row.
    */
   public ResourceCheckBox addSizedField(int gridX, int gridY, String resourceKey, int sizeFlags, Resource2 resource2, boolean expand) {
      ResourceCheckBox checkBox = new ResourceCheckBox(resourceKey, sizeFlags, resource2);
      this.addComponentRow(gridX, gridY, checkBox, expand);
      return checkBox;
   }

   /**
    * The enabled state is set before placement; selection comes from the constructor.
    */
   public CheckBox addCheckBox(int gridX, int gridY, String resourceKey, boolean selected, Resource2 resource2, boolean enabled, boolean expand) {
      CheckBox checkBox = new CheckBox(resourceKey, selected, resource2);
      checkBox.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, checkBox, expand);
      return checkBox;
   }

   public CheckBox addCheckBox(int gridX, int gridY, Command action, boolean selected, boolean expand) {
      CheckBox checkBox = new CheckBox(action.getLabel(), selected, action.getResource());
      this.addComponentRow(gridX, gridY, checkBox, expand);
      return checkBox;
   }

   /**
    * The initial state is read once from the ColorScheme preference. Each click writes the new
    * state back under the same key, so the setting survives the dialog. No listener for later
    * preference changes is added here.
    */
   public CheckBox addCheckBox(int gridX, int gridY, String resourceKey, Resource2 resource2, final String prefKey, boolean defaultState, boolean fillWidth) {
      boolean state = ColorScheme.getInstance().getBoolean(prefKey, defaultState);
      final CheckBox checkBox = new CheckBox(resourceKey, state, resource2);
      this.addComponentRow(gridX, gridY, checkBox, fillWidth);
      checkBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            ColorScheme.getInstance().putBoolean(prefKey, checkBox.isSelected());
         }
      });
      return checkBox;
   }

   /**
    * Selection mirrors whether the color key is enabled, and each click pushes the new state back
    * to ColorScheme.
    */
   public CheckBox addCheckBox(int gridX, int gridY, Command action, final ColorKey colorKey, boolean fillWidth) {
      CheckBox checkBox = new CheckBox(action.getLabel(), ColorScheme.getInstance().isEnabled(colorKey), action.getResource());
      this.addComponentRow(gridX, gridY, checkBox, fillWidth);
      checkBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            ColorScheme.getInstance().setEnabled(colorKey, checkBox.isSelected(), true);
         }
      });
      return checkBox;
   }

   /**
    * Label and resource come from the Command. As with the string-keyed version, the preference is
    * read here and written back on each click.
    */
   public CheckBox addCheckBox(int gridX, int gridY, Command action, final String prefKey, boolean defaultVal, boolean expand) {
      CheckBox checkBox = new CheckBox(action.getLabel(), ColorScheme.getInstance().getBoolean(prefKey, defaultVal), action.getResource());
      this.addComponentRow(gridX, gridY, checkBox, expand);
      checkBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            ColorScheme.getInstance().putBoolean(prefKey, checkBox.isSelected());
         }
      });
      return checkBox;
   }

   /**
    * The enabled state is set before placement; selection comes from the constructor.
    */
   public LabeledCheckBox addToggle(int gridX, int gridY, String resourceKey, boolean selected, Resource2 resource2, boolean enabled, boolean expand) {
      LabeledCheckBox labeledCheckBox = new LabeledCheckBox(resourceKey, resource2, selected);
      labeledCheckBox.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, labeledCheckBox, expand);
      return labeledCheckBox;
   }

   public LabeledCheckBox addToggle(int gridX, int gridY, Command action, boolean selected, boolean expand) {
      LabeledCheckBox labeledCheckBox = new LabeledCheckBox(action.getLabel(), action.getResource(), selected);
      this.addComponentRow(gridX, gridY, labeledCheckBox, expand);
      return labeledCheckBox;
   }

   /**
    * ButtonGroup.add deselects a selected button if the group already has a selection. The
    * setSelected call after joining therefore makes the newest button created with selected true
    * win over earlier ones in the group.
    */
   public ResourceRadioButton addRadioButton(int gridX, int gridY, String labelKey, Resource2 resource2, ButtonGroup buttonGroup, boolean enabled, boolean selected, boolean fill) {
      ResourceRadioButton radioButton = new ResourceRadioButton(labelKey, selected, resource2);
      if (buttonGroup != null) {
         buttonGroup.add(radioButton);
      }

      radioButton.setEnabled(enabled);
      radioButton.setSelected(selected);
      this.addComponentRow(gridX, gridY, radioButton, fill);
      return radioButton;
   }

   /**
    * Same group and selection handling as the string version, with label and resource taken from
    * the Command.
    */
   public ResourceRadioButton addRadioButton(int gridX, int gridY, Command action, ButtonGroup buttonGroup, boolean selected, boolean enabled, boolean fill) {
      ResourceRadioButton radioButton = new ResourceRadioButton(action.getLabel(), selected, action.getResource());
      if (buttonGroup != null) {
         buttonGroup.add(radioButton);
      }

      radioButton.setEnabled(enabled);
      radioButton.setSelected(selected);
      this.addComponentRow(gridX, gridY, radioButton, fill);
      return radioButton;
   }

   /**
    * The LabeledRadio joins the group through its own constructor; only the enabled state is set
    * here.
    */
   public LabeledRadio addToggleButton(int gridX, int gridY, Command action, Icons icon, ButtonGroup buttonGroup, boolean selected, boolean enabled, boolean fill) {
      LabeledRadio radioButton = new LabeledRadio(action.getLabel(), icon, action.getResource(), buttonGroup, selected);
      radioButton.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, radioButton, fill);
      return radioButton;
   }

   public LabeledRadio addToggleButton(int gridX, int gridY, String labelKey, Resource2 resource2, Icons icon, ButtonGroup buttonGroup, boolean selected, boolean enabled, boolean fill) {
      LabeledRadio radioButton = new LabeledRadio(labelKey, icon, resource2, buttonGroup, selected);
      radioButton.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, radioButton, fill);
      return radioButton;
   }

   public LabeledRadio addToggleButton(int gridX, int gridY, String labelKey, Resource2 resource2, Icon icon, ButtonGroup buttonGroup, boolean selected, boolean enabled, boolean fill) {
      LabeledRadio radioButton = new LabeledRadio(labelKey, icon, resource2, buttonGroup, selected);
      radioButton.setEnabled(enabled);
      this.addComponentRow(gridX, gridY, radioButton, fill);
      return radioButton;
   }

   /**
    * Builds every button in one group inside one panel that takes a single grid cell. Items are
    * cast to String, so any other item type throws ClassCastException. The resources array, when
    * given, must be at least as long as items. A selectedIndex outside the range leaves no button
    * selected. The returned array keeps item order, which suits indexOfSelected.
    */
   public ResourceRadioButton[] addRadioGroup(int gridX, int gridY, int layoutColumns, String resourceKey, Object[] items, Resource2[] resources, int selectedIndex, boolean useFlow, boolean expand) {
      TextPanel panel;
      if (useFlow) {
         panel = new TextPanel(new FlowLayout());
      } else {
         // Zero rows means as many rows as needed: five items in two columns give three rows.
         // GridLayout throws IllegalArgumentException when both rows and columns are zero, so
         // layoutColumns must be positive here.
         panel = new TextPanel(new GridLayout(0, layoutColumns, 3, 3));
      }

      if (resourceKey != null) {
         // The key is used as the title text, and the empty border adds space between the title
         // line and the buttons.
         panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2(resourceKey), ComponentUtils.createEmptyInsetsBorder(2, 5, 5, 5)));
      }

      ButtonGroup buttonGroup = new ButtonGroup();
      int len = items.length;
      ResourceRadioButton[] radioButtons = new ResourceRadioButton[len];

      for(int i = 0; i < len; ++i) {
         ResourceRadioButton radioButton = new ResourceRadioButton((String)items[i], i == selectedIndex, resources != null ? resources[i] : null);
         radioButtons[i] = radioButton;
         buttonGroup.add(radioButton);
         panel.add(radioButton);
      }

      this.addComponentRow(gridX, gridY, panel, expand);
      return radioButtons;
   }

   /**
    * Turns the fill flag into constraints. Filling means width REMAINDER (0), CENTER anchor,
    * horizontal fill and weight 2.0, so the component spans from gridX to the last column and
    * takes spare width. Otherwise it keeps one cell at its preferred width with weight 0, anchored
    * NORTHWEST when center is true and WEST otherwise. When filling, center is ignored.
    */
   public void addComponentRow(int gridX, int gridY, Component component, boolean fillWidth, boolean center) {
      int gridWidth;
      int anchor;
      int fill;
      double weightx;
      if (fillWidth) {
         gridWidth = 0;
         anchor = 10;
         fill = 2;
         weightx = 2.0;
      } else {
         gridWidth = 1;
         anchor = center ? 18 : 17;
         fill = 0;
         weightx = 0.0;
      }

      this.placeComponentX(gridX, gridY, gridWidth, anchor, fill, weightx, component);
   }

   public void addComponentRow(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth, false);
   }

   /** Puts a label showing the text in the row and returns it. */
   public RecordableLabel addComponentRow(int gridX, int gridY, String text, boolean fillWidth) {
      RecordableLabel label = new RecordableLabel(text);
      this.addComponentRow(gridX, gridY, label, fillWidth, false);
      return label;
   }

   /** Same as addComponentRow(gridX, gridY, component, fillWidth). */
   public void addComponent(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth, false);
   }

   /**
    * A null component is silently skipped. gridheight, weighty and insets are not touched, so they
    * keep their values from the constructor or from an earlier placeComponentY. Adding without a
    * constraints argument leaves in place the copy that setConstraints stored just before.
    */
   public void placeComponentX(int gridx, int gridy, int gridwidth, int anchor, int fill, double weightx, Component component) {
      if (component != null) {
         this.constraints.gridx = gridx;
         this.constraints.gridy = gridy;
         this.constraints.gridwidth = gridwidth;
         this.constraints.anchor = anchor;
         this.constraints.fill = fill;
         this.constraints.weightx = weightx;
         this.gridBagLayout.setConstraints(component, this.constraints);
         this.gridPanel.add(component);
         // Tracks only the starting column; a component spanning several columns does not raise it
         // past its gridx.
         this.maxGridX = Math.max(gridx, this.maxGridX);
         this.maxGridWidth = Math.max(gridx, this.maxGridWidth);
      }
   }

   /**
    * The vertical counterpart: it sets gridheight and weighty instead of gridwidth and weightx.
    * Those values stay in the shared constraints, so after a call with gridheight 3 the next
    * addComponentRow cell also spans three rows unless something resets them.
    */
   public void placeComponentY(int gridx, int gridy, int gridheight, int anchor, int fill, double weighty, Component component) {
      if (component != null) {
         this.constraints.gridx = gridx;
         this.constraints.gridy = gridy;
         this.constraints.gridheight = gridheight;
         this.constraints.anchor = anchor;
         this.constraints.fill = fill;
         this.constraints.weighty = weighty;
         this.gridBagLayout.setConstraints(component, this.constraints);
         this.gridPanel.add(component);
         this.maxGridX = Math.max(gridx, this.maxGridX);
         this.maxGridWidth = Math.max(gridx, this.maxGridWidth);
      }
   }

   /**
    * An empty JLabel has a zero preferred size, so this row collapses to the cell insets (4 pixels
    * with the default insets) while still ending the row.
    */
   public void addEmptyRow(int gridX, int gridY) {
      this.addComponentRow(gridX, gridY, new JLabel(), true);
   }

   /**
    * A single space gives the label one line of text height, unlike addEmptyRow's empty label.
    */
   public void addBlankLine(int gridX, int gridY, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, new JLabel(" "), fillWidth);
   }

   public void addSpacerRow(int gridX, int gridY) {
      this.addComponentRow(gridX, gridY, new JLabel(" "), true);
   }

   /**
    * Removes only the grid's children; the center and south wrappers, lastLabel and maxGridX stay.
    * It neither revalidates nor repaints, so callers follow it with refreshLayout before adding
    * new rows.
    */
   public void clear2() {
      this.gridPanel.removeAll();
   }

   @Override
   public Dimension getPreferredScrollableViewportSize() {
      return this.getPreferredSize();
   }

   @Override
   public boolean getScrollableTracksViewportWidth() {
      return this.scrollTracksWidth;
   }

   public void setScrollTracksWidth(boolean scrollWidth) {
      this.scrollTracksWidth = scrollWidth;
   }

   @Override
   public boolean getScrollableTracksViewportHeight() {
      return this.scrollTracksHeight;
   }

   public void setScrollTracksHeight(boolean scrollHeight) {
      this.scrollTracksHeight = scrollHeight;
   }

   @Override
   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
      return orientation == SwingConstants.VERTICAL ? visibleRect.height / 5 : visibleRect.width / 5;
   }

   @Override
   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
      return orientation == 1 ? visibleRect.height : visibleRect.width;
   }

   /**
    * Passes the visible rectangle's top-left point to the grid's getComponentAt. That returns the
    * child there, the grid itself when the point is inside but on no child, or null when the point
    * is outside the grid.
    */
   public Component getTopComponent() {
      Rectangle visibleRect = this.getVisibleRect();
      Component topComponent = this.gridPanel.getComponentAt(visibleRect.x, visibleRect.y);
      return topComponent;
   }

   /**
    * GridBagLayout.location maps a point to its column and row in the layout grid; the y of the
    * result is the row index.
    */
   public int getViewportRow() {
      Rectangle visibleRect = this.getVisibleRect();
      int rowAtPoint = this.gridBagLayout.location(visibleRect.x, visibleRect.y).y;
      return rowAtPoint;
   }

   /**
    * Builds width + 1 spaces: width 3 gives four spaces, and zero or a negative width gives one.
    * The label takes one cell without fill, so its column is at least that wide in the form's
    * font.
    */
   public void addIndent(int gridX, int gridY, int width) {
      StringBuilder builder = new StringBuilder(" ");

      for(int i = 0; i < width; ++i) {
         builder.append(" ");
      }

      this.addComponentRow(gridX, gridY, new RecordableLabel(builder.toString()), false);
   }

   /**
    * Adds a separator line from gridX to the end of the row (width 0 is the layout's REMAINDER).
    */
   public void addSeparator(int gridX, int gridY) {
      this.addSeparator(gridX, gridY, 0);
   }

   /**
    * The panel's background, read from the look-and-feel defaults, draws the line. The inner label
    * reports a scaled 1 by 1 size, so with zero FlowLayout gaps the panel is about one pixel high.
    * Horizontal fill with weight 2.0 stretches it across its span. If the defaults have no such
    * color, the background is null and the panel shows its parent's background instead.
    */
   public void addSeparator(int gridX, int gridY, int gridWidth) {
      final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0)) {
         @Override
         public Dimension getPreferredSize() {
            return super.getPreferredSize();
         }
      };
      panel.setOpaque(true);
      panel.setBackground(UIManager.getDefaults().getColor("HSynthetica.darkBorderColor"));
      JLabel label = new JLabel() {
         @Override
         public Dimension getPreferredSize() {
            return ComponentUtils.scaledCopy(new Dimension(1, 1));
         }
      };
      label.setOpaque(false);
      panel.add(label);
      this.placeComponentX(gridX, gridY, gridWidth, 18, 2, 2.0, panel);
   }

   /**
    * Needs an earlier addCenterComponent call, since centerPanel is null until then; only the most
    * recent center wrapper is resized.
    */
   public void setCenterSize(Dimension preferredSize) {
      this.centerPanel.setPreferredSize(preferredSize);
   }

   /**
    * invalidate marks the grid stale, doLayout lays it out at once at its current size, revalidate
    * lets ancestors resize if the grid's preferred size changed, and repaint shows the result.
    */
   public void refreshLayout() {
      this.gridPanel.invalidate();
      this.gridPanel.doLayout();
      this.gridPanel.revalidate();
      this.gridPanel.repaint();
   }

   /**
    * Takes the component out of the grid without laying out again; call refreshLayout afterwards.
    * maxGridX is not lowered.
    */
   public void removeComponent(Component component) {
      this.gridPanel.remove(component);
   }

   public RecordableLabel getLastLabel() {
      return this.lastLabel;
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      if (this.preferredWidth != null || this.preferredHeight != null) {
         if (this.preferredWidth != null) {
            preferredSize.width = this.preferredWidth;
         }

         if (this.preferredHeight != null) {
            preferredSize.height = this.preferredHeight;
         }
      }

      if (this.minWidth != null || this.minHeight != null) {
         if (this.minWidth != null) {
            preferredSize.width = Math.max(this.minWidth, preferredSize.width);
         }

         if (this.minHeight != null) {
            preferredSize.height = Math.max(this.minHeight, preferredSize.height);
         }
      }

      return preferredSize;
   }

   public JPanel getGridPanel() {
      return this.gridPanel;
   }

   /**
    * 0 for an empty form, and unchanged by clear or removeComponent.
    */
   public int getMaxGridX() {
      return this.maxGridX;
   }

   public int getMaxGridWidth() {
      return this.maxGridWidth;
   }

   /**
    * Counts only grid cells; a form with only a center or south component still reports empty.
    */
   public boolean isEmpty() {
      return this.gridPanel.getComponentCount() == 0;
   }

   /**
    * Returns the form's direct children, which are the grid and any center or south wrappers, not
    * the grid cells; visibility is not checked. The non-empty result comes from Arrays.asList and
    * is fixed-size, so adding to it throws, while the empty result is a modifiable ArrayList.
    */
   public List<Component> getVisibleComponents() {
      Component[] components = this.getComponents();
      if (!CollectionUtils.hasElements(components)) {
         return new ArrayList();
      } else {
         List<Component> componentList = Arrays.asList(components);
         return componentList;
      }
   }

   public List<Component> getAllComponents() {
      List<Component> allComponents = (List)ComponentFinder.findAllComponents(this.gridPanel);
      return allComponents;
   }

   /**
    * Keeps only components that are not TextPanels, which drops nested forms and radio-group
    * panels. Their stored gridy must equal the row. A component the grid does not lay out itself
    * reports the default gridy of RELATIVE (-1), so for row 0 and above only the grid's own cells
    * can match.
    */
   public List<Component> getRowComponents(int row) {
      List<Component> rowComponents = (List)ComponentFinder.findComponents(this.gridPanel, TextHolder.class, JPanel.class);
      List<Component> rowComponentsFinal = new ArrayList(2);
      Iterator iterator = rowComponents.iterator();

      while(iterator.hasNext()) {
         Component component = (Component)iterator.next();
         if (!(component instanceof TextPanel)) {
            GridBagConstraints constraints = this.gridBagLayout.getConstraints(component);
            if (constraints != null && constraints.gridy == row) {
               rowComponentsFinal.add(component);
            }
         }
      }

      return rowComponentsFinal;
   }

   // Rows under the other names the forms use: each leads to the placement above that does the
   // same.

   /** A caption label in one cell. */
   public RecordableLabel addCaption(int gridX, int gridY, String text) {
      return this.addLabel(gridX, gridY, text);
   }

   /** A bold label heading the rows below it. */
   public RecordableLabel addHeaderLabel(int gridX, int gridY, String text) {
      return this.addBoldLabel(gridX, gridY, text, false);
   }

   /** A bold label opening a section of the form. */
   public RecordableLabel addSectionLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addBoldLabel(gridX, gridY, text, fillRemainder);
   }

   /**
    * Derives bold from the label's current font, so a later setFont on the label replaces the bold
    * style.
    */
   private RecordableLabel addBoldLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      RecordableLabel label = this.addLabel(gridX, gridY, text, fillRemainder);
      label.setFont(label.getFont().deriveFont(Font.BOLD));
      return label;
   }

   public RecordableLabel addFieldLabel(int gridX, int gridY, String text) {
      return this.addLabel(gridX, gridY, text);
   }

   public RecordableLabel addLabelCell(int gridX, int gridY, String text) {
      return this.addLabel(gridX, gridY, text);
   }

   public RecordableLabel addLabelCell(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   /**
    * A single label; the two-string overload below adds a value label beside it.
    */
   public RecordableLabel addLabelRow(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   /**
    * A label and, in the next column, its value; returns the value label.
    */
   public RecordableLabel addLabelRow(int gridX, int gridY, String label, String value, boolean fillRemainder) {
      // The caption never fills; only the value label, one column to the right, uses the fill
      // flag.
      this.addLabel(gridX, gridY, label, false);
      return this.addLabel(gridX + 1, gridY, value, fillRemainder);
   }

   public RecordableLabel addValue(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   public RecordableLabel addValueLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   /**
    * Passes the alignment through to the label, for example SwingConstants.TRAILING to right-align
    * a number.
    */
   public RecordableLabel addValueLabel(int gridX, int gridY, String text, int alignment, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, alignment, fillRemainder);
   }

   public RecordableLabel addMessageLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   public RecordableLabel addOptionLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   public RecordableLabel addPlainLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   /** A line of text across the rest of the row. */
   public RecordableLabel addText(int gridX, int gridY, String text) {
      return this.addLabel(gridX, gridY, text, true);
   }

   public RecordableLabel addText(int gridX, int gridY, String text, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, fillRemainder);
   }

   /**
    * Always fills the rest of the row.
    */
   public RecordableLabel addTextRow(int gridX, int gridY, String text) {
      return this.addLabel(gridX, gridY, text, true);
   }

   /** A label and, after it, a read-only text; returns the text. */
   public HtmlTextPanel addTextRow(int gridX, int gridY, String label, String text, boolean fillRemainder) {
      return this.addStaticText(gridX, gridY, label, text, fillRemainder);
   }

   public HtmlTextPanel addLabeledText(int gridX, int gridY, String label, String text, boolean fillRemainder) {
      return this.addStaticText(gridX, gridY, label, text, fillRemainder);
   }

   /** A note: its lead text, then the note itself wrapped over the rest of the row. */
   public HtmlTextPanel addNoteRow(int gridX, int gridY, String lead, String text, boolean fillRemainder) {
      // A null or empty lead means no label, so the note starts at gridX. A lead such as "Note:"
      // puts the label at gridX, anchored top-left, and the note at gridX + 1.
      return this.addStaticText(gridX, gridY, StringUtils2.isNotEmpty(lead) ? lead : null, text, fillRemainder);
   }

   /** Text wrapped over several lines. */
   public MultilineBindingLabel addMultiLineLabel(int gridX, int gridY, String text, boolean fillRemainder) {
      // With no label text, the wrapped text starts at gridX itself.
      return this.addStaticText2(gridX, gridY, null, text, fillRemainder);
   }

   /**
    * A label with an icon and LEADING alignment.
    */
   public RecordableLabel addIconLabel(int gridX, int gridY, String text, Icon icon, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, icon, fillRemainder);
   }

   public RecordableLabel addIconRow(int gridX, int gridY, String text, Icon icon, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, icon, fillRemainder);
   }

   public RecordableLabel addRow(int gridX, int gridY, String text, Icon icon, boolean fillRemainder) {
      return this.addLabel(gridX, gridY, text, icon, fillRemainder);
   }

   /**
    * A label with an optional icon, its tooltip the description of the resource; center anchors
    * it at the top of its cell.
    */
   public RecordableLabel addCell(int gridX, int gridY, Icon icon, String text, Resource2 resource2, boolean center, boolean fillRemainder) {
      RecordableLabel label = new RecordableLabel(text, icon, 10);
      if (resource2 != null) {
         label.setToolTipText(resource2.getDescription());
      }
      this.lastLabel = label;
      // With fillRemainder true the center flag has no effect, because addComponentRow reads it
      // only for single-cell placements.
      this.addComponentRow(gridX, gridY, label, fillRemainder, center);
      return label;
   }

   /** A label that looks and acts like a link: the hand cursor over an underlined text. */
   public RecordableLabel addLinkLabel(int gridX, int gridY, String text, Resource2 resource2, Icon icon) {
      // The text is wrapped in HTML underline tags, so any markup inside it is rendered as HTML
      // too. No mouse listener is added, so any click handling belongs on the returned label.
      RecordableLabel label = new RecordableLabel("<html><u>" + text + "</u></html>", icon, 10);
      // Falls back to plain blue when the look and feel defines no link color.
      label.setForeground(UIManager.getColor("Component.linkColor") != null ? UIManager.getColor("Component.linkColor") : Color.blue);
      label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      if (resource2 != null) {
         label.setToolTipText(resource2.getDescription());
      }
      this.lastLabel = label;
      this.addComponentRow(gridX, gridY, label, false);
      return label;
   }

   public void addCell(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth);
   }

   public void addField(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth);
   }

   public void addRow(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth);
   }

   public void place(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth);
   }

   public void placeComponent(int gridX, int gridY, Component component, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, component, fillWidth);
   }

   /**
    * The center flag anchors a single-cell component top-left; it is ignored when fillWidth is
    * true.
    */
   public void addSection(int gridX, int gridY, Component component, boolean fillWidth, boolean center) {
      this.addComponentRow(gridX, gridY, component, fillWidth, center);
   }

   /**
    * A component that takes the rest of the row and the spare height of the form as well.
    */
   public void addComponentRowExpanded(int gridX, int gridY, Component component, boolean fillWidth, boolean fillHeight) {
      if (component == null) {
         return;
      }
      // Row placements leave gridheight and weighty as they were, so they are put back here.
      int gridHeight = this.constraints.gridheight;
      double weightY = this.constraints.weighty;
      this.constraints.gridheight = 1;
      this.constraints.weighty = fillHeight ? 1.0 : 0.0;
      // Unlike addComponentRow, the anchor is CENTER in every case. fillWidth and fillHeight
      // together give REMAINDER width, BOTH fill, weightx 2.0 and weighty 1.0. fillWidth alone
      // gives horizontal fill with weighty 0. Neither gives one cell with no fill.
      this.placeComponentX(gridX, gridY, fillWidth ? 0 : 1, 10, fillHeight ? 1 : (fillWidth ? 2 : 0), fillWidth ? 2.0 : 0.0, component);
      this.constraints.gridheight = gridHeight;
      this.constraints.weighty = weightY;
      if (fillHeight) {
         // The grid takes the whole panel so that the row can grow.
         this.remove(this.gridPanel);
         this.add(this.gridPanel, "Center");
      }
   }

   /** Puts the component in the middle of the form, below the rows. */
   public void addFill(Component component) {
      this.addComponent(component);
   }

   public void addPanel(Component component) {
      this.addComponent(component);
   }

   /** Puts the component in the middle of the form inside the given border. */
   public void addTab(Component component, Border border) {
      this.addCenterComponent(component, border);
   }

   /** An empty cell that takes the spare width of the row. */
   public void addFiller(int gridX, int gridY) {
      this.addFiller(gridX, gridY, true);
   }

   /**
    * With fillWidth false the empty label takes one cell at zero size, so it only marks the cell
    * as occupied.
    */
   public void addFiller(int gridX, int gridY, boolean fillWidth) {
      this.addComponentRow(gridX, gridY, new JLabel(), fillWidth);
   }

   public void addFillerRow(int gridX, int gridY, boolean fillWidth) {
      this.addFiller(gridX, gridY, fillWidth);
   }

   public void addHorizontalFiller(int gridX, int gridY) {
      this.addFiller(gridX, gridY, true);
   }

   /** An empty row of the given height, in lines of text of the form's font. */
   public void addSpacer(int gridX, int gridY, int lines) {
      JLabel spacer = new JLabel();
      // With a 16-pixel line height, 2 lines give 32 pixels; 0 lines give an empty row. The
      // minimum size is set as well because GridBagLayout falls back to minimum sizes when the
      // form is too small, which would otherwise collapse the spacer.
      int height = lines * this.getFontMetrics(this.getFont()).getHeight();
      spacer.setPreferredSize(new Dimension(1, height));
      spacer.setMinimumSize(new Dimension(1, height));
      this.addComponentRow(gridX, gridY, spacer, true);
   }

   public CheckBox addCheckBoxRow(int gridX, int gridY, String label, boolean selected, Resource2 resource2, boolean enabled, boolean expand) {
      return this.addCheckBox(gridX, gridY, label, selected, resource2, enabled, expand);
   }

   /**
    * A check box whose state is stored under the preference key, as addCheckBox with a Command and
    * key makes it.
    */
   public CheckBox addCommandCheckBox(int gridX, int gridY, Command action, String prefKey, boolean defaultValue, boolean expand) {
      return this.addCheckBox(gridX, gridY, action, prefKey, defaultValue, expand);
   }

   public ResourceRadioButton addRadioRow(int gridX, int gridY, String label, Resource2 resource2, ButtonGroup buttonGroup, boolean enabled, boolean selected, boolean fill) {
      return this.addRadioButton(gridX, gridY, label, resource2, buttonGroup, enabled, selected, fill);
   }

   public ColorExComboBox addColorRow(int gridX, int gridY, String label, Resource2 resource2, boolean editable, boolean fill) {
      return this.addColorBox(gridX, gridY, label, resource2, editable, fill);
   }

   public ResourceComboBox addComboRow(int gridX, int gridY, String label, Resource2 resource2, Iterator items, boolean editable, boolean expand) {
      return this.addComboBoxWithLabel(gridX, gridY, label, resource2, items, editable, expand);
   }

   public ResourceComboBox addIteratorComboBox(int gridX, int gridY, String label, Resource2 resource2, Iterator items, boolean editable, boolean expand) {
      return this.addComboBoxWithLabel(gridX, gridY, label, resource2, items, editable, expand);
   }

   public ResourceComboBox addLabeledCombo(int gridX, int gridY, String label, Resource2 resource2, Iterator items, boolean editable, boolean expand) {
      return this.addComboBoxWithLabel(gridX, gridY, label, resource2, items, editable, expand);
   }

   public ResourceComboBox addOptionComboBox(int gridX, int gridY, String label, Resource2 resource2, String[] items, boolean editable, boolean expand) {
      return this.addComboBox(gridX, gridY, label, resource2, items, editable, expand);
   }

   /** A labelled text field that can be edited or not. */
   public ResourceTextField addField(int gridX, int gridY, String label, String text, boolean editable) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, editable);
   }

   public ResourceTextField addTextFieldRow(int gridX, int gridY, String label, String text, boolean editable) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, editable);
   }

   /** A labelled text field holding the text, as addTextFieldWithLabel makes it. */
   public ResourceTextField addTextField(int gridX, int gridY, String label, String text, Resource2 resource2, boolean expand, boolean fill) {
      return addTextFieldWithLabel(gridX, gridY, label, text, resource2, expand, fill);
   }

   public ResourceTextField addTextFieldRow(int gridX, int gridY, String label, String text, Resource2 resource2, boolean expand, boolean fill) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, resource2, expand, fill);
   }

   public ResourceTextField addTextFieldWithLabelKey(int gridX, int gridY, String label, String text, Resource2 resource2, boolean expand, boolean fill) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, resource2, expand, fill);
   }

   public ResourceTextField addTextFieldWithValue(int gridX, int gridY, String label, String text, Resource2 resource2, boolean expand, boolean fill) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, resource2, expand, fill);
   }

   public ResourceTextField addTextFieldWithValue(int gridX, int gridY, String label, Resource2 resource2, String text, boolean expand, boolean fill) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, resource2, expand, fill);
   }

   /**
    * Boxes the char so the text-field helper receives a non-null mnemonic and always sets it on
    * the label.
    */
   public ResourceTextField addMnemonicTextField(int gridX, int gridY, String label, String text, char mnemonic, Resource2 resource2, boolean expand, boolean fill) {
      return this.addTextFieldWithLabel(gridX, gridY, label, text, Character.valueOf(mnemonic), resource2, expand, fill);
   }

   public OverlayTextField2 addValidatedTextField(int gridX, int gridY, String label, Resource2 resource2, String text, OverlayTextField2.Validator2 validator, boolean fill) {
      return this.addOverlayTextField(gridX, gridY, label, resource2, text, validator, fill);
   }

   /**
    * Shows the text in a field that cannot be edited, bold when asked.
    */
   public void initTextField(ResourceTextField field, String text, boolean bold) {
      // The field is always made non-editable, whatever state it had before.
      this.setTextField(field, text, false);
      if (bold) {
         field.setFont(field.getFont().deriveFont(Font.BOLD));
      }
   }

   /** Removes the rows of the grid. */
   public void clear() {
      this.clear2();
   }

   /**
    * Same as clear: empties the grid without a new layout.
    */
   public void clearRows() {
      this.clear2();
   }

   public void removeAllRows() {
      this.clear2();
   }
}
