/*
 * Obtains JDBC connections through a JNDI DataSource lookup and runs plain or parameterized SQL on
 * them, either on a Connection passed in or on the one held in _internalDBConncection. Each
 * overload without a Connection argument checks that field and delegates to its Connection twin,
 * so createDataBaseConnection or the setter must run first. Connections start with auto-commit off
 * and the update methods commit themselves; queries return an open ResultSet that the caller must
 * close.
 */
package com.zalraria.common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.sql.DataSource;

public class DataBaseManager {

	/**
	 * Null until createDataBaseConnection or the setter fills it; closing it does not reset it.
	 */
	protected Connection _internalDBConncection = null;

	public Connection getInternalDBConncection() {
		return _internalDBConncection;
	}

	public void setInternalDBConncection(Connection _internalDBConncection) {
		this._internalDBConncection = _internalDBConncection;
	}

	public Connection getConnection(String DATASOURCE_NAME) {
		if (DATASOURCE_NAME == null) {
			return null;
		}
		Connection connection = null;
		try {
			try {
				connection = ((DataSource) new InitialContext().lookup(DATASOURCE_NAME)).getConnection();
			} catch (NameNotFoundException e) {
				// Only a NameNotFoundException leads to this retry with the prefix, so "jdbc/App"
				// becomes "java:/comp/env/jdbc/App"; any other failure, including a failed retry,
				// is printed and null is returned.
				DATASOURCE_NAME = "java:/comp/env/" + DATASOURCE_NAME;
				connection = ((DataSource) new InitialContext().lookup(DATASOURCE_NAME)).getConnection();
			}
			// Turning auto-commit off is why the executeUpdate methods call commit() themselves;
			// if this call fails the connection is still returned.
			connection.setAutoCommit(false);
		} catch (Exception err) {
			err.printStackTrace();
		}
		return connection;
	}

	public Connection getDBConnection(String DataSourceName, boolean isAutoCommit) {
		Connection connection = getConnection(DataSourceName);
		if (connection != null) {
			try {
				connection.setAutoCommit(isAutoCommit);
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		return connection;
	}

	public boolean closeDBConnection(Connection connection) {
		// Null counts as closed and gives true; false comes only from a SQLException in close().
		if (connection == null) {
			return true;
		} else {
			try {
				if (connection == null) {
					return false;
				}
				connection.close();
				return true;
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	//Internal DB Connection Functions
	public void createDataBaseConnection(String DataSourceName) {
		// Null when the lookup fails; a connection held before is not closed here.
		_internalDBConncection = this.getConnection(DataSourceName);
	}

	public void closeDataBaseConnection() {
		// The field still points at the closed connection afterwards, so the String overloads see
		// isClosed() and return -1 or null.
		if (!closeDBConnection(_internalDBConncection)) {
			System.out.println("Cannot Close Database Connection");
		}
	}

	public final int executeUpdate(Connection conn, String SQL) throws SQLException {
		if (conn == null || conn.isClosed()) {
			System.out.println("DB Connection closed");
			return -1;
		}
		// commit() is reached only when executeUpdate succeeds; a failing statement is closed and
		// its exception thrown before any commit.
		Statement stmt = conn.createStatement();
		int re;
		try {
			re = stmt.executeUpdate(SQL);
		} finally {
			stmt.close();
		}
		conn.commit();
		return re;
	}

	public final int executeUpdate(String SQL) throws SQLException {
		if (_internalDBConncection == null || _internalDBConncection.isClosed()) {
			return -1;
		}
		return executeUpdate(_internalDBConncection, SQL);
	}

	/**
	 * Values bind to placeholders in array order, starting at index 1. Only String, Integer, Long,
	 * java.util.Date (java.sql.Date and Timestamp too), Byte and byte[] are bound. A null element
	 * throws NullPointerException from getClass().
	 */
	public final int executeUpdate(Connection conn, String prepareSQL, Object[] valueList) throws SQLException {
		if (conn == null || conn.isClosed()) {
			System.out.println("DB Connection closed");
			return -1;
		}
		if (valueList == null) {
			System.out.println("executeUpdate (prepare) value list is null");
			return -1;
		}
		int re = -1;
		SQLException sqlExc = null;
		PreparedStatement stmtInsert = null;
		try {
			stmtInsert = conn.prepareStatement(prepareSQL);

			int index = 1;
			for (Object obj : valueList) {
				// String, Integer, Long and Byte are final, so these checks match only those exact
				// classes, while the Date check runs the other way and accepts subclasses. Any
				// other type, such as Double, leaves its placeholder unbound but still advances
				// index.
				if (obj.getClass().isAssignableFrom(String.class)) {
						stmtInsert.setString(index, (String) obj);
					} else if (obj.getClass().isAssignableFrom(Integer.class)) {
						stmtInsert.setInt(index, (Integer) obj);
					} else if (obj.getClass().isAssignableFrom(Long.class)) {
						stmtInsert.setLong(index, (Long) obj);
					} else if (Date.class.isAssignableFrom(obj.getClass())) {
						stmtInsert.setDate(index, new java.sql.Date(((Date) obj).getTime()));
					} else if (obj.getClass().isAssignableFrom(Byte.class)) {
						stmtInsert.setByte(index, (Byte) obj);
					}

				// "[B" is the JVM name of byte[], which no branch above matches.
				if (obj.getClass().getName().equals("[B") && obj.getClass().isArray()) {
					stmtInsert.setBytes(index, (byte[]) obj);

				}
				index++;
			}
			re = stmtInsert.executeUpdate();
		} catch (SQLException err) {
			// Held so the statement close and the commit run before the rethrow; other exceptions
			// skip this catch but still pass through finally.
			sqlExc = err;
			err.printStackTrace();
		} finally {
			// The commit sits in finally, so it runs whether or not the update succeeded, before
			// any exception is rethrown.
			if (stmtInsert != null) {
				stmtInsert.close();
			}
			conn.commit();
			if (sqlExc != null) {
				throw sqlExc;
			}
		}
		return re;
	}

	public final int executeUpdate(String prepareSQL, Object[] valueList) throws SQLException {
		if (_internalDBConncection == null || _internalDBConncection.isClosed()) {
			System.out.println("DB Connection closed");
			return -1;
		}

		return executeUpdate(_internalDBConncection, prepareSQL, valueList);
	}

	/**
	 * Binding follows the same rules as the prepared executeUpdate. The statement is not closed
	 * here because the returned ResultSet reads through it; closing that ResultSet closes it.
	 */
	public final ResultSet executeQuery(Connection conn, String prepareSQL, Object[] valueList) throws SQLException {
		if (conn == null || conn.isClosed()) {
			System.out.println("DB Connection closed");
			return null;
		}
		if (valueList == null) {
			System.out.println("executeQuery (prepare) value list is null");
			return null;
		}
		ResultSet re = null;
		SQLException sqlExc = null;
		PreparedStatement stmtQuery = null;
		try {
			stmtQuery = conn.prepareStatement(prepareSQL);
			stmtQuery.closeOnCompletion();

			int index = 1;
			for (Object obj : valueList) {
				if (obj.getClass().isAssignableFrom(String.class)) {
						stmtQuery.setString(index, (String) obj);
					} else if (obj.getClass().isAssignableFrom(Integer.class)) {
						stmtQuery.setInt(index, (Integer) obj);
					} else if (obj.getClass().isAssignableFrom(Long.class)) {
						stmtQuery.setLong(index, (Long) obj);
					} else if (Date.class.isAssignableFrom(obj.getClass())) {
						stmtQuery.setDate(index, new java.sql.Date(((Date) obj).getTime()));
					} else if (obj.getClass().isAssignableFrom(Byte.class)) {
						stmtQuery.setByte(index, (Byte) obj);
					}

				if (obj.getClass().getName().equals("[B") && obj.getClass().isArray()) {
					stmtQuery.setBytes(index, (byte[]) obj);
				}
				index++;
			}
			re = stmtQuery.executeQuery();
			
		} catch (SQLException err) {
			sqlExc = err;
			err.printStackTrace();
		} finally {
			// A non-null re means success and the caller owns the statement through it, so it is
			// closed here only on failure; this path never commits.
			if (re == null && stmtQuery != null) {
				stmtQuery.close();
			}
			if (sqlExc != null) {
				throw sqlExc;
			}
		}
		return re;
	}

	public final ResultSet executeQuery(String prepareSQL, Object[] valueList) throws SQLException {
		if (_internalDBConncection == null || _internalDBConncection.isClosed()) {
			System.out.println("DB Connection closed");
			return null;
		}
		return executeQuery(_internalDBConncection, prepareSQL, valueList);
	}

	public ResultSet executeQuery(Connection conn, String SQL) throws SQLException {
		if (conn == null || conn.isClosed()) {
			System.out.println("DB Connection closed");
			return null;
		}
		// Scroll-sensitive so getRowCount can use last() and beforeFirst(); results from the
		// prepared overload are forward-only, where getRowCount gets a SQLException and returns
		// -1.
		Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		stmt.closeOnCompletion();
		ResultSet resultSet = stmt.executeQuery(SQL);

		return resultSet;
	}

	public final ResultSet executeQuery(String SQL) throws SQLException {
		if (_internalDBConncection == null || _internalDBConncection.isClosed()) {
			System.out.println("DB Connection closed");
			return null;
		}
		return executeQuery(_internalDBConncection, SQL);
	}

	/**
	 * An empty result gives 0, because last() returns false; a failure gives -1. A count of 3
	 * leaves the cursor before row 1.
	 */
	public int getRowCount(ResultSet resultSet) {
		int rowcount = -1;
		try {
			// On the last row, getRow() is the 1-based row number, which equals the count; a null
			// resultSet is not caught here.
			if (resultSet.last()) {
				rowcount = resultSet.getRow();
				resultSet.beforeFirst(); // rewind so callers can iterate from the first row with next()
			} else {
				rowcount = 0;
			}
		} catch (SQLException ex) {
			Logger.getLogger(DataBaseManager.class.getName()).log(Level.SEVERE, null, ex);
		}
		return rowcount;
	}
}
