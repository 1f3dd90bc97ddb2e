/*
 * Configures Vert.x through VertxRecorder.configureVertx, passing it the supplier under
 * proxykey40, two new empty maps, NORMAL launch mode and the shutdown context. It then stores the
 * result of forceStart under proxykey84 for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        HashMap hashMap;
        VertxRecorder vertxRecorder;
        // There are two separate maps, each placed in two slots (1 and 2, 3 and 4). The recorder
        // receives slots 2 and 4, which are the same instances as slots 1 and 3, so anything it
        // adds stays visible through those slots.
        hashMap = new HashMap();
        outputTargets[1] = hashMap;
        outputTargets[2] = hashMap;
        HashMap hashMap2 = new HashMap();
        outputTargets[3] = hashMap2;
        outputTargets[4] = hashMap2;
        vertxRecorder = new VertxRecorder();
        outputTargets[0] = vertxRecorder;
        vertxRecorder.configureVertx((Supplier) context.getValue("proxykey40"), (Map) outputTargets[2],
                LaunchMode.NORMAL,
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                (Map) outputTargets[4]);
        // forceStart runs only after configureVertx returns, and it gets the same proxykey40
        // supplier that configureVertx received.
        context.putValue("proxykey84", vertxRecorder.forceStart((Supplier) context.getValue("proxykey40")));
    }
}
