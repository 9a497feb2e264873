/*
 * Presents an internal exception to the user: a wrapped message beside an error icon, Exit and
 * Continue buttons that record RESULT_EXIT or RESULT_CONTINUE as the dialog result and then
 * dispose the dialog, and a collapsible panel holding a report header followed by the exception's
 * stack trace. The constructor's initialize step builds the message text, picks a resource key
 * from the application name and decides whether an Email button exists. The panel-creating
 * overrides read those fields, so initialize must have run before they are called. The custom
 * dialog pane stacks the content, the buttons and the hidden details panel vertically.
 * setVisible(true) queues a click on the Details button, so the details open once the dialog is
 * shown, and both Copy and Email take their text from the trace area.
 */
package ui.dlg.base;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.data.common.FeatureFlags;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.debug.DebugBackup;
import ui.utils.debug.DebugLog;
import ui.utils.text.TextFormatter;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Dialog that displays details about an internal exception that has been detected.
 */
public class InternalExceptionDialog extends StandardDialog implements ClipboardOwner {
    /**
     * Panel that shows the exception details.
     */
    public JComponent detailsPanel;

    // Fields
    private Exception exception;

    /**
     * User-facing text. buildMessage assigns it fresh, initialize appends the save note, wraps and
     * formats it, and createContentPanel puts the result in a label.
     */
    private String message;
    /**
     * Chosen in initialize from the application name and canSave; it stays null until initialize
     * runs.
     */
    private Resource2 messageKey = null;

    /**
     * The exit button.
     */
    private ResourceJButton exitButton;
    /**
     * Records RESULT_CONTINUE as the dialog result before the dialog closes.
     */
    private ResourceJButton continueButton;
    /**
     * The show details button.
     */
    private ResourceJButton detailsButton;
    /**
     * The copy contents to clipboard button.
     */
    private ResourceJButton copyButton;
    /**
     * Created only when emailEnabled is true and left null otherwise, so every use of it below is
     * guarded by emailEnabled.
     */
    private ResourceJButton emailButton;
    /**
     * Computed once in initialize as (hasEmailFeature && not licensed && no IES directory) ||
     * isEmailForced, because && binds tighter than ||. For example, a licensed install still gets
     * the button when the feature is forced.
     */
    private boolean emailEnabled;

    /**
     * Values passed to setDialogResult by the Exit and Continue actions; a caller compares the
     * dialog result against them after the dialog closes.
     */
    public static int RESULT_EXIT = 0;
    public static int RESULT_CONTINUE = 1;

    /**
     * Text area that displays the exception details.
     */
    JTextArea traceArea;

    // //////////////////////// CTORS ///////////////////////////

    /**
     * Creates the dialog's content and arranges it in the dialog.
     * 
     * @param owner the parent frame of this dialog.
     * @param ee the internal exception.
     * @param totalExceptionCount the total number of internal exceptions detected.
     * @param canSave true if the application can show the save dialog on exit.
     */
    public InternalExceptionDialog(Frame owner, final Exception ee, int totalExceptionCount,
            boolean canSave) {
        // The window title is the product name followed by " Internal Exception"; all other state
        // is set in initialize.
        super(owner, AppEnvironment.getProductName() + " Internal Exception");
        String title = "Internal Exception";
        initialize(owner, ee, totalExceptionCount, canSave);
    }

    /**
     * Initializes the class variables.
     * 
     * @param owner the parent frame of this dialog.
     * @param ee the internal exception.
     * @param totalExceptionCount the total number of internal exceptions detected.
     * @param canSave true if the application can show the save dialog on exit.
     */
    private void initialize(Frame owner, Exception ee, int totalExceptionCount, boolean canSave) {
        // With no owner frame, the dialog sets its own window icon from the logo.
        if (owner == null) {
            setIconImage(Icons.LOGO32.getImage());
        }

        // Must be set before createDetailsPanel runs, because that method prints this exception's
        // stack trace.
        exception = ee;
        // buildMessage overwrites message, so the save note below has to be appended after this
        // call, not before.
        buildMessage(ToolUtils.getAppName(owner), totalExceptionCount);

        // Add extra message about saving.
        if (canSave) {
            message += " (You will have an opportunity to save your work)";
        }

        // Wrapping comes after the save note is appended, so the note is wrapped together with the
        // rest of the text; formatting is applied to the already wrapped text.
        message = StringUtils2.wrap(message, StringUtils2.getWrapWidth());
        message = TextFormatter.format(message);

        // The same application name that went into the message selects the key, and canSave picks
        // between two variants for each name. Any unlisted name falls to the default case, and the
        // name must not be null, since a switch on a null String throws NullPointerException.
        switch (ToolUtils.getAppName(owner)) {
        case "Vivado":
            messageKey = canSave ? Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED
                    : Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_VIVADO;
            break;
        case "Titan":
            messageKey = canSave ? Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED
                    : Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_VIVADO;
            break;
        case "Vitis":
            messageKey = canSave ? Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_SDX_MAY
                    : Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_SDX_MAY_BE;
            break;
        case "SDx":
            messageKey = canSave ? Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_SDX_MAY
                    : Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_SDX_MAY_BE;
            break;
        default:
            messageKey = canSave ? Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_TOOL_MAY
                    : Messages.HExceptionDialog_INTERNAL_EXCEPTION_HAS_BEEN_DETECTED_TOOL;
        }

        // Enabled if (HasFeature && NotLicensed && IESNotAvailable) OR FeatureAlwaysShow
        emailEnabled = (FeatureFlags.hasEmailFeature()
                && !AppEnvironment.isLicensed() && !DebugBackup.isIesDirAvailable() || FeatureFlags
                .isEmailForced());
    }

    /**
     * Builds the dialog's main message.
     * 
     * @param name the application name.
     * @param numExceptions the total number of internal exceptions detected.
     */
    private void buildMessage(String name, int numExceptions) {
        // Zero or one exception gives the singular wording. With 3, the result is "A total of 3
        // internal exceptions have been detected. <name> may be in an unstable state. Would you
        // like to exit now?"
        if (numExceptions <= 1) {
            message = "An internal exception has";
        } else {
            message = "A total of " + StringUtils2.formatNumber(numExceptions, false)
                    + " internal exceptions have";
        }

        // This suffix is shared by both wordings, so the verb agreement is settled entirely by the
        // branch above.
        message += " been detected. " + name
                + " may be in an unstable state. Would you like to exit now?";
    }

    /**
     * The banner is not needed.
     * 
     * @return null.
     */
    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves the dialog without a banner; the custom layout below only places
        // content, extra, buttons and details.
        return null;
    }

    /**
     * Creates the details panel.
     * 
     * @return the details panel.
     */
    private JComponent createDetailsPanel() {
        // Collects the report header and the stack trace into one string, which becomes the trace
        // area's whole text and therefore what Copy and Email send.
        StringWriter trace = new StringWriter();
        final PrintWriter pw = new PrintWriter(trace);

        // Written before the stack trace so the report begins with the header.
        DebugLog.writeReportHeader(pw, "report");

        // Print the stack trace.
        exception.printStackTrace(pw);

        // The text scrolls both directions.
        traceArea = new JTextArea(trace.toString()) {
            // Both tracking methods return false so the area keeps its preferred size. Long trace
            // lines then scroll horizontally instead of being squeezed to the viewport width.
            @Override
            public boolean getScrollableTracksViewportWidth() {
                return false;
            }

            @Override
            public boolean getScrollableTracksViewportHeight() {
                return false;
            }
        };
        // Twenty rows fix the area's preferred height, and a monospaced font keeps the indented
        // trace frames aligned.
        traceArea.setRows(20);
        traceArea.setFont(LookAndFeelFonts.getFontByName("Monospaced"));
        traceArea.setEditable(false);
        // Matches the viewport background set below, so any space the text does not fill looks the
        // same as the text area.
        traceArea.setBackground(Color.white);

        // Add the copy contents menu for the text area.
        traceArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Only right-button presses open the menu, and a new popup with a single Copy
                // Content item is built on each press.
                if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu popup = new ResourcePopupMenu();
                    JMenuItem menuItem = new ResourceMenuItem("Copy Content",
                            Messages.HExceptionDialog_COPY_CONTENT);
                    menuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ee) {
                            // Uses the same copy path as the Copy button, so both copy the full
                            // report text.
                            copyToClipboard();
                        }
                    });
                    popup.add(menuItem);
                    ComponentUtils.showPopupAtEvent(popup, traceArea, e);
                }
            }
        });

        // Heading label for the details
        RecordableLabel banner = new RecordableLabel("Details:");

        JPanel allPanel = new JPanel(new BorderLayout(6, 6));
        // The scroll pane wraps the text area, which is the only scrollable content of the details
        // panel.
        JScrollPane pane = new ScrollPane(traceArea);

        pane.getViewport().setBackground(Color.white);
        // The horizontal bar is always shown because trace lines are never wrapped.
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        allPanel.add(pane);
        allPanel.add(banner, BorderLayout.PAGE_START);
        // Ties the heading label to the text area, so the label identifies it for keyboard and
        // accessibility use.
        banner.setLabelFor(traceArea);

        // Preferred size for the details panel; in the vertical box layout it is added with VARY,
        // so it also takes up extra height when the dialog grows.
        allPanel.setPreferredSize(ComponentUtils.scaledDimension(50, 300));
        allPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 10, 10));

        return allPanel;
    }

    @Override
    protected StandardDialogPane createStandardDialogPane() {
        // Replaces the default pane layout so that the details panel can sit below the button row
        // as a further child.
        return (new DefaultStandardDialogPane() {
            protected void layoutComponents(final Component contentPane, final Component extraPane,
                    final ButtonPanel buttons) {
                // Children are stacked top to bottom: content, extra pane if any, buttons, then
                // details.
                setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));

                if (contentPane != null) {
                    add(contentPane);
                }
                if (extraPane != null) {
                    add(extraPane);
                }
                // FIX keeps the button row at its preferred height, while the details panel added
                // with VARY absorbs resizing.
                add(buttons, JideBoxLayout.FIX);

                // Add the details panel below the other components, initially hidden
                detailsPanel = createDetailsPanel();
                add(detailsPanel, JideBoxLayout.VARY);
                // Hidden at first; it becomes visible through the Details toggle, which
                // setVisible(true) triggers.
                detailsPanel.setVisible(false);
            }
        });

    }

    @Override
    public JComponent createContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
        contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
        // Reads message, so initialize must already have filled it in.
        JLabel label = new RecordableLabel(message);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // The error icon comes from the look-and-feel defaults, so it matches the platform's
        // standard option-pane error icon.
        Icon icon = UIManager.getIcon("OptionPane.errorIcon");
        JLabel lblIcon = new RecordableLabel(icon);
        contentPanel.add(lblIcon, BorderLayout.WEST);
        contentPanel.add(label, BorderLayout.CENTER);
        return contentPanel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        // The buttons are created here, so these fields are null until the button panel is built,
        // which is why setVisible checks detailsButton.
        exitButton = new ResourceJButton("Exit", Messages.HExceptionDialog_EXIT);
        continueButton = new ResourceJButton("Continue", Messages.HExceptionDialog_CONTINUE);
        detailsButton = new ResourceJButton((Icon) null, "Details",
                Messages.HExceptionDialog_DETAILS);
        copyButton = new ResourceJButton("Copy", Messages.HExceptionDialog_COPY);

        // Exit and Continue get the affirmative and cancel roles, while Details, Copy and Email
        // are added as other buttons.
        buttonPanel.addButton(exitButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(continueButton, ButtonPanel.CANCEL_BUTTON);
        buttonPanel.addButton(detailsButton, ButtonPanel.OTHER_BUTTON);
        buttonPanel.addButton(copyButton, ButtonPanel.OTHER_BUTTON);
        if (emailEnabled) {
            emailButton = new ResourceJButton("Email", Messages.HExceptionDialog_EMAIL);
            buttonPanel.addButton(emailButton, ButtonPanel.OTHER_BUTTON);
        }

        // Exit and Continue set the dialog result and close
        exitButton.bindAction(new AbstractAction("Exit") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The result is set before hiding and disposing, so it is in place by the time the
                // caller reads it.
                setDialogResult(RESULT_EXIT);
                setVisible(false);
                dispose();
            }
        }, Messages.HExceptionDialog_EXIT);

        continueButton.bindAction(new AbstractAction("Continue") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CONTINUE);
                setVisible(false);
                dispose();
            }
        }, Messages.HExceptionDialog_CONTINUE);

        // Configure the Show Details button to toggle the details panel
        final String detailsTitle = "Details";
        // setAction replaces the button's text with the action name, so the label starts as
        // "Details >>".
        detailsButton.setAction(new AbstractAction(detailsTitle + " >>") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggles by the current visibility. A hidden panel is shown together with Copy
                // and Email and the label becomes "Details <<"; a shown panel hides all three and
                // the label reverts to "Details >>".
                if (detailsPanel.isVisible()) {
                    copyButton.setVisible(false);
                    detailsPanel.setVisible(false);
                    if (emailEnabled) {
                        emailButton.setVisible(false);
                    }
                    putValue(NAME, detailsTitle + " >>");
                    putValue(SHORT_DESCRIPTION, detailsTitle + " >>");
                    putValue(LONG_DESCRIPTION,
                            Descriptions.getText(Messages.HExceptionDialog_DETAILS));
                    // Repacks so the dialog shrinks back once the details panel is hidden.
                    pack();
                } else {
                    copyButton.setVisible(true);
                    detailsPanel.setVisible(true);
                    if (emailEnabled) {
                        emailButton.setVisible(true);
                    }
                    putValue(NAME, detailsTitle + " <<");
                    putValue(SHORT_DESCRIPTION, detailsTitle + " <<");
                    putValue(LONG_DESCRIPTION,
                            Descriptions.getText(Messages.HExceptionDialog_DETAILS));
                    // Repacks so the dialog grows to fit the details panel's preferred size.
                    pack();
                }
            }
        });

        // Configure the copy button to copy the stack trace to the clipboard
        copyButton.setAction(new AbstractAction("Copy") {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyToClipboard();
            }
        });
        final String copyTitle = "Copy to Clipboard";
        ToolTipUtils.setTipRecursive(copyButton,
                Descriptions.getText(Messages.HExceptionDialog_COPY_TO_CLIPBOARD));

        // The Email action and its tooltip exist only when the button itself was created.
        if (emailEnabled) {
            emailButton.setAction(new AbstractAction("Email") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    emailReport();
                }
            });
            final String emailTitle = "Email Acme Exception";
            ToolTipUtils.setTipRecursive(emailButton,
                    Descriptions.getText(Messages.HExceptionDialog_EMAIL_XILINX_EXCEPTION));
        }

        // Mark the exit button as the "enter" key button, and as the "escape"
        // key button
        setDefaultCancelAction(exitButton.getAction());
        // Enter fires the same Exit action that the existing comment gives to Escape, and the root
        // pane's default button is set to match.
        setDefaultAction(exitButton.getAction());
        getRootPane().setDefaultButton(exitButton);

        buttonPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);

        return buttonPanel;
    }

    /**
     * Copies the stack trace to the clipboard.
     */
    final void copyToClipboard() {
        // Copies the full trace area text, header included, and passes this dialog as owner, so
        // lostOwnership is called when another owner replaces the contents.
        Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection(traceArea.getText()), this);
    }

    private void emailReport() {
        final String CONST_SUPPORT = "donotreply@acme.example";

        String to = CONST_SUPPORT;
        // The subject is built from the product name, and the body is the full report text shown
        // in the trace area.
        String subject = String.format("%s Encountered an IE", AppEnvironment.getProductName());
        String body = traceArea.getText();

        // Hands the recipient, subject and body to DebugLog, which builds the mail request from
        // them.
        DebugLog.sendMailtoAsync(to, subject, body);
    }

    /**
     * Nothing needs to be released when clipboard ownership is lost.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Opens the dialog and clicks the details button once it is shown.
     * 
     * @see java.awt.Window#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean b) {
        // Each setVisible(true) call queues one click on Details, and invokeLater runs that click
        // after the current event, once showing has started. The null check covers calls made
        // before the button panel exists.
        if (b && (detailsButton != null)) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    detailsButton.doClick();
                }
            });
        }
        // Showing and hiding are left to the superclass; only the queued Details click is added on
        // top.
        super.setVisible(b);
    }

    /**
     * Unused message texts.
     */
    @SuppressWarnings("unused")
    private void buildMessageTexts() {

        String vivado = "An internal exception has been detected. Vivado may be in an unstable state. Would you like to exit now?";
        String titan = "An internal exception has been detected. Titan may be in an unstable state. Would you like to exit now?";
        String sdx = "An internal exception has been detected. SDx may be in an unstable state. Would you like to exit now?";
        String tool = "An internal exception has been detected. The tool may be in an unstable state. Would you like to exit now?";

        String vivadoSave = "An internal exception has been detected. Vivado may be in an unstable state. Would you like to exit now? (You will have an opportunity to save your work)";
        String titanSave = "An internal exception has been detected. Titan may be in an unstable state. Would you like to exit now? (You will have an opportunity to save your work)";
        String sdxSave = "An internal exception has been detected. SDx may be in an unstable state. Would you like to exit now? (You will have an opportunity to save your work)";
        String toolSave = "An internal exception has been detected. The tool may be in an unstable state. Would you like to exit now? (You will have an opportunity to save your work)";
    }
}
