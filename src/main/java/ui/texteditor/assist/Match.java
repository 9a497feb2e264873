package ui.texteditor.assist;

import ui.data.common.NativeWrapper;
import ui.data.srcscan.srcscani;

/**
 * This class wraps the native Cache::Match structure. It provides an
 * API to query information within the structure.
 */
public class Match extends NativeWrapper {

    /**
     * Wraps a handle returned by EditorAssist.lookup.
     */
    public Match(long handle) {
        super(handle);
    }

    public int getMatchType() 
    {
        return srcscani.get_Cache_Match_m_matchType(this.getPointer());
    }

    /**
     * Both accessors wrap the native pointer exactly as returned, with no zero check.
     */
    public Reference getReference() 
    {
        long reference = srcscani.get_Cache_Match_m_reference(this.getPointer());
        return new Reference(reference);
    }

    public Declaration getDeclaration() 
    {
        long declaration = srcscani.get_Cache_Match_m_declaration(this.getPointer());
        return new Declaration(declaration);
    }
}
