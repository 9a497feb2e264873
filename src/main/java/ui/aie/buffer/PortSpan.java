/*
 * Exposes the start and end of a span as boxed integers.
 */
package ui.aie.buffer;

public interface PortSpan {

    Integer getStart();

    Integer getEnd();

}
