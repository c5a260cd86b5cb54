/*
 * Tests DataBaseManager against an H2 in-memory database that a JNDI context serves under a
 * java:/comp/env name. The class setup binds the data source once. Before each test a fresh
 * manager opens its connection by the short name and rebuilds table t, and after each test that
 * connection is closed. The tests cover connections opened by name, positional binding of mixed
 * value types, -1 and null results on a closed connection or absent values, NullPointerException
 * on null values, and row counting that leaves the result set usable.
 */
package com.zalraria.common.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataBaseManagerTest {

    private DataBaseManager db;

    @BeforeClass
    public static void bindDataSource() throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so table t
        // outlives each closed connection.
        dataSource.setURL("jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
        // rebind replaces any existing binding instead of failing when the name is already bound.
        new InitialContext().rebind("java:/comp/env/jdbc/Test", dataSource);
    }

    @Before
    public void connect() throws Exception {
        db = new DataBaseManager();
        // The short name "jdbc/Test" reaches the data source bound under the full java:/comp/env
        // name.
        db.createDataBaseConnection("jdbc/Test");
        // The database persists across tests, so dropping and recreating t gives each test an
        // empty table.
        db.executeUpdate("drop table if exists t");
        db.executeUpdate("create table t (id int, name varchar(20), big bigint, born date, data varbinary(8))");
    }

    @After
    public void close() {
        db.closeDataBaseConnection();
    }

    @Test
    public void connectionByNameWithChosenAutoCommitAndClose() throws Exception {
        Connection on = db.getDBConnection("jdbc/Test", true);
        assertTrue(on.getAutoCommit());
        Connection off = db.getDBConnection("java:/comp/env/jdbc/Test", false);
        assertFalse(off.getAutoCommit());
        // getConnection without a flag gives a connection with auto-commit off.
        assertFalse(db.getConnection("jdbc/Test").getAutoCommit());
        assertTrue(db.closeDBConnection(on));
        assertTrue(on.isClosed());
        db.closeDBConnection(off);
        assertNull(db.getConnection(null));
        // A name with nothing bound yields null rather than an exception.
        assertNull(db.getDBConnection("jdbc/Unknown", true));
    }

    @Test
    public void updatesBindValuesInOrder() throws Exception {
        assertEquals(1, db.executeUpdate("insert into t (id, name) values (1, 'plain')"));
        Date day = new Date(java.sql.Date.valueOf("2026-12-17").getTime());
        // Values bind by position; 5000000000 is above the int maximum of 2147483647, so reading
        // it back unchanged shows it was bound as a long.
        assertEquals(1, db.executeUpdate("insert into t values (?, ?, ?, ?, ?)",
                new Object[] {2, "bound", 5000000000L, day, new byte[] {1, 2}}));

        ResultSet rs = db.executeQuery("select * from t where id = ?", new Object[] {2});
        assertTrue(rs.next());
        assertEquals("bound", rs.getString("name"));
        assertEquals(5000000000L, rs.getLong("big"));
        assertEquals("2026-12-17", rs.getDate("born").toString());
        assertArrayEquals(new byte[] {1, 2}, rs.getBytes("data"));

        // A java.sql.Date argument matches the row stored from a java.util.Date of the same day.
        rs = db.executeQuery("select id from t where born = ?", new Object[] {java.sql.Date.valueOf("2026-12-17")});
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
    }

    @Test
    public void nullValueThrowsFromUpdateAndQuery() {
        assertThrows(NullPointerException.class, () -> db.executeUpdate("insert into t (id) values (?)", new Object[] {null}));
        assertThrows(NullPointerException.class, () -> db.executeQuery("select * from t where id = ?", new Object[] {null}));
    }

    @Test
    public void updatesOnClosedConnectionOrWithoutValuesGiveMinusOne() throws Exception {
        assertEquals(-1, db.executeUpdate("insert into t (id) values (?)", null));
        // After closing, updates return -1 and queries return null instead of throwing; the @After
        // method then closes the manager a second time.
        db.closeDataBaseConnection();
        assertEquals(-1, db.executeUpdate("insert into t (id) values (1)"));
        assertEquals(-1, db.executeUpdate("insert into t (id) values (?)", new Object[] {1}));
        assertNull(db.executeQuery("select * from t"));
    }

    @Test
    public void queriesAndRowCount() throws Exception {
        for (int i = 1; i <= 3; i++) {
            db.executeUpdate("insert into t (id, name) values (?, ?)", new Object[] {i, "n" + i});
        }
        ResultSet rs = db.executeQuery("select name from t order by id");
        // Counting rows leaves the cursor before the first row, so next() still returns the first
        // name.
        assertEquals(3, db.getRowCount(rs));
        assertTrue(rs.next());
        assertEquals("n1", rs.getString(1));

        rs = db.executeQuery("select name from t where id > ? order by id", new Object[] {1});
        assertTrue(rs.next());
        assertEquals("n2", rs.getString(1));
    }

    @Test
    public void rowCountOfEmptyResultIsZero() throws Exception {
        db.executeUpdate("insert into t (id) values (1)");
        // A query with no matching rows counts as 0.
        assertEquals(0, db.getRowCount(db.executeQuery("select * from t where id = 5")));
        assertEquals(1, db.getRowCount(db.executeQuery("select * from t")));
    }
}
