// Stand-in for the script bridge's callback into a script: invoke answers once,
// invokeAndKeepAlive keeps the callback for further answers.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
