package com.fenranex.service.fee.configuration;

import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.ainscf.AinScfProtocolConfig;
import com.fenranex.ph.capv2scf.Capv2ScfProtocolConfig;
import com.fenranex.ph.common.SASAppDao;
import com.fenranex.ph.common.Ss7ProtocolConfig;
import com.fenranex.ph.inapcs1scf.InapCS1ScfProtocolConfig;
import com.fenranex.ph.inapcs2scf.InapCS2ScfProtocolConfig;
import com.fenranex.ph.mapscf.MapScfProtocolConfig;
import com.fenranex.service.fee.FeeConstants;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.driver.OracleConnection;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Fields are per instance, but feeDbProcCfg and feeServiceVersion are static and shared by every
 * instance, so the last load wins.
 */
public class FeeConfiguration {
	private static Logger logger = Logger.getLogger(FeeConfiguration.class);
	private String serviceVersion = null;
	private static String feeServiceVersion = null;
	private String serviceId = null;
	private String serviceName = null;
	private final static Properties feeDbProcCfg = new Properties();
	private final static String QRY_FETCH_FEE_CONFIG = "SELECT attrib_name, attrib_value FROM service_profile WHERE active_scp_ver = 1 and service_id = ";
	private static final String FEE_GET_PREFIX_KEY = "FEE_GET_PREFIX_KEY";
	private Map<String, String> feeConfigurationMapping = null;

	/**
	 * This method initializes SVC Configuration. This method fetches the
	 * configuration related to the current version of the service from SCP
	 * machine. Configurations are cached in the class level variable. These
	 * cached Configuration values are accessible by all services.
	 * 
	 * @param serviceVersion
	 * @return initializeSuccess
	 */
	public boolean initialize(String serviceId, String serviceName, String serviceVersion) {
		// The fields are assigned before the steps run, so the getters return them even when this
		// method returns false.
		boolean isInitializeSuccess = true;
		this.serviceId = serviceId;
		this.serviceName = serviceName;
		this.serviceVersion = serviceVersion;

		try {
			initializeFeeDBLevelConfigurations();
			initializeFeeConfigurations(serviceId, serviceName);

		} catch (Exception ex) {
			logger.error("Exception is : " + ex, ex);
			isInitializeSuccess = false;
		}
		return isInitializeSuccess;
	}

	/**
	 * This method initializes SVC Configuration. This method fetches the
	 * configuration related to the current version of the service from SCP
	 * machine. Configurations are cached in the class level variable. These
	 * cached Configuration values are accessible by all services.
	 * 
	 * @param serviceVersion
	 * @return initializeSuccess
	 */
	public boolean initialize(String serviceId, String serviceName, String serviceVersion,
			List<Ss7ProtocolConfig> ss7Configs) {
		// Same as the other initialize, but SS7 setup covers only the protocol configs in
		// ss7Configs.
		boolean isInitializeSuccess = true;
		this.serviceId = serviceId;
		this.serviceName = serviceName;
		this.serviceVersion = serviceVersion;

		try {
			initializeFeeDBLevelConfigurations();
			initializeFeeConfigurations(serviceId, serviceName, ss7Configs);
		} catch (Exception ex) {
			logger.error("Exception is : " + ex, ex);
			isInitializeSuccess = false;
		}
		return isInitializeSuccess;
	}

	/**
	 * Read configuration into Properties Object
	 * 
	 * @throws Exception
	 */
	private static void initializeFeeDBLevelConfigurations() throws Exception {
		logger.debug("****Reading feeDbProc.cfg file****");

		// If the file is absent the stream is null, load throws, and the error is caught
		// below. The version passed on is then its earlier value, null on the first call.
		try (InputStream in = FeeConfiguration.class.getClassLoader().getResourceAsStream("META-INF/feeDbProc.cfg")) {

			feeDbProcCfg.load(in);
			// The default applies only when the file loads but has no SUBSCRIPTION_PKG key.
			feeServiceVersion = feeDbProcCfg.getProperty("SUBSCRIPTION_PKG", "9_0_0_0");
			logger.error("Service version is: " + feeServiceVersion);

		} catch (Exception ex) {
			logger.error("Error in reading Fee proc version " + ex, ex);
		}

		// Runs even after a read failure.
		ServiceStateData.setFeeServiceVersion(feeServiceVersion);
	}

	/**
	 * This method initializes SVC Configuration. This method fetches the
	 * configuration related to the current version of the service from SCP
	 * machine. Configurations are cached in the class level variable. These
	 * cached Configuration values are accessible by all services.
	 * 
	 * @param serviceName
	 * @return
	 * @throws Exception
	 */
	private Map<String, String> initializeFeeConfigurations(String serviceId, String serviceName) throws Exception {

		// Only a failure in fetching is rethrown, making initialize return false. SS7 setup logs
		// its own errors, so it never turns the result to false.
		try {
			feeConfigurationMapping = fetchFeeConfigurationMapping(serviceId);

			System.out.print("Fee Configuration Map for serviceName: " + serviceName + " is: " + feeConfigurationMapping);
			logger.error("Fee configuration map for Service: " + serviceName + " is:" + feeConfigurationMapping);

			initializeSS7Config(feeConfigurationMapping);
		} catch (Exception e) {
			logger.error("Exception in initializeFeeConfigurations : " + e, e);
			throw e;
		}

		return feeConfigurationMapping;
	}

	private Map<String, String> initializeFeeConfigurations(String serviceId, String serviceName,
			List<Ss7ProtocolConfig> ss7Configs) throws Exception {

		try {
			feeConfigurationMapping = fetchFeeConfigurationMapping(serviceId);

			System.out.print("Fee Configuration Map for serviceName: " + serviceName + " is: " + feeConfigurationMapping);
			logger.error("Fee configuration map for Service: " + serviceName + " is:" + feeConfigurationMapping);

			initializeSS7Config(feeConfigurationMapping, ss7Configs);
		} catch (Exception e) {
			logger.error("Exception in initializeFeeConfigurations : " + e, e);
			throw e;
		}

		return feeConfigurationMapping;
	}

	/**
	 * Makes at most two attempts, and only a SQLException leads to a second one; when the second
	 * fails too, its SQLException is thrown. A null connection returns the empty map at once,
	 * without a retry. Rows add to one map across attempts; a repeated attrib_name keeps the last
	 * value read.
	 */
	public Map<String, String> fetchFeeConfigurationMapping(String serviceName) throws SQLException {

		Connection conn = null;

		logger.debug("Fetching FeeConfiguration service startup configuration for serviceName:" + serviceName);

		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, String> configTable = new HashMap<String, String>();

		// up to two attempts; a failed attempt is retried only on SQLException
		for (int x = 0; x < FeeConstants.MAX_RETRIES_DB_FAILURE; x++) {

			try {
				conn = SASAppDao.getConnection(2);
				if (conn == null) {
					logger.error("Got null connection : " + "");
					return configTable;
				}

				String query;
				// The query text is built only when the connection has no statement under
				// FEE_GET_PREFIX_KEY. The argument is appended unquoted after "service_id = ", so
				// it must be usable as a literal there.
				stmt = ((OracleConnection) conn).getStatementWithKey(FEE_GET_PREFIX_KEY);
				if (stmt == null) {
					query = QRY_FETCH_FEE_CONFIG + serviceName;
					logger.debug("Executing Query: " + query);
					stmt = conn.prepareStatement(query);
				}

				rs = stmt.executeQuery();

				while (rs.next()) {

					String attrib_name = rs.getString("attrib_name");

					String attrib_value = rs.getString("attrib_value");

					// Values are trimmed only when not blank; a blank or null value is stored as
					// read.
					if (StringUtils.isNotBlank(attrib_value)) {
						attrib_value = attrib_value.trim();
					}

					configTable.put(attrib_name, attrib_value);
				}

				if (logger.isDebugEnabled()) {
					logger.debug("DB operation performed in attempt " + (x + 1));
				}

				// Success ends the loop; the finally block below still runs for this attempt.
				break;

			} catch (SQLException sqlEx) {
				logger.error("Error while fetching configurationMapping : " + sqlEx, sqlEx);
				if(logger.isInfoEnabled()){
					logger.info("Attempt " + x + "; Error fetching configuration" , sqlEx);
				}
				if (x == FeeConstants.MAX_RETRIES_DB_FAILURE - 1) {
					throw sqlEx;
				}
			} finally {

				// Runs after every attempt, including the early return on a null connection.
				SASAppDao.cleanupResources(conn, stmt, FEE_GET_PREFIX_KEY, rs);
				if (!configTable.isEmpty()) {
					logger.debug("Config Map contents: " + configTable);
				}
			}
		}

		return configTable;
	}

	/**
	 * Initialize SS7 parameters from db records
	 * 
	 * @param configurationMapping
	 */
	private static void initializeSS7Config(Map<String, String> configurationMapping) {

		// Configures AIN only, with no service key list. Errors are logged and not rethrown.
		if (logger.isDebugEnabled()) {
			logger.debug("Initializing SS7Config Parameters");
		}

		String ssnList = configurationMapping.get(FeeConstants.CONF_SSN_LIST);
		String selfOpcList = configurationMapping.get(FeeConstants.CONF_SELF_OPC_LIST);

		try {
			AinScfProtocolConfig.initializeSS7Param(ssnList, selfOpcList, null);
			String logString = "Initializing AIN SS7 Parameters, " + "ssnList=" + ssnList + " selfOpcList="
					+ selfOpcList;
			System.out.println(logString);
			if (logger.isDebugEnabled()) {
				logger.debug(logString);
				logger.debug("SS7 Configs initialized successfully..");
			}
		} catch (Exception ex) {
			logger.error("Failed to intialize SS7 Parameters in AIN SCF", ex);
		}
	}

	/**
	 * 
	 * Initialize SS7 parameters from db records
	 * 
	 * @param configurationMapping
	 * @param ss7ProtocolConfigs
	 *            : list of protocol config instances required as per service
	 *            config
	 */
	private static void initializeSS7Config(Map<String, String> configurationMapping,
			List<Ss7ProtocolConfig> ss7ProtocolConfigs) {

		// With no list, no SS7 parameters are set up. Types not matched below are skipped
		// silently.
		if (ss7ProtocolConfigs == null) {
			return;
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Initializing SS7Config Parameters");
		}

		String ssnList = configurationMapping.get(FeeConstants.CONF_SSN_LIST);
		String selfOpcList = configurationMapping.get(FeeConstants.CONF_SELF_OPC_LIST);
		String serviceKeyList = configurationMapping.get(FeeConstants.CONF_SERVICE_KEY_LIST);

		String logString = "Initializing SS7 Parameters, " + "ssnList=" + ssnList + " selfOpcList=" + selfOpcList
				+ " serviceKeyList=" + serviceKeyList;
		System.out.println(logString);

		try {
			// One exception ends the loop, so configs after the failing one are not set up.
			for (Ss7ProtocolConfig ss7ProtocolConfig : ss7ProtocolConfigs) {
				if (ss7ProtocolConfig instanceof AinScfProtocolConfig) {
					AinScfProtocolConfig.initializeSS7Param(ssnList, selfOpcList, null);
				} else if (ss7ProtocolConfig instanceof InapCS1ScfProtocolConfig) {
					InapCS1ScfProtocolConfig.initializeSS7Param(ssnList, selfOpcList, serviceKeyList);
				} else if (ss7ProtocolConfig instanceof InapCS2ScfProtocolConfig) {
					InapCS2ScfProtocolConfig.initializeSS7Param(ssnList, selfOpcList, serviceKeyList);
				} else if (ss7ProtocolConfig instanceof MapScfProtocolConfig) {
					MapScfProtocolConfig.initializeSS7Param(ssnList, selfOpcList, serviceKeyList);
				} else if (ss7ProtocolConfig instanceof Capv2ScfProtocolConfig) {
					Capv2ScfProtocolConfig.initializeSS7Param(ssnList, selfOpcList, serviceKeyList);
				}

				if (logger.isDebugEnabled()) {
					logger.debug(logString);
					logger.debug("SS7 Configs initialized successfully..");
				}
			}
		} catch (Exception ex) {
			logger.error("Failed to intialize SS7 Protocol Config", ex);
		}
	}

	public String getServiceVersion() {
		return serviceVersion;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}

	/**
	 * logical equivalent to getServiceVersion
	 */
	public String getVersion() {
		return this.serviceVersion;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Null until initialize has fetched the map; the caller gets the same map object this class
	 * holds.
	 */
	public Map<String, String> getFeeConfigurationMapping() {
		return feeConfigurationMapping;
	}

	public void setFeeConfigurationMapping(Map<String, String> feeConfigurationMapping) {
		this.feeConfigurationMapping = feeConfigurationMapping;
	}

}// end of class
