// Stand-in for the schematic viewer's event raised when a mouse gesture bound with the action
// "callback" happens: the bound gesture name and the press and release points.
package de.concept.nlview;

public class NlviewBindCallbackEvent extends NlviewEvent {

    private static final long serialVersionUID = 1L;

    private final String type;
    private final int downX;
    private final int downY;
    private final int upX;
    private final int upY;

    public NlviewBindCallbackEvent(Object source, String type, int downX, int downY, int upX, int upY) {
        super(source);
        this.type = type;
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }

    public String getType() {
        return type;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }
}
