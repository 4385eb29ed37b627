// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (library not served): handles one call from
// the page; function answers it.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
