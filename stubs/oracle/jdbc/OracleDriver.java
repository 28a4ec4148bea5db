/*
 * Stand-in for the database driver and server. H2 does the SQL work: a URL jdbc:oracle:thin:@NAME
 * opens the in-memory H2 database NAME in Oracle mode, kept while the process runs; no socket is
 * opened. On first use of a database it creates the dictionary views AutoTrace reads, V$STATNAME
 * and V$MYSTAT, with figures computed from H2's query statistics (a figure H2 keeps no record of
 * reads 0). Its connections turn :name placeholders outside quotes and comments into ?, return
 * OraclePreparedStatement instances, keep the lines of their last EXPLAIN PLAN FOR, and answer
 * SELECT * FROM TABLE(DBMS_XPLAN.DISPLAY) with those lines, one per row. The result sets of its
 * statements give a decimal's getString in plain notation without trailing zeros.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {
  private static final String PREFIX = "jdbc:oracle:thin:@";
  private static final Pattern PLACEHOLDERS =
      Pattern.compile("'[^']*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/|:(\\w+)", Pattern.DOTALL);
  private static final Pattern EXPLAIN =
      Pattern.compile("\\s*explain\\s+plan\\s+for\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern DISPLAY = Pattern.compile(
      "\\s*select\\s+\\*\\s+from\\s+table\\s*\\(\\s*dbms_xplan\\.display\\s*\\)\\s*", Pattern.CASE_INSENSITIVE);
  /** The statistics of AutoTrace's query; H2 records the first three, the others read 0. */
  private static final Object[][] STATISTICS = { { 7, "statements executed" }, { 47, "rows processed" },
      { 50, "execution time (ms)" }, { 54, "db block gets" }, { 134, "consistent gets" }, { 335, "physical reads" },
      { 336, "redo size" }, { 337, "bytes sent to client" }, { 341, "bytes received from client" },
      { 342, "sorts" } };
  private static final Set<String> databases = ConcurrentHashMap.newKeySet();

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    String name = url.substring(PREFIX.length());
    Connection h2 = new org.h2.Driver().connect(
        "jdbc:h2:mem:" + name + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1", info);
    if (databases.add(name)) {
      createDictionary(h2);
    }
    List<String> plan = new ArrayList<String>();
    // Only the one-argument prepareStatement converts :name placeholders, keeps plans and gives
    // plain decimals; other overloads and createStatement reach H2 unchanged, unlike the real
    // driver.
    return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
        (proxy, method, args) -> method.getName().equals("prepareStatement") && args.length == 1
            ? prepare(h2, plan, (String) args[0])
            : invoke(method, h2, args));
  }

  private static void createDictionary(Connection h2) throws SQLException {
    try (Statement s = h2.createStatement()) {
      s.execute("SET QUERY_STATISTICS TRUE");
      s.execute("SET QUERY_STATISTICS_MAX_ENTRIES 100000");
      s.execute("CREATE TABLE V$STATNAME(STATISTIC# INT PRIMARY KEY, NAME VARCHAR(64))");
      // RAND() < 2 always holds; it keeps H2 from handing back an earlier result of the view
      s.execute("CREATE VIEW V$MYSTAT AS SELECT N.STATISTIC#, CAST(COALESCE(CASE N.STATISTIC#"
          + " WHEN 7 THEN SUM(Q.EXECUTION_COUNT) WHEN 47 THEN SUM(Q.CUMULATIVE_ROW_COUNT)"
          + " WHEN 50 THEN SUM(Q.CUMULATIVE_EXECUTION_TIME) END, 0) AS BIGINT) VALUE FROM V$STATNAME N"
          + " LEFT JOIN INFORMATION_SCHEMA.QUERY_STATISTICS Q ON RAND() < 2 GROUP BY N.STATISTIC#");
    }
    try (PreparedStatement insert = h2.prepareStatement("INSERT INTO V$STATNAME VALUES (?, ?)")) {
      for (Object[] statistic : STATISTICS) {
        insert.setObject(1, statistic[0]);
        insert.setObject(2, statistic[1]);
        insert.executeUpdate();
      }
    }
  }

  private static PreparedStatement prepare(Connection h2, List<String> plan, String sql) throws SQLException {
    boolean explain = EXPLAIN.matcher(sql).matches();
    PreparedStatement target;
    if (DISPLAY.matcher(sql).matches()) {
      target = h2.prepareStatement("SELECT * FROM TABLE(PLAN_TABLE_OUTPUT VARCHAR = ?)");
      target.setObject(1, plan.toArray());
    } else {
      Matcher m = PLACEHOLDERS.matcher(sql);
      StringBuffer converted = new StringBuffer();
      while (m.find()) {
        m.appendReplacement(converted, m.group(1) != null ? "?" : Matcher.quoteReplacement(m.group()));
      }
      target = h2.prepareStatement(m.appendTail(converted).toString());
    }
    return (PreparedStatement) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
        new Class<?>[] { OraclePreparedStatement.class }, (proxy, method, args) -> {
          switch (method.getName()) {
          case "setFormOfUse": // H2 has one character form
            return null;
          case "setBinaryDouble":
            target.setDouble((Integer) args[0], (Double) args[1]);
            return null;
          case "setBinaryFloat":
            target.setFloat((Integer) args[0], (Float) args[1]);
            return null;
          default:
            Object result = invoke(method, target, args);
            if (explain && method.getName().startsWith("execute")) {
              plan.clear();
              ResultSet rs = target.getResultSet();
              while (rs.next()) {
                plan.addAll(Arrays.asList(rs.getString(1).split("\n")));
              }
            }
            return result instanceof ResultSet ? plainDecimals((ResultSet) result) : result;
          }
        });
  }

  /** H2 gives a decimal's getString in exponent form (10 as 1E+1); the driver gives plain digits. */
  private static ResultSet plainDecimals(ResultSet rs) {
    return (ResultSet) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { ResultSet.class },
        (proxy, method, args) -> {
          if (method.getName().equals("getString")) {
            Object value =
                args[0] instanceof Integer ? rs.getObject((Integer) args[0]) : rs.getObject((String) args[0]);
            if (value instanceof BigDecimal) {
              return ((BigDecimal) value).stripTrailingZeros().toPlainString();
            }
          }
          return invoke(method, rs, args);
        });
  }

  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() {
    return Logger.getLogger(OracleDriver.class.getPackage().getName());
  }
}
