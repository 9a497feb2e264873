package ui.aiengine.session;

import java.io.File;

/**
 * An xclbin file opened in the analyzer, with the reports read from it.
 */
public class BinaryContainer2 {

    private final File file;

    public BinaryContainer2(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
