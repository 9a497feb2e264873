package ui.data.coregen.blockdesign;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCJModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource3;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.e.icon.Icons;

/**
 * Configuration page for isolation; its view is created on first display and reused afterwards.
 */
public class IsolationConfigPanel extends AddNetsDialog {

    // Page content, built on first display
    private IsolationView isolationView = null;

    /**
     * Shared with the inner view, which registers itself as a listener on it.
     */
    HACGCJModel model;

    public IsolationConfigPanel (HACGCJModel model, String title) {
        super(title);
        this.model = model;
    }

    /**
	 * Creates this page
	 */
    @Override
    protected void buildPage() {
        //This is true first time
        if (isolationView == null) {
            // Components are initialised before the view, and the view is added only this first
            // time.
            initComponents();
            isolationView = new IsolationView(model);
            addCenter(isolationView);
        }
    }

    /**
	 * Builds the isolation view while showing the wait cursor
	 * 
	 */
    public void showIsolation(boolean show) {
        // The view is built synchronously, so the wait cursor shows only while the build runs.
        setCursor(ComponentUtils.WAIT_CURSOR);
        // When show is true the page, view included, is built here, so the following buildPage
        // finds the view non-null and skips initComponents and addCenter.
        if (isolationView == null && show) buildPage();
        buildPage();
        setCursor(ComponentUtils.DEFAULT_CURSOR);
    }

    /**
     * Inner class for the whole page
     * Listens to the model, GUI and Tcl events and the isolation tree
     */
    private class IsolationView extends DockableView implements HACGCJModel.HACGCJCustomizerListener, LayoutChangeListener, GuiEventListener, TclEventListener {

        /**
         * Isolation tree table for the "Isolation Configuration" object
         */
        MasterSlaveTreeTable isolationTree = null;

        /**
         * "+" button of the empty page, created once and reused by every rebuild
         */
        private JideButton addSubsystemButton = null;

        /**
		 * Constructor
		 */
        public IsolationView(HACGCJModel model) {
            super(ViewType2.CORE_VIEW, null);
            String objectName = "Isolation Configuration";
            // Many things depent on this 
            isolationTree = (MasterSlaveTreeTable) ConfigTreeFactory.getInstance(model).createPanel(objectName);
            // The title must be created before rebuildLayout, because both layouts add the
            // inherited viewHelper that initTitle assigns.
            initTitle();
            // Gets updated on model changes
            model.addListener(this);
            // Listen to the isolation tree
            isolationTree.addChangeListener2(this);
            rebuildLayout();
            update(IsolationConfigPanel.this.model);
        }

        /**
		 * General method to initialize swing components
		 *       
		 * if (isolationTree.hasSubsystems()) {   initialize component here } 
		 * else {create text and buttons based off of current component}
		 */
        private void rebuildLayout() {
            // Every rebuild starts from an empty view so repeated layout changes do not stack old
            // panels.
            removeAll();
            // Houses the tree table
            JPanel theMainPanel = new JPanel(new BorderLayout());
            // Pane handling tables 
            JideSplitPane tablePane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
            // Add the isolation tree
            tablePane.add(isolationTree);
            tablePane.setShowGripper(true);
            // Adjusts the main panel to scale to the same percentage between tables
            tablePane.setProportionalLayout(true);
            theMainPanel.add(tablePane, BorderLayout.CENTER);
            theMainPanel.setAlignmentX(0.0f);
            // True when no subsystem exists
            if (!isolationTree.hasSubsystems()) {
                // Handles text and "+" button  
                OverlayPanel overlayPanel = new OverlayPanel(theMainPanel, false);
                // Create the overlay label and "add" text and button for the JideButton "+"
                JPanel box = OverlayPanel.createEmptyPanel();
                box.add(OverlayPanel.createTextLabel("Press the "));
                if (addSubsystemButton == null) addSubsystemButton = createAddSubsystemButton();
                JideButton addButton = addSubsystemButton;
                box.add(addButton);
                box.add(OverlayPanel.createTextLabel(" button to create subsystems"));
                //Main Text showing at this page
                overlayPanel.showComponent(box);
                // Start of NorthPanel Text
                TextPanel northPanel = new TextPanel(new MigLayout());
                // Create the notes panel
                RecordableLabel noteText = new RecordableLabel("<html> Please review <b>Known Limitations</b> under the <b>Isolation Configuration</b> Section of <b>PG201</b>.</html>");
                northPanel.add(noteText, "wrap");
                JComponent proformat = createProfileRow();
                northPanel.add(proformat, "wrap");
                // end of NorthPanel Page Text/Notes
                // Main panel grid 
                TextPanel panel2 = new TextPanel(new GridBagLayout());
                // General purpose component constraints to use for layout
                GridBagConstraints c2 = new GridBagConstraints();
                // Stretch this component Horizontally only
                c2.fill = GridBagConstraints.HORIZONTAL;
                // Start from left
                c2.gridx = 0;
                // Start at the first row
                c2.gridy = 0;
                c2.insets = new Insets(0, 0, 0, 0);
                // Occupies the first row of panel 2
                TextPanel emptyTop = new TextPanel();
                emptyTop.setBorder(BorderFactory2.createBorder(false));
                panel2.add(emptyTop, c2);
                // Go to the next row; index1; for the page header
                c2.gridy++;
                // Page header
                panel2.add(viewHelper, c2);
                // Go to the next row; index2; for the overlay
                c2.gridy++;
                //Expand everything; fill here is for table
                c2.weightx = 1.0;
                // Only this row has weight, so the header rows keep their natural height and the
                // overlay takes all spare space.
                c2.weighty = 1.0;
                c2.fill = GridBagConstraints.BOTH;
                // Add overaly to table
                panel2.add(overlayPanel, c2);
                // "dock center" fills the space left below the wrapped note and profile rows.
                northPanel.add(panel2, "dock center");
                // Add the panel at the center of the view
                add(northPanel, BorderLayout.CENTER);
            } else {
                // With subsystems the tree is embedded directly and no add overlay is shown.
                add(buildEmbeddedPanel());
            }
            updateUI();
        }

        /**
         * Layout used once subsystems exist: the same note and profile rows as the empty page,
         * with the tree itself in place of the overlay.
         */
        private TextPanel buildEmbeddedPanel() {
            TextPanel centerPanel = new TextPanel();
            centerPanel.setLayout(new MigLayout("insets 0"));
            TextPanel panel1 = new TextPanel();
            // The note and profile rows get a 10 px margin while the outer panel has none.
            panel1.setLayout(new MigLayout("insets 10"));
            RecordableLabel noteText = new RecordableLabel("<html> Please review <b>Known Limitations</b> under the <b>Isolation Configuration</b> Section of <b>PG201</b>.</html>");
            panel1.add(noteText, "wrap");
            JComponent profileRow = createProfileRow();
            panel1.add(profileRow, "wrap");
            // The notes block spans the full width and grows with it.
            centerPanel.add(panel1, "span, grow");
            // Main panel grid 
            TextPanel panel2 = new TextPanel(new GridBagLayout());
            // General purpose component constraints to use for layout
            GridBagConstraints c2 = new GridBagConstraints();
            // Stretch this component Horizontally only
            c2.fill = GridBagConstraints.HORIZONTAL;
            // Start from left
            c2.gridx = 0;
            // Start at the first row
            c2.gridy = 0;
            c2.insets = new Insets(0, 0, 0, 0);
            // Occupies the first row of panel 2
            TextPanel emptyTop = new TextPanel();
            emptyTop.setBorder(BorderFactory2.createBorder(false));
            panel2.add(emptyTop, c2);
            // Go to the next row; index1; for the page header
            c2.gridy++;
            panel2.add(viewHelper, c2);
            // Go to the next row; index2; for table 
            c2.gridy++;
            //Expand everything; fill here is for table
            c2.weightx = 1.0;
            c2.weighty = 1.0;
            c2.fill = GridBagConstraints.BOTH;
            // Add the isolation tree
            panel2.add(isolationTree, c2);
            centerPanel.add(panel2, "dock center");
            return centerPanel;
        }

        /**
         * Builds the enable, debug and lock checkboxes from the tree's parameters; called on every
         * rebuild.
         */
        private JComponent createProfileRow() {
            ParamDescriptor p = isolationTree.getParameter(PsuParameters.protectionDebug);
            JComponent debugProfile = p.getWidget();
            debugProfile.setBorder(BorderFactory.createEtchedBorder());
            String tooltip = "Enabling Debug profile will allow access to 'DAP' master to all slaves in the system. Do you want to continue?";
            // The debug parameter's widget must be a ParamCheckBox or this cast throws
            // ClassCastException.
            ParamCheckBox widget = (ParamCheckBox) p.getWidget();
            widget.setConfirmMessages("Enabling Debug profile will allow access to \"DAP\"  master to all slaves in the system.\nDo you want to continue?", "");
            debugProfile.setToolTipText(tooltip);
            debugProfile.setAlignmentX(0.0f);
            // One row of three equal cells, enable, debug and lock, with 8 px horizontal and 3 px
            // vertical gaps.
            TextPanel panel = new TextPanel(new GridLayout(1, 3, 8, 3));
            JComponent profileEnable = createOptionCheckbox(PsuParameters.protectionEnable, "On disabling, Isolation will be disabled");
            panel.add(profileEnable);
            panel.add(debugProfile);
            JComponent profileLock = createOptionCheckbox(PsuParameters.protectionLockUnusedSegments, "On Enabling, locks all unused memory/peripheral segments.");
            panel.add(profileLock);
            return panel;
        }

        /**
         * Creates the checkbox component to as a parameter for a row
         * 
         * @param name
         * @param tip
         */
        private JComponent createOptionCheckbox(String name, String tip) {
            // Fetches the widget of the named tree parameter and gives it a tooltip, left
            // alignment and an etched border matching the debug checkbox.
            ParamDescriptor p = isolationTree.getParameter(name);
            JComponent comp = p.getWidget();
            comp.setToolTipText(tip);
            comp.setAlignmentX(0.0f);
            comp.setBorder(BorderFactory.createEtchedBorder());
            return comp;
        }

        /**
         * Creates the button, listener, and mouse popup when in the empty table
         */
        private JideButton createAddSubsystemButton() {
            Icon icon = Icons.getDisplayIcon(Icons.ADD.getIcon());
            ResourceJideButton jideButtonAddSubsystem = new ResourceJideButton(icon, "Add Subsystem", PAResource3.PSSXMPUPagePanel_ADD_SUBSYSTEM);
            // The button is registered once with the tree, which controls its enabled state;
            // updateEnabledState below applies that state at once.
            isolationTree.addEnablingComponent(jideButtonAddSubsystem);
            jideButtonAddSubsystem.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // The menu opens on press, not on release or click.
                    showMenu(e);
                }

                protected void showMenu(MouseEvent e) {
                    /**
					 * Creates the menu items when user presses "+" button
					 */
                    JPopupMenu menu = isolationTree.buildAddMenu(false, IsolationConfigPanel.this);
                    // buildAddMenu may return null, in which case nothing is shown.
                    if (menu != null) menu.show(e.getComponent(), e.getX(), e.getY());
                }
            });
            jideButtonAddSubsystem.setToggled(false);
            isolationTree.updateEnabledState();
            return jideButtonAddSubsystem;
        }

        private void initTitle() {
            viewHelper = PageViewFactory.create("Isolation Configuration", isolationTree, this);
        }

        /**
         * Model changes do nothing here; the layout is rebuilt only from the constructor and
         * layoutChanged.
         */
        @Override
        public void update(HACGCJModel model) {
        }

        @Override
        public void updateToolTip(HACGCJModel model) {
        }

        @Override
        public void handleGuiEvent(GuiEvent event) {
            // Only event type 7 refreshes the helper; every other type is ignored.
            switch(event.getType()) {
                case 7:
                    refreshHelper();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleTclEvent(TclEvent event) {
        }

        public void addChangeHandler(EnableListener tile) {
            // Change handlers are registered on the tree, not on the view.
            isolationTree.addChangeHandler(tile);
        }

        @Override
        public void layoutChanged() {
            rebuildLayout();
        }
    }
}
