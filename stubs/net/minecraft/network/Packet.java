// Stand-in for Minecraft's Packet: a message the server sends a client.
package net.minecraft.network;

public abstract class Packet {
}
