// Stand-in for the script bridge's base class of a native module.
package com.taobao.weex.common;

public class WXModule {
}
