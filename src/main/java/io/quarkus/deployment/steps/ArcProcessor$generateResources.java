/*
 * Starts the bean container. getContainer obtains it with the shared ShutdownContext,
 * initBeanContainer runs it with the BeanContainerListener stored under proxykey60, and the result
 * is stored under proxykey88 for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainerListener;
import io.quarkus.runtime.*;

import java.util.List;

public class ArcProcessor$generateResources implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.generateResources");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        ArcRecorder recorder = new ArcRecorder();
        try {
            context.putValue("proxykey88", recorder.initBeanContainer(
                    recorder.getContainer((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")),
                    List.of((BeanContainerListener) context.getValue("proxykey60"))));
        } catch (Exception e) {
            // Any failure is rethrown unchecked, which ends the startup loop in ApplicationImpl.
            throw new IllegalStateException(e);
        }
    }
}
