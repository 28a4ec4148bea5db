package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import oracle.dbtools.util.ZipOutputHandler;

/**
 * Lifecycle contract: start once, then startRow, printColumn for each column and endRow for every
 * record, then end once.
 */
public interface IResultFormatter extends IExportFormatOptions{
        public String getType();
        public String getExt();
        public void setOutWriter(Writer outWriter);
        public Writer getOutWriter();
        public void setOutputStream(OutputStream out);
        public OutputStream getOutputStream();
        public void setZipper(ZipOutputHandler zipper);
        public ZipOutputHandler getZipper();
        public boolean isSeparateDataFile();
        public void isSeparateDataFile(boolean isSeperateDataFile);
        public void setEncode(String encode);
        public String getEncode();
        public Boolean getPromptForTable();
        public void setPromptForTable(Boolean bln);
        public void setTableName(String name);
        public String getFilter();
        public Object getDbObject();
        public void setDbObject(Object dbObject);
        public void start() throws IOException;
        public void startRow() throws IOException;
        /**
         * The type argument is a java.sql.Types constant; index is the zero-based column position.
         */
        public void printColumn(Object cell, int index, int type) throws IOException;
        public void endRow() throws IOException;
        /**
         * Implementations may buffer all output until end, so output can be incomplete until it
         * returns.
         */
        public void end() throws IOException;
        public void log(String s);
        public boolean isTextEditorReadable();
        public boolean isStandardEncodings();
        public String[] getEncodings();
        public boolean allowsLobs();
        public boolean isHeaderOptionSupported();
        public boolean isHeader();
        public void isHeader(boolean isHeader);
        public String getHeaderConfigKey();
        public boolean isStreamHandler();
        public void flushStream();
        public void closeStream();
        /**
         * Returns 0 when the options are acceptable; a non-zero result comes with a message
         * readable from getValidationMessage.
         */
        public int validateOptions();
        public String getValidationMessage();
        public void setValidationMessage(String vmessage);

        /**
         * The provider supplies column metadata and the SQL text that the formatter queries while
         * writing.
         */
        public void setDataProvider(ResultsFormatterWrapper provider);
        public void printWithDialog();
        public int print();
}
