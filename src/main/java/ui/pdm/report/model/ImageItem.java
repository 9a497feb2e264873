package ui.pdm.report.model;

/**
 * An image of a section, shown at a fixed size. Until its file is known the section shows a
 * placeholder.
 */
public class ImageItem {

    private final long id;
    private final String filename;
    private final int width;
    private final int height;

    /**
     * @param id The engine's id of the image, by which updates find it
     * @param filename The image file; null when not known yet
     * @param width The width to show the image at
     * @param height The height to show the image at
     */
    public ImageItem(long id, String filename, int width, int height) {
        this.id = id;
        this.filename = filename;
        this.width = width;
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public boolean hasFilename() {
        return filename != null;
    }

    public String getFilename() {
        return filename;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
