package ui.data.labtools.plot.types;

/**
 * How the values of a column of bus plot data are to be read: as unsigned or as two's
 * complement signed numbers.
 */
public enum DataType {
   UNSIGNED,
   SIGNED;
}
