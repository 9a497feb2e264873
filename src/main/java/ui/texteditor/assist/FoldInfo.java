package ui.texteditor.assist;

import ui.data.common.NativeWrapper;
import ui.data.srcscan.srcscani;

/**
 * This class wraps the native EditorAssist::FoldInfo structure. It provides an API
 * to query information within the structure.
 */
public class FoldInfo extends NativeWrapper {

    public FoldInfo(long handle) {
        super(handle);
    }

    /**
     * Fold offsets are passed on unchanged, unlike ParseInfo offsets, which EditorAssist lowers by
     * one.
     */
    public int getStartOffset() {
        return srcscani.get_EditorAssist_FoldInfo_startOffset(this.getPointer());
    }

    public int getEndOffset() {
        return srcscani.get_EditorAssist_FoldInfo_endOffset(this.getPointer());
    }
}
