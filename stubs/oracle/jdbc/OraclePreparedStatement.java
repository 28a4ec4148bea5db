/*
 * Stand-in for the database driver's prepared statement type, with the members the script runner
 * binds through. OracleDriver's connections return statements of this type.
 */
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
  void setFormOfUse(int parameterIndex, short formOfUse) throws SQLException;

  void setBinaryDouble(int parameterIndex, double value) throws SQLException;

  void setBinaryFloat(int parameterIndex, float value) throws SQLException;
}
