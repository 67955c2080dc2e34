package loader;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import logging.SdkLog;

/**
 * Loads the SDK's native libraries once per process and reports each load to a log sink. A library
 * that cannot be loaded throws UnsatisfiedLinkError, which the readers report as a missing module.
 */
public class NativeLibraryLoader {
    private static final Set<String> loaded = new HashSet<>();

    private final SdkLog.Sink logger;

    private NativeLibraryLoader(SdkLog.Sink logger) {
        this.logger = logger;
    }

    public static NativeLibraryLoader withLogger(SdkLog.Sink logger) {
        return new NativeLibraryLoader(logger);
    }

    /**
     * Loads lib{name}; a second call for the same name does nothing. The context is the one the
     * SDK keeps at start and may be null before the application is created.
     */
    public void loadLibrary(Context context, String name) {
        synchronized (loaded) {
            if (loaded.contains(name)) {
                return;
            }
            try {
                System.loadLibrary(name);
            } catch (UnsatisfiedLinkError e) {
                if (logger != null) {
                    logger.log("Unable to load native library " + name + ": " + e.getMessage());
                }
                throw e;
            }
            loaded.add(name);
            if (logger != null) {
                logger.log("Loaded native library " + name);
            }
        }
    }
}
