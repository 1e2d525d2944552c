/*
 * Empty base class that the table classes extend. It adds no members.
 */
package app.db.table;

public class TableBase {
}
