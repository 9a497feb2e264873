package ui.texteditor.assist;

import ui.data.common.NativeWrapper;
import ui.data.srcscan.srcscani;

/**
 * This class wraps the native EditorAssist::ParseInfo structure. It provides an API
 * to query information within the structure.
 */
public class ParseInfo extends NativeWrapper {

    public ParseInfo(long handle) {
        super(handle);
    }

    /**
     * Raw native offset. EditorAssist subtracts one before dispatching, so 1 becomes 0.
     */
    public int getStartOffset() {
        return srcscani.get_EditorAssist_ParseInfo_startOffset(this.getPointer());
    }

    public int getEndOffset() {
        return srcscani.get_EditorAssist_ParseInfo_endOffset(this.getPointer());
    }

    /**
     * Compared against the getErrorType, getWarningType and getInfoType values of EditorAssist.
     */
    public int getType() {
        return srcscani.get_EditorAssist_ParseInfo_type(this.getPointer());
    }

    public String getMessage() {
        return srcscani.get_EditorAssist_ParseInfo_message(this.getPointer());
    }
}
