/*
 * Stores under proxykey27 the event-loop thread count that calculateEventLoopThreads derives from
 * the Vert.x config. It runs just before VertxCoreProcessor$build in the task order.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$eventLoopCount implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey27", new VertxCoreRecorder().calculateEventLoopThreads(Config.VertxConfiguration));
    }
}
