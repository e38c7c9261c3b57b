// Stand-in for the application server's call-stats monitor: keeps running totals.
package com.baypackets.ase.monitor;

public class CallStatsProcessor {

	private int networkTransactions;
	private int aggregatedTransactions;

	public synchronized void reportNetworkTransactionsValue(int value) {
		networkTransactions += value;
	}

	public synchronized void reportAggregatedTransactionsValue(int value) {
		aggregatedTransactions += value;
	}

	public synchronized int getNetworkTransactions() {
		return networkTransactions;
	}

	public synchronized int getAggregatedTransactions() {
		return aggregatedTransactions;
	}
}
