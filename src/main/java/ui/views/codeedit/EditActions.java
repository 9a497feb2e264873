/*
 * Runs clean-up commands on a source editor: trimming leading, trailing or both kinds of white
 * space on each line, and swapping tabs and spaces one character for one. Each public entry point
 * picks a selection task or a whole-document task, and runAction saves the selection or caret into
 * static fields before handing the task to a ProgressDialog through ActionAdapter. The task's run
 * computes the new text into m_text, and applyEdit, reached through finish, writes that text back
 * and restores the caret or selection from those same static fields. The nested enum names the
 * syntax checkers offered in settings, and getSyntaxChecker reports which one is active.
 */
package ui.views.codeedit;

import com.jidesoft.editor.caret.CaretPosition;

import javax.swing.ImageIcon;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

public class EditActions
{
    public final static int LARGE_LIMIT = 1500000000;

    /**
     * The Syntax Checker which selects which tool does the syntax checking.
     */
    public static enum SyntaxChecker
    {
    	/**
    	 * SIGASI is the only checker built with an icon; the others pass null, so getIcon returns
    	 * null for them.
    	 */
    	SIGASI( "Sigasi", Icons.SIGASI_LOGO.getImageIcon(96,32) ),
    	VIVADO( "Vivado", null),
    	TITAN( "Titan", null),
    	NONE( "None", null),;

        private final String m_name;
        private final ImageIcon ii;

        private SyntaxChecker(String name, ImageIcon icon)
        {
            m_name = name;
            this.ii=icon;
        }

        public String getName() {return m_name;}
        public ImageIcon getIcon() {return ii;}
        /**
         * The text the settings page shows for the checker: which checker checks the syntax, or
         * that none does.
         */
        public static String getDescription(SyntaxChecker checker)
        {
            // A null checker gets the same text as NONE.
            if (checker == null || checker == NONE) {
                return "The syntax of the sources is not checked while they are edited.";
            }
            return "The syntax of the sources is checked with " + checker.getName() + " while they are edited.";
        }
        public Resource2 getResource() {return null;}
        public static SyntaxChecker forName(String name) 
        {
          // Matches the constant name such as "SIGASI", not the text from getName; Enum.valueOf
          // throws IllegalArgumentException for an unknown name and NullPointerException for null.
          return Enum.valueOf(SyntaxChecker.class, name);
        }
        
        public static SyntaxChecker[] getAvailableTypes()
        {
        	SyntaxChecker[] scs = SyntaxChecker.values();
        	// The array has one slot fewer than the constants because exactly one of VIVADO and
        	// TITAN is skipped, depending on AppEnvironment.isTitan(). With the four constants the
        	// result holds three entries: SIGASI, TITAN, NONE in a Titan environment, otherwise
        	// SIGASI, VIVADO, NONE.
        	SyntaxChecker[] newscs = new SyntaxChecker[scs.length - 1];
        	int cnt = 0;
        	for (SyntaxChecker sc : scs)
        	{
        		// don't show Vivado if Titan
        		if (sc == VIVADO && AppEnvironment.isTitan()) continue;
        		// don't show Titan if not Titan
        		if (sc == TITAN && !AppEnvironment.isTitan()) continue;
        		
        		newscs[cnt++] = sc; 
        	}  
        	return newscs;
        }

        /**
         * The text the options page shows beside the checker's icon: what the checker does.
         */
        public static String getDisplayName(SyntaxChecker checker)
        {
          // Gives the same text as describe, including the HTML markup for SIGASI.
          return describe(checker);
        }

        public static String describe(SyntaxChecker checker)
        {
          switch (checker)
          {
          case SIGASI:
          	{
          		// The project's major and minor numbers are appended to the link as a ver
          		// parameter; for example, 2 and 1 give v2.1.
          		String url = "http://www.sigasi.com/vivado?ver=v" + AppEnvironment.getProject().getMajor() + "." + AppEnvironment.getProject().getMinor();
          		return "<html>Enhanced Sigasi features for your " + AppEnvironment.getProductName() + " editor:<br>- Type time error checking<br>- Autocompletes<br>- Go to definition<br>- Find " +
          				"usages<br>- Tooltips (rich hovers)<br>- Semantic highlighting<br>Discover more details on <a href=\"" + url + "\">www.sigasi.com/vivado</html>";
          	}
          case VIVADO:
            return "Vivado syntax checking will be performed.";
            
          case TITAN:
            return "Titan syntax checking will be performed.";
            
          case NONE:
            return "No syntax checking will be performed.";
            
          default :
            return "";
          }
        }
    }

    public static SyntaxChecker getSyntaxChecker()
    {
        SyntaxChecker result;
        boolean syntaxEnabled = ColorScheme.isSyntaxCheckingEnabled();
        boolean sigasiEnabled = ColorScheme.isSigasiEnabled();
        // Only the two colour-scheme settings decide the result. With checking off the result is
        // NONE whatever the Sigasi flag says; otherwise Sigasi on gives SIGASI and off gives
        // VIVADO. This method never returns TITAN.
        if (!syntaxEnabled)
            result = SyntaxChecker.NONE;
        else
           result = sigasiEnabled ? SyntaxChecker.SIGASI : SyntaxChecker.VIVADO;

        return result;
    }

    /**
     * Run the edit action.
     *
     * @param editor the editor
     * @param task the edit task to run
     */
    protected static void runAction(SourceEditor editor, EditTask task)
    {
        if (editor == null)
            return;

        // applyEdit later reads the saved selection or caret back from EditActions' static fields,
        // so it must be captured here before the task changes the text.
        if (editor.getSelectionModel().hasSelection())
            saveSelection(editor);
        else
            saveCaret(editor);

        // ActionAdapter.run forwards to the task's run, and finish forwards to applyEdit. The
        // cancel button is disabled, in line with the adapter's isCancellable returning false.
        ProgressDialog pd = new ProgressDialog(new ActionAdapter(task), false);
        pd.disableCancelButton();
        pd.start();
    }




    /**
     * Trim Trailing white space from a document or selection.
     *
     * @param editor the editor
     */
    public static void trimTrailingSpace(SourceEditor editor)
    {
        if (editor == null)
            return;

        TrailingTrim task;
        // With a selection, the subclass trims only the selected text and reselects the result;
        // otherwise the whole document is trimmed.
        if (editor.getSelectionModel().hasSelection())
            task = new SelectionTrailingTrim(editor);
        else
            task = new TrailingTrim(editor);

        runAction(editor, task);
    }

    /**
     * A task that can be run by the progress dialog.
     * <p/>
     * After the task has run, applyEdit() is called
     * to put the result into the editor.
     */
    protected static interface EditTask
    {
        public String getTitle();
        public String getProgressText();
        public void run();
        public void applyEdit();
    }

    /**
     * Adapts an EditTask to the framework's Task. Title, progress text and run pass straight
     * through, finish calls applyEdit whatever result code it receives, and the task reports
     * itself as indeterminate, not cancellable and not undoable.
     */
    public static class ActionAdapter implements Task
    {
        private EditTask task;

        public ActionAdapter(EditTask task)
        {
            this.task = task;
        }

        @Override
        public String getTitle() {return task.getTitle();}

        @Override
        public String getProgressText() {return task.getProgressText();}

        @Override
        public boolean isCancellable() {return false;}

        @Override
        public void run()
        {
            task.run();
        }

        @Override
        public void finish(int result)
        {
            task.applyEdit();
        }

        @Override
        public boolean isIndeterminate() {return true;}
      
        @Override
        public boolean isUndoable() {return false; };
    }

    /**
     * Trim Trailing white space from a selection.
     */
    public static class SelectionTrailingTrim extends TrailingTrim
    {
        public SelectionTrailingTrim(SourceEditor editor)
        {
            super(editor);
        }

        @Override
        public void run()
        {
            // Reads only the selected text; trimTrailingText rejoins the same lines, so only the
            // line lengths change.
            m_text = editor.getSelectedText();
            m_text = trimTrailingText(m_text);
        }

        @Override
        public void applyEdit()
        {
            editor.setSelectedText(m_text);
            // The saved end is recomputed because trimming shortens the text. For example, a
            // selection from 10 to 30 that loses 4 trailing spaces becomes 10 to 26.
            selectionEnd = selectionStart + m_text.length();
            EditActions.restoreSelection(editor);
        }
    }

    /**
     * Trim Trailing white space from entire document
     */
    public static class TrailingTrim implements EditTask
    {
        /**
         * These fields are package-visible so the selection subclass can reuse them; m_text
         * carries the computed result from run to applyEdit.
         */
        SourceEditor editor;
        String m_text;

        public TrailingTrim(SourceEditor editor)
        {
            this.editor = editor;
        }

        @Override
        public String getTitle() {return "Trim Trailing White Space";}
        @Override
        public String getProgressText() {return "Trimming trailing white space...";}

        @Override
        public void run()
        {
            m_text = editor.getText();
            m_text = trimTrailingText(m_text);
        }
        
        @Override
        public void applyEdit()
        {
            // Selecting everything and replacing the selection swaps the whole document text in
            // one step. The caret saved by runAction is then restored, and restoreCaret clears it.
            editor.selectAll();
            editor.setSelectedText(m_text);
            EditActions.restoreCaret(editor);
        }
    }

    protected static String trimTrailingText(String text)
    {
        // Splits the text into lines and strips trailing white space from each with
        // StringUtils2.trimTrailing. It rejoins them with the separator from
        // StringUtils2.appendLineSeparator between lines but not after the last; for example,
        // lines "a  " and "b\t" give "a", separator, "b".
        StringBuilder sb = new StringBuilder();
        String[] lines = StringUtils2.splitLines(text);
        int numLines = lines.length;

        String line;
        for( int i = 0; i < numLines; i++ ) 
        {
            line = lines[i];
            sb.append(StringUtils2.trimTrailing(line));
            // The check on the last index keeps the result from gaining a trailing separator.
            if( i < numLines - 1 )
                StringUtils2.appendLineSeparator(sb);
        }
        return sb.toString();
    }

    /**
     * Trim leading white space from a document or selection.
     *
     * @param editor the editor
     */
    public static void trimLeadingSpace(SourceEditor editor)
    {
        if (editor == null)
            return;

        LeadingTrim task;
        if (editor.getSelectionModel().hasSelection())
            task = new SelectionLeadingTrim(editor);
        else
            task = new LeadingTrim(editor);

        runAction(editor, task);
    }

    /**
     * Trim Leading white space from a selection.
     */
    public static class SelectionLeadingTrim extends LeadingTrim
    {
        public SelectionLeadingTrim(SourceEditor editor)
        {
            super(editor);
        }

        @Override
        public void run()
        {
            // trimLeadingText makes the same line-by-line pass as trimTrailingText, but with
            // StringUtils2.trimLeading.
            m_text = editor.getSelectedText();
            m_text = trimLeadingText(m_text);
        }

        @Override
        public void applyEdit()
        {
            editor.setSelectedText(m_text);
            // Removing indentation also shortens the text, so the end moves the same way; for
            // example, 10 to 30 minus 6 indent characters gives 10 to 24.
            selectionEnd = selectionStart + m_text.length();
            EditActions.restoreSelection(editor);
        }
    }

    /**
     * Trim leading white space from entire document.
     */
    public static class LeadingTrim implements EditTask
    {
        SourceEditor editor;
        String m_text;

        public LeadingTrim(SourceEditor editor)
        {
            this.editor = editor;
        }

        @Override
        public String getTitle() {return "Trim Leading White Space";}
        @Override
        public String getProgressText() {return "Trimming leading white space...";}

        @Override
        public void run()
        {
            m_text = editor.getText();
            m_text = trimLeadingText(m_text);
        }
        
        @Override
        public void applyEdit()
        {
            editor.selectAll();
            editor.setSelectedText(m_text);
            // Unlike the other whole-document tasks, this one also sets the document's undo
            // manager limit to ColorScheme.getUndoLimit() before restoring the caret.
            editor.getDocument().getUndoManager().setLimit(ColorScheme.getUndoLimit());
            EditActions.restoreCaret(editor);
        }
    }

    protected static String trimLeadingText(String text)
    {
        StringBuilder sb = new StringBuilder();
        String[] lines = StringUtils2.splitLines(text);
        int numLines = lines.length;

        String line;
        for( int i = 0; i < numLines; i++ ) 
        {
            line = lines[i];
            sb.append(StringUtils2.trimLeading(line));
            if( i < numLines - 1 )
                StringUtils2.appendLineSeparator(sb);
        }
        return sb.toString();
    }

    /**
     * Trim leading and trailing white space from a document or selection.
     *
     * @param editor the editor
     */
    public static void trimSurroundingSpace(SourceEditor editor)
    {
        if (editor == null)
            return;

        BothTrim task;
        // The choice between selection and whole document works the same way as for the one-sided
        // trims.
        if (editor.getSelectionModel().hasSelection())
            task = new SelectionBothTrim(editor);
        else
            task = new BothTrim(editor);

        runAction(editor, task);
    }

    /**
     * Trim leading and trailing white space from a selection.
     */
    public static class SelectionBothTrim extends BothTrim
    {
        public SelectionBothTrim(SourceEditor editor)
        {
            super(editor);
        }

        @Override
        public void run()
        {
            m_text = editor.getSelectedText();
            // trimSurroundingText uses String.trim, which removes every character at or below
            // U+0020 from both ends of each line, not only spaces and tabs.
            m_text = trimSurroundingText(m_text);
        }

        @Override
        public void applyEdit()
        {
            editor.setSelectedText(m_text);
            // The end moves to start plus the new length, as in the other selection trims.
            selectionEnd = selectionStart + m_text.length();
            EditActions.restoreSelection(editor);
        }
    }

    /**
     * Trim leading and trailing white space from entire document.
     */
    public static class BothTrim implements EditTask
    {
        SourceEditor editor;
        String m_text;

        public BothTrim(SourceEditor editor)
        {
            this.editor = editor;
        }

        @Override
        public String getTitle() {return "Trim Leading and Trailing White Space";}
        @Override
        public String getProgressText() {return "Trimming leading and trailing white space...";}

        @Override
        public void run()
        {
            m_text = editor.getText();
            m_text = trimSurroundingText(m_text);
        }

        @Override
        public void applyEdit()
        {
            editor.selectAll();
            editor.setSelectedText(m_text);
            EditActions.restoreCaret(editor);
        }
    }

    protected static String trimSurroundingText(String text)
    {
        StringBuilder sb = new StringBuilder();
        String[] lines = StringUtils2.splitLines(text);
        int numLines = lines.length;

        String line;
        for( int i = 0; i < numLines; i++ ) 
        {
            line = lines[i];
            sb.append(line.trim());
            if( i < numLines - 1 )
                StringUtils2.appendLineSeparator(sb);
        }
        return sb.toString();
    }


    /**
     * Convert Tabs to Spaces.
     *
     * @param editor the editor
     */
    public static void tabsToSpaces(SourceEditor editor)
    {
        // Each tab becomes exactly one space, so no column-based expansion takes place.
        replaceChars(editor, '\t', ' ');
    }

    /**
     * Convert Spaces to Tabs.
     *
     * @param editor the editor
     */
    public static void spacesToTabs(SourceEditor editor)
    {
        // Each space becomes one tab; four spaces become four tabs, not one.
        replaceChars(editor, ' ', '\t');
    }

    /**
     * Replace characters.
     *
     * @param editor the editor
     */
    public static void replaceChars(SourceEditor editor, char fromChar, char toChar)
    {
        if (editor == null)
            return;

        Replace task;
        // This method saves the selection or caret itself before choosing the task, then hands off
        // to runAction.
        if (editor.getSelectionModel().hasSelection())
        {
            saveSelection(editor);
            task = new SelectionReplace(editor, fromChar, toChar);
        }
        else
        {
            saveCaret(editor);
            task = new Replace(editor, fromChar, toChar);
        }
        runAction(editor, task);
    }

    public static class SelectionReplace extends Replace
    {
        public SelectionReplace(SourceEditor editor, char fromChar, char toChar)
        {
            super(editor, fromChar, toChar);
        }

        @Override
        public void run()
        {
            m_text = editor.getSelectedText();
            // String.replace(char, char) keeps the length, so, unlike the trim tasks, applyEdit
            // restores the saved selection without moving its end.
            m_text = m_text.replace(fromChar, toChar);
        }

        @Override
        public void applyEdit()
        {
            editor.setSelectedText(m_text);
            EditActions.restoreSelection(editor);
        }
    }

    public static class Replace implements EditTask
    {
        /**
         * fromChar alone chooses the label: a space gives "Spaces with Tabs" and any other
         * character gives "Tabs with Spaces". getProgressText lowercases it, for example
         * "Replacing spaces with tabs...".
         */
        private String spaceLabel = "Spaces with Tabs";
        private String tabLabel = "Tabs with Spaces";
        
        SourceEditor editor;
        String m_text;
        char fromChar;
        char toChar;

        public Replace(SourceEditor editor, char fromChar, char toChar)
        {
            this.editor = editor;
            this.fromChar = fromChar;
            this.toChar = toChar;
        }

        @Override
        public String getTitle() {return "Replace "+ (fromChar == ' ' ? spaceLabel : tabLabel);}
        @Override
        public String getProgressText() {return "Replacing "+ (fromChar == ' ' ? spaceLabel : tabLabel).toLowerCase() + "...";}

        @Override
        public void run()
        {
            m_text = editor.getText();
            m_text = m_text.replace(fromChar, toChar);
        }

        @Override
        public void applyEdit()
        {
            editor.selectAll();
            editor.setSelectedText(m_text);
            EditActions.restoreCaret(editor);
        }
    }

    /**
     * Caret saved.
     */
    private static CaretPosition savedCaret = null;

    /**
     * These are the bounds of the saved selection, stored in order so that start never exceeds
     * end. The selection trim tasks move selectionEnd after they edit.
     */
    private static int selectionStart;
    private static int selectionEnd;

    /**
     * Saves current position occupied by the caret so we can restore it.
     * Call restoreCaret() after necessary manipulation to the content.
     *
     * @param editor editor
     */
    public static void saveCaret(SourceEditor editor)
    {
        if (editor == null)
            return;

        // Only one caret is kept for all editors, so a later save overwrites an earlier one that
        // was never restored.
        savedCaret = editor.getCaretModel().getModelPosition();
    }

    /**
     * Restore caret to the point before when saveCaret was called.
     *
     * @param editor editor
     */
    public static void restoreCaret(SourceEditor editor)
    {
        if (savedCaret != null   &&   editor != null)
        {
            // Places the caret at the saved model position, then scrolls using a position at
            // column 0 of the saved line. Clearing savedCaret afterwards means a second call
            // without a new save does nothing.
            editor.getCaretModel().setModelPosition(savedCaret);
            CaretPosition vp = new CaretPosition(savedCaret.line, 0);
            editor.scrollToViewPosition(vp, savedCaret);
            savedCaret = null;
        }
    }
    
    public static void saveSelection(SourceEditor editor)
    {
        if (editor == null)
            return;

        // min and max normalise a backward selection; for example, start 40 and end 12 are saved
        // as 12 and 40.
        selectionStart = Math.min(editor.getSelectionModel().getSelectionStart(),
                editor.getSelectionModel().getSelectionEnd());
        selectionEnd = Math.max(editor.getSelectionModel().getSelectionStart(),
                editor.getSelectionModel().getSelectionEnd());
    }

    public static void restoreSelection(SourceEditor editor)
    {
        // Nothing is set when the editor is null or either saved bound is -1.
        if (editor == null || selectionStart == -1 || selectionEnd == -1)
            return;

        editor.getSelectionModel().setSelection(selectionStart, selectionEnd);
    }
}
