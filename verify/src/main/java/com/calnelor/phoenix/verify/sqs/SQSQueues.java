/*
 * Holds the SQS queue name for verification result callbacks.
 */
package com.calnelor.phoenix.verify.sqs;

/**
 * sqs常量
 */
public class SQSQueues {

  public static final String VRY_RESULT_CALLBACK_QUEUE = "purchaser-verify-invoice-callback-queue";

}
