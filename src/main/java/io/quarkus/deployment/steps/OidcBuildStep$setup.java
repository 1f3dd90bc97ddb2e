/*
 * Sets up OIDC from its runtime and TLS config plus the supplier that VertxCoreProcessor$build
 * stores under proxykey40, so that task must run first. The result is stored under proxykey52.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.*;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$setup implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(context, new Object[0]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        context.putValue("proxykey52", new OidcRecorder().setup(Config.OidcConfig, (Supplier) context.getValue("proxykey40"),
                Config.TlsConfig));
    }
}
