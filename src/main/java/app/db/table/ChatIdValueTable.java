/*
 * Holds the SQL that creates a two-column text table whose primary key is a non-null text id.
 */
package app.db.table;

public class ChatIdValueTable extends TableBase{

    public static String createTableSql = "CREATE TABLE IF NOT EXISTS " + "chat_id_value"
            + " (" + "id" + " " + "text" + " NOT NULL PRIMARY KEY" +
            ", " + "value" + " " + "text" +
            ")";
}
