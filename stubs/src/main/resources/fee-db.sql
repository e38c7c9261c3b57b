-- Stand-in for the Oracle server of the fee service, on HSQLDB. Statements end at lines holding only /.
CREATE TABLE service_profile (
	service_id INT NOT NULL,
	attrib_name VARCHAR(64) NOT NULL,
	attrib_value VARCHAR(256),
	active_scp_ver INT NOT NULL
)
/
INSERT INTO service_profile VALUES
	(7, 'SSN_LIST', '146', 1),
	(7, 'SELF_OPC_LIST', '2-10-1', 1),
	(7, 'SERVICE_KEY_LIST', ' 100,101 ', 1)
/
CREATE TABLE subscriber_record (
	calling_party VARCHAR(32) NOT NULL,
	record_id VARCHAR(16) NOT NULL,
	attrib_name VARCHAR(64) NOT NULL,
	attrib_value VARCHAR(256) NOT NULL
)
/
INSERT INTO subscriber_record VALUES ('2125550100', '1', 'DESTINATION_NUM', '2125550142')
/
CREATE SCHEMA SUBSCRIPTION_PKG_9_0_0_0
/
CREATE PROCEDURE SUBSCRIPTION_PKG_9_0_0_0.GET_SUBSCRIPTION_INFO (
	IN p_profile_type VARCHAR(32), IN p_calling_party VARCHAR(32), IN p_called_party VARCHAR(32),
	IN p_dialed_number VARCHAR(32), IN p_origin_info VARCHAR(32), IN p_service_id VARCHAR(32),
	IN p_log_level VARCHAR(8), OUT p_audit_msg CLOB, OUT p_account_number INT, OUT p_account_status INT,
	OUT p_return_code INT, OUT p_return_result CLOB)
READS SQL DATA
BEGIN ATOMIC
	DECLARE records VARCHAR(16000);
	SELECT GROUP_CONCAT(record_id || ',' || attrib_name || ',' || attrib_value ORDER BY record_id SEPARATOR '|')
		INTO records FROM PUBLIC.subscriber_record WHERE calling_party = p_calling_party;
	SET p_return_result = records;
	SET p_return_code = CASE WHEN records IS NULL THEN 101 ELSE 100 END;
END
/
