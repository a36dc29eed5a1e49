// Stand-in for FML's NetworkDispatcher: kept on a player's channel, it holds the mod list (mod id to version)
// that the client sent in FML's handshake.
package cpw.mods.fml.common.network.handshake;

import io.netty.util.AttributeKey;

import java.util.Map;

public class NetworkDispatcher {
    public static final AttributeKey<NetworkDispatcher> FML_DISPATCHER = new AttributeKey<>("fml:dispatcher");
    private final Map<String, String> modList;

    public NetworkDispatcher(Map<String, String> modList) {
        this.modList = modList;
    }

    public Map<String, String> getModList() {
        return modList;
    }
}
