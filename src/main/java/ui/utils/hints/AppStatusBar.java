/*
 * Builds a status bar holding these items from left to right after an optional leading container:
 * a status message, six optional info slots, a progress item, editor caret, overwrite and
 * file-type items, a user time item, a mode label, a memory gauge and a resize grip. Callers
 * switch the editor items on and off with showEditorInfo and hideEditorInfo, and set the message
 * through setStatusText or setStatusTimed. A timed message locks the status label so that empty
 * updates are ignored. The ReleaseTimer later hands that message to ReleaseAction, which unlocks
 * the label and blanks it only if the same message is still shown. The memory gauge's visibility
 * lives in one shared flag that two input handlers toggle.
 */
package ui.utils.hints;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.status.CaretModelPositionStatusBarItem;
import com.jidesoft.editor.status.CaretOverwriteStatusBarItem;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.ResizeStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import ui.frmwork.ColorScheme;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.ImageUtils;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.views.codeedit.SourceEditor;
import ui.e.icon.Icons;

public class AppStatusBar extends StatusBar
{

    /**
     * Main message label; its setText override drops empty text while a timed message holds the
     * lock.
     */
    protected LabelStatusBarItem statusLabel;
    protected LabelStatusBarItem modeLabel;
    
    protected CaretModelPositionStatusBarItem caretPositionItem;
    protected CaretOverwriteStatusBarItem overwriteItem;
    protected LabelStatusBarItem fileTypeItem;
    protected LabelStatusBarItem userTimeItem;
    /**
     * Set by setTimedStatus and cleared by clearTimedStatus; while true, only non-empty text can
     * replace the message.
     */
    protected boolean statusLocked = false;
    /**
     * Declared before releaseTimer because field initializers run in order and the ReleaseTimer
     * constructor passes this action to its superclass; with the two lines swapped it would
     * receive null.
     */
    protected ReleaseAction releaseAction = new ReleaseAction(); 
    protected ReleaseTimer releaseTimer = new ReleaseTimer(); 
    protected MemoryStatusBarItem memoryItem;
    /**
     * Shared by the key and mouse toggles in buildLayout; the starting value comes from
     * AppEnvironment.needsTclConsole().
     */
    protected boolean memoryVisible=AppEnvironment.needsTclConsole();
    private ProgressStatusBarItem progressItem;
    /**
     * Six hidden slots created in buildLayout and addressed by index 0 to 5 through setInfoLabel.
     */
    protected ArrayList<LabelStatusBarItem> infoLabels = new ArrayList<>();
    protected ResizeStatusBarItem resizeItem;

    public AppStatusBar()
    {
        super();
        buildLayout(null, null);
    }
    //--------------------------------------------------------------------------

    public AppStatusBar(Container beforeMe, String hint)
    {
        super();
        buildLayout(beforeMe, hint);
    }
    //--------------------------------------------------------------------------

    private void buildLayout(Container beforeMe, String hint)
    {
        // The optional leading container is added first, so it sits to the left of every item
        // below, and the caller's hint is used as its layout constraint.
        if (beforeMe != null)
        {
              add(beforeMe, hint);
        }

        this.statusLabel = new LabelStatusBarItem("Status")
        {
            @Override
            public void setText(String s)
            {
                // Any text passes when unlocked; when locked, null or empty text is ignored, so
                // clearStatus cannot wipe a timed message early.
                if (!statusLocked || StringUtils2.isNotEmpty(s))
                    super.setText(s);
            }
        };
        // "vary" lets the message label take the width that the "flexible" items leave over.
        add(this.statusLabel, "vary");
        statusLabel.setDropTarget(null);
        //----------------------------------------------------------------------

        for( int i = 0; i < 6; i++ )
        {
            LabelStatusBarItem l = new LabelStatusBarItem( "InfoLabel" );
            l.setPreferredWidth(100);
            l.setAlignment( SwingConstants.CENTER );
            l.setVisible( false );
            add( l, "flexible" );
            infoLabels.add( l );
        }
        this.progressItem = new ProgressStatusBarItem();
        // The progress item's cancel button is renamed and recorded on each click, and its parent
        // panel gets 6 pixels of right padding below.
        JPanel parent = (JPanel) this.progressItem.getCancelButton().getParent();
        AbstractButton cancelButton = this.progressItem.getCancelButton();
        cancelButton.setName("HStatusBar_ProgressStatusItem_" + cancelButton.getText());
        cancelButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Each cancel click is logged as a robot script statement when RobotScriptWriter
                // can describe the button.
                String r = RobotScriptWriter.buildButtonAction(cancelButton);
                if (StringUtils2.isNotEmpty(r))
                    STRLog.logBuilder(RobotScriptWriter.buildStatementLine(r, null));
            }
        });
        parent.setBorder(new PaddingBorder(0, 0, 0, 6));
        add(this.progressItem, "flexible");
        this.progressItem.setVisible(false);       

        //--- CARET MODEL POSITION ---
        this.caretPositionItem = new CaretModelPositionStatusBarItem("CARET_POSITION")
        {
            @Override
            public void caretUpdated(CodeEditor editor)
            {
                // Shows a one-based line and a one-based display column, with tabs before the
                // caret expanded to the configured tab size; an empty line reports column 1.
                CaretPosition cp = editor.getCaretModel().getModelPosition();
                String text = editor.getLineText(cp.line);
                String padding = "1";

                if( StringUtils2.isNotEmpty(text) )
                {
                    //Keep the column position inside the line
                    int curPos = cp.column;
                    // Clamps a caret at or past the line end to the last character so substring
                    // stays in range; for "hello" with the caret at column 5 or 7, curPos becomes
                    // 4, the offset "hell" has length 4 and the text reads line:5.
                    if( curPos >= text.length() )
                        curPos = text.length() - 1;

                    String offset = StringUtils2.expandTabs(text.substring(0, curPos), ColorScheme.getTabSize());
                    padding = String.valueOf(offset.length() + 1);
                }

                String posFormat = (cp.line + 1) + ":" + padding;
                this.setText(posFormat);
            }
        };
        add(this.caretPositionItem, "flexible");
        this.caretPositionItem.setVisible(false);

        this.overwriteItem = new CaretOverwriteStatusBarItem("OVERRIDE_INSERT")
        {
            @Override
            public void registerListener(CodeEditor codeEditor)
            {
                super.registerListener(codeEditor);

                // For a read-only editor, "Read-only File" replaces the insert/overwrite text
                // right after the superclass registers its listener.
                if( codeEditor != null && !codeEditor.isEditable() )
                    this.setText("Read-only File");
            }

            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Property changes from a read-only editor keep the read-only text instead of
                // letting the superclass show the caret mode.
                CodeEditor ce = SourceEditor.editorFor( evt );
                
                if( ce != null && !ce.isEditable() )
                    this.setText( "Read-only File" );
                else
                    super.propertyChange( evt );
            }
        };
        add(this.overwriteItem, "flexible");
        this.overwriteItem.setVisible(false);

        this.userTimeItem = new LabelStatusBarItem("UserLabelStatusTime");
        add( this.userTimeItem, "flexible" );
        this.userTimeItem.setVisible( false );
        
        this.fileTypeItem = new LabelStatusBarItem("FileType");
        add(this.fileTypeItem, "flexible");
        this.fileTypeItem.setVisible(false);

        //----------------------------------------------------------------------
        this.modeLabel = new LabelStatusBarItem( AppEnvironment.getProject().getDisplayName() + " Mode" );
        add( this.modeLabel, "flexible" );
        
        memoryItem = new MemoryStatusBarItem()
        {
            {
                // This instance initializer runs after the superclass constructor, so _buttonPanel
                // already exists and can take the item's background.
                _buttonPanel.setBackground(getBackground());
            }
        };
        // The garbage-collect icon is recoloured to white before it is set back on the item.
        Image autoImg = Icons.toImageIcon(memoryItem.getGcIcon()).getImage();
        autoImg = ImageUtils.recolor(autoImg, Color.white);
        memoryItem.setGcIcon( new ImageIcon( autoImg ) );
        memoryItem.setVisible( memoryVisible );
        add( memoryItem, "flexible" );
        statusLabel.addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Pressing 0 while the status label has focus toggles the gauge only in a licensed
                // environment; the resize grip below toggles the same flag on a double click
                // without that check.
                if( e.getKeyCode() == KeyEvent.VK_0 && AppEnvironment.isLicensed() )
                {
                   memoryVisible = !memoryVisible;
                   memoryItem.setVisible( memoryVisible );
                }
            }
        } );
        //----------------------------------------------------------------------
        resizeItem = new ResizeStatusBarItem();        
        add( resizeItem, "flexible" );
        resizeItem.addMouseListener( new MouseAdapter() 
        {
            @Override
            public void mousePressed(MouseEvent e) 
            {
                if( e.getClickCount() == 2 )
                {
                   memoryVisible = !memoryVisible;
                   memoryItem.setVisible( memoryVisible );
                }
            }
        });
        //----------------------------------------------------------------------

       hideEditorInfo();
       // Together with the hideEditorInfo call, this starts the bar with the editor items hidden;
       // empty text hides the mode label and keeps its project-based initial text.
       setModeText( "" );
    }
    //--------------------------------------------------------------------------

    public void showEditorInfo( final SourceEditor editor )
    {
        // An editor without auto-save leaves the bar unchanged, including any editor items that
        // are already showing.
        if( !editor.isAutoSave() )
            return;
        
        this.caretPositionItem.setVisible(true);
        this.caretPositionItem.setCodeEditor(editor);
        this.overwriteItem.setVisible(true);
        this.overwriteItem.setCodeEditor(editor);
        this.fileTypeItem.setVisible(true);
        this.fileTypeItem.setText(editor.getLanguageName());
        // Passing false hides every visible info label and clears its text.
        updateInfoLabels(false);
        // invalidate followed by doLayout re-lays out the bar at once, so the items just shown or
        // hidden get or give up their space.
        invalidate();
        doLayout();
    }
    //--------------------------------------------------------------------------

    public void hideEditorInfo()
    {
        this.caretPositionItem.setVisible(false);
        // Setting the code editor to null detaches the caret and overwrite items from the previous
        // editor; the user time item is hidden here as well.
        this.caretPositionItem.setCodeEditor(null);
        this.overwriteItem.setVisible(false);
        this.overwriteItem.setCodeEditor(null);
        this.userTimeItem.setVisible( false );
        this.fileTypeItem.setVisible(false);
        updateInfoLabels(false);
        invalidate();
        doLayout();
    }
    //--------------------------------------------------------------------------
    
    public void setModeText( String text )
    {
        // text must not be null because equals is called on it below; repeating the current
        // non-empty text returns without any relayout.
        String curText = this.modeLabel.getText();
        if( StringUtils2.isNotEmpty( curText ) && curText.equals( text ) )
            return;
        
        // The resize grip is hidden for this one mode name and shown for any other, including the
        // empty string.
        resizeItem.setVisible( !text.equals( "MIG I/O Pin Planning Flow" ) );
        // Empty text hides the label but keeps its previous text.
        modeLabel.setVisible( StringUtils2.isNotEmpty( text ) );
        if( StringUtils2.isNotEmpty( text ) )
            this.modeLabel.setText( text );
        
        invalidate();
        doLayout();
    }
    //--------------------------------------------------------------------------

    public void setInfoLabel( int index, String text )
    {
        // Indexes outside 0 to 5 are ignored.
        if( index < 0 || index >= infoLabels.size() )
            return; 
        
        // Null or empty text hides the slot without clearing its text, so a later
        // updateInfoLabels(true) shows the old text again.
        if( StringUtils2.isNotEmpty( text ) )
        {
            LabelStatusBarItem label = infoLabels.get( index );
            label.setText( text );
            // A label that was hidden is revealed through setVisible; one that is already visible
            // only needs a repaint for its new text.
            if( !label.isVisible() )
                label.setVisible( true );
            else
                label.repaint();
        }
        else
            infoLabels.get( index ).setVisible( false );
    }
    //--------------------------------------------------------------------------    

    public void updateInfoLabels( boolean setVisible )
    {
        for( LabelStatusBarItem l : infoLabels )
        {
            // A label ends up visible only when setVisible is true and it has text; with true, a
            // hidden slot still holding "A" is shown again, and with false every visible slot is
            // hidden.
            boolean hasText = setVisible && StringUtils2.isNotEmpty( l.getText() );
            if( l.isVisible() != hasText )
            {
                l.setVisible( hasText );
                // Text is cleared only on the transition to hidden; a slot that is already hidden
                // keeps its text.
                if( !hasText )
                    l.setText( null );            
            }
        }
    }
    //--------------------------------------------------------------------------    

    public void setStatusText(String text, boolean tokenize)
    {
        if (tokenize)
            text = TextFormatter.tokenize(text);

        // While a timed message holds the lock, this call has no effect for null or empty text.
        this.statusLabel.setText(text);
        this.statusLabel.repaint();
    }
    //--------------------------------------------------------------------------

    public void clearStatus()
    {
        // Has no effect while a timed message is locked, because the status label ignores empty
        // text then.
        this.setStatusText("", false);
    }
    //--------------------------------------------------------------------------

    public String getStatusText()
    {
        return this.statusLabel.getText();
    }
    //--------------------------------------------------------------------------
    
    public void setStatusTimed(String text, boolean tokenize)
    {
        // Public entry point for a message that is cleared when the release timer fires.
        setTimedStatus(text, tokenize);
    }
    //--------------------------------------------------------------------------
    
    public LabelStatusBarItem getUserTimeItem()
    {
        return userTimeItem;
    }
    //--------------------------------------------------------------------------
    
    public ProgressStatusBarItem getProgressItem()
    {
        return (this.progressItem);
    }

    public void showProgressBar()
    {
        this.progressItem.setVisible(true);

        // Hack to modify progress bar size!
        JProgressBar pb = this.progressItem.getProgressBar();
        // The bar gets a minimum width of 175 and the label a fixed width of 225, both at the
        // bar's preferred height.
        Dimension dim = pb.getPreferredSize();
        pb.setMinimumSize(new Dimension(175, (int) dim.getHeight()));

        // Hack to modify label size!
        JLabel label = this.progressItem.getProgressLabel();
        dim = new Dimension(225, (int) dim.getHeight());
        label.setPreferredSize(dim);
        label.setMaximumSize(dim);
        label.setMinimumSize(dim);

        this.progressItem.showProgress();
    }

    public void hideProgressBar()
    {
        this.progressItem.setVisible(false);
    }

    private void setTimedStatus(String text, boolean tokenize)
    {
        // The lock is set first, then the message is shown, then the timer is restarted with this
        // message pending; a second timed message replaces the pending one and restarts the timer.
        this.statusLocked = true;
        this.setStatusText(text, tokenize);
        this.releaseTimer.setReleaseMessage(text);
    }

    private void clearTimedStatus(String text)
    {
        this.statusLocked = false;
        // The label is blanked only if it still shows the released message, so any text set since
        // then stays; the blank is a single space.
        String current = (this.statusLabel != null ? this.statusLabel.getText() : null);
        if (text != null && text.equals(current))
        {
            this.setStatusText(" ", false);
        }
    }

    public void setCoordinates(double x, double y)
    {
        String text;
        // Always two decimals, using the default locale's format; for x=3.14159 and y=2 the text
        // reads "X:3.14 Y:2.00".
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        text = "X:" + df.format(x) + " Y:" + df.format(y);
        this.setStatusText(text, false);
    }
    //--------------------------------------------------------------------------
    // PRIVATE MEMBERS
    //--------------------------------------------------------------------------
    private class ReleaseTimer extends ActionTimer
    {

        public ReleaseTimer()
        {
            // Wraps releaseAction with a delay value of 3000 and a name built from this bar's
            // component path.
            super(3000, AppStatusBar.this.releaseAction, false, false,
                  ComponentUtils.getComponentPath( AppStatusBar.this, true ) + " Release Timer" );
        }
        //---------------------------------------------------------------------

        public void setReleaseMessage(String aMsg)
        {
            // The pending message is stored before the restart, so the action releases the most
            // recent timed message.
            AppStatusBar.this.releaseAction.setPendingStatus(aMsg);
            this.restart();
        }
    }

    //--------------------------------------------------------------------------
    private class ReleaseAction implements ActionListener
    {
        /**
         * The last timed message, compared with the label text when the timer fires.
         */
        private String pendingStatus = null;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            AppStatusBar.this.clearTimedStatus(this.pendingStatus);
        }
        //---------------------------------------------------------------------

        public void setPendingStatus(String aMsg)
        {
            this.pendingStatus = aMsg;
        }
    }   
}
