/*
 * Turns a result set into an XLS workbook through the start, startRow, printColumn, endRow and end
 * calls, writing nothing to the output stream until end(). start() builds the workbook, a
 * right-aligned numeric cell style and an optional header row of column names. Each startRow adds
 * a row and starts a new sheet once the row limit is passed. printColumn writes one cell by column
 * type. end() can add a sheet holding the query text before the whole workbook is written. The
 * header, sheet-name and query options must be set before start() and end() read them.
 */
package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.NLSUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel formatter. Writes the result set as an XLS workbook.
 */
public class ExcelFormatter extends ResultsFormatter {
	public static final String TYPE = "XLS";
	public static final String EXT = "xls";
	/**
	 * The keys come out as, for example, "EXPORT_XLS_HEADER", and the config-key getters below
	 * return them.
	 */
	public static final String KEY_HEADER = "EXPORT_" + TYPE + "_HEADER";
	public static final String KEY_DATA_NAME = "EXPORT_" + TYPE + "_WS_NAME";
	public static final String KEY_QUERY = "EXPORT_" + TYPE + "_SAVE_QUERY";
	public static final String KEY_QUERY_NAME = "EXPORT_" + TYPE + "_QUERY_WS_NAME";

	public ExcelFormatter() {
        super(TYPE, TYPE, EXT);
    }

    public ExcelFormatter(String type, String name, String ext) {
        super(type, name, ext);
    }

    @Override
    public boolean isTextEditorReadable() {
        return false;
    }

    /**
     * _ws is the sheet being filled: startRow moves it to a new sheet at the row limit, and end()
     * points it at sheet 0 and then at the query sheet.
     */
    protected Workbook _wb;
    protected Sheet _ws;
    /**
     * Index of the last row created on _ws; it is -1 before the first data row when there is no
     * header row.
     */
    private long _rownum;
    private Row _currRow;
    private Cell _currCell;
    private CellStyle _rightAlign;
    /**
     * Counts the cells created in the current row; endRow sets it back to 0.
     */
    private long _cell;
    private boolean _isHeader;
    private boolean _saveQuery;
    private String  _queryName;
    private String  _dataName;

    /**
     * Subclasses can override this to supply a different Workbook implementation.
     */
    protected Workbook newWorkbook() {
        return new HSSFWorkbook();
    }

    /**
     * Reads _dataName, so setDataName must come before start(); a blank name is replaced by the
     * localized default and kept in _dataName.
     */
    protected void createWorkBook() {
        _wb = newWorkbook();
        _ws = _wb.createSheet();

        //Fall back to the default sheet name
        if(_dataName == null || _dataName.trim().length() == 0)
          _dataName = Messages.getString("ExcelFormatter.3");
        _wb.setSheetName(0, _dataName);

    }
    @Override
    public void start() throws IOException {
        // The workbook must exist first because the cell style and font are created from it.
        createWorkBook();
        _rightAlign = _wb.createCellStyle();
        _rightAlign.setAlignment(CellStyle.ALIGN_RIGHT);
        Font f = _wb.createFont();
        // decode(null) yields the platform default font, whose name is given only to the numeric
        // cells' style.
        java.awt.Font awtFnt = java.awt.Font.decode(null); //Need to create java.awt.Font to get the system default font
        f.setFontName(awtFnt.getName());
        _rightAlign.setFont(f);
        _currRow = null;
        _currCell = null;
        // The header goes in row 0, and the freeze pane keeps that row visible while the data
        // scrolls.
        if (isHeader()) {
            _rownum = 0;
            _currRow = _ws.createRow((int) _rownum);
            int cellnum = 0;
            int count = getColumnCount();
            for (int i = 0; i < count; i++) {
                _currCell = _currRow.createCell(cellnum);
                _currCell.setCellValue(getColumnName(i));
                cellnum++;
            }
            _ws.createFreezePane(0, 1, 0, 1);
        } else {
            // With -1, the first startRow increments to row 0, so the data begins at the top.
            _rownum = -1;
        }
    }

    @Override
    public void startRow() throws IOException {
        // With the limit of 65000 and a header, the rows go 1 to 65001 on the first sheet; at
        // 65001 a new sheet begins, _rownum resets to 0 and the row created is 1, so row 0 of each
        // later sheet stays empty and the header is not repeated.
        if (_rownum > getRowLimit()){
           _ws = _wb.createSheet();
           _rownum = 0;
        }
        _rownum++;
        _currRow = _ws.createRow((int) _rownum);
    }

    protected int getRowLimit() {
        return 65000;
    }

    /**
     * This overload writes nothing; cells are written only by the three-argument printColumn.
     */
    public void printColumn(Object value, int index) throws IOException {
    }

    @Override
    public void endRow() throws IOException {
        _cell = 0;
    }

    @Override
    public void end() throws IOException {
          //Do we have a query to write out
          if(_saveQuery){
            // The query sheet is added only when saving is on and the wrapper has SQL text.
            String sql = getWrapper().getSQL();
            if(sql != null) {
              //Fit the data sheet to the page
              _ws = _wb.getSheetAt(0);
              _ws.setFitToPage(true);
              //Default the query sheet name to SQL
              if(_queryName == null || _queryName.trim().length() == 0)
                _queryName = "SQL";
              _ws = _wb.createSheet(_queryName);
              // The SQL text goes in row 1, column 0 of the new sheet.
              _currRow = _ws.createRow(1);
              _currCell = _currRow.createCell(0);
              _currCell.setCellValue(sql);
            }
          }
          // The full workbook is serialized here in one call.
          _wb.write(getOutputStream());
    }


    @Override
    public void setTableName(String name) {
    }



    @Override
    public void printColumn(Object cell, int index, int dataType) throws IOException {
        String valueStr = null;
        // _currRow must already exist, which start() or startRow() guarantees.
        _currCell = _currRow.createCell(index);
        _cell++;
        int datatype = 0;

        try {
            // The type comes from getDataType(index), not from the dataType argument; if that
            // lookup throws, datatype stays 0 and the value is written as text by the default
            // branch.
            datatype = getDataType(index);
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        switch (datatype) {
        case java.sql.Types.BIGINT  :
        case java.sql.Types.DECIMAL   :
        case java.sql.Types.DOUBLE    :
        case java.sql.Types.FLOAT     :
        case java.sql.Types.INTEGER   :
        case java.sql.Types.NUMERIC   : {
             // Numeric values are stored as doubles with the right-aligned style.
             if(cell != null) {
              _currCell.setCellStyle(_rightAlign);
              //Use default format
              java.math.BigDecimal number = null;
              // If toString() does not parse, commas become dots, so "1,5" is read as 1.5.
              try{
                number =  new java.math.BigDecimal(cell.toString());
              } catch (Exception e) {
                //Change , to . for special Locales
                String str = getValue(cell);
                str = str.replace(",", ".");
                number = new java.math.BigDecimal(str);
              }
              NLSUtils.format(getConnection(), number);
              _currCell.setCellValue(number.doubleValue());
            } else {
                // A null number becomes an empty-string cell, while a null value of another type
                // leaves the cell with no value.
                _currCell.setCellValue("");
            }
            break;
        }
        case java.sql.Types.VARCHAR     : {
             if(cell != null) {
              valueStr = getValue(cell);
              _currCell.setCellValue(valueStr);
            }
            break;
        }

        default: {
          if(cell != null) {
            valueStr = getValue(cell);
            _currCell.setCellValue(valueStr);
          }

        }
        }
    }

    @Override
    public boolean allowsLobs() {
        return true;
    }

    public boolean isHeaderOptionSupported(){
        return true;
    }
    /**
     * The boolean-argument overload of isHeader acts as the setter.
     */
    public void isHeader(boolean isHeader){
       _isHeader = isHeader;
    }
    public boolean isHeader(){
       return _isHeader;
    }
    public boolean isDataNameSupported(){
        return true;
    }
    public String getDataName(){
       return _dataName;
    }
    public void setDataName(String dataName){
       _dataName = dataName;
    }
    public boolean isQuerySupported(){
        return true;
    }
    public boolean isQuerySaved(){
       return _saveQuery;
    }
    public void isQuerySaved(boolean isQuerySaved){
       _saveQuery = isQuerySaved;
    }
    public String getQueryName(){
       return _queryName;
    }
    public void setQueryName(String queryName){
       _queryName = queryName;
    }
    public String getHeaderConfigKey(){
        return ExcelFormatter.KEY_HEADER;
    }
    public String getDataNameConfigKey(){
        return ExcelFormatter.KEY_DATA_NAME;
    }
    public String getQueryConfigKey(){
        return ExcelFormatter.KEY_QUERY;
    }
    public String getQueryNameConfigKey(){
        return ExcelFormatter.KEY_QUERY_NAME;
    }

    /**
     * @return 0 if OK, 1 if the query sheet name clashes with the data sheet name.
     */
    @Override
    public int validateOptions() {
      try {
        // Names are compared trimmed and, as the workbook compares sheet names, ignoring case; a
        // blank name stands for the default that createWorkBook() or end() gives it.
        String queryName = (_queryName == null || _queryName.trim().length() == 0) ? "SQL" : _queryName;
        String dataName = (_dataName == null || _dataName.trim().length() == 0) ? Messages.getString("ExcelFormatter.3") : _dataName;
        // For example, a query name "sql " and a data name "SQL" clash, and a blank query name
        // stands for "SQL"; when an exception is logged, the method still returns 0.
        if(_saveQuery && queryName.trim().equalsIgnoreCase(dataName.trim())) {
          setValidationMessage(Messages.getString("XLSFormatter.NameError"));
            return 1;
        }
      } catch (Exception e) {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
      }
        return 0;
    }
    @Override
    protected String getValue(Object cell) {
      // Returns null if reading fails.
      try {
        if(cell instanceof Clob){
          Clob clob = (Clob)cell;
          int readlimit = 4000;
          StringBuffer sb = new StringBuffer();
          // A CLOB is read in chunks of up to 4000 characters from 1-based positions until the
          // buffer matches the CLOB's length; other values go through the superclass's getValue.
          while(sb.length() < clob.length() ){
            String cellStr = clob.getSubString(sb.length() +1 , readlimit);
            sb.append(cellStr);
          }
          return sb.toString();
        } else {
          return super.getValue(cell).toString();
        }

      } catch (Exception e) {
        Logger.getLogger(DataTypesUtil.class.getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
      return null;
    }
}
