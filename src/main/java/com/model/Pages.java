/*
 * ORMLite row for one page entry: the server's id, pid, cache, normal and nice permalinks and
 * version, set from server JSON and looked up by DbPagesManager.
 */
package com.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Pages {


	/**
	 * Local key assigned by the database on insert, with no setter; DbPagesManager treats null as
	 * not yet stored.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	
	/**
	 * Id from the server's list, kept apart from the local id.
	 */
	@DatabaseField
	private Integer idFromServer;
	
	@DatabaseField
	private String pid;
	
	@DatabaseField
	private String cache;
	
	@DatabaseField
	private String permalnk_normal;
	
	@DatabaseField
	private String permalnk_nice;
	
	@DatabaseField
	private String version;

	public Integer getId() {
		return id;
	}

	
	public Integer getIdFromServer() {
		return idFromServer;
	}


	public void setIdFromServer(Integer idFromServer) {
		this.idFromServer = idFromServer;
	}


	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCache() {
		return cache;
	}

	public void setCache(String cache) {
		this.cache = cache;
	}


	public String getPermalnk_normal() {
		return permalnk_normal;
	}


	public void setPermalnk_normal(String permalnk_normal) {
		this.permalnk_normal = permalnk_normal;
	}


	public String getPermalnk_nice() {
		return permalnk_nice;
	}


	public void setPermalnk_nice(String permalnk_nice) {
		this.permalnk_nice = permalnk_nice;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}

	
}
