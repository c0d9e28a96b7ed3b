/*
 * Holds a server base address and the relative path for requesting an upload token.
 */
package com.bellalor.recruitment.constant;

public class Api {
    public static final String DOMAIN = "http://192.168.1.17:8080/";

    /*
    *获取上传token
    * */
    public static final String I_UPLOADVIDEOTOKEN = "/user/requestToken.do";

}
