/*
 * Builds and runs the memory options page for one memory controller, chosen by index, and writes
 * that controller's choices back into its parameter groups. buildPage clears the content panel and
 * calls buildMemoryOptions. That method stacks up to three panels: an input-clock panel, an
 * optional additional-clocks section, and a parameters panel with one row per visible widget from
 * the controller's parameter group, event location and app context. Some memory types also get an
 * address-mapping selector. Each editing control writes its value into its ParamGroup and is
 * stored in the inherited components map, so onParameterChanged can reset every control's enabled
 * state after any change. The clock combos form a chain in which a clock can be picked only while
 * the one before it is not "NONE". dump writes the visible widgets to a file for each controller,
 * and goToNextPage finalizes the controllers when leaving the last one.
 */
package ui.dlg.wizard.pages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.ParamGroup;
import ui.dlg.wizard.mig.model.BankSelectionModel;
import ui.dlg.wizard.mig.model.ParamGroup;
import ui.dlg.wizard.mig.model.ParamGroup;
import ui.dlg.wizard.mig.model.ParamWidget;
import ui.dlg.wizard.mig.model.ParamGroup;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.components.TitledSectionPanel;

public class MemoryOptionsPage extends WizardPageBase
{
  /**
   * Index into the wizard options' controller list and memory-type list. Every read and write on
   * this page goes to the controller at this index.
   */
  private int controllerIndex;
  private final String rowBankColumnValue = "ROW_BANK_COLUMN";
  private final String bankRowColumnValue = "BANK_ROW_COLUMN";
  
  public MemoryOptionsPage(MigWizard migWizard, int controllerIndex, String pageName)
  {
    // The index is appended to the page name so each controller gets its own page name; for
    // example "Memory Options" with index 1 becomes "Memory Options1".
    super(migWizard, pageName + controllerIndex, true);
    
    this.controllerIndex = controllerIndex;
  }
  
  public JComponent createWizardContent()
  {
    JComponent content = super.createWizardContent();
    
    String memoryType = this.wizard.getOptions().getMemoryTypes().get(this.controllerIndex);
    
    // For index 0 the border title starts "Memory Options  C0 - ", followed by the memory type
    // after resolveText.
    content.setBorder(ComponentUtils.createLineBorderTitle("Memory Options  C" + this.controllerIndex + 
      " - " + resolveText(memoryType)));
    
    return content;
  }
  
  protected void buildPage()
  {
    // Old components are cleared and rowIndex reset so a rebuild does not stack rows on the
    // previous layout. The revalidate afterwards makes the layout pick up the new children.
    this.contentPanel.clear2();
    this.rowIndex = 0;
    
    buildMemoryOptions();
    
    this.contentPanel.revalidate();
  }
  
  private void buildMemoryOptions()
  {
    FormPanel inputClockPanel = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
    
    // Separate row counters per panel: i for the input-clock panel, j for the clocks section, k
    // for the parameters panel.
    int i = 0;
    final TitledSectionPanel clocksSection = new TitledSectionPanel("Select Additional Clocks (if required)", false, 
      PAResource2.MigMemoryOptionsPage_SELECT_ADDITIONAL_CLOCKS, ComponentUtils.createLineBorder(), new Insets(10, 10, 
      10, 10));
    int j = 0;
    
    FormPanel parametersPanel = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
    
    int k = 0;
    
    Object clocksInfo = null;
    Object widget = null;
    
    final ParamGroup paramGroup = this.wizard.getOptions().getController(this.controllerIndex).getParamGroup();
    
    String registerInfoHtml = wrapHtmlWithFont(this.wizard.getOptions().getLabelText("7seriesControllerModeRegisterInfoLabel"));
    
    RichEditorPane registerInfoPane = new RichEditorPane("text/html", "", PAResource2.MigMemoryOptionsPage_EDITOR_PANEL);
    registerInfoPane.setText(registerInfoHtml);
    registerInfoPane.setBackground(ThemeColors.getPanelBackground());
    // The pane is disabled with a black disabled-text colour so it reads as static text that still
    // looks normal.
    registerInfoPane.setEnabled(false);
    registerInfoPane.setDisabledTextColor(Color.black);
    
    // The register info takes row 0 of the parameters panel, so the first parameter row lands at k
    // = 1.
    parametersPanel.placeComponentX(0, k++, 
      1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, registerInfoPane);
    
    ParamWidget inputClockWidget = paramGroup.getWidget("inputClockComboBox");
    // The input-clock widget, when visible, goes alone into its own untitled panel, which is added
    // first on the page.
    if (inputClockWidget.isVisible()) {
      addParameterRow(paramGroup, inputClockWidget, inputClockPanel, i, false);
    }
    ParamWidget rowAddressWidget = paramGroup.getWidget("rowAddressButton");
    
    String widgetName = "";
    boolean anyParameterShown = false;
    // Every visible widget gets its own row, with k counting rows. anyParameterShown records
    // whether anything was added, because the panel is shown only when it is true.
    Object nameIterator; for (nameIterator = paramGroup.getWidgetNames().iterator(); ((Iterator)nameIterator).hasNext();)
    {
      ParamWidget visibleWidget;
      widgetName = (String)((Iterator)nameIterator).next();
      visibleWidget = paramGroup.getWidget(widgetName);
      if (visibleWidget.isVisible())
      {
        anyParameterShown = true;
        addParameterRow(paramGroup, visibleWidget, parametersPanel, k++, true);
      }
    }
    // Event location and app context may be null. Their visible widgets are added to the same
    // panel after the parameter group's rows and keep counting with the shared k.
    ParamGroup eventLocation = this.wizard.getOptions().getController(this.controllerIndex).getEventLocation();
    
    if (eventLocation != null)
    {
      for (Object eventNameIterator = eventLocation.getWidgetNames().iterator(); ((Iterator)eventNameIterator).hasNext();)
      {
        widgetName = (String)((Iterator)eventNameIterator).next();
        widget = eventLocation.getWidget(widgetName);
        if (((ParamWidget)widget).isVisible())
        {
          anyParameterShown = true;
          addParameterRow(eventLocation, (ParamWidget)widget, parametersPanel, k++, true);
        }
      }
    }
    
    ParamGroup appContext = this.wizard.getOptions().getController(this.controllerIndex).getAppContext();
    
    if (appContext != null)
    {
      for (nameIterator = appContext.getWidgetNames().iterator(); ((Iterator)nameIterator).hasNext();)
      {
        widgetName = (String)((Iterator)nameIterator).next();
        widget = appContext.getWidget(widgetName);
        if (((ParamWidget)widget).isVisible())
        {
          anyParameterShown = true;
          addParameterRow(appContext, (ParamWidget)widget, parametersPanel, k++, true);
        }
      }
    }
    
    // Only DDR2, DDR3 and LPDDR2 get the mapping selector. It takes row k, after all parameter
    // rows. It does not set anyParameterShown, so with no visible widgets the panel that holds it
    // is not shown.
    String memoryType = this.wizard.getOptions().getMemoryTypes().get(this.controllerIndex);
    if (memoryType.equalsIgnoreCase("DDR2_SDRAM")) {
      addAddressMapping(parametersPanel, rowAddressWidget, k);
    } else if ((memoryType.equalsIgnoreCase("DDR3_SDRAM")) || (memoryType.equalsIgnoreCase("LPDDR2_SDRAM"))) {
      addAddressMapping(parametersPanel, rowAddressWidget, k);
    }
    // The clocks section is built only under this test, and the same test decides below whether it
    // is added to the page.
    if (this.wizard.getOptions().hasAdditionalClocks())
    {
      clocksSection.setOpaque(false);
      clocksSection.getTitleLabel().setBorder(null);
      clocksSection.getContentPanel().setBorder(null);
      FormPanel clocksPanel = clocksSection.getContentPanel();
      clocksPanel.setOpaque(false);
      
      clocksInfo = wrapHtmlWithFont(paramGroup.getAdditionalClocksInfo());
      
      // The info message fills row 0 of the clocks panel, so clock rows start at j = 1.
      clocksPanel.addComponentRow(0, j++, createHtmlMessage((String)clocksInfo, (Resource2)null), true);
      
      final List clockWidgets = paramGroup.getClockWidgets();
      List clockDividers = paramGroup.getClockDividers();
      
      // There are five clock rows, indexes 0 to 4. Both getClockWidgets and getClockDividers must
      // have at least five entries, or the List.get calls below throw.
      final int n = 5;
      
      RecordableLabel[] clockLabels = new RecordableLabel[n];
      for (int i1 = 0; i1 < n; i1++) {
        clockLabels[i1] = new RecordableLabel("Clock " + i1);
      }
      final ResourceComboBox[] clockCombos = new ResourceComboBox[n];
      for (int i1 = 0; i1 < n; i1++)
      {
        ParamWidget clockWidget = (ParamWidget)clockWidgets.get(i1);
        clockCombos[i1] = new ResourceComboBox("Clock" + i1, (Resource2)null);
        // Each combo lists its widget's choices and starts on the widget's current value.
        DefaultComboBoxModel choicesModel = new DefaultComboBoxModel(clockWidget.getChoices().toArray());
        clockCombos[i1].setModel(choicesModel);
        clockCombos[i1].setSelectedItem(clockWidget.getValue());
      }
      final ResourceTextField[] dividerFields = new ResourceTextField[n];
      for (int i1 = 0; i1 < n; i1++)
      {
        // Divider fields only show text: they are disabled with black disabled text. The listeners
        // refresh them from getClockDividers whenever a clock changes.
        dividerFields[i1] = new ResourceTextField("D = 1", (Resource2)null);
        dividerFields[i1].setEnabled(false);
        dividerFields[i1].setOpaque(true);
        dividerFields[i1].setDisabledTextColor(Color.BLACK);
        dividerFields[i1].setText((String)clockDividers.get(i1));
      }
      // Each clock row puts the label in column 0, the combo in column 1 and the divider in column
      // 2. Only the third call moves j to the next row.
      for (int i1 = 0; i1 < n; i1++)
      {
        clocksPanel.addComponentRow(0, j, clockLabels[i1], false);
        clocksPanel.addComponentRow(1, j, clockCombos[i1], false);
        clocksPanel.addComponentRow(2, j++, dividerFields[i1], true);
      }
      // The title check box starts from the controller's saved flag, and the content panel's
      // enabled state follows it.
      clocksSection.getTitleLabel().setSelected(this.wizard.getOptions().getController(this.controllerIndex).isAdditionalClocksEnabled());
      clocksSection.getContentPanel().setEnabled(clocksSection.getTitleLabel().isSelected());
      
      clocksSection.getTitleLabel().addActionListener(new ActionListener()
      {
        // The new state is stored on the controller first, then applied to the widgets. Example of
        // turning the section on with selections A, NONE, B, C, D: combos 0 and 1 are enabled,
        // combos 2 to 4 are set to "NONE" and disabled, and the return ends the loop.
        public void actionPerformed(ActionEvent event)
        {
          boolean sectionEnabled = clocksSection.getTitleLabel().isSelected();
          MemoryOptionsPage.this.wizard.getOptions().getController(MemoryOptionsPage.this.controllerIndex).setAdditionalClocksEnabled(sectionEnabled);
          clocksSection.getContentPanel().setEnabled(sectionEnabled);
          // Divider fields stay disabled whether the section is turned on or off.
          for (int i = 0; i < n; i++) {
            dividerFields[i].setEnabled(false);
          }
          for (int i = 0; i < n; i++)
          {
            clockCombos[i].setEnabled(sectionEnabled);
            if (sectionEnabled) {
              // clocks after the first "NONE" stay unset and disabled
              if (clockCombos[i].getSelectedText().equals("NONE"))
              {
                for (int j = i + 1; j < n; j++)
                {
                  clockCombos[j].setSelectedItem("NONE");
                  clockCombos[j].setEnabled(false);
                }
                return;
              }
            } else {
              // Turning the section off sets every clock to "NONE" in the parameter group. The
              // combos show "NONE" as well and are disabled.
              ParamWidget clockWidget = (ParamWidget)clockWidgets.get(i);
              
              paramGroup.assignValue(clockWidget.getName(), "NONE");
              clockCombos[i].setSelectedItem("NONE");
              dividerFields[i].setText(paramGroup.getClockDividers().get(i));
            }
          }
        }
      });
      // Sets the enabled chain on first build. comboEnabled starts from the section state and
      // turns false after the first combo showing "NONE". With the section on and A, B, NONE,
      // NONE, NONE, combos 0 to 2 are enabled and 3 to 4 disabled. The NONE combo itself stays
      // enabled so a clock can still be picked there.
      boolean comboEnabled = clocksSection.getTitleLabel().isSelected();
      for (int i2 = 0; i2 < n; i2++)
      {
        clockCombos[i2].addItemListener(new ClockSelectionListener(i2, n, 
          clockCombos, dividerFields));
        
        clockCombos[i2].setEnabled(comboEnabled);
        dividerFields[i2].setEnabled(false);
        if (clockCombos[i2].getSelectedText().equalsIgnoreCase("NONE")) {
          comboEnabled = false;
        }
      }
    }
    // Panels are added in a fixed order: input clock, then additional clocks, then parameters.
    addToContent(inputClockPanel);
    if (this.wizard.getOptions().hasAdditionalClocks()) {
      addToContent(clocksSection);
    }
    // The parameters panel appears only if at least one widget row was added.
    if (anyParameterShown) {
      addToContent(parametersPanel);
    }
  }
  
  private void addAddressMapping(FormPanel targetPanel, final ParamWidget rowAddressWidget, int row)
  {
    // The radio buttons write the mapping straight into this controller object.
    final BankSelectionModel controller = this.wizard.getOptions().getController(this.controllerIndex);
    
    String addressMapping = controller.getAddressMapping();
    FormPanel mappingPanel = new FormPanel("Memory Address Mapping Selection");
    mappingPanel.setBackground(ThemeColors.getPanelBackground());
    
    // The first button is selected only when the stored mapping equals "ROW_BANK_COLUMN", ignoring
    // case; any other value selects the second. The stored mapping must not be null.
    boolean rowBankColumn = addressMapping.equalsIgnoreCase("ROW_BANK_COLUMN");
    // The ButtonGroup makes the two buttons mutually exclusive.
    ButtonGroup mappingGroup = new ButtonGroup();
    final ResourceRadioButton rowBankColumnButton = new ResourceRadioButton(rowBankColumn, (Resource2)null);
    final ResourceRadioButton bankRowColumnButton = new ResourceRadioButton(!rowBankColumn, (Resource2)null);
    
    mappingGroup.add(rowBankColumnButton);
    mappingGroup.add(bankRowColumnButton);
    
    rowBankColumnButton.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent event)
      {
        // Both buttons fire change events when either is clicked. Writing only when this button is
        // selected stops the deselected one from overwriting the mapping.
        if (rowBankColumnButton.isSelected()) {
          controller.setAddressMapping("ROW_BANK_COLUMN");
        }
      }
    });
    bankRowColumnButton.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent event)
      {
        if (bankRowColumnButton.isSelected()) {
          controller.setAddressMapping("BANK_ROW_COLUMN");
        }
      }
    });
    // The layout has three rows with icons in column 1 and empty text fields in column 2. Row 0
    // has no button, and the buttons sit in column 0 of rows 1 and 2.
    mappingPanel.addIcon(1, 0, this.wizard.getOptions().getIcon("user_address.png"), false);
    mappingPanel.addTextFieldWithValue(2, 0, "", "", (Resource2)null, false, true);
    mappingPanel.addComponentRow(0, 1, rowBankColumnButton, false);
    mappingPanel.addIcon(1, 1, this.wizard.getOptions().getIcon("row_bank_column.png"), false);
    mappingPanel.addTextFieldWithValue(2, 1, "", "", (Resource2)null, false, true);
    mappingPanel.addComponentRow(0, 2, bankRowColumnButton, false);
    mappingPanel.addIcon(1, 2, this.wizard.getOptions().getIcon("bank_row_column.png"), false);
    mappingPanel.addTextFieldWithValue(2, 2, "", "", (Resource2)null, false, true);
    
    targetPanel.addComponentRow(0, row, mappingPanel, true);
  }
  
  private void addParameterRow(final ParamGroup group, final ParamWidget widget, FormPanel targetPanel, int row, boolean titled)
  {
    // Puts the help pane in column 0 and the editing control in column 1 of a one-row panel. The
    // control type comes from the widget type: a combo for strings with choices, a text field for
    // other strings, a check box for booleans, a label for non-numeric types, and for numbers a
    // spinner when minimum and maximum differ, otherwise a text field.
    FormPanel rowPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
    rowPanel.setBackground(ThemeColors.getPanelBackground());
    if (titled) {
      rowPanel.setBorder(ComponentUtils.createLineBorderTitle(widget.getDescription()));
    }
    int i = 0;
    // Sets the control's horizontal weight against the help pane's 1.0: 0.3 by default, 0.1 for a
    // check box, 0.2 for a spinner.
    double weightX = 0.3D;
    String helpText = widget.getHelpText();
    // When the help text is empty, the widget name is shown instead.
    String helpHtml = wrapHtmlWithFont(StringUtils2.isNotEmpty(helpText) ? helpText : widget.getName());
    RichEditorPane helpPane = new RichEditorPane("text/html", "", (Resource2)null);
    helpPane.setText(helpHtml);
    helpPane.setBackground(ThemeColors.getPanelBackground());
    helpPane.setEnabled(false);
    helpPane.setDisabledTextColor(Color.black);
    rowPanel.placeComponentX(i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0D, helpPane);
    
    JComponent control;
    if (widget.isStringType())
    {
      if (widget.hasChoices())
      {
        final ResourceComboBox comboBox = new ResourceComboBox(widget.getName(), 
          widget.getChoices().toArray(), (Resource2)null);
        comboBox.setSelectedItem(widget.getValue());
        comboBox.addItemListener(new ItemListener()
        {
          public void itemStateChanged(ItemEvent event)
          {
            // Changing the selection also fires a DESELECTED event for the old item. Only SELECTED
            // is handled, and an unchanged value is skipped, so the model is written and refreshed
            // once per real change.
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
              String newValue = (String)comboBox.getSelectedItem();
              if (!widget.getValue().equalsIgnoreCase(newValue))
              {
                group.setValue(widget.getName(), newValue);
                MemoryOptionsPage.this.onParameterChanged();
              }
            }
          }
        });
        control = comboBox;
      }
      else
      {
        final ResourceTextField textField = new ResourceTextField(widget.getName(), (Resource2)null);
        textField.setText(widget.getValue());
        // The text value is written only when the field fires an action event, not on every
        // keystroke.
        textField.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            group.setValue(widget.getName(), textField.getText());
            MemoryOptionsPage.this.onParameterChanged();
          }
        });
        control = textField;
      }
    }
    else if (widget.isBooleanType())
    {
      final CheckBox checkBox = new CheckBox((Resource2)null);
      // The box is checked for "true" or "1" in any letter case. It always writes back "1" or "0".
      checkBox.setSelected((widget.getValue().equalsIgnoreCase("true")) || (widget.getValue().equalsIgnoreCase("1")));
      checkBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent event)
        {
          group.setValue(widget.getName(), checkBox.isSelected() ? "1" : "0");
          MemoryOptionsPage.this.onParameterChanged();
        }
      });
      control = checkBox;
      weightX = 0.1D;
    }
    else if ((!widget.isIntegerType()) && (!widget.isFloatType()))
    {
      control = new JLabel(widget.getValue());
    }
    else
    {
      String value = widget.getValue();
      // a non-numeric value leaves the row out
      if (!StringUtils2.isNumber(widget.getValue())) {
        // When the value is not numeric the method returns before the control is added, so no row
        // appears and the widget is not put into components.
        return;
      }
      // The spinner's bounds come from the widget's minimum and maximum. When they are equal, a
      // plain text field is used instead.
      if (widget.getMinimum() != widget.getMaximum())
      {
        final ResourceSpinner spinner;
        // A decimal point picks the spinner type: "2.5" gives a FloatSpinner, while "4" gives an
        // integer model with step 1.
        if (value.contains("."))
        {
          spinner = new FloatSpinner(Float.valueOf(value).floatValue(), widget.getMinimum(), 
            widget.getMaximum(), (Resource2)null);
        }
        else
        {
          SpinnerNumberModel spinnerModel = new SpinnerNumberModel(Integer.valueOf(value).intValue(), 
            widget.getMinimum(), widget.getMaximum(), 1);
          spinner = new ResourceSpinner(spinnerModel, (Resource2)null);
        }
        // Edit and change notifications both lead to the same write. The check against the
        // widget's current value makes a second notification for the same value do nothing.
        spinner.addEditListener(new ResourceSpinner.EditListener()
        {
          public void onEdit()
          {
            String newValue = spinner.getValue().toString();
            if (!widget.getValue().equalsIgnoreCase(newValue))
            {
              group.setValue(widget.getName(), newValue);
              MemoryOptionsPage.this.onParameterChanged();
            }
          }
        });
        spinner.addChangeListener(new ChangeListener()
        {
          public void stateChanged(ChangeEvent event)
          {
            String newValue = spinner.getValue().toString();
            if (!widget.getValue().equalsIgnoreCase(newValue))
            {
              group.setValue(widget.getName(), newValue);
              MemoryOptionsPage.this.onParameterChanged();
            }
          }
        });
        control = spinner;
        weightX = 0.2D;
      }
      else
      {
        final ResourceTextField textField = new ResourceTextField(widget.getName(), (Resource2)null);
        textField.setText(widget.getValue());
        textField.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            group.setValue(widget.getName(), textField.getText());
            MemoryOptionsPage.this.onParameterChanged();
          }
        });
        control = textField;
      }
    }
    // The control starts from the model's enabled flag. The components entry lets
    // onParameterChanged change it later, since one parameter can enable or disable others.
    control.setEnabled(widget.isEnabled());
    this.components.put(widget, control);
    rowPanel.placeComponentX(i, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, weightX, control);
    targetPanel.addComponentRow(0, row, rowPanel, true);
  }
  
  /**
   * After a value changed, each control follows the enabled state that the model now gives its
   * widget.
   */
  private void onParameterChanged()
  {
    for (java.util.Map.Entry<ParamWidget, JComponent> entry : this.components.entrySet()) {
      entry.getValue().setEnabled(entry.getKey().isEnabled());
    }
  }

  /**
   * Item listener for one clock combo in the chain of clockCount combos. It reads the parameter
   * group again from the wizard options on every event.
   */
  private class ClockSelectionListener
    implements ItemListener
  {
    int clockIndex;
    int clockCount;
    ResourceComboBox[] clockCombos;
    ResourceTextField[] dividerFields;
    
    public ClockSelectionListener(int index, int count,  ResourceComboBox[] combos,  ResourceTextField[] dividers)
    {
      this.clockIndex = index;
      this.clockCount = count;
      this.clockCombos = combos;
      this.dividerFields = dividers;
    }
    
    public void itemStateChanged(ItemEvent event)
    {
      ParamGroup paramGroup = MemoryOptionsPage.this.wizard.getOptions().getController(MemoryOptionsPage.this.controllerIndex).getParamGroup();
      List clockWidgets = paramGroup.getClockWidgets();
      // Choosing "NONE" clears this clock and every later one in the model and disables the later
      // combos. For example, index 1 with count 5 sets clocks 1 to 4 to "NONE" and disables combos
      // 2 to 4.
      if (this.clockCombos[this.clockIndex].getSelectedText().equals("NONE"))
      {
        // clearing a clock also clears and disables every later one
        paramGroup.assignValue(
          ((ParamWidget)clockWidgets.get(this.clockIndex)).getName(), "NONE");
        for (int i = this.clockIndex + 1; i < this.clockCount; i++)
        {
          this.clockCombos[i].setSelectedItem("NONE");
          this.clockCombos[i].setEnabled(false);
          paramGroup.assignValue(
            ((ParamWidget)clockWidgets.get(i)).getName(), "NONE");
        }
      }
      else
      {
        // Choosing a clock stores it and enables only the next combo, so clocks are filled in
        // order.
        paramGroup.assignValue(((ParamWidget)clockWidgets.get(this.clockIndex)).getName(), 
          this.clockCombos[this.clockIndex].getSelectedText());
        if (this.clockIndex + 1 < this.clockCount) {
          this.clockCombos[(this.clockIndex + 1)].setEnabled(true);
        }
      }
      // Only this clock's divider text is refreshed here.
      this.dividerFields[this.clockIndex].setText(paramGroup.getClockDividers().get(
        this.clockIndex));
    }
  }
  
  protected void goToNextPage()
  {
    // i is 1 only on the last controller's page. For example, with two controllers the page at
    // index 1 finalizes all controllers before moving on.
    int i = this.controllerIndex == this.wizard.getOptions().getControllerCount() - 1 ? 1 : 0;
    if (i != 0) {
      this.wizard.getOptions().finalizeControllers();
    }
    super.goToNextPage();
  }
  
  protected void dump()
  {
    ParamGroup paramGroup = this.wizard.getOptions().getController(this.controllerIndex).getParamGroup();
    ParamGroup eventLocation = this.wizard.getOptions().getController(this.controllerIndex).getEventLocation();
    
    ParamGroup appContext = this.wizard.getOptions().getController(this.controllerIndex).getAppContext();
    // When openDumpWriter returns null, nothing is written.
    PrintWriter writer = openDumpWriter(getDumpFilePath(this.controllerIndex));
    if (writer != null)
    {
      // Writes in a fixed order: visible parameter-group widgets, event location, app context, the
      // input clock, then the row-address widget as a "RadioButton" entry with "NA" in place of
      // choices.
      for (String name : paramGroup.getWidgetNames())
      {
        ParamWidget widget = paramGroup.getWidget(name);
        if (widget.isVisible()) {
          writeComponent(widget, writer);
        }
      }
      if (eventLocation != null)
      {
        for (String name : eventLocation.getWidgetNames())
        {
          ParamWidget widget = eventLocation.getWidget(name);
          if (widget.isVisible()) {
            writeComponent(widget, writer);
          }
        }
      }
      if (appContext != null)
      {
        for (String name : appContext.getWidgetNames())
        {
          ParamWidget widget = appContext.getWidget(name);
          if (widget.isVisible()) {
            writeComponent(widget, writer);
          }
        }
      }
      ParamWidget inputClockWidget = paramGroup.getWidget("inputClockComboBox");
      if (inputClockWidget.isVisible()) {
        writeComponent(inputClockWidget, writer);
      }
      ParamWidget rowAddressWidget = paramGroup.getWidget("rowAddressButton");
      if (rowAddressWidget.isVisible()) {
        writeFieldInfo(writer, rowAddressWidget.getName(), rowAddressWidget.getDisplayName(), rowAddressWidget.getHelpText(), "RadioButton", 
          rowAddressWidget.getValue(), "NA", rowAddressWidget.isEnabled() ? "true" : "false");
      }
      writer.close();
    }
  }
}
