package ui.data.labtools.sio;

/**
 * A cursor over serial I/O objects of one kind.
 */
public interface ObjectIterator {
   boolean hasNext();

   Object next();
}
