/*
 * A dialog laid out like a JOptionPane message: the look-and-feel icon for the message type sits
 * at the left, with the title component beside it. It plugs into StandardDialog2's layout by
 * replacing the header and returning no body, so only the header and buttons appear. After the
 * layout is built, init also applies LookAndFeelFonts to the whole content pane.
 */
package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;

/**
 * This class extends from {@link StandardDialog2} and mimics the layout of {@link JOptionPane}.
 */
public abstract class MessageDialog extends StandardDialog2
{
    /**
     * A JOptionPane message-type constant that selects the header icon.
     */
    protected int messageType;

    public MessageDialog(Component owner, String caption)
    {
        this(owner, JOptionPane.INFORMATION_MESSAGE, caption);
    }

    public MessageDialog(Component owner, String caption, OptionType options)
    {
        this(owner, JOptionPane.INFORMATION_MESSAGE, options, caption);
    }

    public MessageDialog(Component owner, int messageType, String caption)
    {
        super(owner, caption);
        this.messageType = messageType;
    }

    public MessageDialog(Component owner, int messageType, OptionType options, String caption)
    {
        super(owner, caption, options);
        this.messageType = messageType;
    }

    @Override
    protected void init()
    {
        super.init();
        // Fonts are applied only after super.init() has built the layout, so they reach every
        // component the layout created.
        LookAndFeelFonts.initContainer(getContentPane());
    }

    @Override
    protected JPanel createHeaderPanel()
    {
        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(25, 22, 15, 15));

        Icon icon = null;
        // ERROR, WARNING and QUESTION map to their icons; every other value, including
        // INFORMATION_MESSAGE and PLAIN_MESSAGE, gets the information icon.
        switch (messageType) {
            case JOptionPane.ERROR_MESSAGE:
                icon = UIManager.getIcon("OptionPane.errorIcon");
                break;
            case JOptionPane.WARNING_MESSAGE:
                icon = UIManager.getIcon("OptionPane.warningIcon");
                break;
            case JOptionPane.QUESTION_MESSAGE:
                icon = UIManager.getIcon("OptionPane.questionIcon");
                break;
            default:
                icon = UIManager.getIcon("OptionPane.informationIcon");
                break;
        }

        // iconContainer
        JPanel iconContainer = new JPanel(new BorderLayout());
        // The icon sits at the top of its column so it stays level with the first line of a tall
        // title.
        iconContainer.add(new RecordableLabel(icon), BorderLayout.NORTH);
        outerPanel.add(iconContainer, BorderLayout.WEST);

        // body
        JPanel dialogBody = new JPanel(new BorderLayout());
        dialogBody.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 9, 0, 0));
        Component comp = createTitleComponent();
        dialogBody.add(comp);
        outerPanel.add(dialogBody, BorderLayout.CENTER);

        // set color
        outerPanel.setBackground(ThemeColors.getBackgroundColor());
        iconContainer.setBackground(ThemeColors.getBackgroundColor());
        dialogBody.setBackground(ThemeColors.getBackgroundColor());
        return outerPanel;
    }

    /**
     * Returning null makes StandardDialog2.createBodyPanel leave its body panel empty.
     */
    @Override
    protected Component createBodyComponent()
    {
        return null;
    }
}
