/*
 * Hands out one shared ScanResultProcessorImpl for the whole process.
 */
package com.calretra.sdk.resolver;

public class ScanResultProcessorProvider {

    /**
     * The holder class is initialised by the JVM on the first call to getScanResultProcessor, so
     * the instance is created once, lazily, without explicit locking.
     */
    private static class BillPughSingleton {
        private static final ScanResultProcessor INSTANCE = new ScanResultProcessorImpl();
    }

    /**
     * Gets singleton instance of ScanResultProcessor
     *
     * @return {@link ScanResultProcessor}
     */
    public static ScanResultProcessor getScanResultProcessor() {
        return BillPughSingleton.INSTANCE;
    }
}
