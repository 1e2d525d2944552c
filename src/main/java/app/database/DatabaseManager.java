/*
 * Holds one shared instance that owns three database helpers, one per database file. init must run
 * before the getters return anything but null, and every DAO shown reaches its tables through
 * getInstance() and then one of these getters.
 */
package app.database;

import android.content.Context;

public class DatabaseManager {
    public ChatDatabaseHelper chatDb;
    public GameServiceDatabaseHelper collectDb;
    public ContactDatabaseHelper mainDb;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile DatabaseManager instance;


    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }
    public void deleteDatabases(Context context){
        context.deleteDatabase("chat.db");
        context.deleteDatabase("gameservice.db");
        context.deleteDatabase("contact.db");
    }
    public ChatDatabaseHelper getChatDb() {
        return chatDb;
    }

    public ContactDatabaseHelper getMainDb() {
        return mainDb;
    }

    public GameServiceDatabaseHelper getCollectDb() {
        return collectDb;
    }

    public void init(Context context) {
        chatDb =  new ChatDatabaseHelper(context);
        collectDb =  new GameServiceDatabaseHelper(context);
        mainDb =  new ContactDatabaseHelper(context);
    }

}
