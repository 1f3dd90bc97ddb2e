/*
 * Builds a map from bean identifier strings to values that are already in the startup context,
 * then hands the map to ArcRecorder.initRuntimeSupplierBeans. This task only reads these values
 * from the context, so it relies on earlier tasks having stored every key it looks up.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime_975230615 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        // Three slots are used: index 0 gets the recorder, and indices 1 and 2 both end up holding
        // the same bean map.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] outputTargets) {
        ArcRecorder arcRecorder;
        outputTargets[1] = new HashMap<String, Object>();
        Map beans = (Map) outputTargets[1];
        // The two EventLoopGroup entries differ only in their suffix. Keys must stay unique,
        // because a repeated key would silently replace the earlier value in the HashMap.
        beans.put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d",
                context.getValue("proxykey42"));
        beans.put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", context.getValue("proxykey40"));
        beans.put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c",
                context.getValue("proxykey45"));
        beans.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c",
                context.getValue("proxykey23"));
        // This is the only value here keyed by the startup context's raw command-line argument
        // entry instead of a proxy key.
        beans.put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707",
                context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"));
        beans.put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0",
                context.getValue("proxykey41"));
        beans.put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c",
                context.getValue("proxykey52"));
        outputTargets[2] = beans;
        arcRecorder = new ArcRecorder();
        outputTargets[0] = arcRecorder;
        // The map is passed only after every put has run, so the recorder receives the complete
        // set.
        arcRecorder.initRuntimeSupplierBeans((Map) outputTargets[2]);
    }
}
