package ui.dlg.wizard.pages;

import java.awt.Color;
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

/**
 * Wizard page for one controller's memory options. Each controller gets its own instance, selected
 * by controllerIndex.
 */
public class MemoryOptionsPage extends WizardPageBase
{
  private int controllerIndex;
  private final String rowBankColumnValue = "ROW_BANK_COLUMN";
  private final String bankRowColumnValue = "BANK_ROW_COLUMN";
  
  public MemoryOptionsPage(MigWizard migWizard, int controllerIndex, String pageName)
  {
    // The index is appended to the page name so that every controller page has a distinct name;
    // for example "Mem" and 2 give "Mem2".
    super(migWizard, pageName + controllerIndex, true);
    
    this.controllerIndex = controllerIndex;
  }
  
  public JComponent createWizardContent()
  {
    JComponent localJComponent = super.createWizardContent();
    
    // The memory-type list must hold an entry for every controller index, or get() throws. With
    // index 0 the border reads "Memory Options  C0 - " followed by the resolved type.
    String str = (String)this.wizard.getOptions().getMemoryTypes().get(this.controllerIndex);
    
    localJComponent.setBorder(ComponentUtils.createLineBorderTitle("Memory Options  C" + this.controllerIndex + 
      " - " + resolveText(str)));
    
    return localJComponent;
  }
  
  protected void buildPage()
  {
    // Clearing the panel and resetting rowIndex lets the page be rebuilt without piling up
    // duplicate rows.
    this.contentPanel.clear2();
    this.rowIndex = 0;
    
    buildMemoryOptions();
    
    this.contentPanel.revalidate();
  }
  
  /**
   * Fills three areas: the input clock row, the optional additional-clocks section, and one titled
   * row per visible parameter. The last two are added only when they have something to show.
   */
  private void buildMemoryOptions()
  {
    FormPanel localFormPanel1 = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
    
    int i = 0;
    final TitledSectionPanel localTitledSectionPanel = new TitledSectionPanel("Select Additional Clocks (if required)", false, 
      PAResource2.MigMemoryOptionsPage_SELECT_ADDITIONAL_CLOCKS, ComponentUtils.createLineBorder(), new Insets(10, 10, 
      10, 10));
    int j = 0;
    
    FormPanel localFormPanel2 = new FormPanel(ComponentUtils.createLineBorder(), new Insets(10, 10, 10, 10));
    
    int k = 0;
    
    Object localObject2 = null;
    Object localObject3 = null;
    
    final ParamGroup localParamGroup = this.wizard.getOptions().getController(this.controllerIndex).getParamGroup();
    
    String str2 = wrapHtmlWithFont(this.wizard.getOptions().getLabelText("7seriesControllerModeRegisterInfoLabel"));
    
    RichEditorPane localRichEditorPane = new RichEditorPane("text/html", "", PAResource2.MigMemoryOptionsPage_EDITOR_PANEL);
    localRichEditorPane.setText(str2);
    localRichEditorPane.setBackground(ThemeColors.getPanelBackground());
    localRichEditorPane.setEnabled(false);
    localRichEditorPane.setDisabledTextColor(Color.black);
    
    localFormPanel2.placeComponentX(0, k++, 
      1, 21, 2, 1.0D, localRichEditorPane);
    
    ParamWidget localParamWidget = localParamGroup.getWidget("inputClockComboBox");
    if (localParamWidget.isVisible()) {
      // The input clock sits alone in the first panel with no titled border, so it stays apart
      // from the parameter rows below.
      addParameterRow(localParamGroup, localParamWidget, localFormPanel1, i, false);
    }
    ParamWidget localParamWidget2 = localParamGroup.getWidget("rowAddressButton");
    
    String str1 = "";
    boolean m = false;
    // Every visible widget gets its own row, with k counting rows. m records whether anything was
    // added, because the panel is shown only when m is true.
    Object localObject4; for (localObject4 = localParamGroup.getWidgetNames().iterator(); ((Iterator)localObject4).hasNext();)
    {
      ParamWidget localParamWidget1;
      str1 = (String)((Iterator)localObject4).next();
      localParamWidget1 = localParamGroup.getWidget(str1);
      if (localParamWidget1.isVisible())
      {
        m = true;
        addParameterRow(localParamGroup, localParamWidget1, localFormPanel2, k++, true);
      }
    }
    ParamGroup localEventLocation = this.wizard.getOptions().getController(this.controllerIndex).getEventLocation();
    
    if (localEventLocation != null)
    {
      for (Object localObject1 = localEventLocation.getWidgetNames().iterator(); ((Iterator)localObject1).hasNext();)
      {
        str1 = (String)((Iterator)localObject1).next();
        localObject3 = localEventLocation.getWidget(str1);
        if (((ParamWidget)localObject3).isVisible())
        {
          m = true;
          addParameterRow(localEventLocation, (ParamWidget)localObject3, localFormPanel2, k++, true);
        }
      }
    }
    
    ParamGroup localAppContext3 = this.wizard.getOptions().getController(this.controllerIndex).getAppContext();
    
    if (localAppContext3 != null)
    {
      for (localObject4 = localAppContext3.getWidgetNames().iterator(); ((Iterator)localObject4).hasNext();)
      {
        str1 = (String)((Iterator)localObject4).next();
        localObject3 = localAppContext3.getWidget(str1);
        if (((ParamWidget)localObject3).isVisible())
        {
          m = true;
          addParameterRow(localAppContext3, (ParamWidget)localObject3, localFormPanel2, k++, true);
        }
      }
    }
    
    // Only DDR2, DDR3 and LPDDR2 get the mapping selector. It takes row k, after all parameter
    // rows. It does not set m, so with no visible widgets the panel that holds it is not shown.
    localObject4 = (String)this.wizard.getOptions().getMemoryTypes().get(this.controllerIndex);
    if (((String)localObject4).equalsIgnoreCase("DDR2_SDRAM")) {
      addAddressMapping(localFormPanel2, localParamWidget2, k);
    } else if ((((String)localObject4).equalsIgnoreCase("DDR3_SDRAM")) || (((String)localObject4).equalsIgnoreCase("LPDDR2_SDRAM"))) {
      addAddressMapping(localFormPanel2, localParamWidget2, k);
    }
    // Section layout: the info message is in row 0, and clocks 0 to 4 follow in rows 1 to 5.
    if (this.wizard.getOptions().hasAdditionalClocks())
    {
      localTitledSectionPanel.setOpaque(false);
      localTitledSectionPanel.getTitleLabel().setBorder(null);
      localTitledSectionPanel.getContentPanel().setBorder(null);
      FormPanel localFormPanel3 = localTitledSectionPanel.getContentPanel();
      localFormPanel3.setOpaque(false);
      
      localObject2 = wrapHtmlWithFont(localParamGroup.getAdditionalClocksInfo());
      
      localFormPanel3.addComponentRow(0, j++, createHtmlMessage((String)localObject2, (Resource2)null), true);
      
      final List localList1 = localParamGroup.getClockWidgets();
      List localList2 = localParamGroup.getClockDividers();
      
      // The clock count is fixed at 5, so both the clock widget list and the divider list need at
      // least five entries.
      final int n = 5;
      
      RecordableLabel[] arrayOfRecordableLabel1 = new RecordableLabel[n];
      for (int i1 = 0; i1 < n; i1++) {
        arrayOfRecordableLabel1[i1] = new RecordableLabel("Clock " + i1);
      }
      final ResourceComboBox[] arrayOfResourceComboBox = new ResourceComboBox[n];
      for (int i1 = 0; i1 < n; i1++)
      {
        ParamWidget localParamWidget3 = (ParamWidget)localList1.get(i1);
        arrayOfResourceComboBox[i1] = new ResourceComboBox("Clock" + i1, (Resource2)null);
        DefaultComboBoxModel localDefaultComboBoxModel = new DefaultComboBoxModel(localParamWidget3.getChoices().toArray());
        arrayOfResourceComboBox[i1].setModel(localDefaultComboBoxModel);
        arrayOfResourceComboBox[i1].setSelectedItem(localParamWidget3.getValue());
      }
      final ResourceTextField[] arrayOfResourceTextField = new ResourceTextField[n];
      for (int i1 = 0; i1 < n; i1++)
      {
        // Divider fields stay disabled and only display the divider text. The "D = 1" they are
        // built with is replaced at once by the list entry.
        arrayOfResourceTextField[i1] = new ResourceTextField("D = 1", (Resource2)null);
        arrayOfResourceTextField[i1].setEnabled(false);
        arrayOfResourceTextField[i1].setOpaque(true);
        arrayOfResourceTextField[i1].setDisabledTextColor(Color.BLACK);
        arrayOfResourceTextField[i1].setText((String)localList2.get(i1));
      }
      for (int i1 = 0; i1 < n; i1++)
      {
        localFormPanel3.addComponentRow(0, j, arrayOfRecordableLabel1[i1], false);
        localFormPanel3.addComponentRow(1, j, arrayOfResourceComboBox[i1], false);
        // Label, combo and divider share a row; only the third call advances j.
        localFormPanel3.addComponentRow(2, j++, arrayOfResourceTextField[i1], true);
      }
      // The check box starts from the controller's stored flag, and the section is enabled to
      // match it.
      localTitledSectionPanel.getTitleLabel().setSelected(this.wizard.getOptions().getController(this.controllerIndex).isAdditionalClocksEnabled());
      localTitledSectionPanel.getContentPanel().setEnabled(localTitledSectionPanel.getTitleLabel().isSelected());
      
      localTitledSectionPanel.getTitleLabel().addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0)
        {
          // Divider fields are kept disabled even when the section is turned on.
          boolean bool = localTitledSectionPanel.getTitleLabel().isSelected();
          MemoryOptionsPage.this.wizard.getOptions().getController(MemoryOptionsPage.this.controllerIndex).setAdditionalClocksEnabled(bool);
          localTitledSectionPanel.getContentPanel().setEnabled(bool);
          for (int i = 0; i < n; i++) {
            arrayOfResourceTextField[i].setEnabled(false);
          }
          for (int i = 0; i < n; i++)
          {
            arrayOfResourceComboBox[i].setEnabled(bool);
            if (bool) {
              // clocks after the first "NONE" stay unset and disabled
              if (arrayOfResourceComboBox[i].getSelectedText().equals("NONE"))
              {
                for (int j = i + 1; j < n; j++)
                {
                  arrayOfResourceComboBox[j].setSelectedItem("NONE");
                  arrayOfResourceComboBox[j].setEnabled(false);
                }
                return;
              }
            } else {
              // Turning the section off sets every clock to "NONE" in the parameter group. The
              // combos show "NONE" as well and are disabled.
              ParamWidget localParamWidget = (ParamWidget)localList1.get(i);
              
              localParamGroup.assignValue(localParamWidget.getName(), "NONE");
              arrayOfResourceComboBox[i].setSelectedItem("NONE");
              arrayOfResourceTextField[i].setText((String)localParamGroup.getClockDividers().get(i));
            }
          }
        }
      });
      // Combos are enabled up to and including the first one showing "NONE"; later ones are
      // disabled but keep their values. For example, with the section on and selections [A, NONE,
      // B, C, D], combos 0 and 1 are enabled and 2 to 4 are disabled.
      boolean bool1 = localTitledSectionPanel.getTitleLabel().isSelected();
      for (int i2 = 0; i2 < n; i2++)
      {
        arrayOfResourceComboBox[i2].addItemListener(new ClockSelectionListener(i2, n, 
          arrayOfResourceComboBox, arrayOfResourceTextField));
        
        arrayOfResourceComboBox[i2].setEnabled(bool1);
        arrayOfResourceTextField[i2].setEnabled(false);
        if (arrayOfResourceComboBox[i2].getSelectedText().equalsIgnoreCase("NONE")) {
          bool1 = false;
        }
      }
    }
    // Order on the page: input clock, then additional clocks, then parameters.
    addToContent(localFormPanel1);
    if (this.wizard.getOptions().hasAdditionalClocks()) {
      addToContent(localTitledSectionPanel);
    }
    if (m) {
      addToContent(localFormPanel2);
    }
  }
  
  /**
   * Two exclusive radio buttons write the controller's address mapping. The first is selected only
   * when the stored mapping equals "ROW_BANK_COLUMN", ignoring case. Any other value, unknown ones
   * included, selects the second.
   */
  private void addAddressMapping(FormPanel paramFormPanel, final ParamWidget paramParamWidget, int paramInt)
  {
    final BankSelectionModel localBankSelectionModel = this.wizard.getOptions().getController(this.controllerIndex);
    
    String str = localBankSelectionModel.getAddressMapping();
    FormPanel localFormPanel = new FormPanel("Memory Address Mapping Selection");
    localFormPanel.setBackground(ThemeColors.getPanelBackground());
    
    boolean bool = str.equalsIgnoreCase("ROW_BANK_COLUMN");
    ButtonGroup localButtonGroup = new ButtonGroup();
    final ResourceRadioButton localResourceRadioButton1 = new ResourceRadioButton(bool, (Resource2)null);
    final ResourceRadioButton localResourceRadioButton2 = new ResourceRadioButton(!bool, (Resource2)null);
    
    localButtonGroup.add(localResourceRadioButton1);
    localButtonGroup.add(localResourceRadioButton2);
    
    // A ChangeListener also fires on rollover, press and arm, so the value is written only while
    // the button is actually selected.
    localResourceRadioButton1.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent paramAnonymousChangeEvent)
      {
        if (localResourceRadioButton1.isSelected()) {
          localBankSelectionModel.setAddressMapping("ROW_BANK_COLUMN");
        }
      }
    });
    localResourceRadioButton2.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent paramAnonymousChangeEvent)
      {
        if (localResourceRadioButton2.isSelected()) {
          localBankSelectionModel.setAddressMapping("BANK_ROW_COLUMN");
        }
      }
    });
    // Row 0 holds only the address icon. Rows 1 and 2 pair each radio button with its layout icon.
    localFormPanel.addIcon(1, 0, this.wizard.getOptions().getIcon("user_address.png"), false);
    localFormPanel.addTextFieldWithValue(2, 0, "", "", (Resource2)null, false, true);
    localFormPanel.addComponentRow(0, 1, localResourceRadioButton1, false);
    localFormPanel.addIcon(1, 1, this.wizard.getOptions().getIcon("row_bank_column.png"), false);
    localFormPanel.addTextFieldWithValue(2, 1, "", "", (Resource2)null, false, true);
    localFormPanel.addComponentRow(0, 2, localResourceRadioButton2, false);
    localFormPanel.addIcon(1, 2, this.wizard.getOptions().getIcon("bank_row_column.png"), false);
    localFormPanel.addTextFieldWithValue(2, 2, "", "", (Resource2)null, false, true);
    
    paramFormPanel.addComponentRow(0, paramInt, localFormPanel, true);
  }
  
  /**
   * Builds one row of help text plus an editing control chosen by the widget's type. If no help
   * text is set, the widget's name is shown instead. Combos, spinners and text fields report only
   * real changes through onParameterChanged; a check box reports every toggle.
   */
  private void addParameterRow(final ParamGroup paramParameterContainer, final ParamWidget paramParamWidget, FormPanel paramFormPanel, int paramInt, boolean paramBoolean)
  {
    FormPanel localFormPanel = new FormPanel(false, new Insets(0, 0, 0, 0));
    localFormPanel.setBackground(ThemeColors.getPanelBackground());
    if (paramBoolean) {
      localFormPanel.setBorder(ComponentUtils.createLineBorderTitle(paramParamWidget.getDescription()));
    }
    int i = 0;
    // The control's layout weight is 0.3 by default, 0.1 for a check box and 0.2 for a spinner.
    double d = 0.3D;
    String str1 = paramParamWidget.getHelpText();
    String str2 = wrapHtmlWithFont(StringUtils2.isNotEmpty(str1) ? str1 : paramParamWidget.getName());
    RichEditorPane localRichEditorPane = new RichEditorPane("text/html", "", (Resource2)null);
    localRichEditorPane.setText(str2);
    localRichEditorPane.setBackground(ThemeColors.getPanelBackground());
    localRichEditorPane.setEnabled(false);
    localRichEditorPane.setDisabledTextColor(Color.black);
    localFormPanel.placeComponentX(i++, 0, 1, 21, 2, 1.0D, localRichEditorPane);
    
    JComponent localJComponent;
    if (paramParamWidget.isStringType())
    {
      if (paramParamWidget.hasChoices())
      {
        final ResourceComboBox localResourceComboBox = new ResourceComboBox(paramParamWidget.getName(), 
          paramParamWidget.getChoices().toArray(), (Resource2)null);
        localResourceComboBox.setSelectedItem(paramParamWidget.getValue());
        localResourceComboBox.addItemListener(new ItemListener()
        {
          public void itemStateChanged(ItemEvent paramAnonymousItemEvent)
          {
            // One selection change fires a DESELECTED and then a SELECTED event, so only the
            // second is acted on. Picking a value equal to the current one, ignoring case, changes
            // nothing.
            if (paramAnonymousItemEvent.getStateChange() == ItemEvent.SELECTED)
            {
              String str = (String)localResourceComboBox.getSelectedItem();
              if (!paramParamWidget.getValue().equalsIgnoreCase(str))
              {
                paramParameterContainer.setValue(paramParamWidget.getName(), str);
                MemoryOptionsPage.this.onParameterChanged();
              }
            }
          }
        });
        localJComponent = localResourceComboBox;
      }
      else
      {
        final ResourceTextField localResourceTextField = new ResourceTextField(paramParamWidget.getName(), (Resource2)null);
        localResourceTextField.setText(paramParamWidget.getValue());
        // A text field commits only on Enter. Edits left without pressing Enter are not stored.
        localResourceTextField.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent paramAnonymousActionEvent)
          {
            paramParameterContainer.setValue(paramParamWidget.getName(), localResourceTextField.getText());
            MemoryOptionsPage.this.onParameterChanged();
          }
        });
        localJComponent = localResourceTextField;
      }
    }
    else if (paramParamWidget.isBooleanType())
    {
      final CheckBox localCheckBox = new CheckBox((Resource2)null);
      // "true" or "1", ignoring case, checks the box. The box always writes back "1" or "0".
      localCheckBox.setSelected((paramParamWidget.getValue().equalsIgnoreCase("true")) || (paramParamWidget.getValue().equalsIgnoreCase("1")));
      localCheckBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent paramAnonymousItemEvent)
        {
          paramParameterContainer.setValue(paramParamWidget.getName(), ((JCheckBox)localCheckBox).isSelected() ? "1" : "0");
          MemoryOptionsPage.this.onParameterChanged();
        }
      });
      localJComponent = localCheckBox;
      d = 0.1D;
    }
    else if ((!paramParamWidget.isIntegerType()) && (!paramParamWidget.isFloatType()))
    {
      // Types that are not string, boolean, integer or float are shown read-only as a label.
      localJComponent = new JLabel(paramParamWidget.getValue());
    }
    else
    {
      String str3 = paramParamWidget.getValue();
      // a non-numeric value leaves the row out
      if (!StringUtils2.isNumber(paramParamWidget.getValue())) {
        return;
      }
      // Equal minimum and maximum give a plain text field instead of a spinner. A value containing
      // "." gets a float spinner; any other value gets an integer spinner.
      if (paramParamWidget.getMinimum() != paramParamWidget.getMaximum())
      {
        final ResourceSpinner localResourceSpinner;
        if (str3.contains("."))
        {
          localResourceSpinner = new FloatSpinner(Float.valueOf(str3).floatValue(), paramParamWidget.getMinimum(), 
            paramParamWidget.getMaximum(), (Resource2)null);
        }
        else
        {
          // SpinnerNumberModel throws IllegalArgumentException when the initial value lies outside
          // minimum to maximum.
          SpinnerNumberModel localSpinnerNumberModel = new SpinnerNumberModel(Integer.valueOf(str3).intValue(), 
            paramParamWidget.getMinimum(), paramParamWidget.getMaximum(), 1);
          localResourceSpinner = new ResourceSpinner(localSpinnerNumberModel, (Resource2)null);
        }
        // Both commit and change events write the value. The equality check skips the write when
        // the container already holds that value.
        localResourceSpinner.addEditListener(new ResourceSpinner.EditListener()
        {
          public void onEdit()
          {
            String str = localResourceSpinner.getValue().toString();
            if (!paramParamWidget.getValue().equalsIgnoreCase(str))
            {
              paramParameterContainer.setValue(paramParamWidget.getName(), str);
              MemoryOptionsPage.this.onParameterChanged();
            }
          }
        });
        localResourceSpinner.addChangeListener(new ChangeListener()
        {
          public void stateChanged(ChangeEvent paramAnonymousChangeEvent)
          {
            String str = localResourceSpinner.getValue().toString();
            if (!paramParamWidget.getValue().equalsIgnoreCase(str))
            {
              paramParameterContainer.setValue(paramParamWidget.getName(), str);
              MemoryOptionsPage.this.onParameterChanged();
            }
          }
        });
        localJComponent = localResourceSpinner;
        d = 0.2D;
      }
      else
      {
        final ResourceTextField localResourceTextField = new ResourceTextField(paramParamWidget.getName(), (Resource2)null);
        localResourceTextField.setText(paramParamWidget.getValue());
        localResourceTextField.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent paramAnonymousActionEvent)
          {
            paramParameterContainer.setValue(paramParamWidget.getName(), localResourceTextField.getText());
            MemoryOptionsPage.this.onParameterChanged();
          }
        });
        localJComponent = localResourceTextField;
      }
    }
    localJComponent.setEnabled(paramParamWidget.isEnabled());
    // Stores which control belongs to which widget.
    this.components.put(paramParamWidget, localJComponent);
    localFormPanel.placeComponentX(i, 0, 1, 21, 2, d, localJComponent);
    paramFormPanel.addComponentRow(0, paramInt, localFormPanel, true);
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
   * Keeps the clock combos in order: a clock can be set only after the one before it. The listener
   * handles both the deselect and the select event of a change; each reads the current selection,
   * so the second repeats the first.
   */
  private class ClockSelectionListener
    implements ItemListener
  {
    int clockIndex;
    int clockCount;
    ResourceComboBox[] clockCombos;
    ResourceTextField[] clockLabels;
    
    public ClockSelectionListener(int paramInt1, int paramInt2,  ResourceComboBox[] paramArrayOfResourceComboBox,  ResourceTextField[] paramArrayOfResourceTextField)
    {
      this.clockIndex = paramInt1;
      this.clockCount = paramInt2;
      this.clockCombos = paramArrayOfResourceComboBox;
      this.clockLabels = paramArrayOfResourceTextField;
    }
    
    public void itemStateChanged(ItemEvent paramItemEvent)
    {
      ParamGroup localParamGroup = MemoryOptionsPage.this.wizard.getOptions().getController(MemoryOptionsPage.this.controllerIndex).getParamGroup();
      List localList = localParamGroup.getClockWidgets();
      if (this.clockCombos[this.clockIndex].getSelectedText().equals("NONE"))
      {
        // clearing a clock also clears and disables every later one
        localParamGroup.assignValue(
          ((ParamWidget)localList.get(this.clockIndex)).getName(), "NONE");
        for (int i = this.clockIndex + 1; i < this.clockCount; i++)
        {
          this.clockCombos[i].setSelectedItem("NONE");
          this.clockCombos[i].setEnabled(false);
          localParamGroup.assignValue(
            ((ParamWidget)localList.get(i)).getName(), "NONE");
        }
      }
      else
      {
        // Picking a clock enables only the next combo, not the ones after it.
        localParamGroup.assignValue(((ParamWidget)localList.get(this.clockIndex)).getName(), 
          this.clockCombos[this.clockIndex].getSelectedText());
        if (this.clockIndex + 1 < this.clockCount) {
          this.clockCombos[(this.clockIndex + 1)].setEnabled(true);
        }
      }
      // The divider shown is re-read after the value is assigned, so it reflects the new choice.
      this.clockLabels[this.clockIndex].setText((String)localParamGroup.getClockDividers().get(
        this.clockIndex));
    }
  }
  
  protected void goToNextPage()
  {
    // Controllers are finalized only when leaving the last controller's page. For example, with 3
    // controllers that is index 2.
    int i = this.controllerIndex == this.wizard.getOptions().getControllerCount() - 1 ? 1 : 0;
    if (i != 0) {
      this.wizard.getOptions().finalizeControllers();
    }
    super.goToNextPage();
  }
  
  /**
   * Writes this controller's visible widgets to its own dump file in this order: the parameter
   * group, the event location, the app context, then the input clock and the address mapping.
   */
  protected void dump()
  {
    ParamGroup localParamGroup = this.wizard.getOptions().getController(this.controllerIndex).getParamGroup();
    ParamGroup localEventLocation = this.wizard.getOptions().getController(this.controllerIndex).getEventLocation();
    
    ParamGroup localAppContext3 = this.wizard.getOptions().getController(this.controllerIndex).getAppContext();
    PrintWriter localPrintWriter = openDumpWriter(getDumpFilePath(this.controllerIndex));
    if (localPrintWriter != null)
    {
      for (String str : localParamGroup.getWidgetNames())
      {
        ParamWidget localObject = localParamGroup.getWidget(str);
        if (localObject.isVisible()) {
          writeComponent(localObject, localPrintWriter);
        }
      }
      if (localEventLocation != null)
      {
        for (String str : localEventLocation.getWidgetNames())
        {
          ParamWidget localObject = localEventLocation.getWidget(str);
          if (localObject.isVisible()) {
            writeComponent(localObject, localPrintWriter);
          }
        }
      }
      if (localAppContext3 != null)
      {
        for (String str : localAppContext3.getWidgetNames())
        {
          ParamWidget localObject = localAppContext3.getWidget(str);
          if (localObject.isVisible()) {
            writeComponent(localObject, localPrintWriter);
          }
        }
      }
      ParamWidget localObject = localParamGroup.getWidget("inputClockComboBox");
      if (localObject.isVisible()) {
        writeComponent(localObject, localPrintWriter);
      }
      ParamWidget localParamWidget = localParamGroup.getWidget("rowAddressButton");
      if (localParamWidget.isVisible()) {
        writeFieldInfo(localPrintWriter, localParamWidget.getName(), localParamWidget.getDisplayName(), localParamWidget.getHelpText(), "RadioButton", 
          localParamWidget.getValue(), "NA", localParamWidget.isEnabled() ? "true" : "false");
      }
      localPrintWriter.close();
    }
  }
}
