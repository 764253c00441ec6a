/*
 * Immutable carrier of one string; receivers can tell events apart only by comparing that text.
 */
package net.velvolio.dg_mall.bean;

/**
 * EventBus 消息：只带一段文字，如 "false"（优惠券页不可见）、"true"（实名认证完成）或头像地址。
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
