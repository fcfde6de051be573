/*
 * Two kinds of runtime environment, a wearable and a phone, that EnvironmentInfo records.
 */
package com.renterex.cryptowatch.shared.data.environment;

public enum Environment {
    WEAR,
    PHONE
}
