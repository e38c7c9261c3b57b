/*
 * Fills a GenericDBRequest from the call's ServiceStateData, runs the subscription-info stored
 * procedure with seven inputs and five outputs, and turns the outputs into a GenericDBResponse.
 * getSubsProfileFromDB fills the request first, then executeDBProcedure binds it through
 * setInOutParam, executes, and reads the result through prepareResponse. Errors are logged rather
 * than thrown, so callers learn of failure only through a null response.
 */
package com.fenranex.service.fee.dao;

import com.fenranex.mphdata.common.CallData;
import com.fenranex.mphdata.common.PhoneNumber;
import com.fenranex.mphutility.datatype.MphUtilityDataAttribute;
import com.fenranex.mphutility.datatype.ServiceStateData;
import com.fenranex.ph.common.SASAppDao;
import com.fenranex.ph.common.enums.CallDataAttribute;
import com.fenranex.service.fee.dao.request.GenericDBRequest;
import com.fenranex.service.fee.dao.response.GenericDBResponse;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.driver.OracleConnection;

import org.apache.log4j.Logger;

public class FeeGetSubsProfileDaoImpl {
	
	private static Logger logger = Logger.getLogger(FeeGetSubsProfileDaoImpl.class); 
	
	public static final int MAX_RETRIES_DB_FAILURE = 2;
	/**
	 * Twelve placeholders: positions 1 to 7 are inputs and 8 to 12 are outputs. The same string is
	 * also the key for the cached statement lookup and for cleanupResources.
	 */
	public static final String QRY_GET_SUBSCRIPTION_INFO = "SUBSCRIPTION_PKG_9_0_0_0.GET_SUBSCRIPTION_INFO (?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * The caller's request object is changed in place before the procedure runs. The result is
	 * null when execution failed.
	 */
	public static	GenericDBResponse getSubsProfileFromDB(CallData callData, GenericDBRequest request) {
			
			GenericDBResponse response = null;
			
			if(logger.isDebugEnabled() )
				logger.debug("In getSubsProfileFromDB() GenericDBRequest: " + request);
			
			setGenericRequestParameters(callData, request);
			response = executeDBProcedure(callData, request);
			
			// A non-null response can still hold unset fields if reading the outputs failed inside
			// prepareResponse.
			if(response == null){
				if(logger.isDebugEnabled()) {
					logger.error("DB Response is null for: " + request);
				}
			}
			
			return response;
		}

	/**
	 * Any exception from connecting, binding or executing is caught and logged, and response stays
	 * null. cleanupResources runs in every path with the procedure key.
	 */
	private	static GenericDBResponse executeDBProcedure(CallData callData, GenericDBRequest request) {
			
			GenericDBResponse response = null;
			
			String methodName = "executeDBProcedure()";
			
			if(logger.isDebugEnabled()){
				logger.debug("Excuting method :" + methodName);
			}
			
		    CallableStatement proc = null;
		    Connection conn = null;
		    
		    if(logger.isDebugEnabled()){
			    logger.debug("Going to execute DBProcedure : " + QRY_GET_SUBSCRIPTION_INFO);
		    }
		    
			try {
						
						conn = SASAppDao.getConnection(2);
						if(conn == null){
							if(logger.isDebugEnabled()){
								logger.error(methodName + "failed to get database connection");
							}
						}
						
						if (logger.isDebugEnabled()) {
							logger.debug("Connection is established Sucessfully.. ");
						}
						
						// Reuses a statement cached on the connection under the procedure string.
						// When none is cached, it prepares one using the JDBC escape form "{call
						// ...}".
						proc = ((OracleConnection)conn).getCallWithKey(QRY_GET_SUBSCRIPTION_INFO);
							
						if (proc == null) {
								String query = "{call " +  QRY_GET_SUBSCRIPTION_INFO + "}";
								proc = conn.prepareCall(query);
							}
							
							// Inputs must be bound and outputs registered before execute, and the
							// outputs can only be read after it.
							setInOutParam(proc, request);
							proc.execute();
							
							response = prepareResponse(proc);
							
							if(logger.isDebugEnabled()){
								logger.debug("Procedure is executed Sucessfully.. ");
							}
						}
					catch (Exception e) {
						logger.error("Failed to execute DB Procedure" + QRY_GET_SUBSCRIPTION_INFO + ". Exception occured : " + e, e)  ;
					} finally {
						SASAppDao.cleanupResources(conn, proc, QRY_GET_SUBSCRIPTION_INFO, null);
						
					}
			return response;		
		}

	/**
	 * Always returns a response object. If an output read throws, fields set before it keep their
	 * values and the later ones keep GenericDBResponse's defaults.
	 */
	private static GenericDBResponse prepareResponse(CallableStatement proc) {
			
			GenericDBResponse response = new GenericDBResponse();

	        if(logger.isDebugEnabled()){
		        logger.debug("Preparing Response from DB..");
	        }

			try {
				// procedure out params start from auditMsg
				response.setAuditMsg(proc.getClob(8));
				response.setAccountNumber(proc.getInt(9));
				response.setAccountStatus(proc.getInt(10));
				response.setReturnCode(proc.getInt(11));
				response.setReturnResult(proc.getClob(12));
			} 
			catch (SQLException e) {
				logger.error("Failed to set DB Response.. " + e,e);
			}
			catch (Exception e) {
				logger.error("Failed to set InOut Param.. " + e,e);
			}

			return response;
		}
		
	/**
	 * Binds request fields to positions 1 to 7 and registers CLOB, INTEGER, INTEGER, INTEGER, CLOB
	 * for 8 to 12, matching the reads in prepareResponse. A failure here is only logged, so
	 * execute still runs with whatever was bound so far.
	 */
	private static void setInOutParam(CallableStatement proc, GenericDBRequest request) {
			
			if(logger.isDebugEnabled()){
				logger.debug("Setting InOut Params...");
			}
			
			try {

				proc.setString(1, request.getProfileType());
				proc.setString(2, request.getCallingPartyNumber());
				proc.setString(3, request.getCalledPartyNumber());
				proc.setString(4, request.getDialedNumber());
				proc.setString(5, request.getOriginInfo());
				proc.setString(6, request.getServiceId());
				proc.setString(7, request.getLogLevel());
				
				// register the type of the 	outParameters
				proc.registerOutParameter(8,	Types.CLOB);
				proc.registerOutParameter(9,	Types.INTEGER);
				proc.registerOutParameter(10,	Types.INTEGER);
				proc.registerOutParameter(11,	Types.INTEGER);
				proc.registerOutParameter(12, 	Types.CLOB);
				

			} catch (SQLException e) {
				logger.error("Failed to set InOut Param.. " + e, e);
			} catch (Exception e) {
				logger.error("Failed to set InOut Param.. " + e, e);
			}
		}

	private static void setGenericRequestParameters(CallData callData, GenericDBRequest request) {

			ServiceStateData serviceStateData =  (ServiceStateData) callData.get(CallDataAttribute.SSD_KEY);

			if (logger.isDebugEnabled()) {
				logger.debug("Executing setGenericRequestParameters()..");      
			}

			String profileType = null;
			// profileType stays null and logLevel is fixed at "1" for every request.
			String logLevel = "1";
			PhoneNumber callingPartyNumber = null;
			PhoneNumber calledPartyNumber = null;
			PhoneNumber dialedNumber = null;
			String originInfo = null;
			String serviceId = (String) callData.get(CallDataAttribute.SERVICE_ID);

			try{
			callingPartyNumber = (PhoneNumber)serviceStateData.getAttributeFromGlobalDataMap(MphUtilityDataAttribute.GBL_CALLING_PARTY);
			calledPartyNumber = (PhoneNumber)serviceStateData.getAttributeFromGlobalDataMap(MphUtilityDataAttribute.GBL_CALLED_PARTY);
			// Read from GBL_CALLED_PARTY like calledPartyNumber, so the dialed and called numbers
			// carry the same address.
			dialedNumber =	(PhoneNumber)        serviceStateData.getAttributeFromGlobalDataMap(MphUtilityDataAttribute.GBL_CALLED_PARTY);
			// If GBL_ORIGIN_INFO is absent, toString throws NullPointerException. That is caught
			// below, and the request is left unfilled.
			originInfo =	serviceStateData.getAttributeFromGlobalDataMap(MphUtilityDataAttribute.GBL_ORIGIN_INFO).toString();	        
       
			// The request is filled only when all five values are non-null; otherwise it keeps
			// whatever fields it already held.
			if ((callingPartyNumber != null && calledPartyNumber != null && dialedNumber != null && serviceId != null && originInfo != null)) {

				request.setProfileType(profileType);
				request.setCallingPartyNumber(callingPartyNumber.getAddress());
				request.setCalledPartyNumber(calledPartyNumber.getAddress());
				request.setDialedNumber(dialedNumber.getAddress());
				request.setOriginInfo(originInfo);
				request.setServiceId(serviceId);
				request.setLogLevel(logLevel);
				
				if (logger.isDebugEnabled()) {
					logger.debug(" request Parameter  " + request);
				}
				
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Any request Parameter is null ");
				}			    	
			}
			} catch (Exception e) {
				logger.error("Exception in method setGenericRequestParameters() : " + e, e);
			}
			
	}
	
	
}
