/*
 * Lists the three states a Resource can report.
 */
package com.renterex.cryptowatch.shared.data;

public enum Status {
    LOADING,
    ERROR,
    SUCCESS
}
