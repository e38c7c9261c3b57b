// Stand-in for the Oracle driver's connection type: only its keyed statement cache.
package oracle.jdbc.driver;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

public interface OracleConnection extends Connection {

	/** The statement cached under the key, or null when none is. */
	PreparedStatement getStatementWithKey(String key);

	/** The call cached under the key, or null when none is. */
	CallableStatement getCallWithKey(String key);
}
