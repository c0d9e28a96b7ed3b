/*
 * Integer codes that select the register (0), forgot-password (1) or find-password (2) flow.
 */
package com.bellalor.recruitment.constant;

public class LoginModuleConstant {

    /**
     * 忘记密码
     */
    public static final  int TYPE_FORGOTPSW = 1; //1
    /**
     * 忘记密码
     */
    public static final  int TYPE_FINDPSW = 2; //2
    /**
     * 注册
     */
    public static final  int TYPE_REGIST = 0; //0

}
