package com.veldezo.zendanix.sdk.model.pay;

import mobi.zendanix.sdk.server.ServerResponse;

/**
 * Answer of the payment record query (PaymentApi.queryPayLogs). No caller reads a field of it.
 */
public class PaymentRecordsResponse extends ServerResponse {
}
