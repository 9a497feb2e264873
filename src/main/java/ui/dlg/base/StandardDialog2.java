package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

/**
 * Abstract class for dialogs that maintain a standard user-interface layout consisting of three major display
 * areas: header, body, footer.
 */
public abstract class StandardDialog2 extends BaseDialog
{
    /**
     * Set only by this class's createHeaderPanel, so it stays null before init and in subclasses
     * whose createHeaderPanel does not call this version.
     */
    private Component titleComponent;

    public StandardDialog2(Component owner, String caption)
    {
        super(owner, caption);
    }

    public StandardDialog2(Component owner, String caption, boolean isModal)
    {
        super(owner, caption, isModal);
    }

    public StandardDialog2(Component owner, String caption, OptionType options)
    {
        super(owner, caption, options);
    }

    public StandardDialog2(Component owner, String caption, boolean isModal, OptionType options)
    {
        super(owner, caption, isModal, options);
    }

    /**
     * None of these constructors calls init. Subclasses call it once their own fields are set,
     * because building the layout calls overridable factories that read those fields.
     */
    protected void init()
    {
        buildLayout();
    }

    /**
     * Builds the dialog; the same as {@link #init()}, for subclasses that set their fields first.
     */
    protected void initDialog()
    {
        init();
    }

    /**
     * The header is optional and skipped when null. The body and button panels are always added,
     * and the content pane is replaced only after all regions exist.
     */
    protected void buildLayout()
    {
        JPanel outerPanel = new JPanel(new BorderLayout());

        JPanel headerPanel = createHeaderPanel();
        if (headerPanel != null)
            outerPanel.add(headerPanel, BorderLayout.NORTH);
        outerPanel.add(createBodyPanel(), BorderLayout.CENTER);
        outerPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

        setContentPane(outerPanel);

        // Off Windows 10 the header panels are made opaque so the white header background set
        // below is painted.
        if (!AppEnvironment.isWindows10()) {
            ComponentUtils.setOpaquePanels(headerPanel, true);
        }
    }

    /** Lays the dialog out; the same as {@link #buildLayout()}. */
    protected void layoutDialog()
    {
        buildLayout();
    }

    /** A component shown beside the body; none here. */
    protected Component createSideComponent()
    {
        return null;
    }

    /** A footer shown above the buttons; none here. */
    protected JPanel createFooter2()
    {
        return null;
    }

    protected JPanel createHeaderPanel()
    {
        JPanel headerComponent = new JPanel(new BorderLayout());
        // The outer 3 px bottom edge is a coloured separator, except on Windows 10 where it is
        // empty space, so the header height is the same either way. Below the title this gives 12
        // px of padding plus 3 px of edge, 15 px in all.
        headerComponent.setBorder(BorderFactory.createCompoundBorder(AppEnvironment.isWindows10() ? ComponentUtils.createEmptyInsetsBorder(0, 0, 3, 0) : ComponentUtils.createColoredBorder(0, 0, 3, 0, ThemeColors.getSeparatorColor()), ComponentUtils.createEmptyInsetsBorder(12, 15, 12, 15)));
        headerComponent.setBackground(AppEnvironment.isWindows10() ? ThemeColors.getBackgroundColor() : Color.white);

        JPanel iconPanel = new JPanel(new BorderLayout());
        iconPanel.setOpaque(false);
        iconPanel.add(new RecordableLabel(Icons.LOGO_FLAT.getIcon()), BorderLayout.CENTER);
        // Keeps a 7 px gap between the title and the logo on the east side.
        iconPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
        headerComponent.add(iconPanel, BorderLayout.EAST);

        JPanel titleComponentExtended = new JPanel(new BorderLayout());
        titleComponentExtended.setOpaque(false);

        titleComponent = createTitleComponent();
        // The title is made transparent so the header background shows through it.
        ComponentUtils.setOpaqueRecursive(titleComponent, false);

        titleComponentExtended.add(titleComponent);
        headerComponent.add(titleComponentExtended, BorderLayout.CENTER);

        // Callers receive the wrapper. The border and background stay on the inner panel.
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(headerComponent, BorderLayout.CENTER);
        return wrapper;
    }

    protected JPanel createBodyPanel()
    {
        JPanel body = new JPanel(new BorderLayout());
        // There is no bottom padding, so the button panel follows the body directly.
        body.setBorder(ComponentUtils.createEmptyInsetsBorder(12, 20, 0, 20));

        final var bodyComponent = createBodyComponent();
        // A null body component leaves an empty padded panel in the centre.
        if (bodyComponent != null)
            body.add(bodyComponent, BorderLayout.CENTER);
        return body;
    }

    protected JPanel createContentPanel()
    {
        return new JPanel(new BorderLayout(2, 3));
    }

    protected FormPanel createFormPanel()
    {
        FormPanel fp = new FormPanel(false);
        return fp;
    }

    protected StatisticsTablePanel createStatisticsTablePanel()
    {
        StatisticsTablePanel stp = new StatisticsTablePanel();
        return stp;
    }

    /**
     * Creates and returns a new instance of titled TextPanel, which can be used to logically group their child
     * components contained within.
     * 
     * @param title
     *            The group title.
     * @return The TextPanel instance representing the group.
     */
    protected TextPanel createTitledPanel(String title)
    {
        TextPanel panel = new TextPanel(new BorderLayout(3, 3));
        panel.setBorder(ComponentUtils.createTitledBorder(title));
        return panel;
    }

    /**
     * Creates and returns a new instance of titled TextPanel, which can be used to logically group their child
     * components contained within.
     * 
     * @param title
     *            The group title.
     * @param inset
     *            Forces to set inset space or not
     * @return The TextPanel instance representing the group.
     */
    protected TextPanel createInsetTitledPanel(String title, boolean inset)
    {
        TextPanel panel = new TextPanel(new BorderLayout(3, 3));
        Border b = ComponentUtils.createTitledBorderOpt(title, inset);
        panel.setBorder(b);

        return panel;
    }

    /**
     * Creates and returns a new instance of FormPanel, which can be used to logically group their child components
     * contained within.
     * 
     * @param title
     *            The group title.
     * @return The FormPanel instance representing the group.
     */
    protected FormPanel createTitledFormPanel(String title)
    {
        return new FormPanel(ComponentUtils.createTitledBorder(title), new Insets(3, 3, 3, 3));
    }

    /**
     * Same as {@link #createTitledFormPanel(String)}: a group with a titled border; subclasses may
     * give another kind of form.
     */
    protected FormPanel createTitledForm(String title)
    {
        return createTitledFormPanel(title);
    }

    /**
     * Gets the dialog title text to be displayed in the header component, applicable only when the default
     * {@link #createDefaultTitleComponent()} is used.
     * 
     * @return The dialog title text.
     */
    protected abstract String getTitleText();

    /**
     * Creates and returns the component to be used in the header region.
     * 
     * @return The header component.
     */
    protected Component createTitleComponent()
    {
        return createDefaultTitleComponent();
    }

    /**
     * Returns null until createHeaderPanel of this class has run.
     */
    protected Component getTitleComponent()
    {
        return titleComponent;
    }

    protected HtmlTextPanel createDefaultTitleComponent()
    {
        // Calls the abstract getTitleText while the layout is built, so any subclass state it
        // reads must be set before init.
        return createTitleLabel(getTitleText());
    }

    protected HtmlTextPanel createTitleLabel(String title)
    {
        HtmlTextPanel titleComponent = new HtmlTextPanel(title);
        return titleComponent;
    }

    /**
     * Creates and returns the component to be used in the body region.
     * 
     * @return The body component.
     */
    protected abstract Component createBodyComponent();
}
