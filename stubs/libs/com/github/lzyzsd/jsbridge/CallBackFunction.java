// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (library not served): delivers an answer.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
