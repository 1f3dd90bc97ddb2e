/*
 * Creates the executor from the thread-pool config in NORMAL launch mode with the shared
 * ShutdownContext and stores it under proxykey21. SmallRyeContextPropagationProcessor$build and
 * ResteasyStandaloneBuildStep$boot, both later in the task order, read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;

public class ThreadPoolSetup$createExecutor implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey21", new ExecutorRecorder().setupRunTime(
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), Config.ThreadPoolConfig,
                LaunchMode.NORMAL));
    }
}
