package com.talnodex.manager;

import com.talnodex.http.HttpClient;

/**
 * 应用全局共享的 HTTP 客户端（SOSApplication.getAppManager()）
 */
public class ManagerHelper extends HttpClient {
}
