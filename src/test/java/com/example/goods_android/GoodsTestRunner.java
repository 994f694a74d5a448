/*
 * Runs tests in Robolectric sandboxes but leaves classes whose names start with "server." to the
 * ordinary class loader, so their static fields are shared across sandboxes.
 */
package com.example.goods_android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that shares the stand-in server (package server) across sandboxes. */
public class GoodsTestRunner extends RobolectricTestRunner {
    public GoodsTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's default configuration for this method and adds only the
        // package exclusion.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }
}
