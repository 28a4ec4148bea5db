/*
 * Exports query results as a loader control file: the first row's values decide the field list,
 * including nested column objects, VARRAY and NESTED TABLE collections, CLOB/BLOB files and BFILE
 * fields, and every row is then written as delimited text. start resets per-export state,
 * printColumn calls start2 for each column of the first row to grow the header, and the last
 * column writes it out. That header is followed either by begindata and inline rows or by a
 * separate .ldr data file or zip entry. While the header is built, per-column null markers are
 * stored in colIsNullObject, and the row writers read them so fields left out of the header are
 * also left out of the data. CLOB and BLOB values go to their own files whose names are written
 * into the row, and end moves those files into the zip archive when one is used.
 */
package oracle.dbtools.raptor.format;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.ide.Ide;
import oracle.ide.util.GuidGen;
import oracle.javatools.dialogs.MessageDialog;
import oracle.sql.ARRAY;
import oracle.sql.BFILE;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * Most state here is per export: start resets it, and header building depends on do_header staying
 * true only until the first endRow.
 */
public class LoaderFormatter extends ResultsFormatter
{
  private static final Logger LOGGER = Logger.getLogger(LoaderFormatter.class.getName());

  /**
   * Format identifier passed to the base constructor together with the control file extension.
   */
  public static final String TYPE = "LOADER";
  public static final String EXT = "ctl";
  /**
   * Extension of the separate data file and of every CLOB/BLOB file written by getValue.
   */
  public static final String EXT_DAT = "ldr";
  /**
   * Configuration keys handed out by the get...ConfigKey methods near the end of the class.
   */
  public static final String KEY_SEPARATE_DATA_FILE = "SEPARATE_DATA_FILE";
  public static final String KEY_DELIMITER = "EXPORT_LDR_DELIMITER";
  public static final String KEY_REC_TERM = "EXPORT_LDR_REC_TERM";
  public static final String KEY_ENCLOSURES = "EXPORT_LDR_ENCLOSURES";
  public static final String KEY_ENCL_LEFT = "EXPORT_LDR_ENCL_LEFT";
  public static final String KEY_ENCL_RIGHT = "EXPORT_LDR_ENCL_RIGHT";
  public static final String KEY_ENCL_RIGHT_DOUBLE = "EXPORT_LDR_ENCL_RIGHT_DOUBLE";
  
  /**
   * True from start until the first endRow, so only the first row's values shape the header.
   */
  boolean do_header = false;
  /**
   * Set once the missing-file-name LOB notice has been queued, so it appears at most once per
   * export.
   */
  boolean blobClobWarning  = false;
  /**
   * Lets end skip closing and archiving when no row ever reached endRow.
   */
  boolean rowWritten = false;
  String tableName = null;
  /**
   * Control file text accumulated by start2 across the first row's columns.
   */
  StringBuilder header;
  /**
   * Data text of the current row, recreated by startRow and written by endRow.
   */
  StringBuilder row;
  /**
   * Writer for the separate data file when no zip archive is used; opened at the last column of
   * the first row.
   */
  Writer _sepDataWriter;

  /**
   * Upper-cased, quote-stripped column names plus generated filler names, so getNewName never
   * returns a name already present among the columns.
   */
  private Set<String> usedNames = new HashSet<String>();
  //per column null information collected while building the header.
  //an entry can be either:
  // - an Integer: 1 if the column value is null (the column is left out), 0 otherwise
  // - an ArrayList holding the same information for the entries
  //   inside of a STRUCT, VARRAY or NESTED TABLE
  private List<Object> colIsNullObject = new ArrayList<Object>();
  /**
   * Current nesting depth; each level adds two spaces of indent to nested field descriptions.
   */
  private int indentNum;
  private boolean columnOutputted = false;
  /**
   * Whether the header already holds a field, so the next field gets a leading comma; columns left
   * out of the header add none.
   */
  private boolean headerStarted = false;
  private boolean _isSeparateDataFile = false;
  
  
  /**
   * Defaults used when the base formatter supplies no delimiter or enclosures; start copies
   * configured values over them.
   */
  private String ldr_delim = "|";
  private String ldr_leftEnc = "\"";
  private String ldr_rightEnc = "\"";
  
  /**
   * Paths of the CLOB/BLOB files written during the export; end adds them to the zip archive and
   * deletes them.
   */
  private ArrayList<String> _createdFiles = new ArrayList<String>();
  
  public LoaderFormatter()
  {
    super(TYPE, Messages.getString("LoaderFormatter.3"), EXT);
  }
  
  @Override
  public void setTableName(String tn){ 
    this.tableName = tn;
  }
  
  public String getTableName() {
    return this.tableName;
  }
  
  public boolean allowsHeader() {
    return false;
  }

  @Override
  public void start() throws IOException
  {
    // Resets per-export state so a reused formatter builds a fresh header from the next first row.
    do_header = true;
    rowWritten = false;
    header = new StringBuilder();
    blobClobWarning = false;
    if (this._delimiter != null) {
      this.ldr_delim = this._delimiter;
    }
    if (this._enclosureLeft != null) {
      this.ldr_leftEnc = this._enclosureLeft;
    }
    if (this._enclosureRight != null) {
      this.ldr_rightEnc = this._enclosureRight;
    }
    // Preload used names, enforcing case insensitivity and ignoring " characters
    usedNames = new HashSet<String>();
    // Restarting spin makes generated names begin again from L_0 for each export.
    spin = 0;
    int colCount = getColumnCount();
    for (int i = 0; i < colCount; i++) {
      usedNames.add(getColumnName(i).replaceAll("\"", "").toUpperCase());
    }
  }

  /**
   * Next suffix tried by getNewName; reset by start.
   */
  int spin = 0;
 
  // Generate a unique new column name
  private String getNewName(String name) {
    String newName = null;
    // Returns the first L_<n> not already used, searching from spin upward. Example: with a column
    // named L_0 and spin 0, L_0 is taken, so L_1 is returned and spin becomes 2.
    while (usedNames.contains(newName = "L_" + spin)) {
      spin++;
    }
    spin++;
    usedNames.add(newName);
    return newName;
  }

  /**
   * builds the field description of a VARRAY or NESTED TABLE value
   * 
   * @param columnName
   * @param columnValue
   * @param colIsNull
   * @return the field description
   */
  private String getVarrayInfo(String columnName, Object columnValue,
      List<Object> colIsNull)
  {
    String line = "";
    String indent = "";
    for (int i = 0; i < indentNum; i++)
    {
      indent += "  ";
    }

    line += indent + "(" + getLineTerminator();
    try
    {
      // Index 0 first gets 0; any later add(0, ...) inserts ahead of it, so colIsNull.get(0),
      // which getVarray reads, returns the last marker added.
      colIsNull.add(0, new Integer(0));
      ARRAY v_array = (ARRAY) columnValue;      
      Datum[] arrayDatum = v_array.getOracleArray();
      
      // The element type picks the layout: object elements, nested collections, or a single scalar
      // field line.
      int type = v_array.getBaseType();
      
      if (type == Types.STRUCT)
      {
        // Only the first element decides the nested layout, and an empty collection or a null
        // first element records 1 so that getVarray writes just the terminator.
        if (arrayDatum.length == 0 || arrayDatum[0] == null)
        {
          colIsNull.add(0, new Integer(1));
          
        }
        else
        {
          line += indent + "  " + columnName + " COLUMN OBJECT"
              + getLineTerminator();
          // Nested descriptions are built one level deeper and indentNum is restored afterwards,
          // so sibling fields keep their own indent.
          indentNum++;
          ArrayList<Object> colIsNullInner = new ArrayList<Object>();
          line += getColumnObjectInfo(arrayDatum[0], colIsNullInner);
          colIsNull.add(0, colIsNullInner);
          indentNum--;
        }
      }
      else if (type == Types.ARRAY)
      {
        // Same rule as for object elements: the first element decides, and an empty collection or
        // a null first element records 1.
        if (arrayDatum.length == 0 || arrayDatum[0] == null)
        {
          colIsNull.add(0, new Integer(1));
        }
        else
        {
          int arrayType = v_array.getDescriptor().getArrayType();

          String nestedType = "";
          if (arrayType == 2) // nested table
            nestedType = "NESTED TABLE";
          else
            nestedType = "VARRAY";
                    
          // Nested collections end with the delimiter followed by '/', which matches the '/' that
          // getVarray writes after the last element.
          line += indent + "  " + columnName + " " + nestedType
              + " TERMINATED BY '" + ldr_delim + "/'" + getLineTerminator();
          indentNum++;
          ArrayList<Object> colIsNullInner = new ArrayList<Object>();
          line += getVarrayInfo(columnName, arrayDatum[0], colIsNullInner);
          colIsNull.add(0, colIsNullInner);
          indentNum--;
        }
      }
      else
      {
        // Scalar elements need a single field line; date and timestamp types get their mask from
        // getDateFormat.
        line += indent + "  " + columnName + getDateFormat(type) +getLineTerminator();
      }
    }
    catch (SQLException e)
    {
      // On failure the text built so far is still closed with ')' and returned.
      LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }

    line += indent + ")" + getLineTerminator();
    return line;
  }

  /**
   * builds the field description of a column object
   * 
   * @param columnValue
   * @param colIsNull
   * @return the field description
   */
  private String getColumnObjectInfo(Object columnValue,
      List<Object> colIsNull)
  {
    String line = "";
    String indent = "";

    // Set after the first attribute written, so later attributes are preceded by a comma; null
    // object or collection attributes add nothing and do not set it.
    boolean hasVaryingPrevCols = false;
    
    for (int i = 0; i < indentNum; i++)
    {
      indent += "  ";
    }
    
    line += indent + "(" + getLineTerminator();
    STRUCT columnSTRUCT = null;

    try
    {
      columnSTRUCT = (STRUCT) columnValue;
      Object[] attrVals = columnSTRUCT.getAttributes();

      ResultSetMetaData rsMD = columnSTRUCT.getDescriptor().getMetaData();

      // Attributes are described in the order of the object type's metadata, the same order
      // getStruct walks them in for each row.
      for (int inner_col = 0; inner_col < rsMD.getColumnCount(); inner_col++)
      {
        Object objVal = attrVals[inner_col];
        int type = rsMD.getColumnType((inner_col + 1));
        String name = rsMD.getColumnName((inner_col + 1));
        
        // As in getVarrayInfo, the marker inserted last at inner_col is the one getStruct reads
        // from that index.
        colIsNull.add(inner_col, new Integer(0));
        
        if (type == Types.STRUCT)
        {
          // A null object attribute in the sampled value is left out of the description and marked
          // 1, so getStruct skips it in every row.
          if (objVal == null)
          {
            colIsNull.add(inner_col, new Integer(1));
          }
          else
          {
            if (hasVaryingPrevCols) line += ","
                + getLineTerminator();
            hasVaryingPrevCols = true;
            line += indent + "  " + name + " COLUMN OBJECT" + getLineTerminator();
            indentNum++;
            ArrayList<Object> colIsNullInner = new ArrayList<Object>();
            line += getColumnObjectInfo(objVal, colIsNullInner);
            colIsNull.add(inner_col, colIsNullInner);
            indentNum--;
          }
        }

        else if (type == Types.ARRAY)
        {
          if (objVal == null)
          {
            colIsNull.add(inner_col, new Integer(1));
          }
          else
          {
            if (hasVaryingPrevCols) line += ","
                + getLineTerminator();
            hasVaryingPrevCols = true;
            int arrayType = ((ARRAY) objVal).getDescriptor().getArrayType();

            String nestedType = "";
            if (arrayType == 2) nestedType = "NESTED TABLE"; // nested table
            else
              nestedType = "VARRAY";
            line += indent + "  " + name + " " + nestedType
                + " TERMINATED BY '" + ldr_delim + "/'" + getLineTerminator();

            ArrayList<Object> colIsNullInner = new ArrayList<Object>();
            indentNum++;
            line += getVarrayInfo(name, objVal, colIsNullInner);
            colIsNull.add(inner_col, colIsNullInner);
            indentNum--;
          }
        }
        else
        {
          if (hasVaryingPrevCols) line += "," + getLineTerminator();
          hasVaryingPrevCols = true;
          // Scalar attributes end without a line terminator; the next attribute's comma or the
          // terminator after the loop finishes the line.
          line += indent + "  " + name + getDateFormat(type);

        }
      }
      line += getLineTerminator();

    }
    catch (SQLException e)
    {
      LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    line += indent + ")" + getLineTerminator();
    return line;
  }

  /*
   * builds the control file field description of a column,
   * returns null for a null object or collection column
   */
  private String getColumnInfo(Object columnValue, int column)
  {
    // Top-level fields start at depth 1; collection branches raise it while describing their
    // elements.
    indentNum = 1;
    ArrayList<Object> colIsNullColumn_inner = null;
    
    // Inserts 0 at this column's index; a later insert at the same index shifts it right, so
    // get(column) returns the last marker. Example: a null column 0 leaves [1, 0]; column 1 then
    // inserts at index 1, so get(1) finds its own marker.
    colIsNullObject.add(column, new Integer(0));
    
    String output = "";
    String columnName = getColumnName(column);
    // Quotes the name unless it already starts with a quote, so the identifier keeps its case in
    // the control file.
    String colName = columnName.startsWith("\"")?columnName:"\""+columnName+"\"";
    int type = getDataType(column);

    if (type == Types.STRUCT)
    {
      // A null object column in the first row is left out of the header; printColumn later sees
      // the 1 and skips the column in every row.
      if (columnValue == null)
      {
        colIsNullObject.add(column, new Integer(1));  
        //indicate colIsNull
        return null;
      }
      
      colIsNullColumn_inner = new ArrayList<Object>();
      output += colName + " COLUMN OBJECT" + getLineTerminator();
      output += getColumnObjectInfo(columnValue, colIsNullColumn_inner);
      this.colIsNullObject.add(column, colIsNullColumn_inner);
    }
    else if (type == Types.ARRAY)
    {
      if (columnValue == null)
      {
        colIsNullObject.add(column, new Integer(1));  
        //indicate colIsNull
        return null;
      }

      String nestedType = "";

      try
      {
        // If the descriptor lookup fails, nestedType stays empty and only the TERMINATED BY clause
        // follows the name.
        if (((ARRAY) columnValue).getDescriptor().getArrayType() == 2) nestedType = "NESTED TABLE"; // nested table
        else
          nestedType = "VARRAY";
      }
      catch (SQLException e)
      {
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }

      output += colName + " " + nestedType
          + " TERMINATED BY '" + ldr_delim + "/'" + getLineTerminator();


      colIsNullColumn_inner = new ArrayList<Object>();
      indentNum++;
      output += getVarrayInfo(colName, columnValue, colIsNullColumn_inner);
      colIsNullObject.add(column, colIsNullColumn_inner);      
      indentNum--;
    }
    else if (type == Types.CLOB || type == Types.BLOB )
    {
      
      // Each LOB column gets a filler field under a generated name; the row carries the LOB file
      // name in that filler, LOBFILE reads the whole file, and NULLIF maps the literal 'null' from
      // getValue to NULL.
      String promptName = getNewName(colName);

      output += promptName + " FILLER char," + getLineTerminator();
      output += colName + " LOBFILE( " + promptName + ") TERMINATED BY EOF NULLIF "+promptName+" = 'null'"  ;
    }
    else if (type == -13) // BFILE
    {
      // Type -13 is handled as BFILE with two filler fields named from the 1-based column, e.g.
      // index 2 gives dname_3 and fname_3; printColumn writes the directory alias and file name
      // into them.
      String dname = "dname_" + (column + 1);
      String fname = "fname_" + (column + 1);
      output += (dname + " FILLER char(20)") + "," + getLineTerminator();
      output += (fname + " FILLER char(30)") + "," + getLineTerminator();
      output += colName + " BFILE("+ dname + "," + fname + ")";
    }
    else
    {
      // Every other type is a plain field, with a date or timestamp mask where getDateFormat
      // supplies one.
      output += colName + getDateFormat(type);
    }
    return output;
  }
  
  /*
   * creates header and opens datafile for writing. Archieves if exported to ZIP
   */
  public void start2(Object columnValue, int column) throws IOException{
    int columnCount = getColumnCount();
    String entry = null;
    // Only a separate data file needs a name; an export without a file name has none to derive
    // it from.
    if (isSeparateDataFile()) entry = getNewFileName(EXT_DAT, "");
    
    // Column 0 opens the header; every column of the first row then appends its field, and the
    // last one closes and writes it.
    if (column == 0) {
      header.append("LOAD DATA" + getLineTerminator());
      // INFILE * means the data follows the begindata line in this same file.
      if (!isSeparateDataFile()) header.append("INFILE *" + getLineTerminator());
      else
      {
        // With a separate data file, the record terminator string is named explicitly after the
        // file name.
        header.append("INFILE "  + "'" + entry + "' "
            + "\"" + "str '" + getLineTerminatorString() + "'" + "\""
            + getLineTerminator());
      }
      // Records starting with '#' continue the previous one; getVarray relies on this to split
      // long collections over lines.
      header.append("CONTINUEIF NEXT(1:1) = '#'" + getLineTerminator());
      // setTableName must have been called before the first row. Only the first two dot-separated
      // parts are used, each quoted unless already quoted. Example: S.T gives INTO TABLE "S"."T".
      String[] names = this.tableName.split("\\.");
      
      if (names.length == 1) {
        if (names[0].startsWith("\"")) {
          header.append("INTO TABLE " + names[0] + getLineTerminator());
        } else {
          header.append("INTO TABLE \"" + names[0] + "\"" + getLineTerminator());
        }
      }
      else {
        if (names[0].startsWith("\"")) {
          header.append("INTO TABLE " + names[0] + ".");
        } else {
          header.append("INTO TABLE " + "\"" + names[0] + "\"" + ".");
        }
        if (names[1].startsWith("\"")) {
          header.append(names[1] + getLineTerminator());
        } else {
          header.append("\"" + names[1] + "\"" + getLineTerminator());
        }
      }
      header.append("FIELDS TERMINATED BY'" + ldr_delim + "'" + getLineTerminator());
      // An empty left enclosure drops the OPTIONALLY ENCLOSED clause altogether.
      if (ldr_leftEnc.length()!=0) {
        header.append("OPTIONALLY ENCLOSED BY '" + ldr_leftEnc+ "'" + " AND " + "'" + ldr_rightEnc + "'" + getLineTerminator());
      }
      header.append("TRAILING NULLCOLS" + " ( " + getLineTerminator());
      headerStarted = false;
      // Null markers are rebuilt from scratch for this header, indexed by column.
      this.colIsNullObject.clear();   
    }
    
    String colInfo = getColumnInfo(columnValue, column);
    // A null return means the column was left out, so no comma or field is added for it.
    if (colInfo != null) {
      if (headerStarted) header.append("," + getLineTerminator());
      header.append(colInfo);
      headerStarted=true;
    }
    if (column == (columnCount - 1)) {
      header.append(")" + getLineTerminator());    

      // The header goes through the normal output; data then goes either to a new zip entry or to
      // a separate file writer.
      if (isSeparateDataFile()){
        write(header.toString());
        if (this._zipper!=null) {           
          _zipper.closeEntry();
          _zipper.openEntry(entry);
        }
        else{  
          _sepDataWriter = getNewWriter(entry);
        }
      }
      else {
        // Inline data starts right after the begindata line.
        header.append("begindata" + getLineTerminator());      
        write(header.toString());
      }
    }
  }
  
  @Override
  public boolean allowsLobs() {
    return true;
  }
  
  private String getDateFormat(int type)
  {
    // Non-date types get a single space; date and timestamp masks come from the connection's NLS
    // settings.
    String output = " ";
    if (type == Types.DATE)
    {
      String dateFormat = NLSUtils.getDateFormat(getConnection()); 
      output = " "+"DATE \"" + dateFormat+"\" ";
    }
    else if (type == Types.TIMESTAMP)
    {
      String timestampFormat = NLSUtils.getTimeStampFormat(getConnection());
      output = " "+"TIMESTAMP \"" + timestampFormat+"\" ";
    }
    else if (type == -101) //Types.TIMESTAMP_WITH_TIME_ZONE
    {
      String timestampFormat = NLSUtils.getTimeStampWithTimeZoneFormat(getConnection());
      output = " "+"TIMESTAMP WITH TIME ZONE \"" + timestampFormat+"\" ";
    }
    else if (type == -102) //Types.TIMESTAMPLTZ
    {
      // Local time zone timestamps use the same mask as time zone timestamps.
      String timestampFormat = NLSUtils.getTimeStampWithTimeZoneFormat(getConnection());
      output = " "+"TIMESTAMP WITH LOCAL TIME ZONE \"" + timestampFormat+"\" ";
    }

    return output;
  }


  @Override
  public void startRow() throws IOException
  {
    row = new StringBuilder();
    // Every row begins with a space, so its first character is never the '#' that the header's
    // CONTINUEIF clause treats as a continuation mark.
    row.append(" ");
  }

  /**
   * @param columnValue
   * @return the data of a column object
   */
  private String getStruct(Object columnValue, List<Object> colIsNull)
  {
    String output = "";
        
    Object cur_colIsNull = null;
    STRUCT columnSTRUCT;
    try
    {
      columnSTRUCT = (STRUCT) columnValue;
      Object[] attrVals = columnSTRUCT.getAttributes();
      ResultSetMetaData rsMD = null;

      rsMD = columnSTRUCT.getDescriptor().getMetaData();

      for (int inner_col = 0; inner_col < rsMD.getColumnCount(); inner_col++)
      {
        boolean shouldPrint = true;
        int type = rsMD.getColumnType((inner_col + 1));
        // A marker of 1 at this attribute's index means it was left out of the header, so nothing
        // is written for it and the row stays aligned with the description.
        if (colIsNull!=null) {
          cur_colIsNull = colIsNull.get(inner_col);
          if (cur_colIsNull instanceof Integer && ((Integer)cur_colIsNull == 1)) {
            //this is NULL column.. will not be returned in this select state
            shouldPrint = false;
          }
        }
        if (!shouldPrint) continue;

        // Nulls still write a terminator so later attributes stay in place: an object gives the
        // delimiter, a collection the delimiter plus '/', a LOB the 'null' literal matched by
        // NULLIF.
        if (attrVals[inner_col] == null)
        {
          //handles nulls inside of a struct
          if (type == Types.STRUCT)
          {
            output += ldr_delim;
          }          
          else if (type == Types.ARRAY)
          {
            output += ldr_delim + "/";
          }
          else if (type == Types.CLOB ||type == Types.BLOB)
          {
            output += getLeftEnc(type) + "null" + getRightEnc(type);
            output += ldr_delim;
          }
          else 
          {
            // Other nulls become an empty field, enclosed only for the character and TIMESTAMP
            // types.
            output += getLeftEnc(type) + getRightEnc(type) + ldr_delim;            
          }
        }

        else
        {
          if (type == Types.STRUCT)
          {
            Object attrVals_inner = attrVals[inner_col];
            // The nested marker list from the header is passed down; the cast relies on the header
            // having stored a list at this index.
            output += getStruct(attrVals_inner, (List<Object>)cur_colIsNull);
          }
          else if (type == Types.ARRAY)
          {
            Object attrVals_inner = attrVals[inner_col];
            output += getVarray(attrVals_inner, (List<Object>)cur_colIsNull);
          }
          else
          {
            output += getLeftEnc(type)
                + cleanString(getValue(attrVals[inner_col], type).toString())
                + getRightEnc(type) + ldr_delim;
          }
        }

      }
    }
    catch (SQLException e)
    {
      LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }

    return output;

  }
  
  private String getVarray(Object columnValue, List<Object> colIsNull)
  {
    String output = "";
    ARRAY varray;
    Object curColIsNull = null;
    try
    {
      boolean shouldPrint = true;
      varray = (ARRAY) columnValue;
      int type = varray.getBaseType();
      Datum[] newValue = varray.getOracleArray();
      if (colIsNull!=null) {
        // Only index 0 is read, matching the single marker getVarrayInfo records from the first
        // element.
        curColIsNull = colIsNull.get(0);
        if (curColIsNull instanceof Integer && ((Integer)curColIsNull == 1)) {
          //this is NULL column.. will not be returned in this select state
          shouldPrint = false;
        }
      }
      if (shouldPrint == false) {
        // A collection whose first element was null in the header sample writes only its
        // terminator, the delimiter plus '/'.
        output += ldr_delim + "/";  
      }
      else {
        int type_cnt = 0;
        for (int inner_col = 0; inner_col < varray.length(); inner_col++){
          if (newValue[inner_col] == null)
          {
            //handles nulls inside of a collection
            if (type == Types.STRUCT)
            {
              output += ldr_delim;
            }
            else if (type == Types.ARRAY)
            {
              output += ldr_delim;
            }
            else if (type == Types.CLOB || type == Types.BLOB )
            {
              output += getLeftEnc(type) + "null" + getRightEnc(type);
              output += ldr_delim;
            }
            else
            {
              output += getLeftEnc(type) + getRightEnc(type) + ldr_delim;
            }
            
          }
          else
          {
            //LDR uses # for line continuance. If the ARRAY/VARRAy is too long, we split on "#"
            type_cnt++;
            // Before the 10th, 20th, 30th and so on non-null element a line break plus '#' is
            // written, and the header's CONTINUEIF clause joins that line back to the record.
            if (type_cnt>=10){
              output += getLineTerminator() + "#";
              type_cnt=0;
            }
            if (type == Types.STRUCT)
            {
              output += getStruct(newValue[inner_col], (List<Object>)curColIsNull);
            }
            else if (type == Types.ARRAY)
            {
                output += getVarray(newValue[inner_col], (List<Object>)curColIsNull);
            }
            else
            {
              output += getLeftEnc(type)
                  + cleanString(getValue(newValue[inner_col], type).toString())
                  + getRightEnc(type) + ldr_delim;
              
              
            }
          }
        }
        // The closing '/' follows the last element's delimiter to form the collection terminator.
        // Example with '|' and numeric elements 1 and 2: 1|2|/.
        output += ("/");
      }
    }
    catch (SQLException e)
    {
      LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    return output;
  }

  @Override
  public void printColumn(Object value, int column, int position) throws IOException
  { 
    Object colIsNull = null;
    // While the header is being built, each column's field is added before its data, since the
    // description is read from this row's values.
    if (do_header) start2(value, column);
    
    String output = "";
    
    int type = getDataType(column);
    
    if (type == Types.STRUCT || type == Types.ARRAY)
    {
         // Only object and collection columns have markers to consult; a plain Integer 1 means the
         // column is absent from the header, so nothing is written for it.
         colIsNull = this.colIsNullObject.get(column);

         //make sure we handle multiple columns with "null" contexts properly.
         if (!(colIsNull instanceof ArrayList) && ((Integer)this.colIsNullObject.get(column))==1) {
           //we hit something that was null, make sure to skip the fill    
           return;
         }
    }
    
    columnOutputted = true;
    // if colIsNull is an ArrayList it holds the null information
    // of the entries inside of the STRUCT, VARRAY or NESTED TABLE
  
    if (type == Types.STRUCT)
    {
      //null, output the delim
      if ((value==null)){  
        //just delim for null struct 
        output +=ldr_delim;
      }
      else {        
        output += getStruct(value, (List<Object>)colIsNull);
      }
    }
    else if (type == Types.ARRAY)
    {
      if ((value==null)){  
        //null array
        output +=ldr_delim+"/";
      }
      else {        
        output += getVarray(value, (List<Object>)colIsNull);
      }
    }
    else if (value == null)
    {
      // Null scalars become an empty field with no enclosures.
      output +=ldr_delim;
    }    
    else if (type == -13) // BFILE
    {
      
      try
      {
        // BFILE fills the two filler fields declared in the header: directory alias, then file
        // name.
        output += ((BFILE)value).getDirAlias() +ldr_delim+ ((BFILE)value).getName()+ldr_delim;
      }
      catch (SQLException e)
      {
        // SQL failures surface as an IOException carrying only the message.
        throw new IOException(e.getMessage());
      }
    }
    else
    {
      // Text passes through getValue, which handles LOB files and enclosure doubling, and
      // cleanString before the type's enclosures are added.
      output += getLeftEnc(type)
          + cleanString(getValue(value, type).toString())
          + getRightEnc(type) + ldr_delim;
    }
    
    row.append(output);
  }
  
  private String getLeftEnc(int coltype)
  {
    // Enclosures apply only when enclosing is enabled, and then only to character types and
    // TIMESTAMP; numbers, DATE and the rest are written bare.
    if (!_isEnclosed)
    {
      return "";
    }
    
    switch (coltype)
    {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.TIMESTAMP:
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.LONGNVARCHAR:
      case Types.LONGVARCHAR:
        return ldr_leftEnc;
        
      default:
        return "";
    }
  }
  
  private String getRightEnc(int coltype)
  {
    // Same type list as getLeftEnc; the two must stay in step so every opening enclosure is
    // closed.
    if (!_isEnclosed)
    {
      return "";
    }
    switch (coltype)
    {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.TIMESTAMP:
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.LONGNVARCHAR:
      case Types.LONGVARCHAR:
        return ldr_rightEnc;
        
      default:
        return "";
    }
  }
  
@Override
public String cleanString(String input) {
    
    /* Copies the characters of the input unchanged
     * 
     */
    
    String output="";
    for (int i=0;i<input.length();i++) {
      Character c = input.charAt(i);
        output = output + c;
    }
    return output;
  }

@Override
public void endRow() throws IOException {
  rowWritten = true;
  // Inline data goes through the main output after the begindata line.
  if (!isSeparateDataFile())
  { 
    write(row.toString());
    write(getLineTerminator());
  }
  else
  {
    if (this._zipper!=null)
    {
      _zipper.writeEntryText(row.toString());
      _zipper.writeEntryText(getLineTerminator());
    }
    else
    {
      if (_sepDataWriter!=null){
        _sepDataWriter.write(row.toString());
        _sepDataWriter.write(getLineTerminator());
        // Counting from 0, the counter reaches 20 after 20 rows, and the 21st row flushes the
        // separate data file and resets it.
        if (_writeTracker < 20)
          _writeTracker++;
        else
        {
          if (_sepDataWriter != null)
            _sepDataWriter.flush();
          _writeTracker = 0;
        }
      }
    }
  }
  
  // From here on printColumn no longer builds header fields.
  do_header = false;
  columnOutputted = false;
}

  @Override
  protected Object getValue(Object columnValue, int type)
  {
    // LOB files are named after the export file, so without a file name the LOB becomes the 'null'
    // literal, which NULLIF loads as NULL, and a notice is shown once on the event thread.
    if (getFileName()==null && (columnValue instanceof Blob || columnValue instanceof Clob)) {
      if (!blobClobWarning ) {
        blobClobWarning = true;
        SwingUtilities.invokeLater(new Runnable(){
          @Override
          public void run()
          {
              String message = Messages.getString("LoaderFormatter.55");
              String title = Messages.getString("LoaderFormatter.0");
              MessageDialog.information(Ide.getMainWindow(), message, title,
                                        null);
            
          }
        });
      }
      return "null";
    }
    
    if ( columnValue instanceof Clob) {
      Clob clob =  (Clob)columnValue;
      String output = "";
      
      int detect = 0;
      String text_filename;
      // Each CLOB gets its own file, named from the export file plus a GUID and written in the
      // export's encoding.
      text_filename = getNewFileName(EXT_DAT);
      try {
        writeFile(text_filename, clob.getCharacterStream());      
        _createdFiles.add(text_filename);
      } catch (SQLException e) {
        // No file was written, so the row gets "null" and nothing is added to the created files.
        detect = 1;
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);        
      }
      
      if (detect != 0) {
        output = "null";
      } else {
        // Only the base name goes into the row, not the full path.
        output = (new File(text_filename)).getName();
      }    
      return output;
      
    } else if ( columnValue instanceof Blob ) {
      
      Blob blob = (Blob)columnValue;
      String output = "";
      String blob_filename = "";
      int detect = 0;
      InputStream blobIs = null;
      int bytesRead = 0;
      BufferedOutputStream os = null;
      try
      {
        blob_filename = getNewFileName(EXT_DAT);
        blobIs = blob.getBinaryStream();
        if (blobIs != null)
        {
          // The name is recorded before copying, and detect stays 0 on the IO errors caught below,
          // so the row names the file whenever a stream was obtained.
          _createdFiles.add(blob_filename);
          os = new BufferedOutputStream(new FileOutputStream(blob_filename));
          byte[] blob_buffer = new byte[4096];
          while ((bytesRead = blobIs.read(blob_buffer)) != -1)
          {              
            os.write(blob_buffer, 0, bytesRead);
          }
        }
        else
        {
          // A null stream writes no file and gives the row 'null'.
          detect = 1;
        }      
      }
      catch (FileNotFoundException e)
      {
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
      catch (SQLException e)
      {
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);   
      }
      catch (IOException e)
      {
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);        
      }
      finally {
        if (os != null) {
          try{
            os.close();
          } catch (IOException e) {}
        }
        if (blobIs != null) {
          try{
            blobIs.close();
          } catch (IOException e) {}
        }
      }
      
      if (detect != 0) {
        output = "null";
      } else {
        output = (new File(blob_filename)).getName();
      }    
      return output;
    } else if (_isEnclosed) {
      switch (type)
      {
        case Types.CHAR:
        case Types.LONGNVARCHAR:
        case Types.LONGVARCHAR:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.VARCHAR:
          return enclosureRightDouble(this.getResultsFormatterWrapper().getValue(columnValue).toString());

      }
    }
   

    return this.getResultsFormatterWrapper().getValue(columnValue);
  }

  private String getNewFileName(String ext) {
    final String guid;
    // The GUID keeps LOB file names distinct; delimiter characters in it become '_' because the
    // name is written into the delimited row, and the backslash makes a one-character delimiter
    // such as '|' match literally.
    guid = GuidGen.toString(GuidGen.uuidCreate()).replaceAll("\\"+ldr_delim, "_");
    return getNewFileName(ext, guid);
  }
  
  private String getNewFileName(String ext, String substitute) {
    String fixed_filename = getFileName();
    // Strips the last extension from the export file name, then adds substitute and ext, trying
    // _1, _2 and so on while the file exists. Example: out.ctl with no substitute gives out.ldr,
    // or out_1.ldr when out.ldr exists.
    int position = fixed_filename.lastIndexOf(".");
    if (position!=-1) {
      fixed_filename = fixed_filename.substring(0, position);
    }
    
    
    int fixed_cnt=0;
    String candidate = fixed_filename + substitute + "." + ext;
    if (!(new File(candidate)).exists() ) {
      return candidate;
    } else{
      while ((new File(candidate)).exists() ) {
        fixed_cnt++;
        candidate = fixed_filename + substitute + "_" + fixed_cnt + "." + ext;
      }
      return candidate;
    }
  }

  private Writer getNewWriter(String candidateFilename) {
    
    FileOutputStream file_os = null;
    OutputStreamWriter os = null;
    BufferedWriter out = null;
    try
    {
      file_os = new FileOutputStream(candidateFilename);
      try
      {
        // Falls back to the platform default encoding when the configured one is unsupported.
        os = new OutputStreamWriter(file_os, getEncode());
      }
      catch (UnsupportedEncodingException usee)
      {
        LOGGER.log(Level.WARNING, usee.getStackTrace()[0].toString(), usee);
        os = new OutputStreamWriter(file_os);
      }
      out = new BufferedWriter(os);
    }
    catch (FileNotFoundException e)
    {
      // If the file cannot be opened the method returns null, and writeFile then writes nothing.
      LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    
    return out;
  }
  
  private void writeFile(String candidateFilename, Reader thereader) {
    
    Writer bw = getNewWriter(candidateFilename);
    
    if (bw!=null) {
      int bytesRead = 0;
      char[] fix_buffer = new char[4096];
      try
      {
        // Copies in 4096-character chunks; read errors are logged and both streams are closed
        // either way.
        while ((bytesRead = thereader.read(fix_buffer)) != -1)
        {
          bw.write(fix_buffer, 0, bytesRead);
        }
      }
      catch (FileNotFoundException e)
      {
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);   
      }
      catch (IOException e)
      {
        LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);        
      }
      finally {
        if (bw != null) {
          try{
            bw.close();
          } catch (IOException e) {}
        }
        if (thereader != null) {
          try{
            thereader.close();
          } catch (IOException e) {}
        }
      }
    }    

  }
  
  // Terminate the writer then append any BLOB/CLOB files created.
  @Override
  public void end() throws IOException
  {
    // Nothing is closed or archived when no row reached endRow.
    if (!rowWritten){
      return;
    }
    else if (this._zipper == null && isSeparateDataFile())
    {
      // Closing the buffered writer also writes out any rows still held in its buffer.
      this._sepDataWriter.close();
    }
    else if (this._zipper != null){
      // Closes the data entry opened in start2 before the LOB files are added as their own
      // entries.
      if (isSeparateDataFile()) _zipper.closeEntry();  

      for (String filename: this._createdFiles) {
        this._zipper.writeFileEntry(filename);
        // Each LOB file is removed from disk once copied into the archive; without an archive the
        // files stay where getValue wrote them.
        new File(filename).delete();
      }
    }
    // The list is reset so the next export starts with no recorded files.
    this._createdFiles = new ArrayList<String>();
  }
  
  @Override
  public Boolean getPromptForTable() {
    // The table name is required for the INTO TABLE clause built in start2.
    return true;
  }
  
  @Override
  public boolean isLineTerminatorSupported() {
   return true;
  }
  
  @Override
  public boolean isTableNameSupported() {
    return true;
  }
  
  @Override
  public boolean isDelimiterSupported()
  {
    return true;
  }

  @Override
  public boolean isDelimiterConfigurable() {
    return true;
  }

  @Override
  public boolean isEnclosuresSupported()
  {
    return true;
  }

  @Override
  public String getLineTerminatorConfigKey()
  {
    return KEY_REC_TERM;
  }

  @Override
  public String getDelimiterConfigKey()
  {
    return KEY_DELIMITER;
  }

  @Override
  public String getEnclosuresConfigKey()
  {
    return KEY_ENCLOSURES;
  }

  @Override
  public String getEnclosureLeftConfigKey()
  {
    return KEY_ENCL_LEFT;
  }

  @Override
  public String getEnclosureRightConfigKey()
  {
    return KEY_ENCL_RIGHT;
  }
  
  @Override
  public boolean isEnclosureRightDoubleConfigurable()
  {
    return false;
  }

  @Override
  public String getEnclosureRightDoubleConfigKey()
  {
    return KEY_ENCL_RIGHT_DOUBLE;
  }
  
  public boolean allowLobs() {
    return true;
  }
  
  @Override
  public boolean isTextEditorReadable() {
    return false;
  }
  
  @Override
  public boolean isSeparateDataFileSupported() {
    return true;
  }

  @Override
  public String getSeparateDataFileConfigKey() {
    return KEY_SEPARATE_DATA_FILE;
  }

  /**
   * A setter despite its is-prefix; start2, endRow and end all branch on this flag.
   */
  @Override
  public void isSeparateDataFile(boolean isSeparate) {
    this._isSeparateDataFile = isSeparate;
  }

  @Override
  public boolean isSeparateDataFile() {
    return this._isSeparateDataFile;
  }


}
