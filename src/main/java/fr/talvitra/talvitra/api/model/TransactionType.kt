/*
 * The two kinds a Transaction's transactionType can hold.
 */
package fr.talvitra.talvitra.api.model

enum class TransactionType {
    RELOAD,
    PAYMENT
}
