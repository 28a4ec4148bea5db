/*
 * Stand-in for the database driver's type codes beyond java.sql.Types.
 */
package oracle.jdbc;

public final class OracleTypes {
  public static final int BINARY_FLOAT = 100;
  public static final int BINARY_DOUBLE = 101;

  private OracleTypes() {
  }
}
