package com.bellalor.recruitment;

import com.bellalor.recruitment.constant.SysConfig;

import server.RecruitmentServer;

/** Starts the backend replacement once per sandbox and points the app at it by its setting. */
public final class TestServer {
    private static RecruitmentServer server;

    private TestServer() {
    }

    public static RecruitmentServer get() {
        if (server == null) {
            server = RecruitmentServer.start(0);
        }
        System.setProperty("recruitment.host", server.host());
        SysConfig.DOMAIN = server.host();
        return server;
    }
}
