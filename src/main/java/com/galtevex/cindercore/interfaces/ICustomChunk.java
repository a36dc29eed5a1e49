/*
 * Declares a fillChunk signature taking a byte buffer, two bit masks and a full-chunk flag.
 */
package com.galtevex.cindercore.interfaces;

public interface ICustomChunk {
    void fillChunk(byte[] data, int primaryBitMask, int addBitMask, boolean fullChunk);
}
