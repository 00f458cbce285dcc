/*
 * Empty base for the data a transaction is created from.
 */
package net.valrenor.spigot.utils.transactions;

public class TransactionDetails {

	public TransactionDetails() {
	}
}
