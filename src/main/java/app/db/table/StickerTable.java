/*
 * Names the columns of a sticker table, with fingerprint as the non-null text primary key, and
 * builds the CREATE TABLE IF NOT EXISTS statement from them.
 */
package app.db.table;

public class StickerTable extends TableBase {
    public static String tableName = "xyq_sticker";
    public static String fingerprintColumn = "fp";
    public static String guidColumn = "guid";
    public static String collectColumn = "collect";
    public static String createTimeColumn = "createtime";
    public static String serialColumn = "serial";
    public static String statusColumn = "status";
    public static String versionColumn = "version";
    /**
     * The SQL is built once when the class is initialized, so later changes to the non-final
     * column fields do not change it.
     */
    public static String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName
            + " (" + fingerprintColumn + " " + "text" + " NOT NULL PRIMARY KEY"
            + ", " + guidColumn + " " + "text"
            + ", " + collectColumn + " " + "integer"
            + ", " + createTimeColumn + " " + "integer"
            + ", " + serialColumn + " " + "integer"
            + ", " + statusColumn + " " + "integer"
            + ", " + versionColumn + " " + "integer"
            + ")";
}
