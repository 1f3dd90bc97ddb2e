/*
 * Calls the static LoggingSetupRecorder.handleFailedStart, so no recorder instance is made. The
 * task neither reads nor writes any context value.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.*;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

public class LoggingResourceProcessor$setupLoggingRuntimeInit implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        LoggingSetupRecorder.handleFailedStart();
    }
}
