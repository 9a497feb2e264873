/*
 * Provides a collapsible section container built on JIDE's CollapsiblePane. It uppercases the
 * title, installs a custom pane UI and hides the title bar and expand button. It paints the
 * content with the theme background and puts a ButtonBar in as the title component. Subclasses add
 * title buttons at the front of that bar, and getSection reports the ViewType, which is only set
 * by the ViewType constructor.
 */
package ui.views.summary;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

import ui.frmwork.resource.Resource2;
import ui.utils.collapsible.ButtonBar;
import ui.utils.collapsible.CollapsiblePaneUI2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.theme.ThemeColors;

/**
 * <code>SectionPane</code>
 * Class representing single section gadget.
 */
@SuppressWarnings("serial")
public class SectionPane extends CollapsiblePane {
    /**
     * Stays null when the pane is built with the title-only constructor.
     */
    private ViewType section;
    /**
     * One UI instance per pane; updateUI reinstalls it, so look-and-feel changes never replace it.
     */
    private CollapsiblePaneUI2 paneUi = new CollapsiblePaneUI2();
    private ButtonBar buttonStrip;

    public SectionPane(ViewType viewType, Icon icon) {
        // Uses the type's display name as the title, then records the type itself.
        this(viewType.getName(), icon);
        section = viewType;
    }

    public SectionPane(String title, Icon icon) {
        // Title is uppercased in the default locale; a null title throws NullPointerException.
        super(toUpperCaseTitle(title));
        setUI(paneUi);
        ((JComponent) getContentPane()).setBorder(ComponentUtils.createEmptyInsetsBorder(9, 4, 7, 4));
        setShowTitleBar(false);
        ((JComponent) getContentPane()).setOpaque(true);
        getContentPane().setBackground(defaultBackground());
        setContentBorderVisible(false);
        setTitlePaneOpaque(false);
        setStyle(0);
        setTitleIcon(icon);
        setFocusable(true);
        setRequestFocusEnabled(true);
        setFocusPainted(false);
        setShowExpandButton(false);
        setBackground(Color.white);
        // initTitleBar has to run before setTitleComponent, otherwise buttonStrip would still be
        // null.
        initTitleBar(title);
        setTitleComponent(buttonStrip);
        setCollapseOnTitleClick(false);
    }

    private static String toUpperCaseTitle( String title ) {
        return title.toUpperCase();
    }

    public static Color defaultBackground() {
        return ThemeColors.getBackgroundColor();
    }

    private void initTitleBar( String title ) {
        buttonStrip = new ButtonBar();
    }

    /**
     * Shrinks the button margins to 2 pixels left and right and 1 pixel top and bottom.
     */
    private ResourceJideButton createToolButton( Icon icon, String tooltip, Resource2 mnemonic ) {
        ResourceJideButton b = new ResourceJideButton(icon, tooltip, mnemonic);
        Insets margin = b.getMargin();
        margin.left = 2;
        margin.right = 2;
        margin.top = 1;
        margin.bottom = 1;
        b.setMargin(margin);
        return b;
    }

    /**
     * Shows the down mask while collapsed and the up mask while expanded, both taken from the
     * theme painter.
     */
    private void updateToggleIcon( ResourceJideButton b ) {
        Icon icon = null;
        if (isCollapsed()) {
            icon = ((ThemePainter) UIDefaultsLookup.get("Theme.painter")).getCollapsiblePaneDownMask();
        } else {
            icon = ((ThemePainter) UIDefaultsLookup.get("Theme.painter")).getCollapsiblePaneUpMask();
        }
        b.setIcon(icon);
    }

    protected void addTitleButton( AbstractButton button ) {
        // Inserting at index 0 puts the most recently added button first in the bar.
        buttonStrip.insertButton(button, 0);
    }

    @Override
    public void updateUI() {
        setUI(paneUi);
    }

    /** Get section associated with current gadget. */
    public ViewType getSection() {
        return section;
    }


}
