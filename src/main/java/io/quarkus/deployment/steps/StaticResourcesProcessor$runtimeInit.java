/*
 * Stores under proxykey95 whatever StaticResourcesRecorder.start returns. It reads no context
 * value and runs after StaticResourcesProcessor$staticInit in ApplicationImpl's task order.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

public class StaticResourcesProcessor$runtimeInit implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey95", new StaticResourcesRecorder().start());
    }
}
