/*
 * Builds a titled list-editing panel with a header, a toolbar of add, remove, edit, move-up and
 * move-down buttons, a scrollable content component supplied by a subclass, an optional row of
 * extra buttons, and a footer. Subclasses supply the content, the item count and the selected
 * index. They react through the onAdd, onEdit, onRemove, onMoveUp and onMoveDown hooks, and the
 * hasXAction switches decide which buttons exist. Every toolbar click and every popup-menu item
 * calls its hook and then updateButtonStates, which enables the buttons from the count and the
 * selection. When the overlay is enabled, an empty-state hint built from the add button and its
 * options is shown over the scroller, and refreshEmptyState rebuilds it.
 */
package ui.utils.swing.components;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.CommandToolBar;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * The constructors only record settings. The buttons, toolbar, scroller and panels stay null until
 * init runs, so nothing that reads them works before that call.
 */
public abstract class AbstractCombinedPanel extends TextPanel {
	/**
	 * Fixed at construction. When it is false, no OverlayPanel is created and every overlay setter
	 * does nothing.
	 */
	private final boolean overlayEnabled;
    /**
     * Controls only whether the wrapper holding the toolbar and content gets the toolbar border.
     */
    private final boolean withBorder;
    private String m_title;
    private Resource2 m_resource;
    private ResourceJideButton addButton;
    private ResourceJideButton editButton;
    private ResourceJideButton removeButton;
    private ResourceJideButton moveUpButton;
    private ResourceJideButton moveDownButton;
    private ScrollPane scroller;
    private JPanel toolBarHolder;
    private OverlayPanel overlayPane;
    private JPanel headerPanel;
    private JPanel footerPanel;
    private CommandToolBar toolBar;
    /**
     * Set to true in the constructor. When true, the toolbar runs along the top of the content;
     * otherwise it runs down its left side.
     */
    private boolean vertical;
    protected ArrayList<ResourceJButton> extraButtons;


    /**
     * The constructor.
     *
     * @param title             The title of the panel
     * @param r                 a Resource2 object
     */
    public AbstractCombinedPanel(String title, Resource2 r){
    	// Same as passing true for both overlayEnabled and withBorder.
    	this(title, r, true);
    }

    public AbstractCombinedPanel(String title, Resource2 r, boolean overlayEnabled) {
    	this(title, r, overlayEnabled, true);
    }

    public AbstractCombinedPanel(String title, Resource2 r, boolean overlayEnabled, boolean withBorder) {
        // This layout is replaced in init by one with a 4-pixel horizontal gap.
        super(new BorderLayout());
        this.vertical = true;
        this.m_title = title;
        this.m_resource = r;
        this.overlayEnabled = overlayEnabled;
        this.withBorder = withBorder;
    }
    
    /**
     * Order matters: the components must exist before updateButtonStates, which reads the buttons
     * and the toolbar. Buttons are created disabled and get their real state only in that
     * call, so the empty-state hint is rebuilt afterwards.
     */
    protected void init() {
    	setLayout(new BorderLayout(4, 0));
        setTitle(m_title);
        createComponents();
        updateButtonStates();
        refreshEmptyState();
    }

    protected void setTitle(String title) {
        this.m_title = title;
        // An empty title leaves the current border in place; only a non-empty title installs the
        // titled line border.
        if (StringUtils2.isNotEmpty(this.m_title)) {
            setBorder(ComponentUtils.createLineBorderTitle(m_title));
        }
    }

    /**
     * Puts the header in the north and the footer in the south. The centre block stacks the
     * toolbar-and-content wrapper above the extra-buttons row.
     */
    private void createComponents() {
    	headerPanel = createHeader();
        add(headerPanel, BorderLayout.NORTH);
        JPanel aux = new JPanel(new BorderLayout());
        if (this.withBorder) {
            aux.setBorder(createToolBarBorder());
        }
        // The toolbar must be built before createContent, because the empty-state hint built there
        // reads the add button.
        toolBarHolder = createToolBarPanel();
        String location = vertical ? BorderLayout.NORTH : BorderLayout.WEST;
        aux.add(toolBarHolder, location);
        aux.add(createContent(), BorderLayout.CENTER);
        JPanel center = new JPanel(new BorderLayout());
        center.add(aux, BorderLayout.CENTER);
        center.add(createExtraButtonsPanel(), BorderLayout.SOUTH);
        add(center, BorderLayout.CENTER);
        footerPanel = createFooter();
        add(footerPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Overridable. The vertical case uses the shared toolbar border, the other case a plain line
     * border.
     */
    protected Border createToolBarBorder() {
    	return vertical ? BorderFactory2.createToolBarBorder() : ComponentUtils.createLineBorder();
    }

    protected JPanel createFooter() {
        return new JPanel(new BorderLayout());
    }

    protected JPanel createHeader() {
        return new JPanel(new BorderLayout());
    }

    /**
     * Wraps the subclass content in a borderless scroller. With the overlay enabled, the scroller
     * sits inside an OverlayPanel, and that panel, not the scroller, is what gets added to the
     * layout.
     */
    private JComponent createContent() {
        JComponent content = createContentComponent();
        scroller = new ScrollPane(content);
        scroller.setBorder(ComponentUtils.createEmptyBorder());
        if (overlayEnabled) {
	        overlayPane = new OverlayPanel(scroller, false);
	        // All buttons are still disabled here, so without add options this first hint is the
	        // no-content text. The real hint comes from refreshEmptyState at the end of init.
	        setOverlayContent(createEmptyStateContent());
	        return overlayPane;
        } else {
        	return scroller;
        }
    }

    /**
     * Creates only the buttons whose hasXAction switch is true, in the order add, remove, edit,
     * up, down. Buttons not created stay null, and the rest of the class checks for that.
     */
    private JPanel createToolBarPanel() {
        JPanel toolBarWrapper = new JPanel(new BorderLayout());
        if (!vertical) {
            toolBarWrapper.setBorder(ComponentUtils.createColoredBorder(0, 0, 0, 1, ThemeColors.BORDER_COLOR));
        }
        // The bar's orientation is the opposite of the panel flag: a vertical panel stacks the
        // toolbar above the content, so the bar itself lays out horizontally.
        int o = vertical ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL;
        toolBar = new CommandToolBar(o);
        // set border to the same one used in ToolBarPanel
        if (vertical) {
        	Border b = new ToolBarPanel("", null, null).getBorder();
        	toolBar.setBorder(b);
        } else {
        	toolBar.setPaintBackground(false);
        	toolBar.setBorderPainted(false);
        	toolBar.setOpaque(false);
        }
        
        toolBar.setChevronAlwaysVisible(false);
        
        // important: set the action command on the buttons to match the action commands below
        ToolBarActionListener listener = new ToolBarActionListener();
        if (hasAddAction()) {
        	addButton = createAddButton();
        	// Every created button is marked toggled, and the popup menu copies this flag onto its
        	// matching items.
        	addButton.setToggled(true);
        	toolBar.add(addButton);
        }
        if (hasRemoveAction()) {
	        removeButton = createButton(getRemoveActionName(), Icons.REMOVE_ROW, "remove", "Remove", getRemoveDescription(), 'R', listener);
	        removeButton.setToggled(true);
	        toolBar.add(removeButton);
        }
        if (hasEditAction()) {
	        editButton = createButton(getEditActionName(), Icons.EDIT, "edit_options", "Edit", getEditDescription(), 'E', listener);	        
	        editButton.setToggled(true);
	        toolBar.add(editButton);
        }
        if (hasMoveActions()) {
	        moveUpButton = createButton(getMoveUpActionName(), Icons.MOVEUP, "up", "Move up", getMoveUpDescription(), 'U', listener);
	        moveUpButton.setToggled(true);
	        toolBar.add(moveUpButton);
	        moveDownButton = createButton(getMoveDownActionName(), Icons.MOVEDOWN, "down", "Move down", getMoveDownDescription(), 'D', listener);
	        moveDownButton.setToggled(true);
	        toolBar.add(moveDownButton);
        }
        String location = vertical ? BorderLayout.NORTH : BorderLayout.WEST;
        toolBarWrapper.add(toolBar, location);
        updateToolBarLayout();
        return toolBarWrapper;
    }
    
    /**
     * ToolBarPanel.updateSeparators takes a list of bars, so the single toolbar is wrapped in one.
     */
    private void updateToolBarLayout() {
        ArrayList<CommandToolBar> commandBars = new ArrayList<>();
        commandBars.add(toolBar);
        ToolBarPanel.updateSeparators(commandBars);
    }
    
    protected CommandBar getToolBar() {
        return toolBar;
    }

    /**
     * With add options, the hint lists the options. With a plain add button that is enabled, it
     * names that button. Otherwise it is plain text. The inline button in the hint calls doClick
     * on the real add button, so it goes through the same listener and state update as the
     * toolbar.
     */
    protected JComponent createEmptyStateContent() {
    	if (hasAddAction()) {
	    	if (hasAddOptions()) {
	    		JPanel panel = OverlayPanel.createEmptyPanel();
	    		panel.add(OverlayPanel.createTextLabel("Press the "));
	            panel.add(OverlayPanel.createIconButtonPanel(Icons.ADD, getAddActionName(), getAddDescription(), new ActionListener() {
	                @Override
	                public void actionPerformed(ActionEvent e) {
	                    getAddButton().doClick();
	                }
	            }));	     
	            panel.add(OverlayPanel.createTextLabel(" button to "));
                // Joins the converted option names as a sentence list: three names A, B, C give
                // "A, B or C", two give "A or B", one gives just "A", and an empty list gives an
                // empty label.
                ArrayList<ResourceMenuItem> options = getAddOptions();
            	String labels = "";
            	for (int i=0; i<options.size(); i++) {
            		boolean isLast = options.size() - 1 == i;
            		// For a single option, size minus 2 is -1, which never matches an index, so
            		// only the isLast check applies.
            		boolean isSecondToLast = options.size() - 2 == i;
            		labels += StringUtils2.toSentenceText(options.get(i).getName());
            		if (isSecondToLast) {
            			labels += " or ";
            		} else if (!isLast) {
            			labels += ", ";
            		}
            	}
            	panel.add(OverlayPanel.createTextLabel(labels));
	            return panel;
	    	} else if (addButton.isEnabled()) {
	    		JPanel panel = OverlayPanel.createEmptyPanel();
	    		panel.add(OverlayPanel.createTextLabel("Press the "));
	            panel.add(OverlayPanel.createIconButtonPanel(Icons.ADD, getAddActionName(), getAddDescription(), new ActionListener() {
	                @Override
	                public void actionPerformed(ActionEvent e) {
	                    getAddButton().doClick();
	                }
	            }));	     
	            // The button name is the add action name, set through setName in createButton.
	            panel.add(OverlayPanel.createTextLabel(" button to " + getAddButton().getName()));
	            return panel;
	    	} else {
	    		return OverlayPanel.createTextLabel("No content");
	    	}
    	} else {
    		return OverlayPanel.createTextLabel("No content");
    	}
    }

    /**
     * Passing hasAddOptions gives the icon a drop-down indicator when a click opens the options
     * menu instead of calling onAdd.
     */
    private ResourceJideButton createAddButton() {
        ToolBarActionListener listener = new ToolBarActionListener();
        return createButton(getAddActionName(), Icons.ADD, "new", "Add", getAddDescription(), 'A', hasAddOptions(), listener);
    }

    /**
     * Mirrors the toolbar in a popup menu. Each item copies the icon, enabled and toggled state of
     * its button at the moment the menu is filled and is not updated afterwards. Like the toolbar,
     * each item runs its hook and then updateButtonStates.
     */
    protected void fillPopupMenu(JPopupMenu menu) {
        if (hasAddAction()) {
        	menu.add(createAddMenuItem());
        }
        if (hasRemoveAction()) {
	        ResourceMenuItem remove = new ResourceMenuItem(
	                new AbstractAction() {
	                    {
	                        putValue(Action.NAME, "Remove");
	                        putValue(Action.SHORT_DESCRIPTION, "Remove");
	                        putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(getRemoveDescription()));
	                        putValue(Action.SMALL_ICON, removeButton.getIcon());
	                        setEnabled(removeButton.isEnabled());
	                    }
	
	                    @Override
	                    public void actionPerformed(ActionEvent e) {
	                        onRemove();
	                        updateButtonStates();
	                    }
	                }, getRemoveDescription());
	        remove.setToggled(removeButton.isToggled());
	        menu.add(remove);
        }
        if (hasEditAction()) {
	        ResourceMenuItem edit = new ResourceMenuItem(
	                new AbstractAction() {
	                    {
	                        putValue(Action.NAME, "Edit...");
	                        putValue(Action.SHORT_DESCRIPTION, "Edit...");
	                        putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(getEditDescription()));
	                        putValue(Action.SMALL_ICON, editButton.getIcon());
	                        setEnabled(editButton.isEnabled());
	                    }
	
	                    @Override
	                    public void actionPerformed(ActionEvent e) {
	                        onEdit();
	                        updateButtonStates();
	                    }
	                }, getEditDescription());
	        edit.setToggled(editButton.isToggled());
	        menu.add(edit);
        }
        if (hasMoveActions()) {
	        if (hasMoveActions()) {
	        	ResourceMenuItem moveUp = new ResourceMenuItem(
	                new AbstractAction() {
	                    {
	                        putValue(Action.NAME, "Move Up");
	                        putValue(Action.SHORT_DESCRIPTION, "Move up");
	                        putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(getMoveUpDescription()));
	                        putValue(Action.SMALL_ICON, moveUpButton.getIcon());
	                        setEnabled(moveUpButton.isEnabled());
	                    }
	
	                    @Override
	                    public void actionPerformed(ActionEvent e) {
	                        onMoveUp();
	                        updateButtonStates();
	                    }
	                }, getMoveUpDescription());
	            moveUp.setToggled(moveUpButton.isToggled());
	            menu.add(moveUp);
	        }
	        ResourceMenuItem moveDown = new ResourceMenuItem(
	                new AbstractAction() {
	                    {
	                        putValue(Action.NAME, "Move Down");
	                        putValue(Action.SHORT_DESCRIPTION, "Move down");
	                        putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(getMoveDownDescription()));
	                        putValue(Action.SMALL_ICON, moveDownButton.getIcon());
	                        setEnabled(moveDownButton.isEnabled());
	                    }
	
	                    @Override
	                    public void actionPerformed(ActionEvent e) {
	                        onMoveDown();
	                        updateButtonStates();
	                    }
	                }, getMoveDownDescription());
	        	moveDown.setToggled(moveDownButton.isToggled());
	        	menu.add(moveDown);
        }
    }

	/**
	 * With add options, this is a submenu of the option items, enabled together with the add
	 * button. Otherwise it is a single item that runs onAdd.
	 */
	private AbstractButton createAddMenuItem() {
		if (hasAddOptions()) {
			ResourceMenu add = new ResourceMenu("Add", getAddDescription());
			add.setIcon(Icons.ADD.getIcon());
			ArrayList<ResourceMenuItem> m = getAddOptions();
			for (ResourceMenuItem i : m) {
				add.add(i);
			}
			add.setEnabled(addButton.isEnabled());
			return add;
		} else {
	        ResourceMenuItem addMenuItem = new ResourceMenuItem(
	                new AbstractAction() {
	                    {
	                        putValue(Action.NAME, "Add...");
	                        putValue(Action.SHORT_DESCRIPTION, "Add...");
	                        putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(getAddDescription()));
	                        putValue(Action.SMALL_ICON, addButton.getIcon());
	                        setEnabled(addButton.isEnabled());
	                    }
	    
	                    @Override
	                    public void actionPerformed(ActionEvent e) {
	                        onAdd();
	                        updateButtonStates();
	                    }
	                }, getAddDescription());
	        addMenuItem.setToggled(addButton.isToggled());
	        return addMenuItem;
		}
	}

    /**
     * Becomes the add button's component name, which the empty-state hint shows. Subclasses can
     * override it.
     */
    protected String getAddActionName() {
        return "Add";
    }

    /**
     * The returned resource goes to the button and menu item, and its long description is looked
     * up through Descriptions.
     */
    protected Resource2 getAddDescription() {
        String s = "Add element";
		return Messages.AbstractCombinedPanel_ADD_ELEMENT;
    }
    
    protected String getRemoveActionName() {
        return "Remove";
    }
    
    protected Resource2 getRemoveDescription() {
        String s = "Remove selected elements";
		return Messages.AbstractCombinedPanel_REMOVE_SELECTED_ELEMENTS;
    }
    
    protected String getEditActionName() {
        return "Edit";
    }
    
    protected Resource2 getEditDescription() {
        String s = "Edit selected element";
		return Messages.AbstractCombinedPanel_EDIT_SELECTED_ELEMENT;
    }
    
    protected String getMoveUpActionName() {
        return "Move Up";
    }
    
    protected Resource2 getMoveUpDescription() {
        String s = "Move selected element up";
		return Messages.AbstractCombinedPanel_MOVE_SELECTED_ELEMENT_UP;
    }
    
    protected String getMoveDownActionName() {
        return "Move Down";
    }
    
    protected Resource2 getMoveDownDescription() {
        String s = "Move selected element down";
		return Messages.AbstractCombinedPanel_MOVE_SELECTED_ELEMENT_DOWN;
    }

    /**
     * Sets every extra button to the preferred size of the widest one, so the centred row is even.
     * For example, buttons 60 and 90 pixels wide both get the 90-pixel button's size. With no
     * extra buttons, the wrapper stays an empty panel.
     */
    private JPanel createExtraButtonsPanel() {
        JPanel extraButtonWrapper = new TextPanel(new BorderLayout());
        extraButtons = getExtraButtons();
        if (extraButtons != null){
            extraButtonWrapper.setLayout(new FlowLayout(FlowLayout.CENTER));
            Dimension bounds = null;
            for (ResourceJButton button : extraButtons) {
                // On equal widths the first button's size is kept, because only a strictly
                // narrower recorded width is replaced.
                if (bounds == null || bounds.width < button.getPreferredSize().width) {
                    bounds = button.getPreferredSize();
                }
            }
            for (ResourceJButton button: extraButtons) {
                button.setPreferredSize(bounds);
                extraButtonWrapper.add(button);
            }
        }
        return extraButtonWrapper;
    }
    
    /**
     * Called once while the panel is built; the result is placed inside the scroller.
     */
    protected abstract JComponent createContentComponent();

    // Each class that extends this class will have own extraButtons array
    // but it is initialized only when the method createExtraButtonsPanel is called.
    // It is updated on every call. Before being called, it may be null.
    // So in case of some other interaction with array of buttons use this method
    // and ensure that it is not null.
    protected ArrayList<ResourceJButton> getExtraButtons() {
        return null;
    }

    /**
     * The hooks are empty by default. The toolbar and the menu call updateButtonStates right after
     * each one, so an override only needs to change the data and the selection.
     */
    protected void onAdd() {
    }

    protected void onEdit() {
    }

    protected void onRemove() {
    }

    protected void onMoveUp() {
    }

    protected void onMoveDown() {
    }
    
    // Override to disable/enable add option, defaults to true
    protected boolean hasAddAction() {
    	return true;
    }
    
    // Override to disable/enable edit option, defaults to true
    protected boolean hasEditAction() {
    	return true;
    }
    
    // Override to disable/enable remove option, defaults to true
    protected boolean hasRemoveAction() {
    	return true;
    }
    
    // Override to disable/enable move up/down options, defaults to true
    protected boolean hasMoveActions() {
    	return true;
    }

    /**
     * When true, clicking add opens a popup of getAddOptions instead of calling onAdd, and the
     * hint lists the options.
     */
    protected boolean hasAddOptions() {
    	return false;
    }
    
    protected ArrayList<ResourceMenuItem> getAddOptions() {
    	return new ArrayList<ResourceMenuItem>();
    }

    /**
     * Together with getSelectedIndex, this drives updateButtonStates. An index outside 0 to count
     * minus 1 counts as no selection.
     */
    protected abstract int getItemCount2();

    protected abstract int getSelectedIndex();
    
    // adds the listener to every button that has been created
    protected void addButtonListener(ActionListener listener) {
    	// Buttons that were not created are skipped. The given listener fires in addition to the
    	// button's own action.
    	if (addButton != null) {
    		addButton.addActionListener(listener);
    	}
        if (editButton != null) {
            editButton.addActionListener(listener);
        }
        if (removeButton != null) {
            removeButton.addActionListener(listener);
        }
        if (moveUpButton != null) {
            moveUpButton.addActionListener(listener);
        }
        if (moveDownButton != null) {
            moveDownButton.addActionListener(listener);
        }
    }
    
    /**
     * The subclass-facing form, which never adds a drop-down indicator to the icon.
     */
    protected ResourceJideButton createButton(String name, Icons icon, String command, String description, Resource2 r, char mnemonic, ActionListener listener) {
    	return createButton(name, icon, command, description, r, mnemonic, false, listener);
    }

    private ResourceJideButton createButton(String name, Icons icon, String command, String description, Resource2 r, char mnemonic, boolean hasOptions, ActionListener listener) {
    	// The action only forwards to the listener. ACTION_COMMAND_KEY sets the string the
    	// listener switches on, and the action starts disabled until updateButtonStates enables
    	// it.
    	Action a = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                listener.actionPerformed(e); // always delegate the action to provided actionListener
            }
        };
        // The description text becomes the tooltip only when a resource is given. Without one, the
        // tooltip is empty and no long description is set.
        if (r != null) {
        	a.putValue(Action.SHORT_DESCRIPTION, description);
        	a.putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(r));
        } else {
        	a.putValue(Action.SHORT_DESCRIPTION, "");
        }
        a.putValue(Action.ACTION_COMMAND_KEY, command);
        if (icon != null) {
            Icon toUse = icon.getIcon();
            a.putValue(Action.LARGE_ICON_KEY, hasOptions ? Icons.withDropDownIndicator(toUse) : toUse);
        }
        a.setEnabled(false);
        ResourceJideButton b = new ResourceJideButton(a, r);
        b.setMnemonic(mnemonic);
        b.setName(name);
        return b;
    }
    
    /**
     * Updates all of the button states based on the current item count
     * and selection.
     */
    protected void updateButtonStates() {
        // Example: with 3 items and index 0, edit and remove are on, up is off and down is on.
        // With index 2, down turns off. With index -1 or 0 items, only add stays enabled, since
        // add is always enabled.
        int size = getItemCount2();
        int selectedIndex = getSelectedIndex();
        boolean hasSelected = (size > 0 && selectedIndex >= 0 && selectedIndex < size);
        if (addButton != null) {
        	addButton.setEnabled(true);
        	addButton.repaint();
        }
        if (editButton != null) {
            editButton.setEnabled(hasSelected);
            editButton.repaint();
        }
        if (removeButton != null) {
            removeButton.setEnabled(hasSelected);
            removeButton.repaint();
        }
        if (moveUpButton != null) {
            boolean enabled = hasSelected && selectedIndex > 0;
            moveUpButton.setEnabled(enabled);
            moveUpButton.repaint();
        }
        if (moveDownButton != null) {
            boolean enabled = hasSelected && selectedIndex < size - 1;
            moveDownButton.setEnabled(enabled);
            moveDownButton.repaint();
        }
        // The separators are recomputed and the bar is relaid out after the enabled states change.
        refreshToolBar();
    }

    protected void refreshToolBar() {
        updateToolBarLayout();
        toolBar.revalidate();
        toolBar.repaint();
    }

	protected String getTitle() {
		return m_title;
	}

	protected Resource2 getResource() {
		return m_resource;
	}

	protected ScrollPane getScroller() {
		return scroller;
	}

	protected DefaultOverlayable getOverlayPane() {
		return overlayPane;
	}
	
	/**
	 * Does nothing when the overlay is disabled or not yet built.
	 */
	private void setOverlayContent(JComponent content) {
    	if (overlayEnabled && overlayPane != null) {
	        overlayPane.showComponent(content);
    	}
    }
	
    /**
     * Call this after the data or the add state changes, because the hint depends on the add
     * button's enabled state and on the add options.
     */
    public void refreshEmptyState() {
    	setOverlayContent(createEmptyStateContent());
    }
    
    public void setOverlayVisible(boolean visible) {
    	if (overlayEnabled && overlayPane != null) {
    		overlayPane.setOverlayVisible(visible);
    	}
    }

    protected boolean isOverlayEnabled() {
		return overlayEnabled;
	}

	protected JPanel getToolBarHolder() {
		return toolBarHolder;
	}
	
	protected JPanel getHeaderPanel() {
		return headerPanel;
	}

	protected JPanel getFooterPanel() {
		return footerPanel;
	}

	protected ResourceJideButton getAddButton() {
		return addButton;
	}
	
	protected ResourceJideButton getEditButton() {
		return editButton;
	}

	protected ResourceJideButton getRemoveButton() {
		return removeButton;
	}

	protected ResourceJideButton getMoveUpButton() {
		return moveUpButton;
	}

	protected ResourceJideButton getMoveDownButton() {
		return moveDownButton;
	}

	/**
	 * The shared dispatcher for toolbar buttons. An unrecognised command runs no hook but still
	 * refreshes the button states.
	 */
	private class ToolBarActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
        	switch (e.getActionCommand()) {
        		case "new":
        			if (hasAddOptions()) {
        				// The source is the clicked add button, which becomes the anchor of the
        				// options popup.
        				showAddMenu((Component) e.getSource());
        			} else {
        				onAdd();
        			}
        			break;
        		case "edit_options":
        			onEdit();
        			break;
        		case "remove":
        			onRemove();
        			break;
        		case "up":
        			onMoveUp();
        			break;
        		case "down":
                    onMoveDown();
                    break;
        	}
            updateButtonStates();
        }
    }

	private void showAddMenu(Component source) {
		ResourcePopupMenu rpm = new ResourcePopupMenu("Add");
		for (ResourceMenuItem item : getAddOptions()) {
			rpm.add(item);
		}
		// A fresh popup is built from getAddOptions on each click and opened offset by the
		// source's preferred width and height, at its lower-right corner.
		rpm.show(source, source.getPreferredSize().width, source.getPreferredSize().height);
	}
}
