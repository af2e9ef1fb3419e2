/*
 * Removes chats from the local store. It reads every t_details row and, for each row where
 * dayDifferenceBetweenCurrentDateAndArriveDate returns false for its end date, deletes that chat's
 * rows from both t_chat and t_details by sentrequest_id. SQLite errors end the pass quietly, and
 * the database is closed in finally.
 */
package com.ixsalix.android;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DeleteChatHistory {
	
	public void deleteChatData(Activity activity)
	{
		DefaultDBHelper helper = new DefaultDBHelper(activity);
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    GetCurrentDate objGetCurrentDate=new GetCurrentDate();
	    
	    try
	    {
	    	Cursor c = db.query("t_details", null,null, null, null, null, null);
	    	
	    	if( c.getCount() != 0 )
	   		{
	    		if ( c.isAfterLast() == false ) 
	    		{
					c.moveToFirst();
					
					while (c.isAfterLast() == false) 
					{
						int sentrequest_id_clmIndex = c.getColumnIndex("sentrequest_id");
			   			String sentrequest_id_chat = c.getString(sentrequest_id_clmIndex);
			   			
			   			int endDate_clmIndex = c.getColumnIndex("enddate");
			   			String endDate = c.getString(endDate_clmIndex);
					
			   			if(!(objGetCurrentDate.dayDifferenceBetweenCurrentDateAndArriveDate(endDate)))
			   			{
			   				String where_Clause = "sentrequest_id=?";
			   				// The id is bound as a query argument, so one clause and one argument
			   				// set serve both deletes; t_chat is cleared before t_details.
			   				String[] where_Args = new String[] { String.valueOf(sentrequest_id_chat) };
		   		            
			   				db.delete(DefaultDBHelper.MY_DATABASE_TABLE, where_Clause, where_Args);
		   		            
		   		            db.delete("t_details", where_Clause, where_Args);
			   			}
			   			
						c.moveToNext();
						}
	   			}
	    		
	    	
			}
	    	c.close();
			}
		catch(SQLiteException e) 			
		{
		}
		finally 			{
			if (db != null)				{
			db.close();
			}
		}
		
	}
	

}
