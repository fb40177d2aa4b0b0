// Stand-in for Fabric (service shut down): a kit that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
