// Stand-in for Minecraft's NetworkManager: a client's connection, the handler of its netty channel.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class NetworkManager extends ChannelInboundHandlerAdapter {
    private Channel channel;

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        this.channel = ctx.channel();
    }

    public Channel channel() {
        return channel;
    }
}
