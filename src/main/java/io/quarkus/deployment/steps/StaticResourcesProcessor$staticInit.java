/*
 * Initializes static resource serving during static init with an empty set, reading and writing no
 * context value. StaticResourcesProcessor$runtimeInit follows later in the task order.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.Set;

public class StaticResourcesProcessor$staticInit implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.staticInit");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        new StaticResourcesRecorder().staticInit(Set.of());
    }
}
