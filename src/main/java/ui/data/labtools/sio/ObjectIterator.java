package ui.data.labtools.sio;

import java.util.Iterator;

/**
 * A cursor over serial I/O objects of one kind.
 */
public interface ObjectIterator<T> extends Iterator<T> {
}
