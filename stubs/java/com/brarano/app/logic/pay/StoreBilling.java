package com.brarano.app.logic.pay;

/**
 * Stand-in for the store's billing service, which this app cannot reach: every purchase answers
 * unpaid. Only a test's own call to setAnswerPaid(true) makes it answer paid.
 */
public class StoreBilling {
    private static boolean answerPaid;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Buys the store product sku for the server's order orderId; true when it was paid. */
    public static boolean purchase(String sku, String orderId) {
        return answerPaid;
    }
}
