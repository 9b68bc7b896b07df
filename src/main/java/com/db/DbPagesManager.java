/*
 * Wraps an ORMLite DAO for the Pages table, taken from DbaseHelper, with lookups by id, pid or
 * permalink and single or batched saves. Lookups use only the first matching row. The constructor
 * and the id and all-rows queries rethrow SQLException as a RuntimeException carrying only its
 * message. The string lookups return null on it, and the saves just print it.
 */
package com.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.model.Pages;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DbPagesManager {

	private Dao<Pages, String> pagesDao;

	public DbPagesManager(DbaseHelper databaseHelper) {
		try {
			pagesDao = databaseHelper.getDao(Pages.class);
			Log.d("puca", "usAO U DatebaseManager");
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	public Pages getPagesById(int postId) {
		try {
			// The DAO key is a String, so 7 is queried as "7".
			return pagesDao.queryForId(Integer.toString(postId));
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	public List<Pages> getAllPagess() {
		try {
			Log.d("usao", "getAllStates");
			return pagesDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public String getPIDbyNormalLink(String permalnk_normal ){
		
		try {
			List<Pages> listPages = pagesDao.query(pagesDao.queryBuilder()
					.where().eq("permalnk_normal",permalnk_normal).prepare());
			// No matching row gives "0", while a database error gives the null below.
			if(listPages.size()>0){
				return listPages.get(0).getPid();
			}else{
				return "0";
			}
				
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public String getUrlByPID(String pid ){
		
		try {
			List<Pages> listPages = pagesDao.query(pagesDao.queryBuilder()
					.where().eq("pid",pid).prepare());
			if(listPages.size()>0){
				return listPages.get(0).getPermalnk_nice();
			}else{
				return "0";
			}
				
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public String getPIDbyNiceLink(String permalnk_nice ){
		try {
			List<Pages> listPages = pagesDao.query(pagesDao.queryBuilder()
					.where().eq("permalnk_nice",permalnk_nice).prepare());
			// Unlike the lookups above, no match returns null here, as an error does.
			if(listPages.size()>0){
				return listPages.get(0).getPid();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void savePages(Pages pages) {
		try {
			// Id is generated by the database, so null means the object was never stored and
			// create fills it in; otherwise the row with this id is updated.
			if (pages.getId() == null) {
				pagesDao.create(pages);
			} else {
				pagesDao.update(pages);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			
		}
	}
	
	public void savePages(final List<Pages> listPages) {
		try {
			
			// Every entry is inserted, whatever its id, within one ORMLite batch task.
			pagesDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					for (Pages b : listPages) {
						pagesDao.create(b);
					}
					return null;
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public void updatePages(final List<Pages> listPages) {
		try {

			pagesDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					for (Pages b : listPages) {
						pagesDao.update(b);
					}
					return null;
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}



}
