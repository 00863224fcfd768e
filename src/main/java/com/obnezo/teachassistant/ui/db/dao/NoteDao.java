/*
 * Wraps an ORMLite DAO for NoteDb rows, obtained from the shared DBHelper, with create, update,
 * delete and several read queries. Every method catches SQLException, prints it and carries on, so
 * callers see a null or fallback result instead of an exception. The time-based queries filter the
 * "updatetime" column, which holds seconds since the epoch.
 */
package com.obnezo.teachassistant.ui.db.dao;

import android.content.Context;

import com.android.volley.log.DLOG;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.ui.db.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteDao {

	private Dao<NoteDb, Integer> noteDao;
	private DBHelper dbHelper;

	/**
	 * If the helper or DAO lookup throws, the error is only printed and noteDao stays null, so
	 * every later call on this instance fails.
	 */
	public NoteDao(Context context) {
		try {
			dbHelper = DBHelper.getHelper(context);
			noteDao = dbHelper.getDao(NoteDb.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(NoteDb note) {
		try {
			noteDao.create(note);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(NoteDb note) {
		try {
			noteDao.delete(note);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(NoteDb note) {
		try {
			noteDao.update(note);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public NoteDb queryForId(int id) {
		NoteDb note = null;
		try {
			note = noteDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return note;
	}

	/**
	 * On failure this returns the empty list made on the line below, whereas the other queries
	 * return null.
	 */
	public List<NoteDb> queryForAll() {
		List<NoteDb> notes = new ArrayList<NoteDb>();
		try {
			notes = noteDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return notes;
	}

	/**
	 * Returns one page of notes, skipping start rows and taking at most pagesize. No orderBy is
	 * set, so pages follow whatever order the database returns; on SQLException the result is
	 * null.
	 */
	public List<NoteDb> queryBuilder(int start, int pagesize)
	{
		QueryBuilder<NoteDb, Integer> queryBuilder = noteDao.queryBuilder();
		List<NoteDb> list = null;
		try {
			queryBuilder.offset(start);
			queryBuilder.limit(pagesize);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns notes whose updatetime lies from time through the same moment one calendar month
	 * later, with both bounds inclusive.
	 */
	public List<NoteDb> queryBuilderByTime(int time)
	{
		// 取从time起一个月的数据
		QueryBuilder<NoteDb, Integer> queryBuilder = noteDao.queryBuilder();
		List<NoteDb> list = null;
		try {
			// Widening to long before multiplying by 1000 matters: as an int product, any time
			// above about 2.1 million seconds would overflow.
			long mtime = (long)time*1000;
			
			Date date = new Date(mtime);
			// The month is added in the default time zone and Date normalizes overflow days, so
			// Jan 31 plus one month rolls forward into early March.
			date.setMonth(date.getMonth()+1);
			// Converts the millisecond end back to seconds to match the column's units.
			int end = (int)(date.getTime()/1000);
			DLOG.e("hhh", "time = "+time + " end = "+ end );
			queryBuilder.where().between("updatetime", time, end);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<NoteDb> queryBuilderByDayTime(int time)
	{
		// 取本天的数据
		QueryBuilder<NoteDb, Integer> queryBuilder = noteDao.queryBuilder();
		List<NoteDb> list = null;
		try {
			// Adds 86400 seconds, so time 0 gives end 86400; because BETWEEN is inclusive, a note
			// stamped exactly at end is also returned.
			int end = time+60*60*24*1;
			DLOG.e("hhh", "time = "+time + " end = "+ end );
			queryBuilder.where().between("updatetime", time, end);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<NoteDb> queryBuilderByTime(int begin,int end)
	{
		// 取begin到end之间的数据
		QueryBuilder<NoteDb, Integer> queryBuilder = noteDao.queryBuilder();
		List<NoteDb> list = null;
		try {
			queryBuilder.where().between("updatetime", begin, end);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Combines paging with a lower bound, returning rows whose updatetime is at least time,
	 * starting at offset start and limited to pagesize.
	 */
	public List<NoteDb> queryBuilderByTime(int start, int pagesize,int time)
	{
		QueryBuilder<NoteDb, Integer> queryBuilder = noteDao.queryBuilder();
		List<NoteDb> list = null;
		try {
			queryBuilder.offset(start);
			queryBuilder.limit(pagesize);
			queryBuilder.where().ge("updatetime", time);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
