/*
 * One transaction entry; every field may be null, and the amount stays text.
 */
package fr.talvitra.talvitra.api.model

data class Transaction(
    var transactionDate: String? = null,
    var transactionTime: String? = null,
    var transactionName: String? = null,
    var transactionAmount: String? = null,
    var transactionType: TransactionType? = null
)
