package ui.data;

public class Netlist {
}
