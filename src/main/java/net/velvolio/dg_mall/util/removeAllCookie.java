package net.velvolio.dg_mall.util;

/**
 * 清除全部 Cookie
 */
public interface removeAllCookie {

    /** 清除成功返回 true */
    boolean removeAllCookie();
}
