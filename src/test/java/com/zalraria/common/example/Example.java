/*
 * Runs the library end to end: it binds an H2 in-memory data source in the JNDI context, then
 * creates and fills a fruit table through DataBaseManager and reads it back once. Each row becomes
 * a fruit element under an XML root named fruits and a dict in a PList. Both are printed after the
 * connection is closed, which works because every row was read before closing.
 */
package com.zalraria.common.example;

import java.sql.ResultSet;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;

import com.zalraria.common.db.DataBaseManager;
import com.zalraria.common.model.XML;
import com.zalraria.common.model.plist.Dict;
import com.zalraria.common.model.plist.PList;

/**
 * Uses the library as a caller would. The host's part, a JNDI data source and its database, is
 * played by simple-jndi's in-memory context and an H2 in-memory database.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
        // bind throws if the name is already bound, so this runs once per fresh context.
        new InitialContext().bind("java:/comp/env/jdbc/App", dataSource);

        DataBaseManager db = new DataBaseManager();
        db.createDataBaseConnection("jdbc/App");
        db.executeUpdate("create table fruit (id int primary key, name varchar(40))");
        String[] names = {"apple", "banana", "cherry"};
        for (int i = 0; i < names.length; i++) {
            // Ids start at 1 while the array index starts at 0.
            db.executeUpdate("insert into fruit (id, name) values (?, ?)", new Object[] {i + 1, names[i]});
        }

        ResultSet rs = db.executeQuery("select id, name from fruit order by id");
        System.out.println("rows: " + db.getRowCount(rs));
        XML xml = new XML("fruits");
        PList plist = new PList();
        while (rs.next()) {
            // Adding a child makes it the current node, so the next call sets the new fruit
            // element's text.
            xml.addChildFromNode(xml.rootNode, "fruit");
            xml.addValueFromCurrentNode(rs.getString("name"));
            Dict dict = new Dict();
            dict.addElement("id", rs.getInt("id"));
            dict.addElement("name", rs.getString("name"));
            plist.addDict(dict);
        }
        db.closeDataBaseConnection();

        System.out.println(xml.getXMLDataString());
        System.out.println(plist);
    }
}
