// Stand-in for the platform's subscriber profile search criteria of a start node.
package com.fenranex.javanode.enums;

public enum ProfileSearchCriteria {
	CALLING_PARTY, CALLED_PARTY
}
