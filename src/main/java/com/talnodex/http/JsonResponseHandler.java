package com.talnodex.http;

/**
 * 服务端 JSON 文本响应的回调
 */
public abstract class JsonResponseHandler extends TextResponseHandler {

    /**
     * 体验账号的请求是否按演示数据处理；需要真实服务端结果的回调返回 false
     */
    public boolean isDemo() {
        return false;
    }
}
