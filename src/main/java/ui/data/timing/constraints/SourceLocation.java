/*
 * An immutable pair of source file and line. toString joins the two with a colon, so ("top.xdc",
 * 12) gives "top.xdc:12", and a null file gives "null:12".
 */
package ui.data.timing.constraints;

/**
 * File and line a constraint was read from.
 */
public class SourceLocation
{
    private final String fileName;
    private final int lineNumber;

    public SourceLocation(String fileName, int lineNumber)
    {
        this.fileName = fileName;
        this.lineNumber = lineNumber;
    }

    public String getFileName()
    {
        return fileName;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    @Override
    public String toString()
    {
        return fileName + ":" + lineNumber;
    }
}
