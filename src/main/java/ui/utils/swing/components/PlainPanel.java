/*
 * An empty JPanel subclass that adds no state or behavior of its own.
 */
package ui.utils.swing.components;

import javax.swing.JPanel;

public class PlainPanel extends JPanel
{
}
