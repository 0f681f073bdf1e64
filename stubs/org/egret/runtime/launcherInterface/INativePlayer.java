// Stand-in for the Egret native runtime: the type that holds the game-to-native callback interface.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
