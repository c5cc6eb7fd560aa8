package com.veldezo.zendanix.sdk.loading;

/**
 * Overlay(覆盖层)
 * 
 */
public interface Overlay {
    /**
     * 显示
     */
    void show();

    /**
     * 关闭
     */
    void close();
}
