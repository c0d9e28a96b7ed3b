/*
 * Stand-in for WeChat sign-in on the backend's side (login/weixinSign.do, used by RecruitmentServer): exchanging
 * WeChat's code for a WeChat user needs WeChat's servers, which can't be had here. So the code the app gets from
 * WeChat is taken as that WeChat user's openid. An openid answers with no phone until login/signIn.do binds a phone
 * (of the same role) to it; from then on the same code logs that account in.
 */
package server;

import java.util.HashMap;
import java.util.Map;

final class WeixinSignIn {

    /** role + "#" + openid -> id of the account bound to it. */
    private final Map<String, String> bound = new HashMap<>();

    /** The openid the code stands for, or null for no code. */
    String openid(String code) {
        return code == null || code.trim().isEmpty() ? null : code.trim();
    }

    /** Id of the account bound to this openid in this role, or null. */
    String account(int role, String openid) {
        return bound.get(role + "#" + openid);
    }

    void bind(int role, String openid, String accountId) {
        bound.put(role + "#" + openid, accountId);
    }
}
