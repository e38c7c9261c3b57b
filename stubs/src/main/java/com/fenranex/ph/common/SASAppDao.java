// Stand-in for the platform's Oracle connection pool: one shared HSQLDB connection, keyed statements.
package com.fenranex.ph.common;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jdbc.driver.OracleConnection;

import org.apache.log4j.Logger;

public class SASAppDao {

	private static Logger logger = Logger.getLogger(SASAppDao.class);

	private static final Map<String, Statement> STATEMENTS = new ConcurrentHashMap<String, Statement>();

	private static OracleConnection connection;

	/**
	 * The shared connection to system property fee.db.url (default jdbc:hsqldb:mem:fee), opened on
	 * first use, when it runs the script of fee.db.script (default the resource fee-db.sql).
	 */
	public static synchronized Connection getConnection(int poolId) throws SQLException {
		if (connection == null) {
			Connection target = DriverManager.getConnection(System.getProperty("fee.db.url", "jdbc:hsqldb:mem:fee"),
					"SA", "");
			runScript(target);
			connection = (OracleConnection) Proxy.newProxyInstance(SASAppDao.class.getClassLoader(),
					new Class<?>[] { OracleConnection.class }, (proxy, method, args) -> {
						if (method.getName().equals("getStatementWithKey") || method.getName().equals("getCallWithKey")) {
							return STATEMENTS.get((String) args[0]);
						}
						try {
							return method.invoke(target, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					});
		}
		return connection;
	}

	/** Runs the script's statements, which lines holding only "/" separate. */
	private static void runScript(Connection target) throws SQLException {
		String scriptPath = System.getProperty("fee.db.script");
		String script;
		try (InputStream in = scriptPath == null ? SASAppDao.class.getClassLoader().getResourceAsStream("fee-db.sql")
				: Files.newInputStream(Paths.get(scriptPath))) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new SQLException("Cannot read database script " + (scriptPath == null ? "fee-db.sql" : scriptPath), e);
		}
		try (Statement statement = target.createStatement()) {
			for (String sql : script.split("(?m)^\\s*/\\s*$")) {
				if (!sql.trim().isEmpty()) {
					statement.execute(sql);
				}
			}
		}
		logger.info("Database script run on " + target.getMetaData().getURL());
	}

	/** Closes the result set and keeps the statement under its key; the connection stays open. */
	public static void cleanupResources(Connection conn, Statement statement, String key, ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			logger.error("Failed to close result set", e);
		}
		if (statement != null && key != null) {
			STATEMENTS.put(key, statement);
		}
	}
}
