/*
 * Stand-in for the vendor's CSV export: a small working replacement written from the program's
 * callers.
 */
package com.jidesoft.grid;

import com.jidesoft.hssf.HssfTableUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JTable;

/**
 * Writes the shown rows and columns of a table to a CSV file.
 */
public class CsvTableUtils {

    private CsvTableUtils() {
    }

    /**
     * @param includeHeader true to write the column names first
     * @param converter turns each cell value into the value written, or null to write values as
     *        they are
     * @return true if the file was written
     */
    public static boolean export(JTable table, String fileName, boolean includeHeader, HssfTableUtils.CellValueConverter converter)
            throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
            int columns = table.getColumnCount();
            if (includeHeader) {
                for (int c = 0; c < columns; c++) {
                    if (c > 0) {
                        out.write(',');
                    }
                    out.write(quote(table.getColumnName(c)));
                }
                out.write('\n');
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int c = 0; c < columns; c++) {
                    if (c > 0) {
                        out.write(',');
                    }
                    Object value = table.getValueAt(row, c);
                    if (converter != null) {
                        value = converter.convert(table, value, row, c);
                    }
                    out.write(quote(value == null ? "" : value.toString()));
                }
                out.write('\n');
            }
        }
        return true;
    }

    private static String quote(String text) {
        if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return text;
        }
        return '"' + text.replace("\"", "\"\"") + '"';
    }
}
