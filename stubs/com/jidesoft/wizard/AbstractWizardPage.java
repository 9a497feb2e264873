// Stand-in for the vendor's wizard page: a small working replacement on Swing.
package com.jidesoft.wizard;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;

/**
 * A page of a {@link WizardDialog}. Its content comes from {@link #createWizardContent()} when
 * the page is first shown, with an optional left pane beside it; {@link #setupWizardButtons()}
 * sets the wizard's buttons whenever the page is shown.
 */
public abstract class AbstractWizardPage extends AbstractDialogPage {

    /** What the left pane shows, for {@link #getLeftPaneItems()}. */
    public static final int LEFTPANE_NONE = 0;
    public static final int LEFTPANE_GRAPHIC = 1;
    public static final int LEFTPANE_STEPS = 4;
    public static final int LEFTPANE_HELP = 8;
    public static final int LEFTPANE_CUSTOM = 16;

    private JComponent wizardContent;
    private int leftPaneItems = LEFTPANE_NONE;
    private String helpText;
    private WizardDialogPane owner;

    protected AbstractWizardPage(String title) {
        super(title);
    }

    protected AbstractWizardPage(String title, String description) {
        super(title, description);
    }

    protected AbstractWizardPage(String title, Icon icon) {
        super(title, icon);
    }

    protected AbstractWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    /** Builds the page's content; called once, when the page is first shown. */
    public abstract JComponent createWizardContent();

    /** The content built by {@link #createWizardContent()}, or null before the page is shown. */
    public JComponent getWizardContent() {
        return wizardContent;
    }

    /** Lays the page out: left pane and content. */
    public void lazyInitialize() {
        removeAll();
        setLayout(new BorderLayout());
        int items = getLeftPaneItems();
        if (items == LEFTPANE_CUSTOM) {
            JComponent left = getCustomLeftPane();
            if (left != null) {
                add(left, BorderLayout.WEST);
            }
        }
        else if (items == LEFTPANE_GRAPHIC && owner != null && owner.getDefaultGraphic() != null) {
            JLabel graphic = new JLabel(new ImageIcon(owner.getDefaultGraphic()));
            graphic.setVerticalAlignment(JLabel.TOP);
            add(graphic, BorderLayout.WEST);
        }
        else if ((items & (LEFTPANE_STEPS | LEFTPANE_HELP)) != 0) {
            JPanel left = new JPanel(new BorderLayout());
            if ((items & LEFTPANE_STEPS) != 0 && owner != null && owner.getPageList() != null) {
                DefaultListModel<String> steps = new DefaultListModel<>();
                for (int i = 0; i < owner.getPageList().getPageCount(); i++) {
                    steps.addElement(owner.getPageList().getPage(i).getTitle());
                }
                JList<String> stepList = new JList<>(steps);
                stepList.setSelectedValue(getTitle(), false);
                stepList.setEnabled(false);
                left.add(stepList, BorderLayout.NORTH);
            }
            if ((items & LEFTPANE_HELP) != 0 && helpText != null) {
                JTextArea help = new JTextArea(helpText, 20, 30);
                help.setEditable(false);
                help.setLineWrap(true);
                help.setWrapStyleWord(true);
                left.add(new JScrollPane(help), BorderLayout.CENTER);
            }
            add(left, BorderLayout.WEST);
        }
        wizardContent = createWizardContent();
        if (wizardContent != null) {
            if (wizardContent.getBorder() == null && WizardStyle.getBorder("Wizard.pageBorder") != null) {
                wizardContent.setBorder(WizardStyle.getBorder("Wizard.pageBorder"));
            }
            add(wizardContent, BorderLayout.CENTER);
        }
    }

    /**
     * {@link #LEFTPANE_NONE}, {@link #LEFTPANE_GRAPHIC} or {@link #LEFTPANE_CUSTOM}, or a sum of
     * {@link #LEFTPANE_STEPS} and {@link #LEFTPANE_HELP}; as set, else none.
     */
    public int getLeftPaneItems() {
        return leftPaneItems;
    }

    public void setLeftPaneItems(int items) {
        leftPaneItems = items;
    }

    /** The text the help pane of the left pane shows. */
    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String text) {
        helpText = text;
    }

    /** The left pane when {@link #getLeftPaneItems()} is {@link #LEFTPANE_CUSTOM}. */
    public JComponent getCustomLeftPane() {
        return null;
    }

    /** Whether the wizard shows its banner above this page. */
    public boolean showBannerPane() {
        return true;
    }

    /** Shows the standard buttons and enables Back, Next and Finish as the page's place allows. */
    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.SHOW_BUTTON, ButtonNames.BACK);
        fireButtonEvent(ButtonEvent.SHOW_BUTTON, ButtonNames.NEXT);
        fireButtonEvent(ButtonEvent.SHOW_BUTTON, ButtonNames.FINISH);
        fireButtonEvent(ButtonEvent.SHOW_BUTTON, ButtonNames.CANCEL);
        boolean hasNext = owner != null && owner.getNextPage() != null;
        boolean hasBack = owner != null && owner.getPreviousPage() != null;
        fireButtonEvent(hasBack ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, ButtonNames.BACK);
        fireButtonEvent(hasNext ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, ButtonNames.NEXT);
        fireButtonEvent(hasNext ? ButtonEvent.DISABLE_BUTTON : ButtonEvent.ENABLE_BUTTON, ButtonNames.FINISH);
        fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, hasNext ? ButtonNames.NEXT : ButtonNames.FINISH);
    }

    /** The wizard pane the page is shown in, or null. */
    public WizardDialogPane getOwner() {
        return owner;
    }

    void setOwner(WizardDialogPane owner) {
        this.owner = owner;
    }

    /** The page's content border, thin for pages that fill their area. */
    protected javax.swing.border.Border getContentThinBorder() {
        javax.swing.border.Border b = WizardStyle.getBorder("Wizard.thinPageBorder");
        return b == null ? BorderFactory.createEmptyBorder() : b;
    }

    /** The page's content border, thick for pages with text. */
    protected javax.swing.border.Border getContentThickBorder() {
        javax.swing.border.Border b = WizardStyle.getBorder("Wizard.thickPageBorder");
        return b == null ? BorderFactory.createEmptyBorder(10, 10, 10, 10) : b;
    }

    static Image imageOf(Icon icon) {
        return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
    }
}
