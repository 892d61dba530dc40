/*
 * Reads, inserts and deletes rows of the audios table through the shared static connection. Each
 * method reopens the connection if an earlier call closed it, then closes it again, so every call
 * pays for one open. If db is null, for example after a failed open in ExternalDatabase, the
 * methods do nothing and loadSongs returns an empty list. insertSong and loadSongs map model
 * fields to columns in the same fixed pairing.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.database.Cursor;
import android.database.SQLException;

import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.io.File;
import java.util.ArrayList;

public final class ExternalSongDao extends ExternalDatabase{
	public static void deleteSong(ProgramModel program) {
		try {
			if(db != null){
				if(!db.isOpen()){
					open();
				}
				
				// Files are deleted before the SQL runs, and the transaction covers only the row
				// delete. Removed files are not restored if the delete fails.
				db.beginTransaction();
				if(program != null && program.alias != null){
					File fileOne = new File(program.alias);
					if(fileOne.exists()){
						fileOne.delete();
					}
				}
				
				if(program != null && program.subtitle != null){
					File fileTwo = new File(program.subtitle);
					if(fileTwo.exists()){
						fileTwo.delete();
					}
				}
				
				if(program != null && program.tag != null){
					File fileThree = new File(program.tag);
					if(fileThree.exists()){
						fileThree.delete();
					}
				}
				
				if(program != null && program.mvPath != null){
					File fileFour = new File(program.mvPath);
					if(fileFour.exists()){
						fileFour.delete();
					}
				}
				
				if(program != null && program.lyricPath != null){
					File fileFive = new File(program.lyricPath);
					if(fileFive.exists()){
						fileFive.delete();
					}
				}
				
				// Rows are matched by musicid, the column that insertSong fills from song.id.
				db.execSQL("delete from audios where musicid= ? ", new String[]{ program.id });
				
				db.setTransactionSuccessful();
				db.endTransaction();
				
				close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Values go to columns by position, not by parameter name: filePath to path, tag to lrcpath,
	 * background to originpath, lrc to musicpath and subtitle to score_url. Callers pass alias,
	 * tag, subtitle, lyricPath and mvPath in that order, so loadSongs reads each path back into
	 * the field it came from.
	 */
	public static void insertSong(ProgramModel song, String filePath, String lrc, String background, String subtitle, String tag){
		if(db != null){
			if(!db.isOpen()){
				open();
			}
			
			db.beginTransaction();
			try{
				// Numeric fields are bound as strings. isExternal is fixed at 2, the same value
				// relocateFiles puts in storageType.
				db.execSQL("insert into audios(musicid,name,artist,path," +
				"lrcpath,originpath ,musicpath,mvsize,state,primeId,isExternal,score_url)" +
				"values(?,?,?,?,?,?,?,?,?,?,?,?)" ,
				new String[]{(song.id)+"" ,
				song.name , song.artist , filePath , tag , background , lrc ,
				(song.mvSize)+"" , (song.downloadState)+"" ,
				(song.position)+"" , String.valueOf(2), subtitle});
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				db.setTransactionSuccessful();
				db.endTransaction();
				
				close();
			}
		}
	}
	
	public static ArrayList loadSongs(){
		ArrayList list = new ArrayList();
		
		if(db != null){
			if(!db.isOpen()){
				open();
			}
			
			// The descending id order returns the newest rows first.
			Cursor cursor = db.rawQuery("select " 
					+ ""
					+ "score_url,"
			        + "musicid," 
					+ "down_type," 
			        + "name," 
			        + "resourcesid," 
					+ "path," 
					+ "lrcpath," 
					+ "artist," 
			        + "state,"
					+ "originpath," 
					+ "musicpath," 
					+ "mvsize," 
					+ "pinyin,"
					+ "islisten," 
					+ "up_type," 
					+ "v_type," 
					+ "state_time," 
					+ "artist_id," 
					+ "artist_type,"
					+ "ismv,"
					+ "ismusic," 
					+ "files_id ,"
					+ "primeId ,"
					+ "isExternal "
					+ "from audios  order by id desc", 
			        null);
			
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {					
					ProgramModel pm = new ProgramModel();
					
					pm.position = cursor.getInt(cursor.getColumnIndex("primeId"));
					pm.id = cursor.getString(cursor.getColumnIndex("musicid"));
					pm.name = cursor.getString(cursor.getColumnIndex("name"));
					pm.alias = cursor.getString(cursor.getColumnIndex("path"));
					pm.mvPath = cursor.getString(cursor.getColumnIndex("lrcpath"));
					pm.lyricPath = cursor.getString(cursor.getColumnIndex("score_url"));
					
					pm.artist = cursor.getString(cursor.getColumnIndex("artist"));
					pm.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
					pm.mediaType = cursor.getInt(cursor.getColumnIndex("down_type"));
					pm.subtitle = cursor.getString(cursor.getColumnIndex("originpath"));
					pm.tag = cursor.getString(cursor.getColumnIndex("musicpath"));
					pm.mvSize = cursor.getInt(cursor.getColumnIndex("mvsize"));
					pm.startRecordOffset = cursor.getFloat(cursor.getColumnIndex("state_time"));
					
					pm.upType = cursor.getInt(cursor.getColumnIndex("up_type"));

					// The pinyin filter key is read only for rows whose up_type is 0; other rows
					// leave filterKey unset.
					if (pm.upType == 0) {
						pm.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
					}

					// 歌曲ID
					pm.songId = cursor.getString(cursor.getColumnIndex("resourcesid"));

					pm.categoryId = cursor.getInt(cursor.getColumnIndex("artist_id"));

					pm.isMv = cursor.getInt(cursor.getColumnIndex("ismv"));
					pm.isMusic = cursor.getInt(cursor.getColumnIndex("ismusic"));
					
					pm.storageType = cursor.getInt(cursor.getColumnIndex("isExternal"));
					
					list.add(pm);
				}
			}
			
			// The cursor and the connection are both closed after the loop, so the next DAO call
			// reopens the database.
			cursor.close();
			close();
		}
		
		return list;
	}
}
