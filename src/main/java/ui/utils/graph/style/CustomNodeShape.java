/*
 * Declares a subclass of ac that adds no members or behaviour of its own.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.graph.styles.ac;

public class CustomNodeShape extends ac {

}
