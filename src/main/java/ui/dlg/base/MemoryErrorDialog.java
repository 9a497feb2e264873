/*
 * Out-of-memory error and warning dialog built on a JIDE StandardDialog. Each constructor logs a
 * banner, snapshots a memory report with MemoryUtils and composes a wrapped message.
 * StandardDialog then calls the create methods here to lay it out: icon and message on top, then
 * the buttons, then a details panel that stays hidden until the Details button toggles it. The
 * panel factories read message, guiMode and details, so they can only run after a constructor has
 * set those fields. Right-clicking the details text goes through CopyPopupListener and
 * CopyActionListener to copyDetails, which puts the report on the system clipboard with this
 * dialog as owner.
 */
package ui.dlg.base;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRLog;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.AppEnvironment;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.resources.help.Descriptions;

public class MemoryErrorDialog extends StandardDialog implements ClipboardOwner
{
    /**
     * Wrapped and formatted text for the center label. Both constructors set it, and
     * createContentPanel reads it.
     */
    private String  message;
    /**
     * True for GUI errors. Only the error constructor sets it, so warning dialogs keep false and
     * show no help button.
     */
    private boolean guiMode;
    /**
     * Resource key chosen alongside the advice text in buildMessage. The warning constructor
     * leaves it null.
     */
    private Resource2 messageKey;
    /**
     * Taken from AppEnvironment.isHeapOver2G in the field initializer, which runs before either
     * constructor body, so buildMessage can already branch on it.
     */
    private boolean is64Bit = AppEnvironment.isHeapOver2G();

    /**
     * Package-visible so CopyPopupListener can anchor its popup on it. It is created in
     * createDetailsPanel, so copyDetails needs the pane laid out first.
     */
    JTextArea detailsArea;
    private JComponent detailsPanel;
    /**
     * Memory report captured at construction and loaded into the details area when the pane is
     * laid out.
     */
    private String details;


    /**
     * Creates a standard dialog. 
     */
    public MemoryErrorDialog(Component owner, boolean guiMode, boolean fromSaveThread) 
    {
        // The owner's frame becomes the parent. The title wording matters later, because a title
        // without "warning" makes createContentPanel pick the error icon.
        super(JideSwingUtilities.getFrame(owner), guiMode ? "GUI Out of Memory" : "Engine Out of Memory");

        // The screen is captured before any logging or dialog display, so the image shows the
        // state at the moment of failure.
        ComponentUtils.captureScreenToDefault();
        
        STRLog.logLine("/*", false, false);
        AppEnvironment.printAndLog("", true, true, true);
        AppEnvironment.printAndLog("===================================================================================", true, true, true);
        AppEnvironment.printAndLog(guiMode ? "GUI Out of Memory!" : "Engine Out of Memory!", true, true, true);
        AppEnvironment.printAndLog("===================================================================================", true, true, true);
        STRLog.logLine("*/", true, true);

        // The report is taken now, so it reflects memory at failure time rather than when Details
        // is opened later.
        details = MemoryUtils.buildMemoryReport();
        // guiMode must be set before buildMessage, which branches on it for both wording and keys.
        this.guiMode = guiMode;
        buildMessage();
        
        // The extra sentence is added only when the error is raised from the save path.
        if (fromSaveThread)
        {
            message = message + " You will have an opportunity to save your work.";
        }
        // Wrapping comes before TextFormatter.format, so formatting works on the already broken
        // lines.
        message = StringUtils2.wrap(message, StringUtils2.getDefaultWrapLength());
        message = TextFormatter.format(message);
        ComponentUtils.bringToFrontOnEdt(JideSwingUtilities.getFrame(owner), true, false);

        // When the environment asks for immediate exit, exitApplication runs with code -1 inside
        // the constructor, before any show method can be called on the dialog.
        if (AppEnvironment.shouldExitImmediately())
        {
            // exit right away when requested
            //
            AppEnvironment.exitApplication(-1, true, false, false);
        }
    }


    /**
     * for warning dialog.
     */
    public MemoryErrorDialog(Component owner) 
    {
        // The title contains WARNING, so createContentPanel picks the warning icon for this
        // variant.
        super(JideSwingUtilities.getFrame(owner), "WARNING: GUI is Running Out of Memory");

        STRLog.logLine("/*", false, false);
        AppEnvironment.printAndLog("", true, true, true);
        AppEnvironment.printAndLog("===================================================================================", true, true, true);
        AppEnvironment.printAndLog("WARNING: GUI is Running Out of Memory!", true, true, true);
        AppEnvironment.printAndLog("===================================================================================", true, true, true);
        STRLog.logLine("*/", true, true);

        // guiMode is never assigned in this constructor, so it stays false.
        details = MemoryUtils.buildMemoryReport();
        buildWarningMessage();
        // Warnings always get the save sentence, then go through the same wrap-then-format steps
        // as errors.
        message = message + " You will have an opportunity to save your work.";
        message = StringUtils2.wrap(message, StringUtils2.getDefaultWrapLength());
        message = TextFormatter.format(message);
    }

    
    /**
     * Builds the message from the product name, GUI or engine wording, and platform checks. On
     * Windows the checks run in order: XP, then 32-bit OS, then 64-bit OS with is64Bit false; the
     * first match wins, and anything else asks for support.
     */
    private void buildMessage()
    {
        String productName = AppEnvironment.getProject().getProductName();

        if (guiMode)
        {
            message = "The " + productName + " GUI has run out of memory and must exit. ";            
        }
        else
        {
            message = "The " + productName + " engine has run out of memory and must exit. ";            
        }
        
        if (AppEnvironment.isWindows())
        {
            if (AppEnvironment.isWindowsXp())
            {
                message += "Try running on Linux (64-bit) or Windows (64-bit) instead, or else look at AR 14932 to enable the Windows XP /3GB switch. ";
                messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT : 
                                        Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY_AND_MUST;
            }
            else if (AppEnvironment.isOs32Bit())
            {
                message += "Try running on Windows (64-bit) or Linux (64-bit) instead. Note: please use the '-m64' switch to enable the 64-bit mode. ";
                messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT_TRY : 
                                        Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT;
            }
            else if (AppEnvironment.isOs64Bit() && !is64Bit)
            {
                // Example: a GUI on 64-bit Windows with is64Bit false gives "The <product> GUI has
                // run out of memory and must exit. Try running <product> in 64-bit mode." followed
                // by the -m64 note.
                message += "Try running " + productName + " in 64-bit mode. Note: please use the '-m64' switch to enable the 64-bit mode. ";
                messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT_TRY_RUNNING : 
                                            Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT_TRY;
            }
            else
            {
                message += "Please contact technical support. ";
            }
            
            messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST : Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY;
        }
        else
        {
            // Off Windows, is64Bit is tested first, so a large heap always gets the support text
            // whatever the OS width. A 32-bit OS gets the 64-bit Linux advice.
            if (is64Bit)
            {
                message += "Please contact technical support. ";
                messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST : Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY;
            }
            else if (AppEnvironment.isOs32Bit())
            {
                message += "Try running on 64-bit Linux instead. Note: please use the '-m64' switch to enable the 64-bit mode. ";
                messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT_TRY_RUNNING_ON_64_BIT : 
                                        Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY_AND_MUST_EXIT_TRY_RUNNING;
            }
            else
            {
                message += "Please contact technical support. ";
                messageKey = guiMode ? Messages.HMemoryErrorDialog_GUI_HAS_RUN_OUT_OF_MEMORY_AND_MUST : Messages.HMemoryErrorDialog_ENGINE_HAS_RUN_OUT_OF_MEMORY;
            }
        }
    }
    
    
    /**
     * The warning text carries no platform advice; the constructor appends the save sentence
     * afterwards.
     */
    private void buildWarningMessage()
    {
        String productName = AppEnvironment.getProject().getProductName();
        message = "The " + productName + " GUI is running out of memory.";
    }


    /////////////////////////////////////////////////////
    // StandardDialog overrides
    // 
    @Override
    public JComponent createBannerPanel() 
    {
        // No banner; layoutComponents skips a null banner panel.
        return null;
    }


    @Override
    public JComponent createContentPanel() 
    {
        // A 10-pixel gap and border surround the icon on the west, the message in the center and
        // the optional help button on the south.
        final JPanel contentPanel = new JPanel(new BorderLayout(10,10));
        contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
        
        JLabel messageLabel = new RecordableLabel(message);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The icon follows the title: "warning" anywhere in it, in any case, gives the warning
        // icon. For example, "WARNING: GUI is Running Out of Memory" gets the warning icon, while
        // "GUI Out of Memory" gets the error icon.
        Icon icon = StringUtils2.isNotEmpty(getTitle()) && getTitle().toLowerCase().contains("warning") ?
                UIManager.getIcon("OptionPane.warningIcon") : UIManager.getIcon("OptionPane.errorIcon");
        contentPanel.add(new RecordableLabel(icon), BorderLayout.WEST);
        contentPanel.add(messageLabel, BorderLayout.CENTER);
        
        // The help button appears only for GUI errors. It opens a support page through the
        // project's openUrl, with the owner window as parent.
        if (guiMode)
        {
            contentPanel.add(new ToolbarButton("Search for 'Answer Record' on how to increase allocated memory", new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (StringUtils2.isNotEmpty("http://support.example/answers/51659.htm"))
                    {
                        AppEnvironment.getProject().openUrl(getOwner(), "http://support.example/answers/51659.htm");
                    }
                }
            }, Messages.HMemoryErrorDialog_SEARCH_FOR_ANSWER_RECORD_ON_HOW), BorderLayout.SOUTH);
        }
        
        return contentPanel;
    }
    
    
    @Override
    protected StandardDialogPane createStandardDialogPane() 
    {
        // The custom pane stacks banner, content, buttons and details vertically, and it also
        // builds the details panel, so detailsPanel and detailsArea exist only once this layout
        // has run.
        return new DefaultStandardDialogPane() 
        {
            @Override
            protected void layoutComponents(Component bannerPanel, Component contentPanel, ButtonPanel buttonPanel) 
            {
                // vertical box layout with the following:
                //
                this.setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
                if (bannerPanel != null) 
                {
                    add(bannerPanel);
                }
                if (contentPanel != null) 
                {
                    add(contentPanel);
                }
                // FIX keeps the button row at its preferred height when the dialog grows or
                // shrinks.
                add(buttonPanel, JideBoxLayout.FIX);
                
                // then:
                // - create and add detailsPanel
                // - don't make it visible yet
                detailsPanel = createDetailsPanel(details);
                // VARY gives the details panel any extra height. It starts hidden, so the first
                // pack sizes the dialog without it.
                add(detailsPanel, JideBoxLayout.VARY);
                detailsPanel.setVisible(false);
            }
        };
    }
    
    
    // details panel
    //
    private JComponent createDetailsPanel(String details)
    {
        // Tracking the viewport width makes the area follow the scroll pane's width. Not tracking
        // height keeps the area's own height, so vertical scrolling starts once the report is
        // taller than the view.
        detailsArea = new JTextArea(details)
        {
            @Override
            public boolean getScrollableTracksViewportWidth()
            {
                return true;
            }
            
            @Override
            public boolean getScrollableTracksViewportHeight()
            {
                return false;
            }
        };
        
        // 20 rows set the visible height, and the monospaced font gives every character the same
        // width.
        detailsArea.setRows(20);
        detailsArea.setFont(LookAndFeelFonts.getFontByName("Monospaced"));
        detailsArea.setEditable(false);
        detailsArea.setBackground(Color.white);
        // The listener keeps this dialog, so the Copy Content action can call copyDetails on it.
        detailsArea.addMouseListener(new CopyPopupListener(this));        

        RecordableLabel detailsLabel = new RecordableLabel("Details:"); 
        JPanel p = new JPanel(new BorderLayout(6, 6));

        JScrollPane sp = new ScrollPane(detailsArea);
        sp.getViewport().setBackground(Color.white);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        p.add(sp);
        p.add(detailsLabel, BorderLayout.PAGE_START);
        // Associates the "Details:" label with the text area it names.
        detailsLabel.setLabelFor(detailsArea);
        
        // A preferred height of 300 (scaled) sets how much taller pack makes the dialog when
        // details appear. The small width leaves the dialog's width to the other rows.
        p.setPreferredSize(ComponentUtils.scaledCopy(new Dimension(50, 300)));
        p.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 10, 10));
        
        return p;
    }

    
    /**
     * Copies the whole details text, not only a selection, and registers this dialog as clipboard
     * owner. detailsArea must already exist, which holds once the pane is laid out.
     */
    final void copyDetails()
    {
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        c.setContents(new StringSelection(detailsArea.getText()), this);        
    };

    
    @Override
    public ButtonPanel createButtonPanel() 
    {
        // The affirmative button reads Continue or Exit depending on canContinue, but both labels
        // run the same close-and-dispose action below.
        String okLabel = AppEnvironment.canContinue() ? "Continue" : "Exit";
        String continueLabel = "Continue";
        String exitLabel = "Exit";
        ButtonPanel buttonPanel = new ButtonPanel();
        final ResourceJButton exitButton = new ResourceJButton(okLabel, 
                                                        AppEnvironment.canContinue() ? Messages.HMemoryErrorDialog_CONTINUE :
                                                                                Messages.HMemoryErrorDialog_EXIT);
        buttonPanel.addButton(exitButton, ButtonPanel.AFFIRMATIVE_BUTTON);
                
        // setAction replaces the button's text with the action's name, okLabel.
        exitButton.setAction(new AbstractAction(okLabel) 
        {
            @Override
            public void actionPerformed(ActionEvent ev) 
            {
                setVisible(false);
                dispose();
            }
        });
        
        final ResourceJButton detailsButton = new ResourceJButton((Resource2) null);
        buttonPanel.addButton(detailsButton, ButtonPanel.OTHER_BUTTON);
        
        final String detailsLabel = "Details";
        // Each press flips the details panel's visibility and swaps ">>" and "<<" in the name and
        // tooltip. pack then grows or shrinks the window to fit.
        detailsButton.setAction(new AbstractAction("Details >>")
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                // detailsPanel is read from the field set during layoutComponents, so this relies
                // on the pane having been laid out.
                if (detailsPanel.isVisible())
                {
                    detailsPanel.setVisible(false);
                    putValue(Action.NAME, "Details >>");
                    putValue(Action.SHORT_DESCRIPTION, "Details >>");
                    putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HMemoryErrorDialog_DETAILS));
                    pack();
                }
                else
                {
                    detailsPanel.setVisible(true);
                    putValue(Action.NAME, "Details <<");
                    putValue(Action.SHORT_DESCRIPTION, "Details <<");
                    putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HMemoryErrorDialog_DETAILS));
                    pack();
                }
            }
        });

        // The same close action serves as default and cancel, so Enter and Escape both dismiss the
        // dialog.
        setDefaultCancelAction(exitButton.getAction());
        setDefaultAction(exitButton.getAction());
        getRootPane().setDefaultButton(exitButton);

        buttonPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(ButtonPanel.NO_LESS_THAN);
        return buttonPanel;
    }
    
    
    /** Shows the dialog centered on its owner window. */
    public void showCentered()
    {
        // pack sizes the dialog first, so centering on the owner uses the final size.
        this.pack();
        this.setLocationRelativeTo(getOwner());
        this.setVisible(true);
    }

    /**
     * Like showCentered, but passing null to setLocationRelativeTo centers the dialog on the
     * screen instead of the owner.
     */
    public void showDialog()
    {
        this.pack();
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    
    ////////////////////////////////
    // ClipboardOwner implementation
    //
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    
    /**
     * Holds the full GUI and engine sentence for each advice case as local strings. These forms
     * start with "The GUI" or "The Engine" instead of the product name that buildMessage inserts.
     */
    private void buildMessageTexts()
    {
        String guiOut = "The GUI has run out of memory and must exit. Please contact technical support.";
        String engineOut = "The Engine has run out of memory and must exit. Please contact technical support.";

        String guiOutTryXp = "The GUI has run out of memory and must exit. Try running on Linux (64-bit) or Windows " +
                             "(64-bit) instead, or else look at AR 14932 to enable the Windows XP /3GB switch.";
        String engineOutTryXp = "The Engine has run out of memory and must exit. Try running on Linux (64-bit) or " + 
                                "Windows (64-bit) instead, or else look at AR 14932 to enable the Windows XP /3GB switch.";

        String guiOutWinLinux = "The GUI has run out of memory and must exit. Try running on Windows (64-bit) or Linux " +
                                "(64-bit) instead. Note: please use the '-m64' switch to enable the 64-bit mode.";
        String engineOutWinLinux = "The Engine has run out of memory and must exit. Try running on Windows (64-bit) or " +
                                   "Linux (64-bit) instead. Note: please use the '-m64' switch to enable the 64-bit mode.";

        String guiOutRun64 = "The GUI has run out of memory and must exit. Try running in 64-bit mode. Note: please use " +
                             "the '-m64' switch to enable the 64-bit mode.";
        String engineOutRun64 = "The Engine has run out of memory and must exit. Try running in 64-bit mode. Note: please use " +
                                "the '-m64' switch to enable the 64-bit mode.";

        String guiOutRun64Linux = "The GUI has run out of memory and must exit. Try running on 64-bit Linux instead. " +
                                  "Note: please use the '-m64' switch to enable the 64-bit mode.";
        String engineOutRun64Linux = "The Engine has run out of memory and must exit. Try running on 64-bit Linux instead." +
                                     " Note: please use the '-m64' switch to enable the 64-bit mode.";
    }
}
