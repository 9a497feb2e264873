/*
 * Wraps one design object in a clickable label. Mouse presses change the shared selection model, a
 * right press opens a context menu, and a double left click runs the window's properties command.
 * Subclasses override getItem, getLabelText and fillPopupMenu, and they call setItem from their
 * own setters. The inner ItemLabel asks the panel for its item, text and icon on every paint
 * rather than storing them. SelectableLabelUI paints the background from the press, hover and
 * selection state.
 */
package ui.dlg.popup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

import sun.swing.SwingUtilities2;

import ui.data.FloorplanSession;
import ui.data.ObjectHighlighter;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.menu.ResourcePopupMenu;
import ui.menu.HighlightMenuBuilder;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;
import ui.views.OwningViewHolder;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Panel wrapping a selectable label for a design object. Clicking the label
 * changes the selection, a right click opens a context menu and a double
 * click runs the properties command.
 */
@SuppressWarnings("serial")
public class SelectablePanel extends JPanel implements OwningViewHolder {

    /**
     * These are protected so subclasses can reach the window's project data, hierarchy and menus.
     * provider is the window's project data, and subclasses test it for null before adding
     * session-only menu entries.
     */
    protected ProjectDesignWindow context;
    protected ProjectManager project;
    protected FloorplanSession provider;
    /**
     * This is the component returned by getOwningView, exactly as passed to the constructor.
     */
    private Component owner;
    private ItemLabel label;
    /**
     * This holds the properties command, looked up once when the double-click listener is
     * installed.
     */
    private CommandHandler command;
    /**
     * This is used only when a subclass does not override getItem. Subclasses that do override
     * keep their own typed field, and the item shown comes from there.
     */
    private SelectableObject item;

    public SelectablePanel(ProjectDesignWindow view, Component owner) {
        this(view, owner, null);
    }

    @SuppressWarnings("LeakingThisInConstructor")
    public SelectablePanel(ProjectDesignWindow context, Component owner, SelectableObject item) {
        super(new BorderLayout());
        this.context = context;
        this.project = this.context.getProject();

        // This runs inside the constructor, before subclass field initializers. Any overridden
        // getItem therefore still returns null while the label and listeners are set up.
        initLayout(context.getProjectDataJ(), context.getProjectData(), owner, item);
    }

    public String getText() {
        // The label is created during construction, so the null case only covers calls made before
        // initLayout finishes. The text is the ItemLabel's computed text.
        return (label != null) ? label.getText() : null;
    }

    private void initLayout(SelectionModel2 selectionModel, FloorplanSession provider, Component owner, SelectableObject item) {
        this.provider = provider;
        this.owner = owner;
        this.item = item;

        label = createLabel(selectionModel, item);
        add(label, BorderLayout.CENTER);

        addClickListener();
        addToggleListener();
    }

    protected ItemLabel createLabel(SelectionModel2 selectionModel, SelectableObject item) {
        // The fixed string is passed to RecordableLabel as its resource key. The item argument is
        // accepted but not passed on, since ItemLabel reads the item from the panel.
        return new ItemLabel(
                context,
                "AgAAAgg",
                selectionModel,
                item);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // The width is raised to at least ResourceTextField.minWidth when the layout asks for
        // less, and the height is kept as is. This keeps short names, or an empty label, from
        // shrinking the panel.
        int width = Math.max(ResourceTextField.minWidth, d.width);
        int height = d.height;

        return new Dimension(width, height);
    }

    @Override
    public String toString() {
        // This produces the short class@hash form instead of Component.toString, which lists the
        // component's full state.
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    protected String getLabelText() {
        // This is the fallback text for subclasses that do not override it. A single space stands
        // in for a missing item.
        return (getItem() == null) ? " " : getItem().getName();
    }

    @Override
    public Component getOwningView() {
        return owner;
    }

    protected SelectableObject getItem() {
        return item;
    }

    private void addClickListener() {
        getLabel().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                SelectionModel2 selectionModel = getLabel().getSelectionModel();
                // The item is selected, or reselected if it is already selected, before the menu
                // is filled. This makes the selection match the clicked object when the menu
                // actions run. With no item, nothing happens.
                if (SwingUtilities.isRightMouseButton(e)) {
                    SelectableObject item = getItem();
                    if (item == null) {
                        return;
                    }
                    SelectablePanel id = SelectablePanel.this;
                    if (!selectionModel.isSelected(item)) {
                        selectionModel.select(item, id);
                    } else {
                        selectionModel.reselect(item, id);
                    }
                    getLabel().setSelectionModel(selectionModel);

                    // show popup menu
                    ResourcePopupMenu menu = new ResourcePopupMenu();
                    fillPopupMenu(menu);
                    // A new menu is built on every right press, so the entries always reflect the
                    // current item.
                    ComponentUtils.showPopupAtEvent(menu, getLabel(), e);
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    boolean ctrl = e.isControlDown();
                    boolean shft = e.isShiftDown();
                    SelectableObject item = getItem();
                    if (item == null) {
                        return;
                    }
                    SelectablePanel id = SelectablePanel.this;
                    // The rules are these. A selected item with Ctrl is removed, and a selected
                    // item without Ctrl stays as it is. An unselected item with Shift or Ctrl is
                    // added to the selection, and an unselected item with neither replaces the
                    // selection. The panel is passed as the source of each change.
                    if (selectionModel.isSelected(item)) {
                        if (ctrl) {
                            selectionModel.removeFromSelection(item, id);
                        }
                    } else {
                        if (shft || ctrl) {
                            selectionModel.addToSelection(item, id);
                        } else {
                            selectionModel.select(item, id);
                        }
                    }
                    getLabel().setSelectionModel(selectionModel);
                }
            }
        });
    }

    private void addToggleListener() {
        // No listener is installed without a window, because the command is looked up through it.
        if (context == null) {
            return;
        }

        command = context.findCommand(StandardCommand.PROPERTIES);
        getLabel().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The click must be a double left click and there must be an item. The command's
                // own isExecutable check then decides whether it runs.
                if (ComponentUtils.isDoubleLeftClick(e) && getItem() != null) {
                    if (command.isExecutable()) {
                        command.execute();
                    }
                }
            }
        });
    }

    public void setItem(SelectableObject item) {
        // The panel's field is always stored. Only a non-null item updates the tooltip, which
        // becomes the localized click-to-select text followed by the item's name.
        this.item = item;
        if (item == null) {
            return;
        }
        ToolTipUtils.setTipRecursive(label, Descriptions.getString(Strings2.SelectableLabel_CLICK_TO_SELECT) + ": " + item.getName());
    }

    protected void clear() {
        // Subclasses that keep their own field override this or their setters, because clearing
        // only the base field leaves an overridden getItem unchanged.
        setItem(null);
    }

    /**
     * This is the default menu for subclasses without their own. When the environment check is
     * true, properties and delete are left out. In that mode a highlightable item gets a highlight
     * submenu instead of the selection menus.
     */
    protected void fillPopupMenu(JPopupMenu menu) {
        HighlightMenuBuilder builder = new HighlightMenuBuilder(context, Collections.singleton(getItem()));
        if (!AppEnvironment.isVitisAnalyzer()) {
            menu.add(builder.propertiesItem());
            menu.add(builder.deleteItem());
        }
        if (ObjectHighlighter.isHighlightableObject(getItem())) {
            menu.addSeparator();
            if (AppEnvironment.isVitisAnalyzer()) {
                builder.addHighlightMenu(menu, Collections.singleton(getItem()));
            } else {
                builder.addSelectionMenus(menu);
            }
        }
    }

    protected ItemLabel getLabel() {
        return this.label;
    }

    /**
     * Label whose icon, text and border are computed on each call from the panel's current item.
     * The setters only need to change the item and repaint.
     */
    private class ItemLabel extends RecordableLabel {

        private ProjectDesignWindow context;
        private SelectionModel2 selectionModel;
        protected Border normalBorder;
        protected Border emptyBorder;
        /**
         * A single UI instance is created per label and reused by updateUI, so the hover and press
         * state it holds belongs to this label alone.
         */
        private ComponentUI labelUi = SelectableLabelUI.createUI(this);

        public ItemLabel(ProjectDesignWindow context,
                String resourceKey,
                SelectionModel2 selectionModel,
                SelectableObject item) {
            super(resourceKey);
            // The JLabel constructor calls updateUI before this class's field initializers run,
            // when labelUi is still null. This explicit call is what actually installs the custom
            // UI.
            setUI(labelUi);
            
            this.context = context;
            this.selectionModel = selectionModel;

            setIcon(Icons.FLOORPLAN.getIcon());
            setRecordable(true);
            setOpaque(true);

            // The dark border with padding is used while an item is present. The lighter line
            // border without padding marks an empty label, as chosen in getBorder.
            normalBorder = BorderFactory.createCompoundBorder(
                    ComponentUtils.createLineBorderColor(new Color(100, 100, 100)),
                    ComponentUtils.createEmptyInsetsBorder(1, 5, 1, 9));
            setBorder(normalBorder);

            emptyBorder = ComponentUtils.createLineBorderColor(new Color(160, 160, 160));

            setFocusable(false);
            ToolTipUtils.setTipWithResource(this,
              "Click to select",
              null,
              Strings2.SelectableLabel_CLICK_TO_SELECT);
        }

        @Override
        public void updateUI() {
            // The same UI object is reinstalled rather than asking the look and feel for a new
            // one. The custom painting and its state therefore survive theme changes.
            setUI(labelUi);
            invalidate();
        }

        @Override
        public Icon getIcon() {
            // The icon is requested from the window for the current item each time, so the icon
            // set in the constructor is not what gets painted.
            return context.getIcon(getItem(), true);
        }

        @Override
        public String getText() {
            // Subclass getLabelText is reached only when an item exists. This is what lets several
            // subclasses dereference their item without a null check.
            return (getItem() != null) ?
                    SelectablePanel.this.getLabelText() : " ";
        }

        @Override
        public Border getBorder() {
            return (getItem() != null) ? normalBorder : emptyBorder;
        }

        public SelectionModel2 getSelectionModel() {
            return selectionModel;
        }

        public void setSelectionModel(SelectionModel2 selectionModel) {
            this.selectionModel = selectionModel;
        }

        public SelectableObject getItem() {
            return SelectablePanel.this.getItem();
        }
    }

    private static class SelectableLabelUI extends BasicLabelUI implements MouseListener {

        /**
         * These rectangles and insets are static, so every label's UI shares them. paint resets
         * iconRect and textRect before each layout so that values left by another label do not
         * leak in.
         */
        private static Rectangle iconRect = new Rectangle();
        private static Rectangle textRect = new Rectangle();
        private static java.awt.Rectangle viewRect = new java.awt.Rectangle();
        private static Insets insetsBuffer = new Insets(0, 0, 0, 0);
        private ItemLabel label;
        private Color pressedColor;
        private Color hoverColor;
        private Color backgroundColor;
        private Color selectedColor;
        private boolean pressed;
        private boolean hovered;

        /**
         * The look and feel does not call this. ItemLabel calls it with itself, and the
         * constructor then casts the component to ItemLabel.
         */
        public static ComponentUI createUI(JComponent c) {
            return new SelectableLabelUI(c);
        }

        @SuppressWarnings("LeakingThisInConstructor")
        private SelectableLabelUI(JComponent c) {
            super();
            label = (ItemLabel) c;
            initColors();
        }

        private void initColors() {
            selectedColor = ThemeColors.getSelectionBackground();
            // Only the selection color follows the theme. The pressed, hover and normal background
            // colors are fixed RGB values.
            pressedColor = new Color(157, 190, 253);
            hoverColor = new Color(187, 210, 252);
            backgroundColor = Color.white;
        }

        @Override
        protected void installListeners(JLabel c) {
            super.installListeners(c);
            // The UI listens to its own label, so mouse presses and hovering update the flags used
            // when painting.
            label.addMouseListener(this);
        }

        @Override
        protected void uninstallListeners(JLabel c) {
            label.removeMouseListener(this);
            super.uninstallListeners(c);
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            JLabel label = (JLabel) c;
            String text = label.getText();
            Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
            // With neither an icon nor text, even the background is not painted.
            if ((icon == null) && (text == null)) {
                return;
            }

            int cwidth = c.getWidth();
            int cheight = c.getHeight();

            FontMetrics fm = SwingUtilities2.getFontMetrics(label, g);
            Insets insets = label.getInsets(insetsBuffer);

            viewRect.x = insets.left;
            viewRect.y = insets.top;
            viewRect.width = cwidth - (insets.left + insets.right);
            viewRect.height = cheight - (insets.top + insets.bottom);

            iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
            textRect.x = textRect.y = textRect.width = textRect.height = 0;

            // layoutCL places the icon and the text inside the insets and returns the text,
            // shortened with an ellipsis if it does not fit.
            String clippedText = layoutCL(label, fm, text, icon, viewRect, iconRect, textRect);
            Color fg = this.backgroundColor;
            boolean itemIsSelected = (this.label.getSelectionModel() != null) ? this.label.getSelectionModel().isSelected(this.label.getItem()) : false;
            // The priority is pressed, then hovered, then selected, then white. For example,
            // hovering over a selected item shows the hover color until the mouse leaves.
            Color bg = (pressed) ? pressedColor : (hovered) ? hoverColor : (itemIsSelected) ? selectedColor : backgroundColor;
            Rectangle r = new Rectangle(0, 0, cwidth, cheight);

            g.setColor(bg);
            ((Graphics2D) g).fill(r);

            if (icon != null) {
                icon.paintIcon(c, g, iconRect.x, iconRect.y);
            }

            if (text != null) {
                int textX = textRect.x;
                // The text rectangle's top plus the font ascent gives the baseline that the text
                // painting methods expect.
                int textY = textRect.y + fm.getAscent();

                if (label.isEnabled()) {
                    paintEnabledText(label, g, clippedText, textX, textY);
                } else {
                    paintDisabledText(label, g, clippedText, textX, textY);
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            hovered = true;
            label.repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            hovered = false;
            // Leaving the label also clears the pressed flag, so a drag that ends outside it does
            // not stay painted as pressed.
            pressed = false;
            label.repaint();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            pressed = true;
            label.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            pressed = false;
            label.repaint();
        }
    }
}
