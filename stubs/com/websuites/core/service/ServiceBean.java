package com.websuites.core.service;

import org.springframework.transaction.IllegalTransactionStateException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.SimpleTransactionStatus;

/**
 * Stand-in for the websuites framework's service bean base. The spm stand-ins keep their data in
 * memory, so a transaction binds no resource: commit and rollback only mark it completed.
 */
public class ServiceBean {

    protected TransactionStatus newTransaction() {
        return new SimpleTransactionStatus();
    }

    protected void commit(TransactionStatus status) {
        SimpleTransactionStatus simpleStatus = (SimpleTransactionStatus) status;
        if (simpleStatus.isCompleted()) {
            throw new IllegalTransactionStateException(
                    "Transaction is already completed - do not call commit or rollback more than once per transaction");
        }
        simpleStatus.setCompleted();
    }

    /** Rolls the transaction back; as with commit, it is then completed. */
    protected void rollback(TransactionStatus status) {
        status.setRollbackOnly();
        commit(status);
    }
}
