package com.veldezo.zendanix.sdk.model;

/**
 * Payload of the app configuration request (AppConfigFetcher). No caller reads a field of it.
 */
public class ConfigResponse {
}
