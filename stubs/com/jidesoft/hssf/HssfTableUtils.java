// Stand-in for the vendor's table-to-spreadsheet export: a small working replacement on Swing and POI.
package com.jidesoft.hssf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Writes a block of a table into a sheet of a workbook: an Excel 2007 (.xlsx) one for a file named
 * .xlsx, else an Excel 97 (.xls) one.
 */
public final class HssfTableUtils {

    private HssfTableUtils() {
    }

    /** Turns a table value into what the cell gets, and names the cell's data format. */
    public interface CellValueConverter {

        /** A Number, Date, Boolean or String for the cell; null leaves it empty. */
        Object convert(JTable table, Object value, int row, int column);

        /** A built-in data format index for the cell, or -1 for none. */
        int getDataFormat(JTable table, Object value, int row, int column);
    }

    /** Passes values through unchanged, with no data format. */
    public static class DefaultCellValueConverter implements CellValueConverter {

        public Object convert(JTable table, Object value, int row, int column) {
            return value;
        }

        public int getDataFormat(JTable table, Object value, int row, int column) {
            return -1;
        }
    }

    /**
     * Exports {@code rowCount} rows and {@code columnCount} columns of a table, from
     * ({@code startRow}, {@code startColumn}), into a new sheet of a workbook file.
     *
     * @param append whether to add the sheet to the workbook already in the file
     * @param includeHeader whether the first row holds the column names
     * @throws IllegalArgumentException when the workbook already has a sheet of that name
     */
    public static boolean export(JTable table, int startRow, int startColumn, int rowCount, int columnCount,
            String fileName, String sheetName, boolean append, boolean includeHeader, CellValueConverter converter)
            throws IOException {
        File file = new File(fileName);
        Workbook workbook;
        if (append && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                workbook = WorkbookFactory.create(in);
            }
        }
        else {
            workbook = WorkbookFactory.create(fileName.toLowerCase().endsWith(".xlsx"));
        }
        try {
            if (workbook.getSheet(sheetName) != null) {
                throw new IllegalArgumentException("Sheet exists: " + sheetName);
            }
            Sheet sheet = workbook.createSheet(sheetName);
            Map<Integer, CellStyle> styles = new HashMap<>();
            int r = 0;
            if (includeHeader) {
                Row header = sheet.createRow(r++);
                for (int c = 0; c < columnCount; c++) {
                    header.createCell(c).setCellValue(table.getColumnName(startColumn + c));
                }
            }
            CellValueConverter conv = converter == null ? new DefaultCellValueConverter() : converter;
            for (int i = 0; i < rowCount; i++) {
                int row = startRow + i;
                if (row >= table.getRowCount()) {
                    break;
                }
                Row sheetRow = sheet.createRow(r++);
                for (int c = 0; c < columnCount; c++) {
                    int column = startColumn + c;
                    if (column >= table.getColumnCount()) {
                        break;
                    }
                    Object raw = table.getValueAt(row, column);
                    Object value = conv.convert(table, raw, row, column);
                    if (value == null) {
                        continue;
                    }
                    Cell cell = sheetRow.createCell(c);
                    if (value instanceof Number) {
                        cell.setCellValue(((Number) value).doubleValue());
                    }
                    else if (value instanceof Date) {
                        cell.setCellValue((Date) value);
                    }
                    else if (value instanceof Calendar) {
                        cell.setCellValue((Calendar) value);
                    }
                    else if (value instanceof Boolean) {
                        cell.setCellValue((Boolean) value);
                    }
                    else {
                        cell.setCellValue(value.toString());
                    }
                    int format = conv.getDataFormat(table, raw, row, column);
                    if (format >= 0) {
                        CellStyle style = styles.get(format);
                        if (style == null) {
                            style = workbook.createCellStyle();
                            style.setDataFormat((short) format);
                            styles.put(format, style);
                        }
                        cell.setCellStyle(style);
                    }
                }
            }
            for (int c = 0; c < columnCount && c < 256; c++) {
                sheet.autoSizeColumn(c);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            return true;
        }
        finally {
            workbook.close();
        }
    }
}
