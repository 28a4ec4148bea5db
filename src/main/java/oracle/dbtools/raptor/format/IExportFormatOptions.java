/*
 * Declares the export options a formatter exposes: header, delimiter and enclosure settings, the
 * data and query sheet names, a separate data file, and the keys under which these options are
 * stored. The boolean-argument methods named is... serve as setters.
 */
package oracle.dbtools.raptor.format;

public interface IExportFormatOptions extends IFormatOptions {
      public boolean isColumnListFilterable();
      public void isHeader(boolean isHeader);
      public void setLineTerminator(String lineTerminator);
      public void setDelimiter(String delimiter);
      public void isEnclosed(boolean enclosed);
      public void setEnclosureLeft(String enclosureLeft);
      public void setEnclosureRight(String enclosureRight);
      public boolean isTableNameSupported();
      public String getDataName();
      public void setDataName(String dataName);
      public boolean isQuerySaved();
      public void isQuerySaved(boolean querySaved);
      public String getQueryName();
      public void setQueryName(String queryName);

      public boolean isSeparateDataFileSupported();
      public boolean isSeparateDataFile();
      public void isSeparateDataFile(boolean  isSeparateDataFile);
      public String getSeparateDataFileConfigKey();
      public boolean isDataNameSupported();
      public boolean isQuerySupported();
      public String getDataNameConfigKey();
      public String getQueryConfigKey();
      public String getQueryNameConfigKey();
}
