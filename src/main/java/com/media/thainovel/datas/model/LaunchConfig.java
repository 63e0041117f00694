/*
 * Launch settings: the fun_box switch and the limitPcs count. toString prints both, for example
 * LaunchConfig{fun_box=true, limitPcs=5}.
 */
package com.media.thainovel.datas.model;

/**
 * 启动配置类
 */

public class LaunchConfig {

    private static String LAUNCHCONFIG_SP_NAME = "launch_config";
    /**
     * 功能性开关
     */
    public boolean fun_box;

    /**
     * 连续翻页提醒数量
     */
    public int limitPcs;


    @Override
    public String toString() {
        return "LaunchConfig{" +
                "fun_box=" + fun_box +
                ", limitPcs=" + limitPcs +
                '}';
    }
}
