/*
 * Launches a contract's request under a key registered in an ActivityResultRegistry, and can
 * unregister that key again. launch reads the key's request code from the registry's
 * keyToRequestCode map, records the key in the registry's launchedKeys set, and hands the code,
 * the contract and the input to onLaunch.
 */
package app.activityresult;

import app.contract.ActivityResultContract;

/**
 * What register hands back for a key: launching marks the key as launched and has the registry
 * start the contract's request under the key's request code.
 */
public final class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultContract contract;

    /**
     * kind is the id register passes for this launcher: 1, a launcher not tied to a lifecycle.
     */
    public ActivityResultLauncher(ActivityResultRegistry registry, String key, ActivityResultContract contract, int kind) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        Integer requestCode = (Integer) this.registry.keyToRequestCode.get(this.key);
        // An unregistered key has no request code, so there is nothing to launch under.
        if (requestCode == null) {
            throw new IllegalStateException("Cannot launch " + this.key + " with contract " + this.contract + ": it is not registered");
        }
        // The key is added before onLaunch and removed again if onLaunch throws, so launchedKeys
        // keeps it only when the launch went through.
        this.registry.launchedKeys.add(this.key);
        try {
            this.registry.onLaunch(requestCode, this.contract, input);
        } catch (RuntimeException e) {
            // A launch that failed is not waiting for a result.
            this.registry.launchedKeys.remove(this.key);
            throw e;
        }
    }

    public final void unregister() {
        this.registry.unregister(this.key);
    }
}
