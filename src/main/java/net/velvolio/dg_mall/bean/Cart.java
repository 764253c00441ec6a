/*
 * Gson-backed holders for a shopping-cart response: Cart wraps a status, a state string and one
 * CartVoBean, which carries the cart totals and a list of CartProductVoListBean rows. Each of the
 * three levels has the same four static parsers: one object from JSON text, one object from the
 * value under a key of an outer JSON object, and list versions of both. Gson fills the private
 * fields by matching JSON keys to field names, so renaming a field changes which key it reads. The
 * keyed single-object parsers return null and the keyed list parsers return an empty list when the
 * outer text is not a JSON object or lacks the key.
 */
package net.velvolio.dg_mall.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//购物车结构类
public class Cart implements Cloneable{

        private int status;
        private String state;
        /**
         * Gson builds this nested object, and the rows inside it, in the same pass that builds the
         * Cart.
         */
        private CartVoBean cartVo;

        /**
         * The whole text must be one JSON object; a null string gives null, and Gson's own
         * unchecked parse errors are not caught here.
         */
        public static Cart objectFromData(String str) {

            return new Gson().fromJson(str, Cart.class);
        }

        /**
         * Unwraps one level first: for {"data":{"status":1,"state":"ok"}} with key "data",
         * getString returns the inner object's JSON text and Gson builds a Cart with status 1 and
         * state "ok".
         */
        public static Cart objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // getString turns a nested object into its JSON text, which is what Gson then
                // parses; a missing key throws JSONException.
                return new Gson().fromJson(jsonObject.getString(key), Cart.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when the outer text is not a JSON object or the key is missing.
            return null;
        }

        public static List<Cart> arrayCartFromData(String str) {

            // The anonymous TypeToken subclass keeps the element type Cart at run time; without it
            // Gson would fill the list with generic maps instead of Cart objects.
            Type listType = new TypeToken<ArrayList<Cart>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Same unwrapping as the keyed objectFromData, but the value under the key must be a JSON
         * array of carts.
         */
        public static List<Cart> arrayCartFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<Cart>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Failure here gives an empty list rather than null, so callers can iterate the result
            // without a null check.
            return new ArrayList();
        }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public CartVoBean getCartVo() {
            return cartVo;
        }

        public void setCartVo(CartVoBean cartVo) {
            this.cartVo = cartVo;
        }

    /**
     * Prints cartVo through its own toString, which in turn prints every product row, so one call
     * shows the whole cart.
     */
    @Override
    public String toString() {
        return "Cart{" +
                "status=" + status +
                ", state='" + state + '\'' +
                ", cartVo=" + cartVo +
                '}';
    }

    /**
     * Totals and settings of one cart plus its product rows; Gson fills it from the object under
     * the cart's "cartVo" key.
     */
    public static class CartVoBean implements Cloneable{

            /**
             * Money amounts use BigDecimal so Gson keeps the exact decimal digits of the JSON
             * numbers instead of rounding them to binary doubles.
             */
            private BigDecimal cartTotalRent;
            private BigDecimal cartTotalReduction;
            private BigDecimal cartTotalDeposit;
            private BigDecimal cartTotalPrice;
            /**
             * A missing key leaves this false, the default for a boolean field.
             */
            private boolean allChecked;
            /**
             * Boxed so that a missing or null "staging" key stays null rather than becoming 0.
             */
            private Integer staging;
            private BigDecimal stagingPrice;
            private BigDecimal cartTotalPostage;
            private BigDecimal offer;
            /**
             * Fields typed Object take whatever Gson makes of the JSON value: a string, a Double,
             * a Boolean, a list or a map.
             */
            private Object payments;
            private Object totalPayments;
            private Object depositStaging;
            private Object depositDesc;
            /**
             * The product rows of this cart, each built by Gson as a CartProductVoListBean.
             */
            private List<CartProductVoListBean> cartProductVoList;
            /**
             * Gson reads this from the key "isSelect_shop"; in this class the value appears only
             * in toString.
             */
            private boolean isSelect_shop;

            /**
             * A shallow copy: the clone gets the same cartProductVoList and the same BigDecimal
             * and Object references, so editing a row through one copy shows in the other, while
             * calling a setter on one copy does not change the other.
             */
            @Override
            public CartVoBean clone() {
                CartVoBean cartVoBean = null;

                try {
                    // Succeeds because the class implements Cloneable; if it ever threw, the
                    // method would print the trace and return null.
                    cartVoBean = (CartVoBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                return cartVoBean;
            }

            /**
             * Parses the whole text as one CartVoBean; Gson's unchecked parse errors pass through
             * to the caller.
             */
            public static CartVoBean objectFromData(String str) {

                return new Gson().fromJson(str, CartVoBean.class);
            }

            /**
             * Unwraps the value under key from an outer JSON object before parsing; returns null
             * when the text is not an object or the key is absent.
             */
            public static CartVoBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), CartVoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Needs the TypeToken so Gson builds CartVoBean elements instead of generic maps.
             */
            public static List<CartVoBean> arrayCartVoBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CartVoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Expects a JSON array under key; returns an empty list when the outer JSON or the key
             * is missing.
             */
            public static List<CartVoBean> arrayCartVoBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<CartVoBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public BigDecimal getCartTotalRent() {
                return cartTotalRent;
            }

            public void setCartTotalRent(BigDecimal cartTotalRent) {
                this.cartTotalRent = cartTotalRent;
            }

            public BigDecimal getCartTotalReduction() {
                return cartTotalReduction;
            }

            public void setCartTotalReduction(BigDecimal cartTotalReduction) {
                this.cartTotalReduction = cartTotalReduction;
            }

            public BigDecimal getCartTotalDeposit() {
                return cartTotalDeposit;
            }

            public void setCartTotalDeposit(BigDecimal cartTotalDeposit) {
                this.cartTotalDeposit = cartTotalDeposit;
            }

            public BigDecimal getCartTotalPrice() {
                return cartTotalPrice;
            }

            public void setCartTotalPrice(BigDecimal cartTotalPrice) {
                this.cartTotalPrice = cartTotalPrice;
            }

            public boolean isAllChecked() {
                return allChecked;
            }

            public void setAllChecked(boolean allChecked) {
                this.allChecked = allChecked;
            }

            public Object getStaging() {
                return staging;
            }

            public void setStaging(Integer staging) {
                this.staging = staging;
            }

            public BigDecimal getStagingPrice() {
                return stagingPrice;
            }

            public void setStagingPrice(BigDecimal stagingPrice) {
                this.stagingPrice = stagingPrice;
            }

            public BigDecimal getCartTotalPostage() {
                return cartTotalPostage;
            }

            public void setCartTotalPostage(BigDecimal cartTotalPostage) {
                this.cartTotalPostage = cartTotalPostage;
            }

            public BigDecimal getOffer() {
                return offer;
            }

            public void setOffer(BigDecimal offer) {
                this.offer = offer;
            }

            public Object getPayments() {
                return payments;
            }

            public void setPayments(Object payments) {
                this.payments = payments;
            }

            public Object getTotalPayments() {
                return totalPayments;
            }

            public void setTotalPayments(Object totalPayments) {
                this.totalPayments = totalPayments;
            }

            public Object getDepositStaging() {
                return depositStaging;
            }

            public void setDepositStaging(Object depositStaging) {
                this.depositStaging = depositStaging;
            }

            public Object getDepositDesc() {
                return depositDesc;
            }

            public void setDepositDesc(Object depositDesc) {
                this.depositDesc = depositDesc;
            }

            public List<CartProductVoListBean> getCartProductVoList() {
                return cartProductVoList;
            }

            public void setCartProductVoList(List<CartProductVoListBean> cartProductVoList) {
                this.cartProductVoList = cartProductVoList;
            }

            @Override
            public String toString() {
                return "CartVoBean{" +
                        "cartTotalRent=" + cartTotalRent +
                        ", cartTotalReduction=" + cartTotalReduction +
                        ", cartTotalDeposit=" + cartTotalDeposit +
                        ", cartTotalPrice=" + cartTotalPrice +
                        ", allChecked=" + allChecked +
                        ", staging=" + staging +
                        ", stagingPrice=" + stagingPrice +
                        ", cartTotalPostage=" + cartTotalPostage +
                        ", offer=" + offer +
                        ", payments=" + payments +
                        ", totalPayments=" + totalPayments +
                        ", depositStaging=" + depositStaging +
                        ", depositDesc=" + depositDesc +
                        ", cartProductVoList=" + cartProductVoList +
                        ", isSelect_shop=" + isSelect_shop +
                        '}';
            }

            /**
             * One product row of the cart, with its identifiers, quantities, per-item and total
             * amounts, stock, and coupon lists.
             */
            public static class CartProductVoListBean {

                private int id;
                private int userId;
                private int productskuId;
                private int quantity;
                private int number;
                private String name;
                private String subtitle;
                private String mainImage;
                /**
                 * The rent, price, sale and total amounts are BigDecimal so the JSON decimals are
                 * kept exactly.
                 */
                private BigDecimal rent;
                private BigDecimal totalRent;
                private BigDecimal price;
                private BigDecimal totalPrice;
                private BigDecimal saleAmount;
                private BigDecimal cartTotalPrice;
                private int status;
                private int stock;
                private int checked;
                /**
                 * Held as text, so Gson stores a JSON string here as it is, without turning it
                 * into a number.
                 */
                private String limitQuantity;
                private int categoryId;
                /**
                 * Both rental times stay as the raw strings from JSON; nothing here parses them
                 * into dates.
                 */
                private String rentalCreateTime;
                private String rentalEndTime;
                /**
                 * The inner lists have wildcard elements, so Gson fills them with plain values:
                 * numbers become Double and objects become maps.
                 */
                private List<List<?>> proCouponList;
                private List<List<?>> comCouponList;

                /**
                 * Builds a single row from JSON text; a null string gives null.
                 */
                public static CartProductVoListBean objectFromData(String str) {

                    return new Gson().fromJson(str, CartProductVoListBean.class);
                }

                /**
                 * Takes the value under key from an outer object and parses it as one row; null on
                 * a bad outer object or missing key.
                 */
                public static CartProductVoListBean objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), CartProductVoListBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                /**
                 * The TypeToken makes Gson create CartProductVoListBean elements rather than maps.
                 */
                public static List<CartProductVoListBean> arrayCartProductVoListBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<CartProductVoListBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Parses the array under key into rows, or returns an empty list if the outer JSON
                 * is not an object or lacks the key.
                 */
                public static List<CartProductVoListBean> arrayCartProductVoListBeanFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<CartProductVoListBean>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList();
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public int getProductskuId() {
                    return productskuId;
                }

                public void setProductskuId(int productskuId) {
                    this.productskuId = productskuId;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getMainImage() {
                    return mainImage;
                }

                public void setMainImage(String mainImage) {
                    this.mainImage = mainImage;
                }

                public BigDecimal getRent() {
                    return rent;
                }

                public void setRent(BigDecimal rent) {
                    this.rent = rent;
                }

                public BigDecimal getTotalRent() {
                    return totalRent;
                }

                public void setTotalRent(BigDecimal totalRent) {
                    this.totalRent = totalRent;
                }

                public BigDecimal getPrice() {
                    return price;
                }

                public void setPrice(BigDecimal price) {
                    this.price = price;
                }

                public BigDecimal getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(BigDecimal totalPrice) {
                    this.totalPrice = totalPrice;
                }

                public BigDecimal getSaleAmount() {
                    return saleAmount;
                }

                public void setSaleAmount(BigDecimal saleAmount) {
                    this.saleAmount = saleAmount;
                }

                public BigDecimal getCartTotalPrice() {
                    return cartTotalPrice;
                }

                public void setCartTotalPrice(BigDecimal cartTotalPrice) {
                    this.cartTotalPrice = cartTotalPrice;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getStock() {
                    return stock;
                }

                public void setStock(int stock) {
                    this.stock = stock;
                }

                public int getChecked() {
                    return checked;
                }

                public void setChecked(int checked) {
                    this.checked = checked;
                }

                public String getLimitQuantity() {
                    return limitQuantity;
                }

                public void setLimitQuantity(String limitQuantity) {
                    this.limitQuantity = limitQuantity;
                }

                public int getCategoryId() {
                    return categoryId;
                }

                public void setCategoryId(int categoryId) {
                    this.categoryId = categoryId;
                }

                public String getRentalCreateTime() {
                    return rentalCreateTime;
                }

                public void setRentalCreateTime(String rentalCreateTime) {
                    this.rentalCreateTime = rentalCreateTime;
                }

                public String getRentalEndTime() {
                    return rentalEndTime;
                }

                public void setRentalEndTime(String rentalEndTime) {
                    this.rentalEndTime = rentalEndTime;
                }

                public List<List<?>> getProCouponList() {
                    return proCouponList;
                }

                public void setProCouponList(List<List<?>> proCouponList) {
                    this.proCouponList = proCouponList;
                }

                public List<List<?>> getComCouponList() {
                    return comCouponList;
                }

                public void setComCouponList(List<List<?>> comCouponList) {
                    this.comCouponList = comCouponList;
                }

                /**
                 * Quotes the string fields and prints the coupon lists through List.toString, so
                 * nested lists appear as bracketed values.
                 */
                @Override
                public String toString() {
                    return "CartProductVoListBean{" +
                            "id=" + id +
                            ", userId=" + userId +
                            ", productskuId=" + productskuId +
                            ", quantity=" + quantity +
                            ", number=" + number +
                            ", name='" + name + '\'' +
                            ", subtitle='" + subtitle + '\'' +
                            ", mainImage='" + mainImage + '\'' +
                            ", rent=" + rent +
                            ", totalRent=" + totalRent +
                            ", price=" + price +
                            ", totalPrice=" + totalPrice +
                            ", saleAmount=" + saleAmount +
                            ", cartTotalPrice=" + cartTotalPrice +
                            ", status=" + status +
                            ", stock=" + stock +
                            ", checked=" + checked +
                            ", limitQuantity='" + limitQuantity + '\'' +
                            ", categoryId=" + categoryId +
                            ", rentalCreateTime='" + rentalCreateTime + '\'' +
                            ", rentalEndTime='" + rentalEndTime + '\'' +
                            ", proCouponList=" + proCouponList +
                            ", comCouponList=" + comCouponList +
                            '}';
                }
            }
        }
    }
