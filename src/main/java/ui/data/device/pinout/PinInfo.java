package ui.data.device.pinout;

import java.util.ArrayList;
import java.util.List;

import ui.data.device.packaging.PackagePin;

/**
 * What the package view shows of a pin: its name, its place on the grid, its functions and
 * function names, and its bank.
 */
public class PinInfo {

    /** The pin. */
    public PackagePin pin;

    /** The pin name. */
    public String name;

    /** The row and column on the package grid. */
    public int row = -1;

    public int column = -1;

    /** The functions of the pin, joined; may be empty or null. */
    public String function;

    /** The names of the functions, in order. */
    public List<String> pinNames = new ArrayList<String>();

    /** Whether the pin has function names. */
    public boolean hasPinNames;

    /** The name of the bank the pin belongs to, or null. */
    public String bankName;
}
