/*
 * Keeps the editor's code folds in step with parser output for the file open in the editor. On
 * START it copies the model's current spans into foldSpans and sets the model to adjusting. Each
 * ADD either crosses a matching old span off that list, keeping it in the model, or adds a new
 * typed span. On END it queues FoldingCleanup, which ends adjusting and removes the spans never
 * matched. Because foldSpans is shared between these steps and the cleanup, events must arrive in
 * START, ADD..., END order.
 */
package ui.views.codeedit;

import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import ui.data.design.FileSet;
import ui.texteditor.parse.ParseInfo;
import ui.texteditor.parse.ParseInfoListener;

class FoldingListener implements ParseInfoListener {
    ArrayList<FoldingSpan> foldSpans;
    final SourceEditor editor;

    FoldingListener(SourceEditor editor) {
        this.editor = editor;
        foldSpans = new ArrayList();
    }

    @Override
    public void onParseInfo(ParseInfo parseInfo) {
        // Without an assist service there is no current file name to compare against, so the event
        // is ignored.
        if (editor.getAssistService() == null) {
            return;
        }


        String designName = editor.getAssistService().getCurrentFileName();
        FileSet fileSet = editor.resolveDesignFile(editor.getFile());

        if (designName == null || fileSet == null) {
            return;
        }
        // Events are applied only when the assist service's current file name equals the string
        // form of this editor's design file, so another file's offsets are never placed here.
        if (!designName.equals(fileSet.toString())) {
            return;
        }

        switch (parseInfo.getAction()) {
            case START: {
                startFolding(parseInfo);
                return;
            }
            case ADD: {
                addFold(parseInfo);
                return;
            }
            case END: {
                endFolding(parseInfo);
                return;
            }
            // Any other action is ignored.
            default: {

            }
        }

    }

    /**
     * Returns true after dropping the first span whose start and end offsets both match exactly.
     * The loop breaks right after the list is changed, so the iterator never calls next() on the
     * modified list, which would throw ConcurrentModificationException.
     */
    protected boolean removeMatchingSpan(int startOffset, int endOffset) {
        boolean removed = false;
        for (Iterator<FoldingSpan> spans = foldSpans.iterator(); spans.hasNext(); ) {
            FoldingSpan s = spans.next();
            if (s.getStartOffset() == startOffset && s.getEndOffset() == endOffset) {
                foldSpans.remove(s);
                removed = true;
                break;
            }
        }
        return removed;
    }

    protected void addFold(ParseInfo parseInfo) {
        FoldingModel foldingModel = editor.getFoldingModel();
        // Only a FoldingModel2 accepts typed spans; any other model gets no new folds.
        if (foldingModel instanceof FoldingModel2) {
            // Each offset is one before the start of its line plus the column. For example, a line
            // starting at offset 40 with column 3 gives 39 + 3 = 42.
            int startLine = editor.getDocument().getLineStartOffset(parseInfo.getStartLine()) - 1;
            int endLine = editor.getDocument().getLineStartOffset(parseInfo.getEndLine()) - 1;

            int sc = parseInfo.getStartColumn();
            int ec = parseInfo.getEndColumn();

            // Only the base offset is clamped here, before the end column is added.
            if (endLine >= editor.getDocumentLength()) {
                endLine = editor.getDocumentLength() - 1;
            }

            startLine = startLine + sc;
            endLine = endLine + ec;

            // An identical span that is already folded stays in the model and is crossed off the
            // list, so cleanup keeps it and it is not added a second time.
            if (removeMatchingSpan(startLine, endLine)) {
                return;
            }

            ParseInfo.RegionType type = parseInfo.getRegionType();
            ((FoldingModel2)foldingModel).addTypedFoldingSpan(startLine, endLine, "...", type);
        }
    }

    protected void startFolding(ParseInfo parseInfo) {
        FoldingModel foldingModel = editor.getFoldingModel();
        FoldingSpan[] spans = foldingModel.getFoldingSpans();
        // The list is replaced, not appended to, so spans from an earlier parse are not carried
        // over.
        foldSpans.clear();
        foldSpans.addAll(Arrays.asList(spans));
        // Adjusting stays on until FoldingCleanup turns it off on the event thread.
        foldingModel.setAdjusting(true);
    }

    protected void endFolding(ParseInfo parseInfo) {
        // Cleanup is deferred with invokeLater so that it runs on the event thread.
        SwingUtilities.invokeLater(new FoldingCleanup(this));
    }
}
