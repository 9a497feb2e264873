/*
 * Runs on the event thread once a parse ends. It takes the folding model out of adjusting mode,
 * then removes from the model every span still held in the listener's list.
 */
package ui.views.codeedit;

import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;

class FoldingCleanup implements Runnable {
    final FoldingListener listener;

    FoldingCleanup(FoldingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FoldingModel foldingModel = listener.editor.getFoldingModel();
        foldingModel.setAdjusting(false);
        // Spans left in this list are the ones no ADD event matched during this parse, so each of
        // them is dropped from the model.
        FoldingSpan[] foldingSpans = listener.foldSpans.toArray(new FoldingSpan[0]);
        for (FoldingSpan s : foldingSpans) {
            foldingModel.removeFoldingSpan(s);
        }
    }
}
