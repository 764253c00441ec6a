package net.velvolio.dg_mall.bean;

/**
 * 协商历史的一条记录。NegotiationHistory 只声明了它的列表，记录本身以 Map（avatar、createBy、
 * createTime、content）交给 HistoryAdapter，所以这里没有成员。
 */
public class History {
}
