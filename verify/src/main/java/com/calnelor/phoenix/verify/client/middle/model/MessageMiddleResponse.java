package com.calnelor.phoenix.verify.client.middle.model;

/**
 * Answer of the message centre inbox; nothing of it is read, it is only logged.
 */
public class MessageMiddleResponse {
}
