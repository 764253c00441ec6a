/*
 * Plain holder for one coupon. The text fields describe it, money is a whole amount, and three
 * booleans carry list UI state. All three booleans default to false and statu defaults to 0, so a
 * new coupon starts in the unused style, unchecked, without a check box and not yet claimed.
 */
package net.velvolio.dg_mall.bean;

/**
 * 优惠券。statu 选择列表里的样式：0 未使用，1 已使用，2 已过期。
 * show 表示管理模式下显示勾选框，checked 表示被勾选，get 表示在领券中心已领取。
 */
public class Coupon {

    private int statu;
    private String type;        // 适用范围，如"全场"
    private String condition;   // 使用条件，如"满减"
    private String time;        // 使用日期
    /**
     * An int, so amounts are whole units; an unset amount reads as 0.
     */
    private int money;          // 金额
    private boolean show;
    private boolean checked;
    private boolean get;

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // checked is kept apart from show, so a coupon can stay checked while the check boxes are
        // hidden.
        this.checked = checked;
    }

    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }
}
