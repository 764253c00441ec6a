/*
 * Holds a three-level tree of provinces, cities and districts. Each level has a label, a status
 * flag and, above the lowest level, a child list. Only status has a setter at every level, so code
 * that uses the tree can change only the flags.
 */
package net.velvolio.dg_mall.bean;

import java.util.List;

/**
 * 省市区三级数据（assets/address.json）：省含市，市含区。status 标记选择器里当前选中的一项。
 */
public class AddressFreeBean {
    private String label;
    private boolean status;
    /**
     * Each city holds its own district list in children, giving the path province, then city, then
     * district.
     */
    private List<CityBean> children;

    public String getLabel() {
        return label;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Setting a flag does not touch any other item, so moving the selection means clearing the old
     * item's flag and setting the new one's.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public static class CityBean {
        private String label;
        private boolean status;
        private List<AreaBean> children;

        public String getLabel() {
            return label;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public static class AreaBean {
            private String label;
            private boolean status;

            public String getLabel() {
                return label;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
