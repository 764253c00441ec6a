/*
 * Edits an existing address with LocationActivity's form and save flow. onCreate fills the
 * inherited fields from the "regData" preferences and keeps the address id. getData adds that id
 * to the submitted map, and getUrl points save at the update endpoint.
 */
package net.velvolio.dg_mall.activity.address;

import android.os.Bundle;

import java.util.HashMap;

import net.velvolio.dg_mall.common.InterfaceData;
import net.velvolio.dg_mall.util.SharedPreferencesUtils;

/**
 * 功能:“编辑收货地址” activity。ManageActivity 把选中的地址存进 "regData" 后打开本页，
 * 表单先填上这些值，保存时带上地址 id 修改。
 */
public class Updateshippin extends LocationActivity {
    /**
     * Read once in onCreate and added to every save from this screen.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it inflates the layout and binds the fields that
        // are filled below.
        super.onCreate(savedInstanceState);
        tv_title.setText("编辑收货地址");
        SharedPreferencesUtils regData = new SharedPreferencesUtils(this, "regData");
        id = regData.getString("id");
        receiverName.setText(regData.getString("receiverName"));
        receiverPhone.setText(regData.getString("receiverPhone"));
        fillVince.setText(regData.getString("fill_vince"));
        fillCity.setText(regData.getString("fill_city"));
        fillRegion.setText(regData.getString("fill_region"));
        receiverAddress.setText(regData.getString("receiverAddress"));
        // Only the exact string "1" checks the box; a missing or any other value leaves it
        // unchecked.
        receiverDefault.setChecked("1".equals(regData.getString("receiverDefault")));
    }

    @Override
    protected HashMap<String, String> getData() {
        // The form values and the validation in onClick are unchanged from LocationActivity; only
        // "id" is added on top.
        HashMap<String, String> map = super.getData();
        map.put("id", id);
        return map;
    }

    @Override
    protected String getUrl() {
        return InterfaceData.UPDATE_SHIPPING.getUrl();
    }
}
