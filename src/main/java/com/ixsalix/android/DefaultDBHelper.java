/*
 * Creates and opens the local SQLite chat store, a database named mysqliteChatDB at version 1.
 * onCreate runs only when the database does not exist yet. It builds two tables: t_chat for
 * messages, and t_details with one row of contact and trip fields per chat. onUpgrade does
 * nothing, so a schema change here reaches only newly created databases.
 */
package com.ixsalix.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DefaultDBHelper extends SQLiteOpenHelper
{   
      public static final String MY_DATABASE_TABLE = "t_chat";
        
        public DefaultDBHelper(Context context)
        {
                super(context, "mysqliteChatDB", null, 1);
        }
 
        @Override
        public void onCreate(SQLiteDatabase db)
        {
                String query;
                
                query = "Create table " + MY_DATABASE_TABLE  
            			+" ( "
            			+"sentrequest_id text, "
                        +"user_id text, "
                        +"message text, "
                        +"flag text, "
            			+"chat_date date, "
                        +"created_dat datetime);";
        	db.execSQL(query);
        	
        	
        	// Every column except lastmassagetime is text. ChatList reads that column as
        	// yyyy-MM-dd HH:mm:ss, a fixed-width form whose text order is also time order, so its
        	// descending sort puts the newest chat first.
        	query = "Create table t_details"  
        			+" ( "
                    +"sentrequest_id text, " 
                    +"name text, "
                    +"photo text, "
                    +"src text, "
                    +"dst text, "
                    +"startdate text, "
            		+"enddate text, "
                    +"blockflag text, "
                    +"price text, "
                    +"weight text, "
                    +"minprice text, "
                    +"modeoftravel text, "
                    +"currency text, "
                    +"weightunit text, "
                    +"unreadmessagecounter text, "
                    +"lastmassagetime datetime);";
        	
        	db.execSQL(query);
        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
               
}
