// Stand-in for the maker's phoenix-tools class, written from its callers in verify.
package com.calnelor.phoenix.tools.transaction;

import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

@Component
public class TransactionServiceInvoker {

    private final TransactionTemplate newTransaction;

    public TransactionServiceInvoker(PlatformTransactionManager transactionManager) {
        newTransaction = new TransactionTemplate(transactionManager);
        newTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
    }

    /** Runs action in a new transaction, committed when it returns and rolled back when it throws. */
    public void callNewTx(Runnable action) {
        newTransaction.executeWithoutResult(status -> action.run());
    }
}
