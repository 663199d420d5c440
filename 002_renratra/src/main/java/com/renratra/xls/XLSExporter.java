/*
 * Turns tabular data into a single-sheet HSSF (.xls) workbook and can ask the user where to save
 * it. Each export builds a fresh workbook with one sheet named "Dados", optional merged bold title
 * rows, a bold centred header row from the column names, one data row per input row, and finally
 * auto-sizes the columns. Rows come either from a list of ColumnizedObject read with
 * getValue(column) or from a Virtual2DArray read with get(row, column); Number values become
 * numeric cells and anything else becomes text through getParsedValue. exportAndSave chains an
 * export with saveWorkbook, which writes the result through writeBook. getInstance hands out one
 * shared instance that holds no per-export state.
 */
package com.renratra.xls;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.tables.ColumnizedObject;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * This class will have the facility to export a
 * list of ColumnizedObject objects or a Virtual2DArray into a XLS file.
 */
public class XLSExporter {

    /**
     * Created lazily by getInstance; the synchronized method ensures that concurrent first calls
     * still produce one instance.
     */
    private static XLSExporter INSTANCE = null;

    /**
     * Keys into the style map that createStyles builds fresh for each workbook.
     */
    private enum XLSStyleEnum {
        FONT_BOLD,
        FONT_NORMAL,
        ALIGN_VERTICAL_CENTER,
        HEADER;
    }

    private XLSExporter() {

    }

    public static synchronized XLSExporter getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new XLSExporter();
        }

        return INSTANCE;
    }

    /**
     * Performs the export and saves the generated XLS!
     *
     * @param parent
     * @param columnNames
     * @param rows
     * @param <ROW>
     * @return
     */
    public <ROW extends ColumnizedObject> boolean exportAndSave(Component parent, String[] columnNames, List<ROW> rows) {
        // With parseHtmlBR false, cell text is the value's toString unchanged.
        return exportAndSave(parent, columnNames, rows, false);
    }

    public <ROW extends ColumnizedObject> boolean exportAndSave(Component parent, String[] columnNames, List<ROW> rows, boolean parseHtmlBR) {
        HSSFWorkbook book = export(columnNames, rows, parseHtmlBR);
        // The workbook is always built first; the result is false when the user picks no file or
        // the write fails.
        return saveWorkbook(parent, book);
    }

    /**
     * Performs the export to an Workbook format. Please use the method: writeBook to write the
     * generated HSSFWorkbook to a File
     *
     * @param columnNames
     * @param rows
     * @param <ROW>
     * @return
     */
    public <ROW extends ColumnizedObject> HSSFWorkbook export(String[] columnNames, List<ROW> rows) {
        return export(columnNames, rows, false);
    }

    public <ROW extends ColumnizedObject> HSSFWorkbook export(List<String> titles, String[] columnNames, List<ROW> rows) {
        return export(titles, columnNames, rows, false);
    }

    public boolean exportAndSave(Component parent, String[] columnNames, Virtual2DArray rows) {
        return exportAndSave(parent, columnNames, rows, false);
    }

    public boolean exportAndSave(Component parent, String[] columnNames, Virtual2DArray rows, boolean parseHtmlBR) {
        HSSFWorkbook book = export(columnNames, rows, parseHtmlBR);
        return saveWorkbook(parent, book);
    }

    /**
     * Performs the export to an Workbook format. Please use the method: writeBook to write the
     * generated HSSFWorkbook to a File
     *
     * @param columnNames
     * @param rows
     * @return
     */
    public HSSFWorkbook export(String[] columnNames, Virtual2DArray rows) {
        return export(columnNames, rows, false);
    }

    public HSSFWorkbook export(List<String> titles, String[] columnNames, Virtual2DArray rows) {
        return export(titles, columnNames, rows, false);
    }

    /**
     * Performs the export to an Workbook format. Please use the method: writeBook to write the
     * generated HSSFWorkbook to a File
     *
     * @param columnNames
     * @param rows
     * @param <ROW>
     * @return
     */
    public <ROW extends ColumnizedObject> HSSFWorkbook export(String[] columnNames, List<ROW> rows, boolean parseHtmlBR) {
        // Null titles put the header on sheet row 0.
        return export(null, columnNames, rows, parseHtmlBR);
    }

    public <ROW extends ColumnizedObject> HSSFWorkbook export(List<String> titles, String[] columnNames, List<ROW> rows, boolean parseHtmlBR) {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet("Dados");
        // Null columnNames gives zero columns: the header row and one row per input row are still
        // created, but they have no cells.
        int columns = columnNames == null ? 0 : columnNames.length;

        Map<XLSStyleEnum, HSSFCellStyle> defaultStyles = createStyles(book);

        int r = 0;

        // Title i goes in column 0 of row i and is merged across all header columns, so
        // columnNames must be non-null whenever titles are given.
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                HSSFCell cell = getCell(getRow(sheet, i), 0);
                cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_BOLD));
                cell.setCellValue(titles.get(i));
                sheet.addMergedRegion(new CellRangeAddress(i, i, 0, columnNames.length-1));
            }

            // Leaves one blank row under the titles: with 2 titles, rows 0 and 1 hold titles, row
            // 2 is empty, the header is row 3 and data starts at row 4.
            r = titles.size() + 1;
        }

        HSSFRow row = getRow(sheet, r);

        for (int i = 0; i < columns; i++) {
            String colName = columnNames[i];

            HSSFCell cell = getCell(row, i);
            cell.setCellStyle(defaultStyles.get(XLSStyleEnum.HEADER));
            cell.setCellValue(colName);
        }

        // Data rows start directly below the header row.
        r++;
        if (rows != null) {
            for (ROW value : rows) {
                row = getRow(sheet, r++);

                for (int i = 0; i < columns; i++) {
                    HSSFCell cell = getCell(row, i);
                    cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_NORMAL));
                    // A Number is stored as a numeric double cell, e.g. Integer 5 becomes 5.0, so
                    // spreadsheet formulas can use it; other values, including null, go through
                    // getParsedValue.
                    if (value.getValue(i) instanceof Number) {
                        cell.setCellValue(((Number) value.getValue(i)).doubleValue());
                    } else {
                        cell.setCellValue(getParsedValue(value.getValue(i), parseHtmlBR));
                    }
                }
            }
        }

        // Runs after every cell is written so the widths fit the titles, header and data.
        for (int i = 0; i < columns; i++) {
            sheet.autoSizeColumn(i);
        }

        return book;
    }

    public HSSFWorkbook export(List<String> titles, String[] columnNames, Virtual2DArray rows, boolean parseHtmlBR) {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet("Dados");
        int columns = columnNames == null ? 0 : columnNames.length;

        Map<XLSStyleEnum, HSSFCellStyle> defaultStyles = createStyles(book);

        int r = 0;

        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                HSSFCell cell = getCell(getRow(sheet, i), 0);
                cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_BOLD));
                cell.setCellValue(titles.get(i));
                sheet.addMergedRegion(new CellRangeAddress(i, i, 0, columnNames.length-1));
            }

            r = titles.size() + 1;
        }

        HSSFRow row = getRow(sheet, r);

        for (int i = 0; i < columns; i++) {
            String colName = columnNames[i];

            HSSFCell cell = getCell(row, i);
            cell.setCellStyle(defaultStyles.get(XLSStyleEnum.HEADER));
            cell.setCellValue(colName);
        }

        r++;
        if (rows != null) {
            // Takes rows.columnLength() as the number of data rows and reads each cell with get(y,
            // i), y being the row and i the column.
            for (int y = 0; y < rows.columnLength(); y++) {
                row = getRow(sheet, r++);
                for (int i = 0; i < columns; i++) {
                    HSSFCell cell = getCell(row, i);
                    cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_NORMAL));
                    Object value = rows.get(y, i);
                    if (value instanceof Number) {
                        cell.setCellValue(((Number) value).doubleValue());
                    } else {
                        cell.setCellValue(getParsedValue(value, parseHtmlBR));
                    }
                }
            }
        }

        for (int i = 0; i < columns; i++) {
            sheet.autoSizeColumn(i);
        }

        return book;
    }

    /**
     * Performs the export to an Workbook format. Please use the method: writeBook to write the
     * generated HSSFWorkbook to a File
     *
     * @param columnNames
     * @param rows
     * @param parseHtmlBR - Will process the HTML content within the columns, so if they have break lines, they will be seen inside the CELL
     * @return
     */
    public HSSFWorkbook export(String[] columnNames, Virtual2DArray rows, boolean parseHtmlBR) {
        // Same layout as the titled variant without titles, so the header is always on row 0 and
        // data starts on row 1.
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet("Dados");
        int columns = columnNames == null ? 0 : columnNames.length;

        Map<XLSStyleEnum, HSSFCellStyle> defaultStyles = createStyles(book);

        int r = 0;

        HSSFRow row = getRow(sheet, r);

        for (int i = 0; i < columns; i++) {
            String colName = columnNames[i];

            HSSFCell cell = getCell(row, i);
            cell.setCellStyle(defaultStyles.get(XLSStyleEnum.HEADER));
            cell.setCellValue(colName);
        }

        r++;
        if (rows != null) {
            for (int y = 0; y < rows.columnLength(); y++) {
                row = getRow(sheet, r++);

                for (int i = 0; i < columns; i++) {
                    HSSFCell cell = getCell(row, i);
                    cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_NORMAL));
                    Object value = rows.get(y, i);
                    if (value instanceof Number) {
                        cell.setCellValue(((Number) value).doubleValue());
                    } else {
                        cell.setCellValue(getParsedValue(value, parseHtmlBR));
                    }
                }
            }
        }

        for (int i = 0; i < columns; i++) {
            sheet.autoSizeColumn(i);
        }

        return book;
    }

    /**
     * Returns the sheet's existing row at this index, or creates one if none exists yet.
     */
    private HSSFRow getRow(HSSFSheet sheet, int rowNumber) {
        HSSFRow row = sheet.getRow(rowNumber);
        if (row == null) {
            row = sheet.createRow(rowNumber);
        }
        return row;
    }

    /**
     * Same lookup-or-create step for a cell within a row.
     */
    private HSSFCell getCell(HSSFRow row, int cellNumber) {
        HSSFCell cell = row.getCell(cellNumber);
        if (cell == null) {
            cell = row.createCell(cellNumber);
        }
        return cell;
    }

    /**
     * Returns null for a null value. With parseHtmlBR, "<html>a<br>b</html>" becomes "a\nb"; the
     * patterns are case-sensitive and match only <br> and <br/>, so "<BR>" or "<br />" are left as
     * they are.
     */
    private String getParsedValue(Object value, boolean parseHtmlBR) {
        String result = null;

        if (value != null) {
            result = value.toString();

            if (parseHtmlBR) {
                result = result.replaceAll("</?html>", "");
                result = result.replaceAll("<br/?>", "\n");
            }
        }

        return result;
    }

    /**
     * Fonts and styles belong to the workbook they were created in, so each export builds a fresh
     * set; the bold and header styles share one 10-point bold font.
     */
    private Map<XLSStyleEnum, HSSFCellStyle> createStyles(HSSFWorkbook book) {
        Map<XLSStyleEnum, HSSFCellStyle> styles = new HashMap<>();

        //Create the fonts
        HSSFFont fontBold = book.createFont();
        fontBold.setFontHeightInPoints((short) 10);
        fontBold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        HSSFFont fontNormal = book.createFont();
        fontNormal.setFontHeightInPoints((short) 10);

        HSSFCellStyle font_bold_style = book.createCellStyle();
        font_bold_style.setFont(fontBold);
        styles.put(XLSStyleEnum.FONT_BOLD, font_bold_style);

        HSSFCellStyle font_normal_style = book.createCellStyle();
        font_normal_style.setFont(fontNormal);
        styles.put(XLSStyleEnum.FONT_NORMAL, font_normal_style);

        HSSFCellStyle vertical_align = book.createCellStyle();
        vertical_align.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        styles.put(XLSStyleEnum.ALIGN_VERTICAL_CENTER, vertical_align);

        HSSFCellStyle headerstyle = book.createCellStyle();
        headerstyle.setFont(fontBold);
        headerstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        styles.put(XLSStyleEnum.HEADER, headerstyle);

        return styles;
    }

    /**
     * The stream is closed in finally even when the write fails, so the caller cannot reuse it
     * afterwards.
     */
    public void writeBook(HSSFWorkbook book, FileOutputStream fos) throws Exception {
        try {
            book.write(fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    private boolean saveWorkbook(Component parent, HSSFWorkbook book) {
        boolean result = false;

        // A null file means the user chose none; nothing is written and false is returned.
        File f = FileUtils.askForFile(parent, "xls", new String[]{"xls"});
        if (f != null) {
            try {
                this.writeBook(book, new FileOutputStream(f));
                result = true;
            } catch (Exception e) {
                // Write errors are logged and shown to the user, and the method then returns
                // false.
                ErrorLogger.logExceptionAndShow(e);
            }
        }

        return result;
    }
}
