/*
 * Immutable key/value pair for one parameter row; both values are fixed at construction and have
 * no setters.
 */
package net.velvolio.dg_mall.bean;

/**
 * 产品参数中的一项：参数名和参数值
 */
public class ParameterBean {

    private String key;
    private String value;

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
