/*
 * Configures context propagation during static init with two empty lists and neither reads nor
 * writes context values. In ApplicationImpl's task order it runs before the runtime half,
 * SmallRyeContextPropagationProcessor$build.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.List;

public class SmallRyeContextPropagationProcessor$buildStatic implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        // No thread-context providers: nothing here runs on the managed executor.
        new SmallRyeContextPropagationRecorder().configureStaticInit(List.of(), List.of());
    }
}
