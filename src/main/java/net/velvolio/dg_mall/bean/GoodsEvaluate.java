/*
 * Exposes content only through a getter; no setter or constructor in this class assigns it.
 */
package net.velvolio.dg_mall.bean;

import java.util.List;

/**
 * 商品的用户评价/问题：content 是每条的文字
 */
public class GoodsEvaluate {

    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
