/*
 * Completes the HTTP router setup. It first creates a graceful shutdown handler and calls
 * mountFrameworkRouter with the routers under proxykey100 and proxykey101 and the prefix /q/. It
 * then builds a list of three prioritized filters and passes them, along with configuration
 * objects, to VertxHttpRecorder.finalizeRouter. Both routers are read from the context, so the
 * initializeRouter task, which stores them, must deploy before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter_617594651 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        deploy_0(context, new Object[13]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        VertxHttpRecorder vertxHttpRecorder;
        ArrayList arrayList;
        Filters.SimpleFilter simpleFilter1;
        vertxHttpRecorder = new VertxHttpRecorder();
        outputTargets[0] = vertxHttpRecorder;
        // The handler is stored before finalizeRouter runs, because the final call reads it back
        // from proxykey111.
        context.putValue("proxykey111", vertxHttpRecorder.createGracefulShutdownHandler());
        vertxHttpRecorder.mountFrameworkRouter((RuntimeValue) context.getValue("proxykey100"),
                (RuntimeValue) context.getValue("proxykey101"), "/q/");
        arrayList = new ArrayList();
        outputTargets[7] = arrayList;
        // Each filter pairs a context handler with a priority: 300 for proxykey38, 200 for
        // proxykey57 and 100 for proxykey59. Slots 1 and 2, 3 and 4, and 5 and 6 each hold one
        // filter.
        simpleFilter1 = new Filters.SimpleFilter();
        outputTargets[1] = simpleFilter1;
        simpleFilter1.setHandler((Handler) context.getValue("proxykey38"));
        ((Filters.SimpleFilter) outputTargets[1]).setPriority(300);
        outputTargets[2] = simpleFilter1;
        simpleFilter1 = new Filters.SimpleFilter();
        outputTargets[3] = simpleFilter1;
        simpleFilter1.setHandler((Handler) context.getValue("proxykey57"));
        ((Filters.SimpleFilter) outputTargets[3]).setPriority(200);
        outputTargets[4] = simpleFilter1;
        simpleFilter1 = new Filters.SimpleFilter();
        outputTargets[5] = simpleFilter1;
        simpleFilter1.setHandler((Handler) context.getValue("proxykey59"));
        ((Filters.SimpleFilter) outputTargets[5]).setPriority(100);
        outputTargets[6] = simpleFilter1;
        ((List) outputTargets[7]).add(outputTargets[2]);
        ((List) outputTargets[7]).add(outputTargets[4]);
        ((List) outputTargets[7]).add(outputTargets[6]);
        // The list receives the filters in the order 300, 200, 100, and slots 7 and 8 refer to the
        // same list.
        outputTargets[8] = arrayList;
        outputTargets[9] = Config.LiveReloadConfig;
        // This Optional argument is left empty.
        outputTargets[10] = Optional.empty();
        outputTargets[11] = Config.HttpConfiguration;
        outputTargets[12] = Config.ShutdownConfig;
        // The argument order must match the recorder's signature. Here proxykey40 is the supplier
        // that the runtime bean task registers as the Vertx bean, and the values under proxykey88,
        // proxykey95 and proxykey21 must already be in the context.
        vertxHttpRecorder.finalizeRouter((BeanContainer) context.getValue("proxykey88"),
                (Consumer) context.getValue("proxykey95"), (List) outputTargets[8], (Supplier) context.getValue("proxykey40"),
                (LiveReloadConfig) outputTargets[9], (Optional) outputTargets[10],
                (RuntimeValue) context.getValue("proxykey100"), "/", LaunchMode.NORMAL, false,
                null, (HttpConfiguration) outputTargets[11], (GracefulShutdownFilter) context.getValue("proxykey111"),
                (ShutdownConfig) outputTargets[12], (Executor) context.getValue("proxykey21"));
    }
}
