/*
 * Generates ORMLite's table configuration file, ormlite_config.txt, when run as a standalone Java
 * program.
 */
package com.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
	public static void main(String[] args) throws Exception {
		writeConfigFile( "ormlite_config.txt");
	}
	
}
