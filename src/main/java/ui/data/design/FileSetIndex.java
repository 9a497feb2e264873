package ui.data.design;

import java.util.ArrayList;

/**
 * Looks up the source files of a design's file sets, as the save dialogs list them beside each
 * design.
 */
public class FileSetIndex
{
    /**
     * The files of the set, in the set's order; empty for a null set.
     */
    public ArrayList<SrcFile> filesFor(FileSet fileSet)
    {
        return fileSet != null ? fileSet.getSrcFiles() : new ArrayList<SrcFile>();
    }
}
