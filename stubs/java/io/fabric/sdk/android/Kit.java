// Stand-in for Fabric (io.fabric.sdk.android), a hosted service not served by any registry: a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
