/*
 * Stores the Application in a static field when it is created, so code without a Context can reach
 * it; the field is null before onCreate runs.
 */
package com.teltevex.minzheng;

import android.app.Application;

/**
 * 应用入口，保存全局的 Application 实例，供没有 Context 的工具类使用
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
