/*
 * Stores under proxykey55 what jacksonConfigSupport returns for the Jackson build-time config,
 * read from Config, which readConfig fills before any task runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.jackson.runtime.JacksonRecorder;
import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;

public class JacksonProcessor$pushConfigurationBean implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("JacksonProcessor.pushConfigurationBean");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey55", new JacksonRecorder().jacksonConfigSupport(Config.JacksonBuildTimeConfig));
    }
}
