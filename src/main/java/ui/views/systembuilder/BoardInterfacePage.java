/*
 * Shows and edits one board interface of a block design as a two-page property panel. onObjectSet
 * looks up the interface inside the view's block design and makes sure the pages exist. It then
 * fills the read-only name and type fields, the Enabled box, and either the settings table or a No
 * Options card. Toggling Enabled issues a block design command at once, while table edits are held
 * until the Options item is selected; they are then applied and sent as another command. A
 * toolkit-wide mouse listener stops table editing when the pointer leaves the table.
 */
package ui.views.systembuilder;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.Interface;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class BoardInterfacePage extends PropertyPanelsDialog
{
    /**
     * Page indices shared by createItemPanel, getItemTitle, getItemLabelKey and the item
     * callbacks. getItemCount reports two pages.
     */
    public static final int GENERAL_TAB = 0;
    private static final int OPTIONS_TAB = 1;
    public static final int EXTRA_TAB = 2;
    private StatisticsTablePanel generalPanel;
    private JPanel cardPanel;

    private ResourceTextField nameField;
    private ResourceTextField typeField;
    private CheckBox enabledCheckBox;
    private OptionPanel optionsTable;
    /**
     * The interface as held by the block design, not necessarily the object passed to onObjectSet;
     * every refresh and command uses this one.
     */
    private Interface boardInterface;

    /**
     * Instantiates a new board interface panel.
     *
     * @param parent  the dialog parent
     * @param view    the block design view
     *
     */
    public BoardInterfacePage(ProjectDesignWindow parent, Component view)
    {
        super(parent, view);
    }

    @Override
    protected boolean supportsEditing()
    {
        return true;
    }

    @Override
    protected void initContent()
    {
        buildGeneralTab();
        buildOptionsTab();
    }

    private void buildGeneralTab()
    {
        generalPanel = new StatisticsTablePanel();
        FormPanel statsPane = generalPanel.getTable();
        int ySpan = 0;
        int xSpan = 0;

        // Name
        nameField = createEditField(statsPane, 0, ySpan, xSpan++, "Name: ", "", null, (Resource2) null, true, false);
        // Type
        typeField = createEditField(statsPane, 0, ySpan, xSpan++, "Type:", "", null, (Resource2) null, true, false);
        // Enabled check box
        enabledCheckBox =  statsPane.addCheckBox(ySpan, xSpan, "Enabled", false,
                PAResource3.PlatformIntfPropPanels_ENABLED, true, true);
        // Sends the new state to the block design as soon as the box is clicked, without waiting
        // for the Options apply step.
        enabledCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                BlockDesignCommands.setPfmInterface(context2.getProject(), context2.getProjectBase().getBlockDesign(), boardInterface, enabledCheckBox.isSelected());
            }

        });
    }

    private void buildOptionsTab()
    {
        // Marks the parent dialog as modified on any option property change.
        PropertyChangeListener listener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                notifyParentModified();
            }
        };

        optionsTable = new OptionPanel(listener, null, PAResource3.PlatformIntfPropPanels_OPTIONS_TABLE);
        // Holds two cards, "Options" and "None". refreshOptionsTab switches between them by those
        // names, so the names must stay in step.
        cardPanel = new JPanel(new CardLayout());
        cardPanel.add(optionsTable, "Options");

        // Only the exit callback does work: it ends the table's cell editing.
        MouseHoverListener hoverListener = new MouseHoverListener()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                optionsTable.stopCellEditing3();
            }
        };

        // Stop editing when the mouse leaves the options table.
        final OutsideClickListener clickListener = new OutsideClickListener(optionsTable, hoverListener);
        // While the table is displayable, this listener is registered on the default Toolkit, so it
        // receives mouse events from every window. eventDispatched narrows them down to this page's window.
        optionsTable.addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                // Reacts only to displayability changes; other hierarchy events leave the
                // registration alone.
                if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0)
                {
                    // Removing first means a table that stops being displayable leaves no listener
                    // behind on the shared toolkit. A table that becomes displayable again gets
                    // one fresh registration.
                    Toolkit.getDefaultToolkit().removeAWTEventListener(clickListener);
                    if (optionsTable.isDisplayable())
                    {
                        Toolkit.getDefaultToolkit().addAWTEventListener(clickListener, AWTEvent.MOUSE_EVENT_MASK);
                    }
                }
            }
        });

        // Build a "None" panel to show when there are no options.
        OverlayPanel overlayPanel = new OverlayPanel(new JPanel());
        JPanel emptyPanel = OverlayPanel.createEmptyPanel();
        emptyPanel.add(OverlayPanel.createTextLabel("No Options"));
        overlayPanel.showComponent(emptyPanel);
        overlayPanel.setOverlayVisible(true);
        cardPanel.add(overlayPanel, "None");
    }

    @Override
    protected void onObjectSet(SelectableObject obj)
    {
        // With null, boardInterface stays null; otherwise it is replaced by the design's own
        // instance returned by findInterface.
        boardInterface = (Interface)obj;

        if (obj != null)
        {
            Interface intf = (Interface)obj;
            boardInterface = ((BlockDesignView)context2).getBlockDesign().findInterface(intf);
        }

        // Must come before the refresh calls, which dereference the fields and the card panel that
        // initContent builds.
        ensureInitialized();
        refreshGeneralFields();
        refreshOptionsTab();
    }

    private void refreshGeneralFields()
    {
       nameField.setText(boardInterface.getName());
       // Name and type are display-only, even though the page supports editing.
       nameField.setEditable(false);
       typeField.setText(boardInterface.getType().toString());
       typeField.setEditable(false);
       enabledCheckBox.setSelected(boardInterface.isEnabled());

    }

    private void refreshOptionsTab()
    {
        CardLayout layout = (CardLayout)cardPanel.getLayout();
        // A null settings object selects the None card instead of an empty table.
        if (boardInterface.getSettings() != null)
        {
            // loadSettings takes an iterator, so the single settings object is wrapped in a
            // one-element list. The table is editable unless the view is read-only.
            Iterator iter = Collections.singletonList(boardInterface.getSettings()).iterator();
            optionsTable.loadSettings(iter, !((BlockDesignView)context2).isReadOnly());
            optionsTable.getDescriptionArea().setRows(2); // Make a little extra room for the description.

            layout.show(cardPanel, "Options");
        }
        else
        {
            layout.show(cardPanel, "None"); // Show the no options message.
        }
    }

    @Override
    public int getItemCount()
    {
        return 2;
    }

    @Override
    public JPanel createItemPanel(int page)
    {
        switch (page)
        {
            // Returns the panels built in initContent, so both must exist before the framework
            // asks for items.
            case GENERAL_TAB: return generalPanel;
            case OPTIONS_TAB: return cardPanel;
            default: return super.createItemPanel(page);
        }
    }

    @Override
    public String getItemTitle(int page)
    {
        switch (page)
        {
            case GENERAL_TAB: return "General";
            case OPTIONS_TAB: return "Options";
            default: return super.getItemTitle(page);
        }
    }

    @Override
    public Resource2 getItemLabelKey(int index)
    {
        switch (index)
        {
            // Neither built-in page has a label resource.
            case OPTIONS_TAB: return null;
            case GENERAL_TAB: return null;
            default: return super.getItemLabelKey(index);
        }
    }

    @Override
    public void onItemSelected(int page)
    {
        switch (page)
        {
            // Selecting the Options item applies pending table edits and pushes them to the block
            // design before the base handling runs.
            case OPTIONS_TAB: removeSelectedOptions(); break;
        }
        super.onItemSelected(page);
    }

    @Override
    public void onItemClosed(int page)
    {
        switch (page)
        {
            // Closing the Options item reloads the table from the interface's current settings.
            case OPTIONS_TAB: refreshOptionsTab(); break;
        }
        super.onItemClosed(page);
    }

    @Override
    public boolean isItemModified(int index)
    {
        // Only the Options page reports unsaved changes, because the Enabled box is applied
        // immediately and name and type are read-only.
        if (index == OPTIONS_TAB)
            return hasSelectedOption();

        return false;
    }

    /**
     * Returns true if the options table has pending changes.
     */
    private boolean hasSelectedOption()
    {
        Iterator iter = Collections.singletonList(boardInterface.getSettings()).iterator();
        return optionsTable.hasModifications(iter);
    }

     /**
     * Applies the options table edits to the interface.
     */
    private void removeSelectedOptions()
    {
        Iterator iter = Collections.singletonList(boardInterface.getSettings()).iterator();
        // Runs before the command so that setExtPfmInterface sees the edited settings.
        optionsTable.applyEdits(iter);
        BlockDesignCommands.setExtPfmInterface(project, context2.getProjectBase().getBlockDesign(), boardInterface);
    }

    /**
     * Listens for mouse events and notifies when the cursor moves out of
     * a given component.
     */
    public class OutsideClickListener implements AWTEventListener
    {
        /**
         * Resolved from watchedComponent on the first mouse event, because the component may not
         * be in a window when the listener is built; it stays cached afterwards.
         */
        private Component ownerWindow;
        private Component watchedComponent;
        private MouseHoverListener exitListener;
        /**
         * True while the pointer is treated as outside the component, which is the initial state.
         * It turns false on an entry inside the bounds and back to true on an exit outside them,
         * so each exit is reported once.
         */
        private boolean insideFlag;

        public OutsideClickListener(Component watchedComponent, MouseHoverListener exitListener)
        {
            this.watchedComponent = watchedComponent;
            this.exitListener = exitListener;
            this.insideFlag = true;
        }

        @Override
        public void eventDispatched(AWTEvent event)
        {
            // The toolkit mask already limits delivery to mouse events; this guard keeps the later
            // casts valid.
            if (!(event instanceof MouseEvent))
            {
                return;
            }

            if (ownerWindow == null)
            {
                ownerWindow = SwingUtilities.getWindowAncestor(watchedComponent);
            }

            // If the mouse event occurred outside the component's window, ignore it.
            if (!SwingUtilities.isDescendingFrom((Component)event.getSource(), ownerWindow))
            {
                return;
            }

            // If the component is visible, convert the event point to the component's coordinate space.
            if (watchedComponent.isShowing())
            {
                MouseEvent mouseEvent = (MouseEvent)event;
                // Translates the point into the watched component's coordinates before it is
                // compared with the bounds.
                Point convertedPoint = SwingUtilities.convertPoint(
                        (Component) event.getSource(), mouseEvent.getPoint(), watchedComponent);

                // The mouse entered the component.
                if (insideFlag && event.getID() == MouseEvent.MOUSE_ENTERED)
                {
                    Rectangle bounds = watchedComponent.getBounds();
                    if (bounds.contains(convertedPoint))
                    {
                        insideFlag = false;
                    }
                }
                // The mouse left the component.
                else if (!insideFlag && event.getID() == MouseEvent.MOUSE_EXITED)
                {
                    Rectangle bounds = watchedComponent.getBounds();
                    if (!bounds.contains(convertedPoint))
                    {
                        insideFlag = true;
                        if (exitListener != null)
                        {
                            // This listener only ever calls mouseExited on the callback; it never
                            // calls mouseEntered.
                            exitListener.mouseExited(mouseEvent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback pair given to OutsideClickListener; in this file only mouseExited does any work.
     */
    public interface MouseHoverListener
    {
        public void mouseEntered(MouseEvent event);
        public void mouseExited(MouseEvent event);
    }
}
