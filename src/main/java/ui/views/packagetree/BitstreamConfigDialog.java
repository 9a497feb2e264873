/*
 * Builds a dialog that edits a design's bitstream and configuration properties through a
 * TclObjectView. buildTocModel groups each three-part bitstream.<page>.<option> property by page
 * and category, ordered by the *_ORDER lists, and builds one form page per group with an editor
 * and a reset button for each property. The page list on the left swaps those pages into a
 * FilterPanel. Editors write through setProperty and resetProperty, and PROPERTY_SET or
 * CONFIG_MODES_CHANGE events come back through handleTclEvent, which refreshes the matching
 * editor. All edits join one command group opened by beginUndo and closed by endUndo, so Cancel
 * can revert the whole session with a single undo.
 */
package ui.views.packagetree;

import com.jidesoft.swing.JideSplitPane;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.actions.EditActions;
import ui.data.DataException;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.common.CommonOption;
import ui.data.common.DataValue;
import ui.data.common.EnumOption;
import ui.data.common.Self;
import ui.data.common.values.GadgetSettings;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.device.bsoptions;
import ui.data.device.modes.DeviceMode;
import ui.data.device.modes.DeviceModes;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.filter.FilterPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.tclobject.TclObjectView;
import ui.e.icon.Icons;

/**
 * Dialog for editing the bitstream and configuration properties of the device.
 */
public class BitstreamConfigDialog extends StandardDialog2 implements TclEventListener {

    private static final String DIALOG_TITLE = "Edit Device Properties";

    /**
     * Property names that handleTclEvent compares case-insensitively to decide when the mode tiles
     * must be resynchronised; CONFIG_MODE_KEY and BITSTREAM_PERSIST_KEY are also reset by Reset
     * All and given their own reset buttons on the modes page.
     */
    private static final String COMPATIBLE_MODES_KEY = "COMPATIBLE_CONFIG_MODES";
    private static final String CONFIG_MODE_KEY = "CONFIG_MODE";
    private static final String BITSTREAM_PERSIST_KEY = "BITSTREAM.CONFIG.PERSIST";

    /**
     * Created only by ConfigModesPanel, so it stays null when the part has no configuration modes
     * page; refreshComponent checks for null before touching it.
     */
    private JCheckBox persistCheckBox;

    /**
     * True while a command group opened by beginUndo is still open; it makes beginUndo open at
     * most one group until endUndo closes it.
     */
    private boolean undoStarted;
    
    /**
     * Set by handleTclEvent when any subscribed event arrives while the dialog is showing; cancel
     * runs an undo only when this is true, and hide2 clears it.
     */
    private boolean changed = false;

    /**
     * Captures whether the design was already modified when the dialog was built; cancel clears
     * the design's save monitor only when this is false.
     */
    private boolean autoApply = false;

    /**
     * Re-entrancy guard around a single data-controller write: while a set or reset is running,
     * the events it fires refresh editors, whose listeners would otherwise call setProperty again.
     * hide2 also refuses to close while it is true.
     */
    private boolean updating = false;

	// the *_ORDER lists are looked up by name through reflection
	private static List<String> PAGE_ORDER  = Collections.unmodifiableList(Arrays.asList(
    		"GENERAL", 
    		"CONFIG", 
    		"CONFIG MODES",
    		"STARTUP", 
    		"ENCRYPTION", 
    		"READBACK"
    		));

	/**
	 * Category order for the page named GENERAL; PageOrderComparator finds it by appending _ORDER
	 * to the page name, so renaming a field silently removes ordering for that page and its
	 * categories fall back to natural order.
	 */
	private static List<String> GENERAL_ORDER  = Collections.unmodifiableList(Arrays.asList(
    		"Bitstream Properties", 
    		"Analog Digital Convertor (XADC) Properties", 
    		"TimeStamp"
    		));
	
	private static List<String> CONFIG_ORDER = Collections.unmodifiableList(Arrays.asList(
    		"Configuration Setup", 
    		"BPI Configuration",  
    		"SPI Configuration", 
    		"MultiBoot Settings", 
    		"Configuration Pin Settings during User Mode", 
    		"Misc Settings", 
    		"User Settings"
    		));
	
	private static List<String> STARTUP_ORDER = Collections.unmodifiableList(Arrays.asList(
    		"General Settings",
    		"Startup Sequence Settings"
    		));
	
	private static List<String> ENCRYPTION_ORDER = Collections.unmodifiableList(Arrays.asList(
    		"Encryption Settings",
    		"Key Settings",
    		"Key Rolling Settings"
    		));

	/**
	 * READBACK has a single listed category; any other category found on that page sorts after it
	 * in natural order.
	 */
	private static List<String> READBACK_ORDER = Collections.unmodifiableList(Arrays.asList(
    		"General Settings"
    		));

    /**
     * Source of the design, project base, frame, device info and help handler used throughout the
     * dialog.
     */
    FloorplanView view;

	/**
	 * Shared with ModeDetailsDialog: assigned in its createDescriptionPanel and rewritten by
	 * showMode, so showMode must not run before that panel has been built.
	 */
	private RichEditorPane descriptionPane;

	/**
	 * Holds the diagram of the mode shown in the details dialog; showMode empties it and adds the
	 * new mode's diagram.
	 */
	private Container diagramPanel;

    /**
     * Table of contents whose items are the page components themselves; the cell renderer shows
     * each component's name.
     */
    private FilterableList modeList;

    /**
     * Shown in the content area whenever the list has no component selected.
     */
    private JLabel placeholderLabel;

    // the key in the map is the full Tcl property name
    // the value in the map is the component to use in the UI
    private Map<String, Component> componentMap;

    /**
     * One details window per ConfigModesPanel; every ModeTile opens it through showDetails, and
     * hide2 and removeNotify hide it.
     */
    private ModeDetailsDialog modeDetailsDialog;

    /**
     * Makes the non-current mode check boxes mutually exclusive; the check box of the current main
     * configuration mode is kept out of it.
     */
    private ButtonGroup modeGroup;

    /**
     * Reads and writes every Tcl property value, label and resettable state shown in the dialog.
     */
    TclObjectView dataController;

    /** Creates the dialog for the given view. */
    public BitstreamConfigDialog(FloorplanView view) {
        // The frame comes from the view, so the dialog is owned by the view's window.
        super(view.getFrame(), DIALOG_TITLE);
        this.view = view;
        // The controller is bound to the project base, the same object every editor passes as the
        // target of setProperty and resetProperty.
        this.dataController = new TclObjectView(this.view.getProjectBase());
        // Must exist before any page is built, because buildTocModel registers each editor in it
        // and refreshComponent reads it.
        this.componentMap = new HashMap<>();

        setOptionType(BaseDialog.OptionType.APPLY_OK_CLOSE_OPTION);

        init();

        // Both subscriptions are scoped to the current floorplan design, so handleTclEvent only
        // sees changes made to that design.
        EventBus.getInstance().addListener(EventType.PROPERTY_SET, this.view.getFloorplanDesign(), this);
        EventBus.getInstance().addListener(EventType.CONFIG_MODES_CHANGE, this.view.getFloorplanDesign(), this);

        setPreferredSize(ComponentUtils.scaledDimension(850, 700));

        // Read once at construction, before any edit in this dialog could mark the design
        // modified.
        autoApply = this.view.getDesign().isModified();

        // Once the dialog becomes visible a repaint is queued behind pending events so the mode
        // tiles and pages paint with their final sizes.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(() -> repaint());
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "Use this dialog to edit the programming and configuration properties for your current design; default values are set automatically.";
    }

    @Override
    protected void initButtons(JPanel buttonsPanel) {
        // The base buttons are created first so their actions and the panel layout can be replaced
        // below.
        super.initButtons(buttonsPanel);
        Action closeDialogAction;
        AbstractAction rstAllAction;

        // OK only hides the dialog; hide2 closes the open command group, so edits made so far are
        // kept.
        getPrimaryButton().setAction(new AbstractAction() {
            {
               putValue(Action.NAME, "OK");
               putValue(Action.SHORT_DESCRIPTION, "Dismiss Dialog");
               putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResource.ConfigureBitstreamDialog_DISMISS_DIALOG));
            }
            @Override
            public void actionPerformed(ActionEvent ev) {
                hide2();
            }
        });

        // Pressing this button runs cancel, which undoes the session's command group.
        getApplyButton().setAction( new AbstractAction() {
            {
                // the Apply button is reused as the Cancel button
                putValue(Action.NAME, "Cancel");
                putValue(Action.SHORT_DESCRIPTION, "Cancel");
                String tooltip = "Cancel all changes made while dialog is showing";
                putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResource.ConfigureBitstreamDialog_CANCEL_ALL_CHANGES_MADE_WHILE_DIALOG));
            }
            @Override
            public void actionPerformed(ActionEvent ev) {
                cancel();
            }
        });

        // Starts each showing with no recorded change; handleTclEvent sets this again once events
        // arrive while the dialog is visible.
        changed = false;
        getApplyButton().setEnabled(true);
        getApplyButton().setPreferredSize(null);
        getApplyButton().revalidate();
        getApplyButton().repaint();

        // Reset All runs as a non-cancelable, indeterminate foreground Task shown in a
        // ProgressDialog; each read and each reset inside execute is handed to the event dispatch
        // thread through ToolUtils.runOnEdt.
        rstAllAction = new AbstractAction() {
            {
                putValue(Action.NAME, "Reset All");
                putValue(Action.SHORT_DESCRIPTION, "Reset all properties");
                putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResource.ConfigureBitstreamDialog_RESET_ALL_PROPERTIES));
            }
            @Override
            public void actionPerformed(ActionEvent ev) {
                Task task;
                task = new Task() {
                    @Override
                    public String getTitle() { return "Reset"; }
                    @Override
                    public String getMessage() { return "Reset"; }
                    @Override
                    public boolean isCancelable() { return false; }
                    @Override
                    public void setProgress(int progress) { }
                    @Override
                    public boolean isIndeterminate() { return true; }
                    @Override
                    public boolean isBackground() { return false; }
                    @Override
                    public void execute() {
                        // The property names are collected first into a local list, then every
                        // name whose lower-cased form starts with "bitstream" is reset; the match
                        // has no dot, so any name beginning with those letters qualifies.
                        Design design = view.getProjectBase();
                        List<String> propNames = new ArrayList<>();
                        this.collectProperties(design, propNames);
                        for (String propName : propNames) {
                            if (propName.toLowerCase().startsWith("bitstream")) {
                                this.resetProperty(design, propName);
                            }
                        }
                        // These four are reset explicitly after the bitstream loop: the mode and
                        // persist keys belong to the modes page, and CONFIG_VOLTAGE and CFGBVS are
                        // the two non-bitstream properties buildTocModel adds to Configuration
                        // Setup.
                        this.resetProperty(design, CONFIG_MODE_KEY);
                        this.resetProperty(design, BITSTREAM_PERSIST_KEY);
                        this.resetProperty(design, "CONFIG_VOLTAGE");
                        this.resetProperty(design, "CFGBVS");
                    }
                    // Reading the names on the event dispatch thread keeps data-controller access
                    // off the task thread; the list is filled in place and then used by execute.
                    private void collectProperties(final Design design, final List<String> propNames) {
                        ToolUtils.runOnEdt(new Runnable() {
                            public void run() {
                                propNames.addAll(dataController.propertyNames(design));
                            }
                        });
                    }
                    // This helper's name hides the dialog's own resetProperty, so the inner call
                    // names BitstreamConfigDialog.this explicitly; each call opens the command
                    // group if needed and honours the updating guard.
                    private void resetProperty(final Design design, final String propertyName) {
                        ToolUtils.runOnEdt(new Runnable() {
                            public void run() {
                                BitstreamConfigDialog.this.resetProperty(design, propertyName);
                            }
                        });
                    }
                };

                // Starting the ProgressDialog is what runs execute; the dialog itself adds nothing
                // beyond the task.
                new ProgressDialog(task).start();
            }
        };

        // Bound to ESCAPE below; it calls hide2, so ESCAPE keeps edits, unlike the Cancel button.
        closeDialogAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                hide2();
            }
        };

        // The base Close button is repurposed to open help; its action command is set to "Help" to
        // match.
        getCloseButton().setAction(new AbstractAction() {
            {
                putValue(Action.NAME, "Help");
                putValue(Action.SHORT_DESCRIPTION, "Launch Help Browser");
                putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResource.ConfigureBitstreamDialog_LAUNCH_HELP_BROWSER));
            }
            @Override
            public void actionPerformed(ActionEvent ev) {
                view.getHelpHandler().showHelp();
            }
        });
        getCloseButton().setActionCommand("Help");

        // ESCAPE closes the dialog without undoing the changes
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Walks the whole parent chain of the WHEN_IN_FOCUSED_WINDOW input map and clears each
        // level, removing every inherited window-level key binding, so ESCAPE below is the only
        // one left.
        InputMap map = inputMap;
        while (map != null) {
            map.clear();
            map = map.getParent();
        }
        inputMap.put(KeyStroke.getKeyStroke("ESCAPE"), "close_dialog");
        getRootPane().getActionMap().put("close_dialog", closeDialogAction);
        
    	// Switches the button row to a horizontal BoxLayout, then inserts spacers, the help button
    	// and Reset All among the buttons already placed by super.initButtons; the glue at index 3
    	// pushes everything after it to the right.
    	buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
    	Dimension rigidSquare = new Dimension(ComponentUtils.scaleFloat(7f), buttonsPanel.getPreferredSize().height + ComponentUtils.scaleFloat(10f));
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 0);
    	buttonsPanel.add(getCloseButton(), 1);
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 2);
    	buttonsPanel.add(Box.createHorizontalGlue(), 3);
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 4);
    	buttonsPanel.add(new JButton(rstAllAction), 5);
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 6);
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 7);
    	// Indices 9 and 11 are valid only if enough components are already in the panel by this
    	// point; Container.add throws IllegalArgumentException for an index beyond the current
    	// child count.
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 9);
    	buttonsPanel.add(Box.createRigidArea(rigidSquare), 11);
    }

    /**
     * Undo the changes made while the dialog was showing and close it.
     * 
     * @see ui.dlg.base.StandardDialog2#cancel()
     */
    @Override
    public void cancel() {
    	// The command group is closed before undoing so that EditActions.undo reverts the whole
    	// group as one command.
    	endUndo();
    	// Without any event received while showing there is nothing to undo, so no undo is issued
    	// and earlier, unrelated commands are left alone.
    	if (changed) {
    		try {
    			EditActions.undo();
    		} catch (CommandFailedException ue) {
    			// undo failures are ignored
    		}
    	}
    	hide2();
    	
    	// clear the design's save state unless it already needed saving
    	if (!autoApply) {
    		view.getDesign().clearConstrsSaveMon();
    	}
    }

    @Override
    protected Component createBodyComponent() {
        String tocListName = "Toc List";
        // A FilterableList with no tooltips and fixed 3-pixel insets; its items are the page
        // components built by buildTocModel.
        modeList = new FilterableList(PaResource.ConfigureBitstreamDialog_TOC_LIST) {
            @Override
            public String getToolTipText(MouseEvent e) {
                String tooltip = null;
                return tooltip;
            }
            @Override
            public Insets getInsets() {
                return new Insets(3, 3, 3, 3);
            }
        };
        // Building the model also builds every editor and fills componentMap, so this must run
        // before any event can call refreshComponent.
        modeList.setModel(buildTocModel());
        // The default renderer would call toString on the component, so the text is replaced with
        // the component's name set in buildTocModel.
        modeList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setText(((Component)value).getName());
                return this;
            }
        });
        modeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // On each change of the quick filter text, a page is selected if none is, then every page
        // re-collects the components matching the filter so highlighting follows the text.
        modeList.getQuickFilterField().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if ("searchText".equals(e.getPropertyName())) {
                    // Selecting index 0 gives the content area a page to show once filtering
                    // starts.
                    if (null == modeList.getSelectedValue() && !modeList.getItems().isEmpty()) {
                        modeList.setSelectedIndex(0);
                    }

                    // Pages are either ScrollPanes wrapping a HighlightPanel or a bare
                    // HighlightPanel (the modes page), so the viewport view is unwrapped before
                    // the cast.
                    for (Iterator it = modeList.getItems().iterator(); it.hasNext();) {
                        Object object = it.next();
                        if (object instanceof ScrollPane) {
                            object = ((ScrollPane)object).getViewport().getView();
                        }
                        ((FilterPanel.HighlightPanel)object).collectMatches(modeList.getQuickFilterField());
                    }
                }
            }
        });

        // The filter panel shows the list on the left at 150 by 700 and the selected page on the
        // right at 600 by 600, both scaled for the display.
        final FilterPanel filterPanel = new FilterPanel(modeList, modeList.getResource());
        filterPanel.setFilterBarSize(ComponentUtils.scaledDimension(150, 700));
        filterPanel.setContentSize(ComponentUtils.scaledCopy(new Dimension(600, 600)));

        // On every selection event the matches are refreshed; only on the final event is the
        // content swapped and scrolled.
        modeList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                Component comp;
                for (Iterator it = modeList.getItems().iterator(); it.hasNext();) {
                    Object object = it.next();
                    if (object instanceof ScrollPane) {
                        object = ((ScrollPane)object).getViewport().getView();
                    }
                    ((FilterPanel.HighlightPanel)object).collectMatches(modeList.getQuickFilterField());
                }

                if (!e.getValueIsAdjusting()) {
                    Object val = modeList.getSelectedValue();
                    // Every list item is a Component, so the placeholder appears only when nothing
                    // is selected.
                    comp = (val instanceof Component) ? (Component)val : placeholderLabel;
                    filterPanel.setContent(comp);

                    // For a highlight page, directly or inside a ScrollPane, the view scrolls so
                    // the first filter match is visible; its bounds are converted from the match's
                    // parent coordinates into the panel's.
                    if (comp instanceof FilterPanel.HighlightPanel ||
                            (comp instanceof ScrollPane
                             && ((ScrollPane)comp).getViewport().getView() instanceof FilterPanel.HighlightPanel)) {
                        FilterPanel.HighlightPanel pnl =
                            (FilterPanel.HighlightPanel)((comp instanceof FilterPanel.HighlightPanel)
                                                         ? comp : ((ScrollPane)comp).getViewport().getView());

                        if (!pnl.getMatches().isEmpty()) {
                            Component m = pnl.getMatches().get(0);
                            pnl.scrollRectToVisible(SwingUtilities.convertRectangle(m, m.getBounds(), pnl));
                        }
                    }
                }
            }
        });

        // Assigned before the first selection below so it is ready whenever the selection listener
        // needs it.
        placeholderLabel = new RecordableLabel("Select item in left panel to edit settings");
        placeholderLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // Opens the first page; the selection listener places it in the filter panel.
        modeList.setSelectedIndex(0);

        return filterPanel;
    }

    /**
     * Execute the property value change through the data controller
     */
    private void setProperty(Self object, String propertyName,  Object value) {
    	
    	// The command group is opened before the guard, so a call rejected by the guard still
    	// leaves a group open.
    	beginUndo();

    	try {
    		// A nested call made by an editor listener during a refresh triggered by this write
    		// returns here without writing, which stops the write loop.
    		if (updating) {
    			return;
    		}
    		updating = true;
    		this.dataController.setProperty(object, propertyName, value);
    	} catch (Exception ex) {
    		// A failed write is reported in a dialog and the editor is reset from the stored
    		// value; the exception is not passed on to the caller.
    		HOptionPane.showTranslated(
    				BitstreamConfigDialog.this,
    				ex.getMessage(),
    				"Error",
    				JOptionPane.ERROR_MESSAGE);

    		// the component still shows what the user typed (or whatever),
    		// but doesn't match what's in the actual data object.  Simply
    		// return the component to the dataobject state;
    		refreshComponent(propertyName);
    		return;
    	} finally {
    		updating = false;
    	}
    }

    /**
     * Applies the given configuration mode, or clears it when the mode is null.
     */
    private void applyMode(FloorplanSession session, DeviceMode newMode) {

    	// Mode changes join the same command group as property edits, so Cancel also reverts them.
    	beginUndo();

        try {
            // A null mode clears the selection, as the mode tiles use it when a selected mode is
            // clicked again; failures are only reported in a dialog.
            DesignActions.setConfigMode(session, newMode);
        } catch (Exception ex) {
            HOptionPane.showTranslated(
                    BitstreamConfigDialog.this,
                    ex.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reset the property to its default value
     */
    private void resetProperty(Self object, String propertyName) {

    	// Same guard and error handling as setProperty, but restores the property's default
    	// through the data controller.
    	beginUndo();

    	try {
    		if (updating) {
    			return;
    		}
    		updating = true;
    		this.dataController.resetProperty(object, propertyName);
    	} catch (Exception ex) {
    		HOptionPane.showTranslated(
    				BitstreamConfigDialog.this,
    				ex.getMessage(),
    				"Error",
    				JOptionPane.ERROR_MESSAGE);

    		// the component still shows what the user typed (or whatever),
    		// but doesn't match what's in the actual data object.  Simply
    		// return the component to the dataobject state;
    		refreshComponent(propertyName);
    		return;
    	} finally {
    		updating = false;
    	}

    }

    /**
     * Small flat reload button placed beside each editor; it resets its property and enables
     * itself only while the data controller reports the property as resettable.
     */
    private class ResetButton extends ResourceJButton implements TclEventListener {
        private String key;

        public ResetButton(String key) {
            super((Resource2)null);
            this.key = key;
            Icon icon = Icons.RELOAD.getSmallIcon();
            setIcon(icon);
            // The button is sized to the icon plus 2 pixels in each direction, for both preferred
            // and maximum size, so layouts cannot stretch it.
            Dimension dim = new Dimension(icon.getIconWidth() + 2, icon.getIconHeight() + 2);
            setPreferredSize(dim);
            setMaximumSize(dim);
            setOpaque(false);
            setContentAreaFilled(false);
            setBorderPainted(false);
            setRequestFocusEnabled(false);
            String tooltip = "Reset";
            setToolTipText(Descriptions.getText(PaResource.ConfigureBitstreamDialog_RESET));
            // The resource text is preferred; the plain "Reset" text is used only when no resource
            // text was found.
            if (!StringUtils2.isNotEmpty(getToolTipText())) {
                setToolTipText(tooltip);
            }
            // Initial enabled state; it is refreshed by handleTclEvent below whenever this
            // property is set.
            setEnabled(dataController.isResettable(view.getDesign(), key));
            // The content area is filled only while the pointer is over an enabled button, giving
            // a hover effect without a permanent border.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    if (isEnabled()) {
                        setContentAreaFilled(true);
                        repaint();
                    }
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    setContentAreaFilled(false);
                    repaint();
                }
            });

            // Resets against the project base, the same target the editors write to.
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed (ActionEvent e) {
                    resetProperty(view.getProjectBase(), key);
                }
            });
            // Each button subscribes itself to the design's PROPERTY_SET events, independently of
            // the dialog's own subscription.
            EventBus.getInstance().addListener(EventType.PROPERTY_SET, view.getFloorplanDesign(), this);
        }

    	@Override
    	public void handleTclEvent(TclEvent ev) {
    		if (ev.getType() == EventType.PROPERTY_SET) {
    			// The first element of the event's data list is the property name; the
    			// case-insensitive match lets the button react however the name is cased.
    			String propName = new StringList(ev.getFirstDataPtr()).getFirst();
    			if (key.equalsIgnoreCase(propName)) {
    				setEnabled(dataController.isResettable(view.getDesign(), key));
    			}
    		}
    	}
    }

    /**
     * Orders names by their position in one of the *_ORDER lists; unlisted names follow all listed
     * ones and sort among themselves with the natural comparator.
     */
    private static class PageOrderComparator implements Comparator {
    	private List<String> order;

    	public PageOrderComparator(String pageName) {
    		try {
				// The field name is built from the page name, so "PAGE" reads PAGE_ORDER and
				// "CONFIG" reads CONFIG_ORDER; setAccessible is needed because the fields are
				// private.
				Field orderField = BitstreamConfigDialog.class.getDeclaredField(pageName + "_ORDER");
				orderField.setAccessible(true);
				order = (List<String>)orderField.get(null);
			} catch (NoSuchFieldException e) {
				// allow order to stay null if field is not found
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// A missing field ends in IllegalStateException; buildTocModel catches it and falls
			// back to natural TreeMap ordering for that page.
			if (null == order) {
				throw new IllegalStateException(pageName + "_ORDER does not exist in config bitstream dialog");
			}
    	}

    	/**
    	 * Worked example with GENERAL_ORDER: "TimeStamp" (2) against "Bitstream Properties" (0)
    	 * gives 2, so TimeStamp sorts later; an unlisted name against "TimeStamp" gives 1, so it
    	 * sorts after it.
    	 */
    	public int compareByOrder(String o1, String o2) {

    		// Both parameters are Strings already, so this check only rejects null names.
    		if (!(o1 instanceof String) || !(o2 instanceof String)) {
    			throw new IllegalArgumentException("found non-String page name in bitconfig init");
    		}
			
    		int idx1 = order.indexOf(o1);
			int idx2 = order.indexOf(o2);
			
    		// The index difference works because indices are small non-negative ints and cannot
    		// overflow.
    		if (idx1 != -1 && idx2 != -1) {
    			return idx1 - idx2;
    		} else if (idx1 == idx2) {  // both -1 so not in order array
        		return StringUtils2.getNaturalComparator().compare(o1, o2);
    		} else {
    			// names in the order list come before the others
    			return idx1 == -1 ? 1 : -1;
    		}
    	}
    	
    	/**
    	 * Raw Comparator entry point for the TreeMaps; a non-String key fails here with
    	 * ClassCastException.
    	 */
    	@Override
    	public int compare(Object o1, Object o2) {
    		return compareByOrder((String)o1, (String)o2);
    	}
    }


    /**
     * Groups the bitstream.<page>.<option> properties by page and category.
     * Pages and categories are sorted by the *_ORDER lists; names missing
     * from those lists come after the listed ones.
     */
    private ListModel buildTocModel() {
        // Produces one list element per page, built in page order, with all editors created and
        // registered on the way.
        DefaultListModel model = new DefaultListModel();

        Design design = view.getProjectBase();

        // Pages map to categories, and categories map to property names in discovery order; the
        // outer map follows PAGE_ORDER, so CONFIG MODES lands between CONFIG and STARTUP.
        Map<String, TreeMap<String, List<String>>> pages = new TreeMap<>(new PageOrderComparator("PAGE"));

        Iterator<String> i = dataController.propertyNames(design).iterator();
        while (i.hasNext()) {

            String propName = i.next();
            // Only names with exactly three dot-separated parts whose first part is "bitstream" in
            // any case are kept, so a name with two or four parts is skipped.
            String[] parts = propName.split("\\.");

            if (parts.length != 3 || !parts[0].toLowerCase().equals("bitstream")) {
                continue;
            }

            String groupName = parts[1];
            // The middle part becomes the page key as written; PAGE_ORDER holds upper-case names,
            // so a differently cased page would be treated as unlisted.
            String catName = getCategory(propName, view.getDeviceInfo());

			// create the page tree if not exists
			TreeMap<String, List<String>> cats = pages.get(groupName);
			// The first property of a page creates its category map, ordered by that page's
			// *_ORDER list when one exists.
			if (cats == null) {
				String pageName = groupName;
				PageOrderComparator pageComp;
				// A null comparator makes the TreeMap use the categories' natural String order.
				try {
					pageComp = new PageOrderComparator(pageName);
				} catch (IllegalStateException ise) {
					pageComp = null;
				}
				pages.put(pageName, cats = new TreeMap<>(pageComp));
			}

			// create the category list in each page tree if not exists
			List<String> propsInCat = cats.get(catName);
			if (propsInCat == null) {
				cats.put(catName, propsInCat = new ArrayList<>());
			}

			propsInCat.add(propName);
        }

        // The modes page gets an empty category map; its editors come from ConfigModesPanel rather
        // than from properties.
        TreeMap<String, List<String>> modesCat = new TreeMap<>();
        if (hasConfigModes()) {
    		pages.put("CONFIG MODES", modesCat);
        }
        // CONFIG_VOLTAGE and CFGBVS lack the bitstream prefix, so they are appended by hand and
        // only when the CONFIG page has a Configuration Setup category.
        TreeMap<String, List<String>> configCat = pages.get("CONFIG");

        // add the CONFIG_VOLTAGE and CFGBVS properties to the Configuration Setup category
        List<String> configProps = configCat==null ? null : configCat.get("Configuration Setup");
        if (configProps != null) {
            configProps.add("CONFIG_VOLTAGE");
            configProps.add("CFGBVS");
        }

        // Each page becomes a vertical HighlightPanel holding one titled form per category.
        Iterator pi = pages.entrySet().iterator();
        while (pi.hasNext()) {
            Map.Entry page = (Map.Entry) pi.next();
            FilterPanel.HighlightPanel pnl = new FilterPanel.HighlightPanel();
            pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
            pnl.setBorder(ComponentUtils.createEmptyInsetsBorder(8, 8, 8, 8));
            Iterator ci = ((TreeMap)page.getValue()).entrySet().iterator();
            while (ci.hasNext()) {
            	// Row counter for the category's form; every editor advances it once with ++row
            	// before adding its label and editor.
            	int row = -1;
                Map.Entry entry = (Map.Entry)ci.next();
                FormPanel form = new FormPanel();
                Iterator bi = ((List)entry.getValue()).iterator();
                while (bi.hasNext()) {
                    final String propertyName = (String)bi.next();
                    String label = dataController.getLabel(design, propertyName);
                    CommonOption option = getAttr(design, propertyName);
                    // The option's type decides the editor: name and enum use combo boxes, string,
                    // hex and binary use text fields, boolean uses a check box, file uses a path
                    // field, and integer uses a spinner or a text field.
                    int attrType = option.getType();
                    if (attrType == DataValue.TYPE_NAME) {
                        List comboModel = new ArrayList();
                        // Only restricted name options fill the combo; otherwise the combo starts
                        // with no choices.
                        if (option.isRestricted()) {
                            NameIterator it = option.getNames();
                            while (it.hasNext()) {
                                comboModel.add(it.nextName());
                            }
                        }
                        ResourceComboBox comboBox = form.addComboBoxWithLabel(0, ++row, label,
                                                                             null, comboModel.iterator(), false, false);
                        form.addComponentRow(2, row, new ResetButton(propertyName), false);
                        componentMap.put(propertyName, comboBox);
                        comboBox.setToolTipText(propertyName);
                        refreshComponent(propertyName);
                        // Only the SELECTED half of a selection change writes, and only when the
                        // choice differs from the stored value by exact case.
                        comboBox.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent ev) {
                                if(ev.getStateChange() == ItemEvent.SELECTED) { 
                                    String currValue = getDbValue(String.class, propertyName);
                                    String newValue = (String)ev.getItem();
                                    
                                    if (!isSameValue(currValue, newValue)) {
                                    	setProperty(design, propertyName, newValue);
                                    }
                                }
                            }
                        });
                    } else if (attrType == DataValue.TYPE_ENUM) {
                        // Enum choices are the values of the option's enum entries, in the order
                        // the option returns them.
                        List comboModel = new ArrayList();
                        Iterator it = option.getEnumValues();
                        while (it.hasNext()) {
                            comboModel.add(((EnumOption)it.next()).getValue());
                        }
                        ResourceComboBox comboBox = form.addComboBoxWithLabel(0, ++row, label,
                                                                             null, comboModel.iterator(), false, false);
                        form.addComponentRow(2, row, new ResetButton(propertyName), false);
                        componentMap.put(propertyName, comboBox);
                        comboBox.setToolTipText(propertyName);
                        refreshComponent(propertyName);
                        comboBox.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent ev) {
                                if(ev.getStateChange() == ItemEvent.SELECTED) {
                                    String currValue = getDbValue(String.class, propertyName);
                                    String newValue = (String)ev.getItem();
                                    
                                    // Enum values are compared ignoring case, so a selection
                                    // differing only in case is not written back.
                                    if (!isSameText(currValue, newValue, true)) { 
                                    	setProperty(design, propertyName, newValue);
                                    }
                                }
                            }
                        });
                    } else if (attrType == DataValue.TYPE_STRING ||
                               attrType == DataValue.TYPE_HEX ||
                               attrType == DataValue.TYPE_BINARY) {
                        // String, hex and binary share a plain text field; getDbValue picks the
                        // matching getter and default for each type.
                        final ResourceTextField textField = form.addTextFieldWithLabel(0, ++row, label, "", null, true, false);
                        form.addComponentRow(2, row, new ResetButton(propertyName), false);
                        componentMap.put(propertyName, textField);
                        textField.setToolTipText(propertyName);
                        refreshComponent(propertyName);
                        textField.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyPressed(KeyEvent ev) {
                                // The non-short-circuit & evaluates both sides; a write happens
                                // only on an Enter press whose text differs from the stored value.
                                boolean isActionKey = (ev.getKeyCode() == KeyEvent.VK_ENTER
                                                       & ev.getID() == KeyEvent.KEY_PRESSED);

                                String currValue = getDbValue(String.class, propertyName);
                                String newValue = textField.getText();

                                if (isActionKey & !isSameValue(currValue, newValue)) {
                                    try {
                                        setProperty(design, propertyName, newValue);
                                    } catch(Exception ex) {
                                        // On failure the text is reset to the stored value with
                                        // the caret at its end, and the exception is rethrown to
                                        // the key dispatch.
                                        textField.setText(currValue);
                                        textField.setCaretPosition(currValue.length());
                                        throw ex;
                                    }
                                    // Consuming Enter after a write keeps any later key handling
                                    // from also acting on the same key press.
                                    ev.consume();
                                }
                            }
                        });
                        // Leaving the field commits a changed value too, so edits are kept even
                        // without pressing Enter.
                        textField.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent ev) {
                                String currValue = getDbValue(String.class, propertyName);
                                String newValue = textField.getText();
                                if (!isSameValue(currValue, newValue)) {
                                    try {
                                        setProperty(design, propertyName, newValue);
                                    } catch(Exception ex) {
                                        textField.setText(currValue);
                                        textField.setCaretPosition(currValue.length());
                                        throw ex;
                                    }
                                } else {
                                    super.focusLost(ev);
                                }
                            }
                        });
                    } else if (attrType == DataValue.TYPE_BOOLEAN) {
                        // The check box starts unselected; refreshComponent right after sets it
                        // from the stored value.
                        final CheckBox checkBox = form.addCheckBox(0, ++row, label,
                                                             false, null, true, false);
                        form.addComponentRow(2, row, new ResetButton(propertyName), false);
                        componentMap.put(propertyName, checkBox);
                        checkBox.setToolTipText(propertyName);
                        refreshComponent(propertyName);
                        checkBox.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent ev) {
                                Boolean currValue = getDbValue(Boolean.class, propertyName);
                                Boolean newValue = checkBox.isSelected();

                                // A null stored value counts as false, so a change is written only
                                // when the box disagrees with that reading.
                                if (!isSameBoolean(currValue, newValue)) {
                                	setProperty(design, propertyName, newValue);
                                }
                            }
                        });
                    } else if (attrType == DataValue.TYPE_FILE) {
                        // The label goes in column 0 and the path field in column 1, instead of
                        // the single call used for the other types.
                        form.addLabel(0, ++row, label, false);
                        final FilePathField pathField = new FilePathField(null, null, null, false, (String[]) null, (Resource2)null) {
                            @Override
                            public void actionPerformed(ActionEvent ev) {
                                String cmd = ev.getActionCommand();
                                super.actionPerformed(ev);
                                // After the base class handles the action, an "open" command
                                // commits the resolved path as a File when it differs from the
                                // stored text.
                                if ("open".equals(cmd)) {
                                    String currValue = getDbValue(String.class, propertyName);
                                    String newValue = getResolvedText();
                                    if (!isSameValue(currValue, newValue)) {
                                        try {
                                            setProperty(design, propertyName, newValue != null ? new File(newValue) : null);
                                        } catch(Exception ex) {
                                            getEditor().setText(currValue);
                                            getEditor().setCaretPosition(currValue.length());
                                            throw ex;
                                        }
                                    }
                                }
                            }
                        };
                        form.addComponentRow(1, row, pathField, false);
                        // The path field's own editor is registered as the component, so
                        // refreshComponent and the listeners below work on its text.
                        final ResourceTextField textField = pathField.getEditor();
                        form.addComponentRow(2, row, new ResetButton(propertyName), false);
                        componentMap.put(propertyName, textField);
                        textField.setToolTipText(propertyName);
                        refreshComponent(propertyName);
                        textField.addKeyListener(new KeyAdapter() {
                            @Override
                            public void keyPressed(KeyEvent ev) {
                                boolean isActionKey = ev.getKeyCode() == KeyEvent.VK_ENTER & ev.getID() == KeyEvent.KEY_PRESSED;

                                String currValue = getDbValue(String.class, propertyName);
                                String newValue = textField.getText();

                                if (isActionKey & !isSameValue(currValue, newValue)) {
                                    try {
                                        setProperty(design, propertyName, newValue != null ? new File(newValue) : null);
                                    } catch(Exception ex) {
                                        textField.setText(currValue);
                                        textField.setCaretPosition(currValue.length());
                                        throw ex;
                                    }
                                    ev.consume();
                                }
                            }
                        });
                        textField.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent ev) {
                                String currValue = getDbValue(String.class, propertyName);
                                String newValue = textField.getText();
                                if (!isSameValue(currValue, newValue)) {
                                    try {
                                        setProperty(design, propertyName, newValue != null ? new File(newValue) : null);
                                    } catch(Exception ex) {
                                        textField.setText(currValue);
                                        textField.setCaretPosition(currValue.length());
                                        throw ex;
                                    }
                                } else {
                                    super.focusLost(ev);
                                }
                            }
                        });
                    } else if (attrType == DataValue.TYPE_INTEGER) {
                        // Restricted integers get a spinner whose range refreshComponent sets from
                        // the option's minimum and maximum; others get a plain text field.
                        if (option.isRestricted()) {
                            final ResourceSpinner spinner = form.addSpinner(0, ++row, label,
                                                                            null, (Resource2)null, -1, -1, -1, true, false);
                            form.addComponentRow(2, row, new ResetButton(propertyName), false);
                            componentMap.put(propertyName, spinner);
                            spinner.setToolTipText(propertyName);
                            refreshComponent(propertyName);
                            // Key and focus listeners go on the spinner's text field, since typed
                            // text is what is compared and written.
                            JTextField compToListen = spinner.getTextField3();
                            compToListen.addKeyListener(new KeyAdapter() {
                                @Override
                                public void keyPressed(KeyEvent ev) {
                                    boolean isActionKey = ev.getKeyCode() == KeyEvent.VK_ENTER & ev.getID() == KeyEvent.KEY_PRESSED;

                                    Integer currValue = getDbValue(Integer.class, propertyName);

                                    Integer newValue;
                                    try {
                                        // Text that is not a number becomes null, so Enter on such
                                        // text writes null unless the stored value is also null.
                                        newValue = Integer.parseInt(spinner.getTextField3().getText());
                                    } catch(NumberFormatException ex) {
                                        newValue = null;
                                    }

                                    if (isActionKey & !isSameInteger(currValue, newValue)) {
                                        try {
                                            setProperty(design, propertyName, newValue);
                                        } catch(Exception ex) {
                                            // A null stored value restores an empty field,
                                            // otherwise its decimal text.
                                            spinner.getTextField3().setText(currValue != null ? currValue.toString() : "");
                                            spinner.getTextField3().setCaretPosition(spinner.getTextField3().getText().length());
                                            throw ex;
                                        }
                                        ev.consume();
                                    }
                                }
                            });
                            compToListen.addFocusListener(new FocusAdapter() {
                                @Override
                                public void focusLost(FocusEvent ev) {
                                    Integer currValue = getDbValue(Integer.class, propertyName);

                                    Integer newValue;
                                    try {
                                        newValue = Integer.parseInt(spinner.getTextField3().getText());
                                    } catch(NumberFormatException ex) {
                                        newValue = null;
                                    }

                                    // Same comparison on focus loss; an unchanged value passes the
                                    // event to the adapter.
                                    if (!isSameInteger(currValue, newValue)) {
                                        try {
                                            setProperty(design, propertyName, newValue);
                                        } catch(Exception ex) {
                                            spinner.getTextField3().setText(currValue != null ? currValue.toString() : "");
                                            spinner.getTextField3().setCaretPosition(spinner.getTextField3().getText().length());
                                            throw ex;
                                        }
                                    } else {
                                        super.focusLost(ev);
                                    }
                                }
                            });
                        } else {
                            // Unrestricted integers use a text field with the same parse-to-null
                            // rule as the spinner text.
                            final ResourceTextField textField = form.addTextFieldWithLabel(0, ++row, label, "", null, true, false);
                            form.addComponentRow(2, row, new ResetButton(propertyName), false);
                            componentMap.put(propertyName, textField);
                            textField.setToolTipText(propertyName);
                            refreshComponent(propertyName);
                            textField.addKeyListener(new KeyAdapter() {
                                @Override
                                public void keyPressed(KeyEvent ev) {
                                    boolean isActionKey = ev.getKeyCode() == KeyEvent.VK_ENTER & ev.getID() == KeyEvent.KEY_PRESSED;

                                    Integer currValue = getDbValue(Integer.class, propertyName);

                                    Integer newValue;
                                    try {
                                        newValue = Integer.parseInt(textField.getText());
                                    } catch(NumberFormatException ex) {
                                        newValue = null;
                                    }

                                    if (isActionKey & !isSameInteger(currValue, newValue)) {
                                        try {
                                            setProperty(design, propertyName, newValue);
                                        } catch(Exception ex) {
                                            textField.setText(currValue != null ? currValue.toString() : "");
                                            textField.setCaretPosition(textField.getText().length());
                                            throw ex;
                                        }
                                        ev.consume();
                                    }
                                }
                            });
                            textField.addFocusListener(new FocusAdapter() {
                                @Override
                                public void focusLost(FocusEvent ev) {
                                    Integer currValue = getDbValue(Integer.class, propertyName);

                                    Integer newValue;
                                    try {
                                        newValue = Integer.parseInt(textField.getText());
                                    } catch(NumberFormatException ex) {
                                        newValue = null;
                                    }

                                    if (!isSameInteger(currValue, newValue)) {
                                        try {
                                            setProperty(design, propertyName, newValue);
                                        } catch(Exception ex) {
                                            textField.setText(currValue != null ? currValue.toString() : "");
                                            textField.setCaretPosition(textField.getText().length());
                                            throw ex;
                                        }
                                    } else {
                                        super.focusLost(ev);
                                    }
                                }
                            });
                        }
                    } else {
                    	// Any other option type only trips this assertion when assertions are
                    	// enabled; no editor is created and the row is left as is.
                    	assert(false) : "don't know about this AttrSpec type: " + attrType + " in createTocModel";
                    }
                    // Each property row ends with a 20 by 30 rigid area in column 2.
                    form.addComponentRow(2, row, Box.createRigidArea(new Dimension(20,30)), true);
                }
                // A category with an empty name has its editors built and registered in
                // componentMap but gets no titled panel, so they are not placed on the page.
                if (!StringUtils2.isNotEmpty((String)entry.getKey())) {
                    continue;
                }
                String title = StringUtils2.isNotEmpty((String)entry.getKey())
                    ? (String)entry.getKey() : "***** NO SPECIFIED CATEGORY FOR THESE PROPERTIES *******";
                TitledPanel2 pane = new TitledPanel2(title, form);
                pnl.add(pane);
                pnl.add(Box.createRigidArea(new Dimension(1, 6)));
            }

            // The modes page shows its panel directly; every other page is wrapped in a borderless
            // ScrollPane.
            String pageName = (String)page.getKey();

            // The component's name is what the list renderer shows, so it sets the page title.
            if (pageName.equals("CONFIG MODES")) {
            	pnl.setName("Configuration Modes");
            	pnl.add(new ConfigModesPanel());
            	model.addElement(pnl);
            } else {
            	ScrollPane scpane = new ScrollPane(pnl);
            	scpane.setBorder(ComponentUtils.createEmptyBorder());
            	// CONFIG is renamed before the lower-case and capitalise step, so its title reads
            	// from "configuration" while other pages use their own key.
            	if (pageName.equals("CONFIG")) {
            		pageName = "configuration";
            	}
            	scpane.setName(StringUtils2.capitalize(pageName.toLowerCase()));
            	model.addElement(scpane);
            }
        }
        return model;
    }

    /**
     * Utility to access a property's attribute tcl object
     * @return the property's option, or null if it cannot be read
     */
    private CommonOption getAttr(Self object, String propertyName) {
        // A read failure is swallowed and turns into a null result.
        Object attr = null;
        try {
            attr = this.dataController.getStore().getOption(object, propertyName);
        } catch (DataException.PropertyReadException e) {
            attr = null;
        }

        // Only checked with assertions enabled; otherwise callers receive null and fail at their
        // first use of the option.
        assert(null != attr) : "Tcl command should not be running";
        return (CommonOption)attr;
    }

    /**
     * Returns the property's current value holder, or null if it cannot be read.
     */
    private DataValue getAttrSpec(Self object, String propertyName) {
        // Returns the stored value holder, as opposed to getAttr which returns the option
        // description with type, range and defaults.
        Object attr = null;
        try {
            attr = this.dataController.getStore().getValue(object, propertyName);
        } catch (DataException.PropertyReadException e) {
            attr = null;
        }
        return (DataValue)attr;
    }

    /**
     * Copies the stored value of one property into its registered editor, writing only when the
     * editor differs so no needless change events fire.
     */
    private void refreshComponent(String propertyName)
    {
        Component comp = componentMap.get(propertyName);
        Design design = view.getProjectBase();
        // Properties with no editor, such as those on a page that was never built, are ignored.
        if (comp == null || design == null) {
            return;
        }

        CommonOption option = getAttr(design, propertyName);
        assert(null != option) : "Tcl command should not be running";
        int attrType = option.getType();
        if (attrType == DataValue.TYPE_ENUM) {
            ResourceComboBox list = (ResourceComboBox)comp;
            Object value = list.getSelectedItem();
            String dbValue = getDbValue(String.class, propertyName);
            // Comparison ignores case; the model's selection is set to the stored value, which may
            // not be among the combo's items.
            if (!isSameText((String)value, dbValue, true)) {
                list.getModel().setSelectedItem(dbValue);
            }
            // The persist check box on the modes page is updated here as well, so it follows the
            // stored value only while componentMap also holds an editor for this key.
            if (this.persistCheckBox != null && propertyName.equals(BITSTREAM_PERSIST_KEY)) {
                this.persistCheckBox.setSelected(StringUtils2.isNotEmpty(dbValue) && !dbValue.equalsIgnoreCase("NO"));
            }
        } else if (attrType == DataValue.TYPE_NAME) {
            // Name values are read as GadgetSettings and compared through toString; a null combo
            // selection always triggers a set.
            ResourceComboBox list = (ResourceComboBox)comp;
            Object value = list.getSelectedItem();
            GadgetSettings dbValue = getDbValue(GadgetSettings.class, propertyName);
            if (value == null || !isSameValue(value.toString(), dbValue.toString())) {
                list.setSelectedItem(dbValue);
            }
        } else if (attrType == DataValue.TYPE_STRING ||
                   attrType == DataValue.TYPE_HEX ||
                   attrType == DataValue.TYPE_BINARY) {
            ResourceTextField textField = (ResourceTextField)comp;
            String value = textField.getText();
            String dbValue = getDbValue(String.class, propertyName);
            if (!isSameValue(value, dbValue)) {
                textField.setText(dbValue);
            }
        } else if (attrType == DataValue.TYPE_BOOLEAN) {
            CheckBox checkBox = (CheckBox)comp;
            // With isSameBoolean treating null as false, a null stored value leaves the box
            // unselected.
            Boolean value = checkBox.isSelected();
            Boolean dbValue = getDbValue(Boolean.class, propertyName);
            if (!isSameBoolean(value, dbValue)) {
                checkBox.setSelected(dbValue == Boolean.TRUE);
            }
        } else if (attrType == DataValue.TYPE_FILE) {
            ResourceTextField textField = (ResourceTextField)comp;
            String value = textField.getText();
            String dbValue = getDbValue(String.class, propertyName);
            if (!isSameValue(value, dbValue)) {
                textField.setText(dbValue);
            }
        } else if (attrType == DataValue.TYPE_INTEGER) {
            if (option.isRestricted()) {
                ResourceSpinner spinner = (ResourceSpinner)comp;
                SpinnerNumberModel spinnerModel = (SpinnerNumberModel)spinner.getModel();
                Object spinnerValueObj = spinnerModel.getValue();
                String spinnerValueStr = spinnerValueObj != null ? spinnerValueObj.toString() : "";
                // The spinner's current value is parsed from its text form, then replaced by the
                // stored value when they differ.
                int value = Integer.parseInt(spinnerValueStr);
                Integer dbValue = getDbValue(Integer.class, propertyName);
                if (!isSameInteger(value, dbValue)) {
                    value = dbValue.intValue();
                }
                int minValue = option.getMinimum();
                int maxValue = option.getMaximum();
                // An out-of-range value falls back to the minimum, for example 12 with range 1 to
                // 8 becomes 1, before the model's bounds and value are set.
                if (value < minValue || value > maxValue) {
                    value = minValue;
                }
                spinnerModel.setMinimum(minValue);
                spinnerModel.setMaximum(maxValue);
                spinnerModel.setValue(value);
            } else {
                // setIntValue receives the stored Integer, which may be null, whenever the parsed
                // text differs.
                ResourceTextField textField = (ResourceTextField)comp;
                Integer value;
                try {
                    value = Integer.parseInt(textField.getText());
                } catch(NumberFormatException ex) {
                    value = null;
                }
                Integer dbValue = getDbValue(Integer.class, propertyName);
                if (!isSameInteger(value, dbValue)) {
                    textField.setIntValue(dbValue);
                }
            }
        } else {
        	assert(false) : "don't know about this AttrSpec type: " + attrType;
        }
    }

    /**
     * Reads the stored value and falls back to the option's default when it is empty or null;
     * propClass must fit the type: String for enum, string, hex, binary and file, Boolean for
     * boolean, Integer for integer, or cast throws ClassCastException.
     */
    private <T> T getDbValue(Class<T> propClass, String propertyName)
    {
        Design design = view.getProjectBase();
        CommonOption option = getAttr(design, propertyName);
        assert(null != option) : "Tcl command should not be running";
        DataValue attrSpec = getAttrSpec(design, propertyName);
        int attrType = option.getType();
        T result = null;

        if (attrType == DataValue.TYPE_ENUM) {
            result = propClass.cast(attrSpec.getEnumVal());
            // An empty enum value means unset, so the option's default enum is shown instead.
            if (!StringUtils2.hasValue(result)) {
                result = propClass.cast(option.getDefaultEnum());
            }
        } else if (attrType == DataValue.TYPE_NAME) {
            result = propClass.cast(attrSpec.getNameVal());
        } else if (attrType == DataValue.TYPE_STRING ||
                   attrType == DataValue.TYPE_HEX ||
                   attrType == DataValue.TYPE_BINARY) {
            result = propClass.cast(attrType == DataValue.TYPE_HEX ? attrSpec.getHexVal() :
                                       (attrType == DataValue.TYPE_BINARY ? attrSpec.getBinaryVal() : attrSpec.getStringVal()));
            // For hex and binary the matching default getter is used, so an empty hex value shows
            // the default hex value.
            if (!StringUtils2.hasValue(result)) {
                result = propClass.cast(attrType == DataValue.TYPE_HEX ? option.getDefaultHex() :
                                           (attrType == DataValue.TYPE_BINARY ? option.getDefaultBinary() : option.getDefaultString())
                                           );
            }
        } else if (attrType == DataValue.TYPE_BOOLEAN) {
            // Boolean, file and integer values fall back to defaults only when the stored value is
            // null.
            result = propClass.cast(attrSpec.getBooleanVal());
            if (result == null) {
                result = propClass.cast(option.getDefaultBoolean());
            }
        } else if (attrType == DataValue.TYPE_FILE) {
            result = propClass.cast(attrSpec.getFileVal());
            if (result == null) {
                result = propClass.cast(option.getDefaultFile());
            }
        } else if(attrType == DataValue.TYPE_INTEGER) {
            result = propClass.cast(attrSpec.getIntVal());
            if (result == null) {
                result = propClass.cast(option.getDefaultInteger());
            }
        } else {
        	assert(false) : "don't know about this AttrSpec type: " + attrType + " in getDbVal";
        }

        return result;
    }

    /**
     * The modes page exists only for parts whose configuration modes are neither absent nor
     * hidden.
     */
    private boolean hasConfigModes() {
    	return (!view.getDesign().getPart().isConfigModeless()) &&
    	(!view.getDesign().getPart().isConfigModesHidden());
    }

    /**
     * Case-sensitive comparison in which null and empty text count as equal.
     */
    private boolean isSameValue(String a, String b) {
        return isSameText(a, b, false);
    }

    /**
     * Worked cases: ("A", "a", true) gives true; ("A", "a", false) gives false; ("", null, either)
     * gives true because neither side has text.
     */
    private boolean isSameText(String a, String b, boolean ignoreCase) {
        if (StringUtils2.isNotEmpty(a)) {
            return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
        } else {
            return !StringUtils2.isNotEmpty(b);
        }
    }

    /**
     * Null counts as false, so (null, FALSE) is equal and (null, TRUE) is not.
     */
    private boolean isSameBoolean(Boolean a, Boolean b) {
        return (a == Boolean.TRUE) == (b == Boolean.TRUE);
    }

    /**
     * Two nulls are equal, and a null against any number is not.
     */
    private boolean isSameInteger(Integer a, Integer b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Content of the CONFIG MODES page: help text, the persist check box with its reset button, a
     * reset button for the configuration mode, and a scrolling column of mode tiles.
     */
    private class ConfigModesPanel extends JPanel {
        public ConfigModesPanel() {
            super(new BorderLayout());
            // Creating the panel also creates the dialog's shared details window, replacing any
            // earlier one.
            modeDetailsDialog = new ModeDetailsDialog(BitstreamConfigDialog.this);
            setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));

            String desc = "Select up to two device configuration modes. JTAG is always selected. Selecting a check box assigns a mode and clicking an image displays details.";
            FormPanel descPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
            descPanel.addComponentRow(0, 0, new MultilineBindingLabel(desc), true);
            
            descPanel.addComponentRow(0, 1, Box.createRigidArea(new Dimension(0, 6)), true);
            Design design = view.getProjectBase();
            // The persist option's description is used as the check box text.
            String label = getAttr(design, BITSTREAM_PERSIST_KEY).getDescription();
            DataValue attrSpec = getAttrSpec(design, BITSTREAM_PERSIST_KEY);
            String dbValue = attrSpec.getEnumVal();
            // Any non-empty stored value other than "NO", in any case, counts as persisting.
            boolean persistBitstream = StringUtils2.isNotEmpty(dbValue) && !dbValue.equalsIgnoreCase("NO");
            persistCheckBox = new CheckBox(label, persistBitstream, (Resource2)null);
            JPanel persistPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            persistPanel.setBorder(ComponentUtils.createEmptyBorder());
            persistPanel.add(persistCheckBox);
            persistPanel.add(new ResetButton(BITSTREAM_PERSIST_KEY));
            descPanel.addComponentRow(0, 2, persistPanel, true);
            // The stored value is read again on each change, and YES or NO is written only when it
            // differs from the box, so a refresh that sets the box to match writes nothing.
            persistCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent ev) {
                    DataValue attrSpec = getAttrSpec(design, BITSTREAM_PERSIST_KEY);
                    String dbValue = attrSpec.getEnumVal();
                    boolean currPersist = StringUtils2.isNotEmpty(dbValue) && !dbValue.equalsIgnoreCase("NO");
                    if (currPersist != persistCheckBox.isSelected()) {
                        setProperty(design, BITSTREAM_PERSIST_KEY, !currPersist ? "YES" : "NO");
                    }
                }
            });
            descPanel.addComponentRow(0, 3, Box.createRigidArea(new Dimension(0, 6)), true);
            descPanel.addLabelCell(0, 4, "Reset configuration mode");
            // Resets CONFIG_MODE_KEY; mode changes then come back through handleTclEvent, which
            // resynchronises the tiles.
            descPanel.addComponentRow(1, 4, new ResetButton(CONFIG_MODE_KEY), false);
            descPanel.setMinimumSize(new Dimension());
            add(descPanel, BorderLayout.NORTH);

            // A row count below one lets GridLayout add as many rows as needed, giving one tile
            // per row in a single column.
            JPanel grid = new JPanel(new GridLayout(-1, 1, 6, 6));
            // A fresh group is made before the tiles are built, since each tile adds its check box
            // to it.
            modeGroup = new ButtonGroup();
            for (DeviceMode mode : DeviceModes.getInstance().getModes(view.getFloorplanDesign())) {
                grid.add(new ModeTile(mode));
            }

            ScrollPane pane = new ScrollPane(grid);
            // Scrolls 100 pixels per unit so the tall tiles move at a useful speed.
            pane.getVerticalScrollBar().setUnitIncrement(100);

            add(pane);
        }

        /**
         * Hides the details window once the panel leaves the component hierarchy, so it does not
         * outlive the page.
         */
        @Override
        public void removeNotify() {
            modeDetailsDialog.setVisible(false);
            super.removeNotify();
        }
    }

    /**
     * Paints one device configuration mode as a clickable tile: its image over a gradient, a check
     * box and name at the bottom, hover and press shading, and a yellow frame while the mode is
     * compatible.
     */
    private class ModeTile extends JComponent {
        private DeviceMode mode;
        private Image image;
        /**
         * Last pointer position inside the tile, or null when the pointer is not hovering; any
         * non-null value gives hover shading.
         */
        private Point pressPoint;
        /**
         * True between a press and its release; a release with both set opens the details window.
         */
        private boolean pressed;

        public ModeTile(final DeviceMode mode) {
            // Mouse events are enabled directly so the processMouse overrides receive them without
            // any listener being registered.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
            this.mode = mode;

            setLayout(new BorderLayout());
            Container infoPane = new Container();
            infoPane.setLayout(new FlowLayout());
            final JCheckBox checkBox = new JCheckBox();
            checkBox.setName(this.mode.getName());
            FloorplanDesign design = view.getFloorplanDesign();
            // The current mode is read once here; the check box listener keeps comparing against
            // this snapshot.
            final DeviceMode current = DeviceModes.getInstance().getConfigMode(design);
            // A tile starts checked when its mode is among the design's compatible modes.
            if (DeviceModes.getInstance().getCompatibleModes(design).contains(this.mode)) {
                checkBox.setSelected(true);
            }

            // the current main configuration mode is not part of the exclusive group
            if (!this.mode.equals(current)) {
                modeGroup.add(checkBox);
            }

            // Clicking a checked mode other than the main one clears the group and the selection;
            // clicking an unchecked one applies it; if details are open they are refreshed for
            // this tile.
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    // The click has already toggled the box, so it is set back to checked because
                    // the main mode cannot be removed.
                    if (ModeTile.this.mode.equals(current)) {
                        // this is the main configuration mode, so keep it selected
                        checkBox.setSelected(true);
                    } else {
                        if (DeviceModes.getInstance().getCompatibleModes(design).contains(ModeTile.this.mode)) {
                            // deselect this mode
                            modeGroup.clearSelection();
                            applyMode(design, null);
                        } else {
                            // apply this mode
                            applyMode(design, ModeTile.this.mode);
                        }
                        // The details window only follows the click when it is already visible, so
                        // a click never opens it.
                        if (modeDetailsDialog.isVisible()) {
                            showDetails();
                        }
                    }
                }
            });
            checkBox.setOpaque(false);
            infoPane.add(checkBox);
            infoPane.add(new JLabel(this.mode.getDisplayName()));

            add(infoPane, BorderLayout.SOUTH);
        }

        /**
         * Tracks hover and press to drive shading and to open details on a complete press and
         * release inside the tile; drags and clicks change nothing.
         */
        private void handleMouseEvent(java.awt.event.MouseEvent ev) {
            // On each move the hover point is kept only while it lies within the tile's own
            // bounds, then the tile repaints.
            if (ev.getID() == MouseEvent.MOUSE_MOVED) {
                Rectangle bounds = new Rectangle(getBounds().getSize());
                if (bounds.contains(ev.getPoint())) {
                    pressPoint = ev.getPoint();
                } else {
                    pressPoint = null;
                }
                repaint(new Rectangle(getSize()));
            } else if (ev.getID() == MouseEvent.MOUSE_DRAGGED
                       || ev.getID() == MouseEvent.MOUSE_CLICKED) {
                // Do nothing
            } else if (ev.getID() == MouseEvent.MOUSE_PRESSED) {
                // A press without a prior hover point takes the press position when it lies inside
                // the tile.
                pressed = true;
                if (pressPoint == null) {
                    Rectangle bounds = new Rectangle(getBounds().getSize());
                    if (bounds.contains(ev.getPoint())) {
                        pressPoint = ev.getPoint();
                    } else {
                        pressPoint = null;
                    }
                }
                repaint(new Rectangle(getSize()));
            } else if (ev.getID() == MouseEvent.MOUSE_RELEASED) {
                // Details open only for a release following a press that had a hover point; the
                // pressed state is cleared either way.
                if (pressPoint != null && pressed) {
                    showDetails();
                }
                pressed = false;
                repaint(new Rectangle(getSize()));
            } else if (pressPoint != null || pressed) {
                // Any other mouse event resets
                pressPoint = null;
                pressed = false;
                repaint(new Rectangle(getSize()));
            }
        }

        /**
         * Sizes and places the details window the first time only, when its size is still zero,
         * then shows this tile's mode.
         */
        private void showDetails() {
            if (modeDetailsDialog.getWidth() == 0 || modeDetailsDialog.getHeight() == 0) {
                Point loc = new Point();
                SwingUtilities.convertPointToScreen(loc, this);
                Rectangle rect = new Rectangle(640, 820);
                int x, y;
                // The 640 by 820 window goes left of and above the tile by 100 pixels: for a tile
                // at screen x 1000 it starts at x 260, and at x 500 there is no room, so it starts
                // at 0. The same rule applies to y.
                x = (rect.width + 100 > loc.x) ? 0 : loc.x - 100 - rect.width;
                y = (rect.height + 100 > loc.y) ? 0 : loc.y - 100 - rect.height;
                modeDetailsDialog.setBounds(x, y, rect.width, rect.height);
            }
            // showMode fills the window before it is made visible, so a first showing already has
            // content.
            modeDetailsDialog.showMode(mode);
            modeDetailsDialog.setVisible(true);
        }

        /**
         * Tile tracking runs before normal processing, so state is up to date whatever other
         * listeners later see.
         */
        @Override
        protected void processMouseEvent(java.awt.event.MouseEvent ev) {
            handleMouseEvent(ev);
            super.processMouseEvent(ev);
        }

        @Override
        protected void processMouseMotionEvent(java.awt.event.MouseEvent ev) {
            handleMouseEvent(ev);
            super.processMouseMotionEvent(ev);
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            // Compatibility is read on every paint, so the highlight follows the design without
            // extra state.
            final boolean isSelected = DeviceModes.getInstance().getCompatibleModes(view.getFloorplanDesign()).contains(mode);
            Color selectionColor = isSelected ? Color.yellow : Color.lightGray;
            Graphics2D g2 = (Graphics2D)g;

            // The gradient runs from white at a quarter of the size to yellow or light grey at the
            // bottom-right corner.
            g2.setPaint(new GradientPaint(getWidth() / 4, getHeight() / 4, Color.white, getWidth(), getHeight(),
                                          selectionColor));
            g.fillRect(0, 0, getWidth(), getHeight());

            // Both image sides become min(width, height - 50), a square; for a 200 by 300 tile the
            // image is 200 by 200 at x 0, y 50.
            double width = getWidth();
            double height = getHeight();
            double tmp = width;
            width = Math.min(width, height - 50);
            height = Math.min(tmp, height - 50);

            double x = (getWidth() - width) / 2;
            double y = (getHeight() - height) / 2;

            // The image is requested at the current size on every paint, so it scales with the
            // tile.
            image = mode.getImage(new Rectangle2D.Double(0, 0, width, height));

            g.drawImage(image, (int)x, (int)y, null);
            // Pressed shading is a darker translucent blue and hover shading a lighter one, each
            // at alpha 64.
            if (pressed) {
                g.setColor(new Color(0, 128, 255, 64));
                g.fillRect(0, 0, getWidth(), getHeight());
            } else if (pressPoint != null) {
                g.setColor(new Color(204, 229, 255, 64));
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            // Children are painted again so the check box and label show above the shading drawn
            // after super.paint.
            paintChildren(g);

            // The 10-pixel yellow frame marks a compatible mode; the stroke is reset to 1 before
            // the black outline.
            if (isSelected) {
                g.setColor(Color.yellow);
                g2.setStroke(new BasicStroke(10));
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
                g2.setStroke(new BasicStroke(1));
            }
            g.setColor(Color.black);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }

        @Override
        public Dimension getPreferredSize() {
        	return ComponentUtils.scaledDimension(200, 300);
        }
    }

    /**
     * Details window for one configuration mode with its HTML description and diagram in a split
     * pane, a print button, and a Select button that applies the shown mode.
     */
    class ModeDetailsDialog extends BaseDialog
    {
        private static final String DIALOG_TITLE = "Configuration Mode Details";

        /**
         * The mode last passed to showMode; Select and printing both use it.
         */
        DeviceMode selectedMode;

        /**
         * The body is built first because createDescriptionPanel assigns descriptionPane and
         * diagramPanel, which showMode needs.
         */
        private ModeDetailsDialog(Window owner) {
            super(owner, DIALOG_TITLE, false, BaseDialog.OptionType.APPLY_CLOSE_OPTION);
            JPanel bodyPanel = new JPanel(new BorderLayout());

            bodyPanel.add(createDescriptionPanel(), BorderLayout.CENTER);
            bodyPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

            setContentPane(bodyPanel);

            // The base apply button is repurposed as Select: it applies the shown mode and closes
            // this window, not the parent dialog.
            getApplyButton().setAction(new AbstractAction("Select") {
                {
                    putValue(Action.SHORT_DESCRIPTION, "Select Device Configuration Mode");
                    putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResource.ConfigureBitstreamDialog_SELECT_DEVICE_CONFIGURATION_MODE));
                }
                @Override
                public void actionPerformed(ActionEvent ev) {
                    FloorplanDesign design = view.getFloorplanDesign();
                    applyMode(design, selectedMode);
                    ModeDetailsDialog.this.hide2();
                }
            });
            // Clearing the preferred size lets the button fit its new text.
            applyButton.setPreferredSize(null);

            setPreferredSize(ComponentUtils.scaledDimension(600, 600));
        }

        /**
         * Fills the window for a mode: title, HTML description, caret at the top and diagram; an
         * earlier diagram is removed first so only one is shown.
         */
        public void showMode(DeviceMode mode) {
            selectedMode = mode;
            setTitle(selectedMode.getDisplayName() + " " + DIALOG_TITLE);
            descriptionPane.setText(selectedMode.getHtmlDescription());
            // Placing the caret at position 0 keeps the description scrolled to its start.
            descriptionPane.setCaretPosition(0);
            TextFormatter.format((HTMLDocument)descriptionPane.getDocument());
            // removeAll then add swaps the diagram without rebuilding the panel.
            diagramPanel.removeAll();
            diagramPanel.add(selectedMode.getDiagram());
        }

        /**
         * Builds the read-only description pane and diagram pane in a split pane, with a print
         * button underneath.
         */
        private Component createDescriptionPanel() {
            String name = "Edit Description";
            descriptionPane = new RichEditorPane(
                                                 "text/html", "", PaResource.ConfigureBitstreamDialog_EDIT_DESCRIPTION);
            descriptionPane.setEditable(false);
            descriptionPane.setOpaque(false);
            descriptionPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            descriptionPane.setPreferredSize(ComponentUtils.scaledDimension(600, 130));
            // Only activated links whose URL ToolUtils.isValidUrl accepts are opened; a link
            // without a URL becomes null and goes to that check.
            descriptionPane.addHyperlinkListener(new HyperlinkListener() {
                @Override
                public void hyperlinkUpdate(HyperlinkEvent ev) {
                    if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED && isExternalLink(ev)) {
                        ToolUtils.openUrl(ev.getURL().toString());
                    }
                }

                private boolean isExternalLink(HyperlinkEvent ev) {
                    String link = ev.getURL() != null ? ev.getURL().toString() : null;
                    return ToolUtils.isValidUrl(link);
                }
            });
            final JScrollPane descPanel = new ScrollPane(descriptionPane);
            descPanel.getViewport().setBackground(Color.white);

            // diagramPanel is assigned inside the expression, so the outer field is set before it
            // is configured below.
            JScrollPane diagramScrollPane = new ScrollPane(diagramPanel = new JPanel());
            diagramPanel.setPreferredSize(ComponentUtils.scaledDimension(600, 560));
            diagramPanel.setLayout(new BorderLayout());
            diagramScrollPane.getViewport().setBackground(Color.white);

            // Finalize description panel
            JPanel printPanel = new JPanel();
            String tooltip = "Print configuration diagram";
            ResourceJButton printButton = new ResourceJButton(
                                                              new AbstractAction() {
                                                                  {
                                                                      putValue(Action.NAME, "Print...");
                                                                      putValue(Action.SHORT_DESCRIPTION, "Print");
                                                                      putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PaResource.ConfigureBitstreamDialog_PRINT_CONFIGURATION_DIAGRAM));
                                                                      putValue(Action.SMALL_ICON, Icons.PRINT.getIcon());
                                                                  }
                                                                  @Override
                                                                  public void actionPerformed(ActionEvent ev) {
                                                                      // Prints a banner, a divider and the mode image on
                                                                      // one page; pages after the first return
                                                                      // NO_SUCH_PAGE.
                                                                      Printable printable = new Printable() {
                                                                          @Override
                                                                          public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
                                                                              // we really only have 1 page
                                                                              if (pageIndex > 0) {
                                                                                  return NO_SUCH_PAGE;
                                                                              }

                                                                              // The page is refused when the banner is wider than
                                                                              // the printable width or when banner, margins and
                                                                              // divider together exceed the printable height.
                                                                              Icon icon = Icons.PRINT_BANNER.getIcon();
                                                                              int width = icon.getIconWidth();
                                                                              int bannerHeight = icon.getIconHeight();
                                                                              int margin = 5;
                                                                              if (3 * margin + 1 + bannerHeight > pageFormat.getImageableHeight()) {
                                                                                  return NO_SUCH_PAGE;
                                                                              }
                                                                              if (width > pageFormat.getImageableWidth()) {
                                                                                  return NO_SUCH_PAGE;
                                                                              }

                                                                              // print title
                                                                              int x, y;
                                                                              // The banner is centred horizontally and placed 5
                                                                              // units below the top of the printable area.
                                                                              x = (int)pageFormat.getImageableX() + (int)((pageFormat.getImageableWidth() - width) / 2.0);
                                                                              y = (int)pageFormat.getImageableY() + margin;
                                                                              icon.paintIcon(ModeDetailsDialog.this, graphics, x, y);

                                                                              // print divider
                                                                              graphics.setColor(Color.black);
                                                                              ((Graphics2D)graphics).setStroke(new BasicStroke(1));
                                                                              // The divider runs across the full printable width,
                                                                              // 5 units below the banner.
                                                                              y = (int)pageFormat.getImageableY() + margin * 2 + bannerHeight;
                                                                              graphics.drawLine((int)pageFormat.getImageableX(), y,
                                                                                                (int)pageFormat.getImageableX() + (int)pageFormat.getImageableWidth(), y);

                                                                              // print image
                                                                              Graphics2D g2 = (Graphics2D)graphics;
                                                                              AffineTransform oldXForm = g2.getTransform();
                                                                              g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                                                                              // The image sits inside a 50-unit padding below the
                                                                              // divider; for a 468 by 648 printable area and a
                                                                              // 40-unit banner it gets 368 by 492.
                                                                              int padding = 50;
                                                                              double transX, transY, imageWidth, imageHeight;
                                                                              transX = pageFormat.getImageableX() + padding;
                                                                              transY = pageFormat.getImageableY() + 3 * margin + bannerHeight + 1.0 + padding;
                                                                              imageWidth = pageFormat.getImageableWidth() - 2 * padding;
                                                                              imageHeight = pageFormat.getImageableHeight()
                                                                                  - margin * 3 - bannerHeight - 1.0 - 2 * padding;
                                                                              final Image image = selectedMode.getImage(
                                                                                                                             new Rectangle2D.Double(0, 0, imageWidth, imageHeight));
                                                                              // The translation moves the image origin to its
                                                                              // slot; the saved transform is restored afterwards
                                                                              // so later drawing is not shifted.
                                                                              g2.translate(transX, transY);
                                                                              g2.drawImage(image, 0, 0, null);

                                                                              // restore
                                                                              g2.setTransform(oldXForm);

                                                                              return PAGE_EXISTS;
                                                                          }
                                                                      };
                                                                      // Printing runs only if the user confirms the print
                                                                      // dialog; print errors are shown only in debug mode.
                                                                      PrinterJob job = PrinterJob.getPrinterJob();
                                                                      job.setPrintable(printable);
                                                                      if (job.printDialog()) {
                                                                          try {
                                                                              job.print();
                                                                          } catch (PrinterException ex) {
                                                                              if (AppEnvironment.isDebug()) {
                                                                                  ex.printStackTrace();
                                                                              }
                                                                          }
                                                                      }
                                                                  }
                                                              }, PaResource.ConfigureBitstreamDialog_PRINT_CONFIGURATION_DIAGRAM);
            printButton.setAlignmentX(Component.CENTER_ALIGNMENT);
            printPanel.add(printButton);

            // Split pane holding the description above the diagram, with the proportional split
            // set by the constructor argument.
            JideSplitPane splitPane = new ProportionalSplitPane(0);
            splitPane.add(descPanel);
            splitPane.add(diagramScrollPane);
            splitPane.setAlignmentX(Component.CENTER_ALIGNMENT);

            // Combine the panels
            JPanel rv = new JPanel(new BorderLayout());
            rv.add(splitPane);
            rv.add(printPanel, BorderLayout.SOUTH);
            rv.setPreferredSize(ComponentUtils.scaledDimension(600, 400));
            return rv;
        }
    }


    /**
     * Handles the design events the dialog subscribed to: marks the session changed, refreshes the
     * editor of a bitstream, CONFIG_VOLTAGE or CFGBVS property, and resynchronises the mode check
     * boxes on mode changes.
     */
    @Override
    public void handleTclEvent(TclEvent ev) {
        // Any event while showing counts as a change, whatever its source, so cancel may undo it.
        if(isShowing() & !changed) {
            changed = true;
        }

        if (ev.getType() == EventType.PROPERTY_SET) {
            String propertyName = new StringList(ev.getFirstDataPtr()).getFirst();
            // The prefix test ignores case, and so do the two checks after it.
            if (propertyName.toLowerCase().startsWith("bitstream.")) {
                // update the component showing this property
                refreshComponent(propertyName);
            } else if (propertyName.toUpperCase().equals("CONFIG_VOLTAGE")) {
                // update the component showing this property
                refreshComponent(propertyName);
            } else if (propertyName.toUpperCase().equals("CFGBVS")) {
                // update the component showing this property
                refreshComponent(propertyName);
            } else if (propertyName.equalsIgnoreCase(COMPATIBLE_MODES_KEY)
                       || propertyName.equalsIgnoreCase(CONFIG_MODE_KEY)) {
                // At most one non-JTAG compatible mode is expected; its check box is found by
                // matching the button name to the mode name, which ModeTile sets from the mode.
                DeviceMode mode = null;
                FloorplanDesign design = view.getFloorplanDesign();
                for (DeviceMode currMode : DeviceModes.getInstance().getCompatibleModes(design)) {
                    if (!currMode.isJtag()) {
                        assert(mode == null) : "can't have more than 1 non-JTAG mode";
                        mode = currMode;
                    }
                }
                // With no non-JTAG mode the group is cleared; the main mode's box is outside the
                // group, so clearing the group leaves it untouched.
                if (mode == null) {
                    modeGroup.clearSelection();
                } else {
                    for (Enumeration e = modeGroup.getElements(); e.hasMoreElements(); ) {
                        AbstractButton b = (AbstractButton)e.nextElement();
                        String modeName = b.getName();
                        if(modeName.equals(mode.getName())) {
                            modeGroup.setSelected(b.getModel(), true);
                        }
                    }
                }
                // The repaint updates tile highlights, which paint reads from the compatible
                // modes.
                repaint();
            }
        } else if (ev.getType() == EventType.CONFIG_MODES_CHANGE) {
            // Same synchronisation as above, run for CONFIG_MODES_CHANGE events.
            DeviceMode mode = null;
            FloorplanDesign design = view.getFloorplanDesign();
            for (DeviceMode currMode : DeviceModes.getInstance().getCompatibleModes(design)) {
                if (!currMode.isJtag()) {
                    assert(mode == null) : "can't have more than 1 non-JTAG mode";
                    mode = currMode;
                }
            }
            if (mode == null) {
                modeGroup.clearSelection();
            } else {
                for (Enumeration e = modeGroup.getElements(); e.hasMoreElements(); ) {
                    AbstractButton b = (AbstractButton)e.nextElement();
                    String modeName = b.getName();
                    if(modeName.equals(mode.getName())) {
                        modeGroup.setSelected(b.getModel(), true);
                    }
                }
            }
            repaint();
        }
    }

    /*
     * Groups the property changes made in this dialog into one undoable command.
     */
    private void beginUndo(){
    	
    	// The first change after opening or after the last endUndo opens a group; later changes
    	// join it until hide2 or cancel closes it.
    	if (!undoStarted) {
        	undoStarted = true;
        	TclCommandManager.getInstance().beginCommandGroup();
    	}

    }

    /**
     * Closes the open command group, if any, and clears the flag so the next edit opens a new one.
     */
    private void endUndo(){

    	if (undoStarted) {
    		undoStarted = false; // reset
    		TclCommandManager.getInstance().endCommandGroup();
    	}
    }

    /**
     * Returns the bitstream option category of the given property for the device.
     */
    public static String getCategory(String propertyName, DeviceInfo devInfo)
    {
    	// Asks the bitstream options layer for the category of the property, using the global
    	// handle for the device.
    	return bsoptions.HABSInUtil_getCategory(bsoptions.HABSInUtil_getGlobal(devInfo.getPointer()), propertyName);
    }

    /*
     * Make sure we clean up pending undo/redo on close
     *
     * @see ui.dlg.base.StandardDialog2#hide2()
     */
    @Override
    public void hide2() {
    	
    	// the dialog is not closed while a property update is in progress
    	if (updating) {
    		return;
    	}
    	// Closing the group here makes OK and ESCAPE keep all edits as a single undoable command.
    	endUndo();
    	// Clearing the flag lets the next showing start fresh; changes from an earlier showing are
    	// not undone by a later cancel.
    	changed = false;
    	if (modeDetailsDialog != null) {
    		modeDetailsDialog.setVisible(false);
    	}
    	// The details window is hidden first so it does not stay open after the dialog closes.
    	super.hide2();
    }
}
