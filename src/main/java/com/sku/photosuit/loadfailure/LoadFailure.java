/*
 * Holds one message string, fixed at construction, and returns it unchanged from toString.
 */
package com.sku.photosuit.loadfailure;

/**
 * Why a load failed.
 */
public class LoadFailure {

    private final String reason;

    public LoadFailure(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
