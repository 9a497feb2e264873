/*
 * Swing dialog that lets the user name a dashboard gadget, pick its report type and set
 * type-specific options, then starts the report on submit. Two public constructors chain to a
 * private one that stores the project and dashboard, and then call initDialog. The type combo
 * drives a CardLayout: each type's GadgetOptionsPanel is created the first time that type is
 * selected, kept in optionPanels, and shown under the type's name. On submit the name is checked,
 * the selected type's panel builds command arguments, and a report runs only when a gadget is
 * being added.
 */
package ui.dlg.gadget;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.PlanAheadTab;
import ui.data.common.filter.NameIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.PlanaheadTab;
import ui.views.ndpa.DashboardPanel;
import ui.views.ndpa.NdpaDashboard.ReportType;
import ui.views.ndpa.NdpaWidgetHolder;

/**
 * Dialog for configuring a gadget within the dashboard.
 */
public class GadgetConfigDialog extends StandardDialog2 
{
    
    /**
     * Rebuilt from the dashboard's gadget manager on every nextDefaultName call, so it reflects
     * gadgets added since the last call.
     */
    private ArrayList<String> gadgetNames;
    
    private String gadgetName;
    private ReportType gadgetType;
    private ProjectManager project;
    private DashboardPanel dashboard;
    
    private ResourceTextField nameField;
    private ResourceComboBox typeCombo;
    protected CardLayout cardLayout;
    protected JPanel optionsCards;
    protected JPanel optionsPanel;
    private boolean editMode;
    private int validationState;
    
    /**
     * One options panel per report type; onTypeChanged checks this map before adding a card, so
     * each type's card is added to optionsCards once.
     */
    protected HashMap<ReportType,GadgetOptionsPanel> optionPanels;
    
    /**
     * Constructor.
     * 
     * @param tab The corresponding PlanAheadTab object of the registered this gadget.
     * @param dashboard The corresponding dashboard that this gadget is registered to.
     */
    public GadgetConfigDialog(PlanaheadTab tab, DashboardPanel dashboard)
    {
        // editMode stays false here, so the dialog works in add mode with a generated default
        // name.
        this(tab, dashboard, "Configure Gadget");
        
        initDialog();
    }
    
    /**
     * Constructor.
     * 
     * @param tab The corresponding PlanAheadTab object of the registered this gadget.
     * @param dashboard The corresponding dashboard that this gadget is registered to.
     * @param gadgetName The name of the gadget.
     * @param type The type of the gadget.
     */
    public GadgetConfigDialog(PlanaheadTab tab, DashboardPanel dashboard, String gadgetName, ReportType type)
    {
        this(tab, dashboard, "Edit Gadget");
        this.gadgetName = gadgetName;
        this.gadgetType = type;
        // gadgetType and editMode must be set before initDialog, which calls selectInitialType
        // (reading gadgetType) only when editMode is true.
        this.editMode = true;
        initDialog();
        
        // The name is locked in edit mode; the black disabled colour keeps it readable, and
        // validateName skips its checks in this mode.
        this.nameField.setText(gadgetName);
        this.nameField.setEnabled(false);
        this.nameField.setDisabledTextColor(Color.BLACK);
    }
    
    private GadgetConfigDialog(PlanaheadTab tab, DashboardPanel dashboard, String dialogTitle)
    {
        super(tab.getWindow(), dialogTitle);
        
        // The tab passed in must actually be a PlanAheadTab instance, or this cast throws
        // ClassCastException.
        project = ((PlanAheadTab) tab).getProject();
        this.dashboard = dashboard;
    }
    
    protected void initDialog()
    {
        init();
        
        if (editMode)
        {
            selectInitialType();
        }
        
        // Width is at least 400 scaled units, and the height floor is the current preferred
        // height, so the form cannot be squeezed vertically.
        setMinimumSize(new Dimension(ComponentUtils.scaleFloat(400.0f), this.getPreferredSize().height));
    }
    
    private void loadGadgetNames()
    {
        this.gadgetNames = new ArrayList<String>();
        
        for(int i = 0; i < dashboard.getGadgetManager().getGadgets().length; ++i){
            gadgetNames.add(dashboard.getGadgetManager().getGadgets()[i]);
        }
    }
    
    @Override
    protected JComponent findInitialFocus()
    {
        return this.getDefaultButton2();
    }
    
    @Override
    public void showCentered()
    {
        // In add mode the default name is recomputed on each show, because gadgets may have been
        // added since buildForm set one.
        if(!editMode) {
            nameField.setText(nextDefaultName()); // get the initial default name
        }
        
        // A read-only project leaves the OK button disabled, so the user can look at the options
        // but cannot submit.
        this.getDefaultButton2().setEnabled(!project.isReadOnlyProject());
        this.getDefaultButton2().setSelected(true);

        super.showCentered();
    }
    
    @Override
    protected String getTitleText()
    {
        return "Configure options to add/edit a new gadget to NDPA dashboard";
    }
    
    @Override
    protected Component createBodyComponent()
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel formPanel = buildForm();
        panel.add(formPanel);

        return panel;
    }
    
    /**
     * Returns the first free prefix+number from 1 upward: with gadget_1 and gadget_2 in use it
     * gives gadget_3; with gadget_1 and gadget_3 in use it gives gadget_2.
     */
    private String nextDefaultName()
    {
        loadGadgetNames();
        
        String prefix = getDefaultNamePrefix();
        int counter = 1;
        String name = prefix + counter;
        
        // Find the first name that is not currently in use
        while (gadgetNames.contains(name)) {
    
          counter++;
          name = prefix + counter;
        }
        
        return name;
    }
    
    private String getDefaultNamePrefix()
    {
        return "gadget_";
    }
    
    private JPanel buildForm()
    {
        JPanel panel = new JPanel(new BorderLayout());
        
	    FormPanel formPanel = new FormPanel(false);
	    
	    // Row index in the form, post-incremented per row, so the name row is 0 and the type row
	    // is 1.
	    int i = 0;
	    
	    // Gadget Name field
	    nameField = formPanel.addTextFieldWithLabel(0, i++, "Name:", "", 'N', PAResource2.NDPADashboardGadgetConfigureDialog_NAME, true, true);
	    
	    nameField.setText(nextDefaultName());
	    
	    // Gadget Type combo
	    List<String> typeItems = ReportType.getDisplayNames();
	    typeCombo = new ResourceComboBox("Gadget Type", typeItems.toArray(), PAResource2.NDPADashboardGadgetConfigureDialog_GADGET_TYPE);
	    formPanel.addLabelFor(0, i, "Type: ", typeCombo, 'T');
	    formPanel.addComponentRow(1, i++, typeCombo, true);
	    // The listener is attached after the combo is filled, so building the combo does not call
	    // onTypeChanged before optionsCards exists.
	    typeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) 
            {
                onTypeChanged();
            }
	    });
	    
	    // Must come after typeCombo is created, because createOptionsPanel reads getSelectedType
	    // to build the first card.
	    optionsPanel = createOptionsPanel();
	    
	    panel.add(formPanel,"North");
	    panel.add(optionsPanel,"Center");
	    
        finishForm();
        return panel;
    }
    
    protected JPanel createOptionsPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        
        // cardLayout is assigned inline here; onTypeChanged uses this same layout to switch cards.
        optionsCards = new JPanel(cardLayout = new CardLayout());
        optionsCards.setPreferredSize(ComponentUtils.scaledDimension(700, 250));
        CaptionBorder optionsBorder = ComponentUtils.createLineBorderTitle("Options");
        optionsCards.setBorder(optionsBorder);
        
        optionPanels = new HashMap<ReportType,GadgetOptionsPanel>();
        
        // add the options panel for current report type
        GadgetOptionsPanel op = getOrCreateOptions(getSelectedType());
        // The card key is type.getName(), the same key onTypeChanged passes to cardLayout.show.
        optionsCards.add(op.getPanel(), getSelectedType().getName()); 
        
        panel.add(optionsCards, BorderLayout.CENTER);
        
        return panel;
    }
    
    private GadgetOptionsPanel getSelectedOptions()
    {
        return findOptions(getSelectedType());
    }
    
    /**
     * Returns null when no panel has been made for the type yet.
     */
    private GadgetOptionsPanel findOptions(ReportType type)
    {
        GadgetOptionsPanel op = null;
        if (optionPanels.containsKey(type)) {
            op = optionPanels.get(type);
        }
        return op;
    }

    /**
     * Despite its name, this always creates a new panel and replaces any map entry; callers check
     * the map first or call it while the map is still empty.
     */
    protected GadgetOptionsPanel getOrCreateOptions(ReportType type)
    {
        GadgetOptionsPanel op = createOptions(type);
        if (op != null) {
            optionPanels.put(type, op);
        }
        return op;
    }

    /**
     * Overridable hook; a null result is not stored in optionPanels.
     */
    protected GadgetOptionsPanel createOptions(ReportType type)
    {
        return new GadgetOptionsPanel(this, type);
    }

    protected void onTypeChanged()
    {
        ReportType type = getSelectedType();
        if( type != null ) 
        {
            // An existing panel is reused, so options chosen earlier are kept when the user
            // switches back to that type.
            GadgetOptionsPanel op = optionPanels.get(type);
            if (op == null) 
            {
                op = getOrCreateOptions(type);
                optionsCards.add(op.getPanel(), type.getName());
            }
            cardLayout.show(optionsCards, type.getName());
        }
    }
    
    private void finishForm()
    {
    
    }
    
    /**
     * Get the currently selected gadget type.
     * 
     * @return The currently selected type.
     */
    public ReportType getSelectedType()
    {        
        // Maps the combo's display string back to a ReportType, so the combo must have a selected
        // item.
        return ReportType.fromDisplayName(typeCombo.getSelectedItem().toString());
    }
    
    private void selectInitialType()
    {
	    typeCombo.setSelectedItem(gadgetType.getName());
    }
    
	/**
	 * Build the option arguments of the selected gadget type and, when a new
	 * gadget is being added, check its name and run its report on the dashboard.
	 */
    @Override
    public void submit()
    {
        // The panel for this type exists, because either createOptionsPanel or onTypeChanged made
        // it when the type was selected.
        ReportType type = ReportType.fromDisplayName(typeCombo.getSelectedItem().toString());
        
        // An empty string means the name passed; otherwise the error is shown and returning early
        // keeps the dialog open, since super.submit is not reached.
        String message = validateName(null);
        if (!message.isEmpty()) {
            HOptionPane.showTranslated(this, message, "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        String gadgetName;
        if(StringUtils2.isNotEmpty(nameField.getText())){
        	gadgetName = nameField.getText();
        }
        else{
        	// An empty field falls back to the watermark text, the same rule validateName uses.
        	gadgetName = nameField.getWatermark();
        }
        
        StringBuilder optionArguments = new StringBuilder();
        
        optionArguments.append(findOptions(type).buildCommandArguments());
        
        // In edit mode the arguments are built but no report is started; only the base submit
        // runs.
        if (editMode == false) {
            NdpaWidgetHolder.runReport(project, gadgetName, type, optionArguments.toString());
        }

        super.submit();
    }
    
    /**
     * Returns "" when the name is acceptable; on failure it returns a message and moves focus back
     * to the name field.
     */
    private String validateName(List<String> currentErrors)
    {
        String message = "";
        
        String gadgetName;
        if(StringUtils2.isNotEmpty(nameField.getText())){
            gadgetName = nameField.getText();
        }
        else{
            gadgetName = nameField.getWatermark();
        }
        
        // verify that the name is valid (only when adding a gadget)
        if (editMode == false) 
        {
            // check that the name text is entered
            if (StringUtils2.isNotEmpty(gadgetName) == false) 
            {
                message = "Please enter gadget name.";
                
                validationState = 0;
                nameField.requestFocusInWindow();
                return message;
            }
            
            // Check for duplicates.
            NameIterator i = project.getDashboardMgr().getCurrentDashboard().getGadgetNames().iterator();
            
            while(i.hasNext()) {
                String testName = i.nextName();
                 
                if(testName.equals(gadgetName)) {
                    message = "Gadget with name " + testName + " already exists. Please specify different gadget name.";
                    
                    validationState = 0;
                    nameField.requestFocusInWindow();
                    return message;
                }
            }
        }
        
        validationState = 0;
        return message;
    }
}
