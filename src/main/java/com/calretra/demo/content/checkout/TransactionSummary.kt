/*
 * Declares TransactionSummary, an empty marker interface with no members.
 */
package com.calretra.demo.content.checkout

interface TransactionSummary
